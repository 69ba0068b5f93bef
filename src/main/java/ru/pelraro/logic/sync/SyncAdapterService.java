package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutionException;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;

/** The app's sync adapter (authority com.my.mailbox.offline): each sync Android runs is the data manager's offline sync. */
public class SyncAdapterService extends Service {

    private Adapter adapter;

    @Override
    public void onCreate() {
        super.onCreate();
        adapter = new Adapter(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return adapter.getSyncAdapterBinder();
    }

    public static class Adapter extends AbstractThreadedSyncAdapter {

        public Adapter(Context context) {
            super(context, true);
        }

        /** The outcome goes back to Android's sync manager, which retries a failed sync itself. */
        @Override
        public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult result) {
            Bundle data = new Bundle(extras);
            data.putString("account", account.name);
            try {
                if (!(CommonDataManager.getInstance(getContext()).executeBundleCommand(data).getOrThrow() instanceof CommandStatus.OK)) {
                    result.stats.numIoExceptions++;
                }
            } catch (ExecutionException e) {
                result.stats.numIoExceptions++;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
