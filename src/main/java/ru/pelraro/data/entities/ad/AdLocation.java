/*
 * Wraps one of three placement types. The constructor is private, so withType is the way to build
 * one, and the result is Serializable.
 */
package ru.pelraro.data.entities.ad;

import java.io.Serializable;

public class AdLocation implements Serializable {

    private final Type type;

    private AdLocation(Type type) { this.type = type; }

    public static AdLocation withType(Type type) { return new AdLocation(type); }

    public Type getType() { return type; }

    public enum Type {
        MSG_BODY, MESSAGEBELOW, MAILS_LIST
    }
}
