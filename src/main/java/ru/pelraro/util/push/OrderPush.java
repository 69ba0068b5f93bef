package ru.pelraro.util.push;

/** A push telling that an order found in a letter changed its status. */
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
