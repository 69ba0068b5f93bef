/*
 * The two sign-in kinds a request can name: SMS or PASSWORD.
 */
package ru.pelraro.auth.request;

public enum AuthType {
    SMS, PASSWORD
}
