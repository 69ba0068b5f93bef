/*
 * Two share states, SHOW and HIDE; the enum carries no other data.
 */
package ru.pelraro.logic.content;

public enum EnumShareType {
    SHOW, HIDE
}
