/*
 * ORMLite row of mail_message: one letter keyed by its server id, with its account, folder,
 * thread, sender, subject, snippet, date and unread flag.
 */
package ru.pelraro.data.entities;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.data.dao.MailUriMapper;

@DatabaseTable(tableName = "mail_message")
public class MailMessage {

    /**
     * Observers registered here are also reached by notifications on deeper uris, such as those
     * from getContentUri, because MailUriMapper expands each uri into its prefixes.
     */
    public static final Uri CONTENT_URI = MailUriMapper.contentUri("mail_message");

    @DatabaseField(id = true)
    private String id;
    @DatabaseField(columnName = "account", index = true)
    private String accountName;
    @DatabaseField(columnName = "folder_id")
    private long folderId;
    @DatabaseField(columnName = "thread_id")
    private String threadId;
    @DatabaseField(columnName = "from_address")
    private String from;
    @DatabaseField
    private String subject;
    @DatabaseField
    private String snippet;
    @DatabaseField
    private long date;
    /**
     * Primitive, so a message saved without setUnread counts as read.
     */
    @DatabaseField
    private boolean unread;

    /**
     * Uri.withAppendedPath encodes the login as a single segment, so an "@" in it does not split
     * the path.
     */
    public static Uri getContentUri(String login) { return Uri.withAppendedPath(CONTENT_URI, login); }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public long getFolderId() { return folderId; }
    public void setFolderId(long folderId) { this.folderId = folderId; }
    public String getThreadId() { return threadId; }
    public void setThreadId(String threadId) { this.threadId = threadId; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getSnippet() { return snippet; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public boolean isUnread() { return unread; }
    public void setUnread(boolean unread) { this.unread = unread; }
}
