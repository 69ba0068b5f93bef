/*
 * Generic subclass of IndexHolder with a one-argument constructor and no other members.
 */
package ru.pelraro.data.cache;

public class SynchronizedIndexHolder<T> extends IndexHolder {

    public SynchronizedIndexHolder(IndexHolder delegate) {
        super(null);
    }
}
