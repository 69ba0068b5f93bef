/*
 * Stores one user profile per row in user_profile_data, keyed by login. Login is the primary key
 * and is set by the caller, not generated, so saving two objects with the same login targets one
 * row. Email, names, avatar URL, phone and birthday are plain strings, the multi-word ones under
 * snake_case columns. The class has setters only, so code here fills it for ORMLite to write.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_profile_data")
public class UserProfileDataEntity {

    @DatabaseField(id = true)
    private String login;
    @DatabaseField
    private String email;
    @DatabaseField(columnName = "first_name")
    private String firstName;
    @DatabaseField(columnName = "last_name")
    private String lastName;
    @DatabaseField(columnName = "avatar_url")
    private String avatarUrl;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String birthday;

    public void setLogin(String login) { this.login = login; }
    public void setEmail(String email) { this.email = email; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
}
