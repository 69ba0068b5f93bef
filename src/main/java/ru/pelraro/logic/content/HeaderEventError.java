/*
 * Enum that declares no constants, so a variable of this type can hold only null.
 */
package ru.pelraro.logic.content;

public enum HeaderEventError {
}
