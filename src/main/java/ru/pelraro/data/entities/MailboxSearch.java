/*
 * Serializable value pairing an account with a search query. Two searches are equal when both
 * fields are, with nulls compared through Objects.equals.
 */
package ru.pelraro.data.entities;

import java.io.Serializable;
import java.util.Objects;

public class MailboxSearch implements Serializable {

    private final String account;
    private final String query;

    public MailboxSearch(String account, String query) {
        this.account = account;
        this.query = query;
    }

    public String getQuery() { return query; }

    @Override
    public boolean equals(Object o) {
        return o instanceof MailboxSearch && Objects.equals(account, ((MailboxSearch) o).account)
                && Objects.equals(query, ((MailboxSearch) o).query);
    }

    @Override
    public int hashCode() { return Objects.hash(account, query); }
}
