/*
 * Describes a banner ad request by location plus an optional participants string and sender, which
 * are set through chainable with methods; it dispatches itself to the visitor.
 */
package ru.pelraro.data.cmd.database;

import java.util.Collection;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.ad.SelectAdvertisingCommandVisitor;
import ru.pelraro.mailbox.cmd.Command;

public class BannersAdvertisingContentInfo extends AdvertisingContentInfo {

    private final AdLocation location;
    /**
     * participants and sender stay null unless a with call sets them.
     */
    private String participants;
    private String sender;

    public BannersAdvertisingContentInfo(AdLocation location) { this.location = location; }

    public BannersAdvertisingContentInfo withParticipants(String participants) {
        this.participants = participants;
        return this;
    }

    public BannersAdvertisingContentInfo withSender(String sender) {
        this.sender = sender;
        return this;
    }

    public BannersAdvertisingContentInfo withCategories(Collection<MailItemTransactionCategory> categories) {
        return this;
    }

    public AdLocation getLocation() { return location; }

    public String getParticipants() { return participants; }

    public String getSender() { return sender; }

    @Override
    public Command<?, ?> acceptVisitor(SelectAdvertisingCommandVisitor visitor) { return visitor.visit(this); }
}
