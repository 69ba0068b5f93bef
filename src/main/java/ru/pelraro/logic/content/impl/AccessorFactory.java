package ru.pelraro.logic.content.impl;

/** Handed to the repository factory; the repositories build no accessor of their own yet. */
public class AccessorFactory {

    public AccessorFactory(CommonDataManager dataManager) {
    }
}
