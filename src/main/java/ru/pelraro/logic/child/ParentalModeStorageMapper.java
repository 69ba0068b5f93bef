package ru.pelraro.logic.child;

/** Reads the parental mode stored as the enum name in the account's user data; anything else is OFF. */
public final class ParentalModeStorageMapper {

    private ParentalModeStorageMapper() {
    }

    public static ParentalMode fromStorage(String value) {
        if (value != null) {
            for (ParentalMode mode : ParentalMode.values()) {
                if (mode.name().equalsIgnoreCase(value)) {
                    return mode;
                }
            }
        }
        return ParentalMode.OFF;
    }

    public static String toStorage(ParentalMode mode) {
        return mode.name();
    }
}
