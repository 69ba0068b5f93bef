package ru.pelraro.mailbox.cmd;

/**
 * Called once whatever the outcome: done, error or cancel.
 */
public abstract class CompleteObserver<T> implements Observer<T> {

    public abstract void onComplete();

    @Override
    public void onDone(T result) {
        onComplete();
    }

    @Override
    public void onError(Exception exception) {
        onComplete();
    }

    @Override
    public void onCancelled() {
        onComplete();
    }
}
