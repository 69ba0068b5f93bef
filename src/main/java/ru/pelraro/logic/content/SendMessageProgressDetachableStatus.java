/*
 * Builder-made status of a message being sent; the setters return the same builder so calls chain,
 * and build returns a new status object.
 */
package ru.pelraro.logic.content;

import ru.pelraro.logic.sendmessage.NotificationType;

public class SendMessageProgressDetachableStatus {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setLogin(String login) {
            return this;
        }

        public Builder setNotificationType(NotificationType notificationType) {
            return this;
        }

        public SendMessageProgressDetachableStatus build() {
            return new SendMessageProgressDetachableStatus();
        }
    }
}
