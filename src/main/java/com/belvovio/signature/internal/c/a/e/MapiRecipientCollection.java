/*
 * Holds the recipients of one message and creates them from address strings. addParsed picks an
 * address type from the address text. addRecipient and createAndAdd validate the address for that
 * type and build a MapiRecipient with the message's code page and Unicode setting. attach links
 * each recipient to the owning message before storing it. Each new recipient's row id is the
 * collection size at creation, so recipients added in order get 0, 1, 2 and so on.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.vendor.mail.core.internal.text.StringHelper;
import com.belvovio.signature.internal.c.a.e.system.collections.objectmodel.Collection;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;

import java.util.Iterator;

/**
 * Provides functionality to work with MAPI recipients.
 */
public class MapiRecipientCollection extends Collection<MapiRecipient> {
    /**
     * Null when the public constructor is used. In that case createAndAdd uses code page 1252 with
     * Unicode on, and no recipient is linked or reported.
     */
    private MapiMessageItemBase messageItem;

    /**
     * Initializes an empty(everything is set to null) MapiRecipientCollection.
     */
    public MapiRecipientCollection() {
    }

    /**
     * Used when the collection belongs to a message, so new recipients take that message's code
     * page and Unicode setting.
     */
    MapiRecipientCollection(MapiMessageItemBase mapiMessageItemBase) {
        this.messageItem = mapiMessageItemBase;
    }

    /**
     * 解析地址字符串并添加收件人。
     *
     * @param emailAddress      地址字符串。
     * @param displayName       显示名称。
     * @param recipientType     收件人类型。
     */
    public final void addParsed(String emailAddress, String displayName, int recipientType) {
        ArgumentGuard.checkNotNull(emailAddress, StringDecoder.decode(new byte[]{}));
        // Addresses not starting with '[' skip the prefix checks and get one fixed type. Bracketed
        // ones are matched against three prefixes, each with its own type, and anything else falls
        // to the last branch.
        if (!emailAddress.startsWith("[")) {
            addRecipient(emailAddress, StringDecoder.decode(new byte[]{}), displayName, recipientType);
        } else if (StringHelper.startsWith(emailAddress, StringDecoder.decode(new byte[]{}), CodePageHelper.getValidChars()) && StringHelper.endsWith(emailAddress, "]")) {
            addRecipient(emailAddress, StringDecoder.decode(new byte[]{}), displayName, recipientType);
        } else if (StringHelper.startsWith(emailAddress, StringDecoder.decode(new byte[]{}), CodePageHelper.getValidChars()) && StringHelper.endsWith(emailAddress, "]")) {
            addRecipient(emailAddress, "", displayName, recipientType);
        } else if (StringHelper.startsWith(emailAddress, StringDecoder.decode(new byte[]{}), CodePageHelper.getValidChars()) && StringHelper.endsWith(emailAddress, "]")) {
            addRecipient(emailAddress, StringDecoder.decode(new byte[]{}), displayName, recipientType);
        } else {
            addRecipient(emailAddress, StringDecoder.decode(new byte[]{}), displayName, recipientType);
        }
    }

    /**
     * 添加收件人。
     *
     * @param emailAddress 电子邮件地址。
     * @param addressType 地址类型。
     * @param displayName 显示名称。
     * @param recipientType 收件人类型。
     */
    public final void addRecipient(String emailAddress, String addressType, String displayName, int recipientType) {
        // Always notifies the owning message, if any, of the new recipient's type.
        createAndAdd(emailAddress, addressType, displayName, recipientType, true);
    }

    /**
     * notifyMessage decides whether the message's registerRecipientType runs. A null or empty
     * address skips validation and is stored as empty.
     */
    final void createAndAdd(String emailAddress, String addressType, String displayName, int recipientType, boolean notifyMessage) {
        if (!StringHelper.isNullOrEmpty(emailAddress)) {
            // Each known type has its own validator, and a failing address raises an
            // ArgumentException that names it. Types matching none of the four checks are accepted
            // unchecked.
            if (StringDecoder.decode(new byte[]{}).equals(addressType) && !AddressHelper.isValidAddress(emailAddress)) {
                throw new ArgumentException(StringDecoder.decode(new byte[]{}) + emailAddress + "'");
            } else if ("".equals(addressType) && !AddressHelper.isValidAlternateAddress(emailAddress)) {
                throw new ArgumentException(StringDecoder.decode(new byte[]{}) + emailAddress + "'");
            } else if (StringDecoder.decode(new byte[]{}).equals(addressType) && !AddressHelper.isValidSecondaryAddress(emailAddress) && !AddressHelper.isValidGenericAddress(emailAddress)) {
                throw new ArgumentException(StringDecoder.decode(new byte[]{}) + emailAddress + "'");
            } else if (StringDecoder.decode(new byte[]{}).equals(addressType) && !AddressHelper.isValidGenericAddress(emailAddress)) {
                throw new ArgumentException(StringDecoder.decode(new byte[]{}) + emailAddress + "'");
            }
        } else {
            emailAddress = StringHelper.EMPTY;
        }
        int codePage = this.messageItem != null ? this.messageItem.getCodePage() : 1252;
        int unicodeFlag = 1;
        if (this.messageItem != null) {
            unicodeFlag = this.messageItem.isUnicode() ? 1 : 0;
        }
        // Calling size() before attach gives the new row id; for example, a collection already
        // holding two recipients gives 2.
        MapiRecipient mapiRecipient = new MapiRecipient(emailAddress, addressType, displayName, recipientType, size(), unicodeFlag, codePage);
        attach(mapiRecipient);
        if (this.messageItem != null && notifyMessage) {
            this.messageItem.registerRecipientType(mapiRecipient.getRecipientType());
        }
    }

    /**
     * Sets the message link before adding, so named lookups on the item work as soon as it is in
     * the collection. Attached items are not validated or renumbered.
     */
    public final void attach(MapiRecipient item) {
        ArgumentGuard.checkNotNull(item, StringDecoder.decode(new byte[]{}));
        if (this.messageItem != null) {
            item.setMessageItem(this.messageItem);
        }
        super.addItem(item);
    }

    /**
     * Adds a copy of each recipient to the target, whose attach links the copy to the target's
     * message. Row ids are kept from the source.
     */
    final void copyTo(MapiRecipientCollection mapiRecipientCollection) {
        Iterator it = iterator();
        while (it.hasNext()) {
            mapiRecipientCollection.attach(((MapiRecipient) it.next()).copy());
        }
    }
}
