package ru.pelraro.logic.content;

/** Contacts of the current account (address book work of the data manager). */
public interface ContactDataManager {
}
