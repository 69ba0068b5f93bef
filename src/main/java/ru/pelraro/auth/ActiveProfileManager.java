package ru.pelraro.auth;

/**
 * Knows which signed-in account is the active one.
 */
public interface ActiveProfileManager {
    boolean isCurrentAccount(String login);
}
