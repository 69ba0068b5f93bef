/*
 * Immutable holder of an account login, read back through getLogin.
 */
package ru.pelraro.auth.request;

import ru.pelraro.logic.content.DataManager;

public class AccountInfo {

    private final String login;

    public AccountInfo(String login, DataManager dataManager) {
        this.login = login;
    }

    public String getLogin() {
        return login;
    }
}
