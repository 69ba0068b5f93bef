/*
 * Stored profile of one mail account, keyed by login, with its password, authenticator type,
 * order, transport and theme. Whether the account is authorized is judged from the account
 * manager's cached token, not from this row. The transport can be switched in place and, once
 * applied, is written into the account's user data.
 */
package ru.pelraro.data.entities;

import android.accounts.Account;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.preference.PreferenceManager;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.dao.MailUriMapper;

@DatabaseTable(tableName = "mailbox_profile")
public class MailboxProfile implements Serializable {

    public static final Uri CONTENT_URI = MailUriMapper.contentUri("mailbox_profile");
    public static final TransportType DEFAULT_TRANSPORT_TYPE = TransportType.HTTP;

    /**
     * The login is the primary key, so there is one row per login.
     */
    @DatabaseField(id = true)
    private String login;
    @DatabaseField
    private String password;
    @DatabaseField
    private Authenticator.Type type;
    @DatabaseField
    private int orderNumber;
    /**
     * A new profile starts on HTTP.
     */
    @DatabaseField
    private TransportType transportType = DEFAULT_TRANSPORT_TYPE;
    @DatabaseField
    private String theme;

    /**
     * Package-private no-argument constructor, used by ORMLite when it reads rows.
     */
    MailboxProfile() {
    }

    public MailboxProfile(String login) { this(login, null); }

    public MailboxProfile(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public static Uri getContentUri(String login) { return Uri.withAppendedPath(CONTENT_URI, login); }

    /**
     * The account counts as unauthorized when amw.peekAuthToken gives null or an empty string for
     * it.
     */
    public static boolean isUnauthorized(String login, AccountManagerWrapper amw) { return TextUtils.isEmpty(amw.peekAuthToken(new Account(login, "com.my.mail"), "ru.pelraro.mpop.token")); }

    public boolean isValid(AccountManagerWrapper amw) { return login != null && !isUnauthorized(login, amw); }

    public String getLogin() { return login; }

    public void clearPassword() { password = null; }

    public void setType(Authenticator.Type type) { this.type = type; }

    public void setOrderNumber(int orderNumber) { this.orderNumber = orderNumber; }

    public void setTheme(String theme) { this.theme = theme; }

    public TransportType getTransportType() { return transportType; }

    /**
     * Changes this object and returns it for chaining. It neither stores the row nor calls
     * onTransportApplied.
     */
    public MailboxProfile switchTransport(TransportType transportType) {
        this.transportType = transportType;
        return this;
    }

    public void setActiveSessionGlobally(Context context) {
        // Sets a login cookie for the saved base url. With no url saved it does nothing.
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString("api_base_url", null);
        if (url != null) {
            CookieManager.getInstance().setCookie(url, "login=" + login);
        }
    }

    /**
     * A null password matches any stored one, so equals("a", null) is true for profile a whatever
     * its password.
     */
    public boolean equals(String login, String password) { return TextUtils.equals(this.login, login) && (password == null || TextUtils.equals(this.password, password)); }

    @Override
    public boolean equals(Object o) {
        // Compares login and password, while hashCode uses the login alone. Equal profiles share a
        // login, so they still hash alike.
        return o instanceof MailboxProfile && TextUtils.equals(login, ((MailboxProfile) o).login)
                && TextUtils.equals(password, ((MailboxProfile) o).password);
    }

    @Override
    public int hashCode() { return login == null ? 0 : login.hashCode(); }

    public enum TransportType {
        HTTP, IMAP;

        /**
         * Writes the constant's name as the transport_type user data of the account named by the
         * profile's login.
         */
        public void onTransportApplied(Context context, MailboxProfile profile) {
            Authenticator.getAccountManagerWrapper(context)
                    .setUserData(new Account(profile.getLogin(), "com.my.mail"), "transport_type", name());
        }
    }
}
