/*
 * An immutable carrier of a login for clearing notifications, built only through Builder because
 * the constructor is private.
 */
package ru.pelraro.util.push;

public class ClearNotificationParams {

    private final String login;

    private ClearNotificationParams(String login) {
        this.login = login;
    }

    public String getLogin() {
        return login;
    }

    public static class Builder {
        private final String login;

        public Builder(String login) {
            this.login = login;
        }

        public ClearNotificationParams build() {
            return new ClearNotificationParams(login);
        }
    }
}
