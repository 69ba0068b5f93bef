/*
 * Reads a stored string back as a ParentalMode, matching names without regard to case, e.g. child
 * gives CHILD; null or any unknown text gives OFF.
 */
package ru.pelraro.logic.child;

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
}
