package ru.pelraro.march.internal.work;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

/** Enqueues WorkRequests with WorkManager, one running instance per unique name. */
public class WorkScheduler {

    private final Context context;

    public WorkScheduler(Context context) {
        this.context = context.getApplicationContext();
    }

    public void enqueue(WorkRequest request) {
        androidx.work.Constraints constraints = new androidx.work.Constraints.Builder()
                .setRequiredNetworkType(request.constraints == WorkRequest.Constraints.NETWORK
                        ? NetworkType.CONNECTED : NetworkType.NOT_REQUIRED)
                .build();
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(request.workerClass).setConstraints(constraints).build();
        WorkManager.getInstance(context).enqueueUniqueWork(request.uniqueName, ExistingWorkPolicy.KEEP, work);
    }
}
