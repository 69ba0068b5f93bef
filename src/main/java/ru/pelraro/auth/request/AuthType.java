package ru.pelraro.auth.request;

/** How the account signs in. */
public enum AuthType {
    SMS, PASSWORD
}
