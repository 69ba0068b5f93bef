package ru.pelraro.logic.content;

/** How a shared folder is shown: HIDE keeps it out of folder lists. */
public enum EnumShareType {
    SHOW, HIDE
}
