package ru.pelraro.march.internal.work;

import androidx.work.ListenableWorker;

/** A unique piece of background work for WorkScheduler. */
public class WorkRequest {

    final Class<? extends ListenableWorker> workerClass;
    final String uniqueName;
    final Constraints constraints;

    private WorkRequest(Builder<?> builder) {
        workerClass = builder.workerClass;
        uniqueName = builder.uniqueName;
        constraints = builder.constraints;
    }

    public enum Constraints {
        NONE, NETWORK
    }

    public static class Builder<W extends ListenableWorker> {
        private final Class<W> workerClass;
        private final String uniqueName;
        private Constraints constraints = Constraints.NONE;

        public Builder(Class<W> workerClass, String uniqueName) {
            this.workerClass = workerClass;
            this.uniqueName = uniqueName;
        }

        public Builder<W> setConstraints(Constraints constraints) {
            this.constraints = constraints;
            return this;
        }

        public WorkRequest build() {
            return new WorkRequest(this);
        }
    }
}
