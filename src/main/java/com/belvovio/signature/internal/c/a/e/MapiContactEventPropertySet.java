/*
 * Keeps a contact's created and modified DateTime values, reading them from a message or property
 * collection and writing them to a message or a ContactItemCollection. Constructors and setters
 * write into the two held instances via copyTo instead of replacing them, and writeToMessage hands
 * the message a copy.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.DateTime;

/**
 Represents group of contact event properties.
 */
public final class MapiContactEventPropertySet {
    private DateTime createdTime = new DateTime();
    private DateTime modifiedTime = new DateTime();

    public MapiContactEventPropertySet() {
    }

    /**
     * Reads the two values through named ids 0x80DE and 0x80DF. A value that is found is copied
     * and normalized; a missing one becomes a copy of DateTime.minValue.
     */
    MapiContactEventPropertySet(MapiMessage message) {

        ArgumentGuard.checkNotNull(message, StringDecoder.decode(
                new byte[]{}));
        readCreatedTime(message).copyTo(this.createdTime);
        readModifiedTime(message).copyTo(this.modifiedTime);
    }

    /**
     * Reads fixed tags instead, leaving a field at new DateTime() when its tag is missing.
     */
    public MapiContactEventPropertySet(MapiPropertyCollection properties) {
        if (properties.hasProperty(0x3A420040L)) {
            properties.getProperty(0x3A420040L).getDateTime().copyTo(this.createdTime);
        }
        if (properties.hasProperty(0x3A410040L)) {
            properties.getProperty(0x3A410040L).getDateTime().copyTo(this.modifiedTime);
        }
    }

    /**
     * Returns the held instance itself, so a caller that changes it changes this set.
     */
    DateTime getCreatedTime() {
        return this.createdTime;
    }

    void setCreatedTime(DateTime value) {
        value.copyTo(this.createdTime);
    }

    DateTime getModifiedTime() {
        return this.modifiedTime;
    }

    void setModifiedTime(DateTime value) {
        value.copyTo(this.modifiedTime);
    }

    final void addItems(ContactItemCollection items) {
        // Items are added only for a positive tick count, while writeToMessage tests against
        // DateTime.minValue instead.
        if (this.getCreatedTime().getTicks() > 0L) {
            ContactItem contactItem = new ContactItem();
            contactItem.setName(StringDecoder.decode(
                    new byte[] {}));
            contactItem.setValue(this.getCreatedTime().toString(StringDecoder.decode(
                    new byte[] {})));
            items.addItem(contactItem);
        }

        if (this.getModifiedTime().getTicks() > 0L) {
            ContactItem contactItem = new ContactItem();
            contactItem.setName(StringDecoder.decode(
                    new byte[] {}));
            contactItem.setValue(this.getModifiedTime().toString(StringDecoder.decode(
                    new byte[] {})));
            items.addItem(contactItem);
        }
    }

    final void writeToMessage(MapiMessage message) {
        if (DateTime.notEquals(this.createdTime,
                DateTime.minValue)) {
            message.setProperty(MapiProperty.createDate(0x3A420040L, this.createdTime.copy()));
        }
        if (DateTime.notEquals(this.modifiedTime,
                DateTime.minValue)) {
            message.setProperty(MapiProperty.createDate(0x3A410040L, this.modifiedTime.copy()));
        }
    }

    private DateTime readModifiedTime(MapiMessage message) {
        long reserved = message.getNamedPropertyTag(0x80DF);

        DateTime value = message.getDateTimeProperty(reserved);
        return (value != null)
                ? value.copy().normalize()
                : DateTime.minValue.copy();
    }

    private DateTime readCreatedTime(MapiMessage message) {
        long reserved = message.getNamedPropertyTag(0x80DE);

        DateTime value = message.getDateTimeProperty(reserved);
        return (value != null)
                ? value.copy().normalize()
                : DateTime.minValue.copy();
    }
}
