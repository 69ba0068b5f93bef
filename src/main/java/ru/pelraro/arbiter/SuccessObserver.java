package ru.pelraro.arbiter;

import ru.pelraro.mailbox.cmd.Observer;

/**
 * Told only of success; errors and cancels are ignored unless overridden.
 */
public abstract class SuccessObserver<T> implements Observer<T> {

    @Override
    public abstract void onDone(T result);

    @Override
    public void onError(Exception exception) {
    }

    @Override
    public void onCancelled() {
    }
}
