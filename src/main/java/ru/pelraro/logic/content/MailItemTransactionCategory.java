package ru.pelraro.logic.content;

/** The transactional category a message was sorted into. */
public enum MailItemTransactionCategory {
    ORDERS, FINANCE, TRAVEL, EVENTS, REGISTRATION, OTHER
}
