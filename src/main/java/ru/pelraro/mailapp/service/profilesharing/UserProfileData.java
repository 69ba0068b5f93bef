/*
 * Immutable holder of six profile strings for one user. All are set once in the constructor and
 * returned unchanged by the getters. Nothing here checks or formats them, so each may be null or
 * empty, exactly as the caller passed it.
 */
package ru.pelraro.mailapp.service.profilesharing;

public class UserProfileData {

    private final String email;
    private final String firstName;
    private final String lastName;
    private final String avatarUrl;
    private final String phone;
    private final String birthday;

    public UserProfileData(String email, String firstName, String lastName, String avatarUrl, String phone, String birthday) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.avatarUrl = avatarUrl;
        this.phone = phone;
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getBirthday() {
        return birthday;
    }
}
