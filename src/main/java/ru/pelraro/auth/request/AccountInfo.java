package ru.pelraro.auth.request;

import ru.pelraro.logic.content.DataManager;

/**
 * The account a server request is made for (the data manager argument is the one the request runs for).
 */
public class AccountInfo {

    private final String login;

    public AccountInfo(String login, DataManager dataManager) {
        this.login = login;
    }

    public String getLogin() {
        return login;
    }
}
