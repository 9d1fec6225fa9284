/*
 * Holds a task's owner, sender and representing strings, owner address, flag value and recipient
 * list. The package-private constructor fills them from a MapiMessage, and writeTo puts them back
 * onto an outgoing message. writeTo writes the strings and flags, copies the owner address into
 * sender fields, replaces the message's recipients, removes any existing owner blob and rebuilds
 * it through writeOwnerBlob.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.ae.TextEncoding;
import com.belvovio.signature.internal.c.a.e.internal.b.StringHelper;
import com.belvovio.signature.internal.c.a.e.system.Array;
import com.belvovio.signature.internal.c.a.e.system.BitConverter;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;

/**
 Provides information about task users.
 */
public final class MapiTaskUsers {
    private String ownerName;
    private String ownerEmail;
    private String senderName;
    private String senderEmail;
    private String receivedRepresentingName;
    private MapiElectronicAddress ownerAddress = new MapiElectronicAddress();
    /**
     * Created once per instance and never reassigned; callers add to it through getRecipients.
     */
    private final MapiRecipientCollection recipients;
    private int flags;

    public MapiTaskUsers() {
        recipients = new MapiRecipientCollection();
    }

    /**
     * The owner address is taken from the message's sender name, email and address only when all
     * three are non-empty. Otherwise it stays the empty address created with the field. Recipients
     * are added one by one to this instance's own collection.
     */
    MapiTaskUsers(MapiMessage message) {
        this();
        Guard.requireNotNull(message, ResourceStrings.get(new byte[]{}));

        this.ownerName = message.getStringAuto(message.getTag(33057));
        this.ownerEmail = message.getStringAuto(message.getTag(33057));
        this.senderName = message.getStringAuto(message.getTag(33058));
        this.senderEmail = message.getStringAuto(message.getTag(33061));
        this.receivedRepresentingName = message.getStringAuto(message.getTag(33055));

        // The array is seeded with the current flags so that value remains if the message leaves
        // the slot untouched.
        int[] flagsRef = new int[]{flags};
        message.tryGetInt(message.getTag(33065), flagsRef);
        this.flags = flagsRef[0];

        if (!StringHelper.isNullOrEmpty(message.getSenderName()) &&
                !StringHelper.isNullOrEmpty(message.getSenderEmail())
                && !StringHelper.isNullOrEmpty(message.getSenderAddress())) {
            this.ownerAddress =
                    new MapiElectronicAddress(message.getSenderName(),
                            message.getSenderEmail(),
                            message.getSenderAddress());
        }

        for (MapiRecipient recipient : message.getRecipients()) {
            this.getRecipients().add(recipient);
        }
    }

    /**
     * Writes the strings as public named properties and the flags as an 8-byte int64 with property
     * type 3. Display name and email address each update both the sender and sent-representing
     * fields, and only when non-empty.
     */
    final void writeTo(MapiMessage message) {
        this.writeString(this.ownerName, 33057, message);
        this.writeString(this.ownerEmail, 33057, message);
        this.writeString(this.senderName, 33058, message);
        this.writeString(this.senderEmail, 33061, message);
        this.writeString(this.receivedRepresentingName, 33055, message);
        message.setNamedProperty(3, BitConverter.getBytesInt64(this.flags),
                33065L, PropertySets.PUBLIC_SET.toGuid());

        if (!StringHelper.isNullOrEmpty(this.getOwnerAddress().getDisplayName())) {
            message.setSenderName(
                    this.getOwnerAddress().getDisplayName());
            message.setSentRepresentingName(
                    this.getOwnerAddress().getDisplayName());
        }

        if (!StringHelper.isNullOrEmpty(this.getOwnerAddress().getEmailAddress())) {
            message.setSenderAddress(this.getOwnerAddress().getEmailAddress());
            message.setSentRepresentingAddress(
                    this.getOwnerAddress().getEmailAddress());
        }

        // the property tag is shifted by one for unicode messages
        int codePage = message.isUnicode() ? 1 : 0;
        // With an address type, it is written under two tags; without one, a resource string is
        // written under the first tag only.
        if (!StringHelper.isNullOrEmpty(this.getOwnerAddress().getAddressType())) {
            message.addProperty(new MapiProperty((long) (203292702 + codePage),
                    message.getStringEncoding().encode(this.getOwnerAddress()
                            .getAddressType())));
            message.addProperty(new MapiProperty((long) (6553630 + codePage),
                    message.getStringEncoding().encode(this.getOwnerAddress()
                            .getAddressType())));
        } else {
            message.addProperty(new MapiProperty((long) (203292702 + codePage),
                    message.getStringEncoding().encode(ResourceStrings.get(new byte[]{}))));
        }

        // Message recipients are cleared and replaced by this object's list, so any recipient not
        // in that list is dropped.
        message.getRecipients().clear();

        for (MapiRecipient recipient : this.getRecipients()) {
            message.getRecipients().add(recipient);
        }

        // Any existing owner blob is removed before writeOwnerBlob writes a new one under the same
        // tag.
        if (message.getPropertyCollection().containsKey(message.getTag(33047))) {
            long propTag = message.getTag(33047);
            message.getPropertyCollection().remove(propTag);
        }

        this.writeOwnerBlob(message);
    }

