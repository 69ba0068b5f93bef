/*
 * Interface for mail operations; it declares no methods.
 */
package ru.pelraro.logic.content;

public interface MailManager {
}
