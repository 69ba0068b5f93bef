/*
 * Namespace for the status and type enums of payment metadata; it holds no fields.
 */
package ru.pelraro.logic.content;

public class MailPaymentsMeta {

    public enum Status {
        NEW, PAID, CANCELLED
    }

    public enum Type {
        BILL, FINE, TAX
    }
}
