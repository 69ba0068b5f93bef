package ru.pelraro.logic.content;

/** Meta threads (smart-sort folders) of the data manager. */
public interface MetaThreadManager {
}
