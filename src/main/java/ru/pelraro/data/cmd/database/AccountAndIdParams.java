/*
 * Immutable holder that pairs an id of any type with a login string; both are set at construction
 * and read through getters.
 */
package ru.pelraro.data.cmd.database;

public class AccountAndIdParams<ID> {

    private final ID id;
    private final String login;

    public AccountAndIdParams(ID id, String login) {
        this.id = id;
        this.login = login;
    }

    public ID getId() { return id; }

    public String getLogin() { return login; }
}
