/*
 * Holds one address for display. The email and name are fixed at construction, while muted starts
 * false and can be changed later.
 */
package ru.pelraro.ui.fragments.view;

public class AddressViewModel {

    private final String email;
    private final String name;
    private boolean muted;

    public AddressViewModel(String email, String name) {
        this.email = email;
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
