/*
 * Builds a comma-separated list of the distinct mail domains used by a set of logins, sorted and
 * lower-cased. abort() reports whether the last evaluate() found none.
 */
package ru.pelraro.logic.content.impl;

import java.util.Set;
import java.util.TreeSet;

import ru.pelraro.data.entities.MailboxProfile;

public class UsedDomainsEvaluator {

    private final Set<String> logins;
    private boolean abort;

    public UsedDomainsEvaluator(Set<String> logins) {
        this.logins = logins;
    }

    public String evaluate(MailboxProfile profile) {
        Set<String> domains = new TreeSet<>();
        for (String login : logins) {
            int at = login == null ? -1 : login.lastIndexOf('@');
            if (at >= 0) {
                domains.add(login.substring(at + 1).toLowerCase());
            }
        }
        // Stays false until evaluate runs; an empty result also returns an empty string.
        abort = domains.isEmpty();
        return android.text.TextUtils.join(",", domains);
    }

    public boolean abort() {
        return abort;
    }
}
