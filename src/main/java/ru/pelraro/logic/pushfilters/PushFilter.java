package ru.pelraro.logic.pushfilters;

/** A switch that lets push notifications of some mail through or not. */
public interface PushFilter {
    long getId();

    String getName();

    boolean isEnabled();
}
