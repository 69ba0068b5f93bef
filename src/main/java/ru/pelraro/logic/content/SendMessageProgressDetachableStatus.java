package ru.pelraro.logic.content;

import ru.pelraro.logic.sendmessage.NotificationType;

public class SendMessageProgressDetachableStatus {

    private final String login;
    private final NotificationType notificationType;

    private SendMessageProgressDetachableStatus(String login, NotificationType notificationType) {
        this.login = login;
        this.notificationType = notificationType;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getLogin() {
        return login;
    }

    public static class Builder {

        private String login;
        private NotificationType notificationType;

        public Builder setLogin(String login) {
            this.login = login;
            return this;
        }

        public Builder setNotificationType(NotificationType notificationType) {
            this.notificationType = notificationType;
            return this;
        }

        public SendMessageProgressDetachableStatus build() {
            return new SendMessageProgressDetachableStatus(login, notificationType);
        }
    }
}
