/*
 * Six fixed categories of transactional mail, OTHER among them.
 */
package ru.pelraro.logic.content;

public enum MailItemTransactionCategory {
    ORDERS, FINANCE, TRAVEL, EVENTS, REGISTRATION, OTHER
}
