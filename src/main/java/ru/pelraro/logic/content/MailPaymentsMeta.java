package ru.pelraro.logic.content;

/** Payment data attached to a message. */
public class MailPaymentsMeta {

    public enum Status {
        NEW, PAID, CANCELLED
    }

    public enum Type {
        BILL, FINE, TAX
    }
}
