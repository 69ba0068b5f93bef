/*
 * Hashes a typed PIN with SHA-256 over its UTF-8 bytes and returns the digest as lowercase hex.
 */
package ru.pelraro.pin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** A PIN the user typed; only its hash is ever stored. */
public class PinCode {

    private final String code;

    public PinCode(String code) {
        this.code = code;
    }

    public String getHash() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(code.getBytes(StandardCharsets.UTF_8));
            // %064x keeps the leading zeros that BigInteger drops, so every hash is exactly 64
            // characters long.
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
