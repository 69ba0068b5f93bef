package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.Locator;

/** Uploads the collected radar (statistics) event files. */
public class SendRadarLogsWorker extends Worker {

    public SendRadarLogsWorker(@NonNull Context context, @NonNull WorkerParameters parameters) {
        super(context, parameters);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        CommandStatus<?> status = new UploadRadarEventsJobCmd(context).executeInline(Locator.locate(context, RequestArbiter.class));
        return status instanceof CommandStatus.OK ? Result.success() : Result.retry();
    }

    public static File getRadarDir(Context context) {
        return new File(DirectoryRepository.from(context).getLogDir(), "radar");
    }

    /** POSTs each file of the radar directory to radar/upload (events=content) and deletes it once sent; OK data is the count. */
    public static class UploadRadarEventsJobCmd extends NetworkCommand<Void, CommandStatus<?>> {

        public UploadRadarEventsJobCmd(Context context) {
            super(context, null);
        }

        @Override
        protected CommandStatus<?> request() throws ServerException, JSONException {
            File[] files = getRadarDir(getContext()).listFiles();
            int sent = 0;
            if (files != null) {
                for (File file : files) {
                    String events;
                    try {
                        events = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    } catch (IOException e) {
                        return new CommandStatus.ERROR<>(e.getMessage());
                    }
                    call(null, "radar/upload", "name", file.getName(), "events", events);
                    if (file.delete()) {
                        sent++;
                    }
                }
            }
            return new CommandStatus.OK<>(sent);
        }
    }
}