    /**
     * Builds a byte list holding the email address in the message code page plus one NUL, then the
     * display name in that code page plus one NUL. If a display name exists, it is also written
     * with TextEncoding followed by two NULs.
     */
    private void writeOwnerBlob(MapiMessage message) {
        List propertyList = new List<>();
        propertyList.addBytes(Array.asList(Array.boxBytes(new byte[]{})));
        propertyList.addBytes(Array.asList(Array.boxBytes(new byte[]{})));
        propertyList.addBytes(Array.asList(Array.boxBytes(new byte[]{})));
        propertyList.addBytes(Array.asList(Array.boxBytes(new byte[]{})));
        if (!StringHelper.isNullOrEmpty(this.getOwnerAddress().getEmailAddress())) {
            propertyList.addBytes(Array.asList(Array.boxBytes(CodePageHelper.forCodePage(
                    message.codePage).
                    encode(this.getOwnerAddress().getEmailAddress()))));
            propertyList.addItem((byte) 0);
        }
        // Records the byte offset where the display name section starts within the body. An email
        // encoded as 3 bytes plus its NUL gives field = 4.
        int field = propertyList.size();
        if (!StringHelper.isNullOrEmpty(this.getOwnerAddress().getDisplayName())) {
            propertyList.addBytes(Array.asList(Array.boxBytes(CodePageHelper.forCodePage(
                    message.codePage).
                    encode(this.getOwnerAddress().getDisplayName()))));
            propertyList.addItem((byte) 0);
        }

        if (!StringHelper.isNullOrEmpty(this.getOwnerAddress().getDisplayName
                ())) {
            propertyList.addBytes(Array.asList(Array.boxBytes(TextEncoding.getInstance().encode(this.getOwnerAddress().getDisplayName()))));

            propertyList.addItem((byte) 0);
            propertyList.addItem((byte) 0);
        }

        // header values are inserted at the front in reverse order
        propertyList.insert(0, Array.asList(Array.boxBytes(BitConverter.getBytesInt32(
                field))));
        // Measured after the offset header is inserted, so this size counts the 4-byte offset plus
        // the body, but not itself or the leading 1.
        propertyList.insert(0, Array.asList(Array.boxBytes(BitConverter.getBytesInt32(
                propertyList.size()))));
        propertyList.insert(0, Array.asList(Array.boxBytes(BitConverter.getBytesInt32(1)))
        );
        // Final layout is int32 1, int32 size, int32 offset, then the body, stored as property
        // type 258.
        message.setNamedProperty(258, this.toByteArray((Byte[]) propertyList.toArray(
                new Byte[0])), 33047L, PropertySets.PUBLIC_SET.toGuid());
    }

    /**
     * Unboxes each element, turning null entries into 0; the result has the same length as the
     * input.
     */
    byte[] toByteArray(Byte[] array) {
        byte[] b = new byte[array.length];
        for (int i = 0; i < array.length; i++) {
            b[i] = array[i] == null ? 0 : array[i]
                    .byteValue();
        }

        return b;
    }

    private void writeString(String value, int propertyTag, MapiMessage message) {
        message.setNamedString(value, propertyTag, PropertySets.PUBLIC_SET.toGuid());
    }

    public final MapiElectronicAddress getOwnerAddress() {
        return this.ownerAddress;
    }

    public final MapiRecipientCollection getRecipients() {
        return this.recipients;
    }

    public final void setReceivedRepresentingName(String value) {
        this.receivedRepresentingName = value;
    }
}
