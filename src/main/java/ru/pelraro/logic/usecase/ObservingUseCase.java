package ru.pelraro.logic.usecase;

import android.content.Context;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.utils.Locator;

public abstract class ObservingUseCase<R> {

    private final Context context;
    private final ObservableContent content;
    private final ContentObserver observer = new ContentObserver() {
        @Override
        public void onContentChanged() {
            reload();
        }
    };
    private Listener<R> listener;

    protected ObservingUseCase(Context context, ObservableContent content) {
        this.context = context;
        this.content = content;
    }

    public void start(Listener<R> listener) {
        this.listener = listener;
        content.observe(observer);
        reload();
    }

    public void stop() {
        listener = null;
        content.release(observer);
    }

    protected Context getContext() {
        return context;
    }

    protected abstract R query() throws Exception;

    protected void reload() {
        if (listener == null) {
            return;
        }
        new QueryCommand().execute(Locator.locate(context, RequestArbiter.class))
                .observe(Schedulers.mainThread(), new SuccessObserver<R>() {
                    @Override
                    public void onDone(R result) {
                        if (listener != null) {
                            listener.onLoaded(result);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }
                });
    }

    public interface Listener<R> {
        void onLoaded(R result);

        void onError(Exception e);
    }

    private class QueryCommand extends Command<Void, R> {
        QueryCommand() {
            super(null);
        }

        @Override
        protected R onExecute(ExecutorSelector selector) {
            try {
                return query();
            } catch (Exception e) {
                throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
            }
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("DATABASE");
        }
    }
}
