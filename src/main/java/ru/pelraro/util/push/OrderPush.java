/*
 * An immutable value holding a login, an order id and a status string, stored as given without
 * checks.
 */
package ru.pelraro.util.push;

public class OrderPush {

    private final String login;
    private final String orderId;
    private final String status;

    public OrderPush(String login, String orderId, String status) {
        this.login = login;
        this.orderId = orderId;
        this.status = status;
    }

    public String getLogin() {
        return login;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }
}
