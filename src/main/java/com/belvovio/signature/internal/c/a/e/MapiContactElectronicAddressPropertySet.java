/*
 * Holds up to six contact electronic-address slots and moves them between a MapiMessage's
 * properties, a ContactItemCollection and callers. The message constructor reads each slot's
 * fields from named properties, and the fourth to sixth slots also read an address type from a
 * fixed string tag. writeToMessage writes them back through writeStringProperty and the other
 * private writers, all under the KnownPropertySets.address set. The first three slots carry a
 * display name and can produce a combined entry via buildLabel or buildDisplayName, while the last
 * three carry an address type instead. Slots may be null; isEmpty, addItems and writeToMessage
 * check each slot for null before use.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.mail.mapi.internal.strings.StringHelper;
import com.belvovio.signature.internal.thirdparty.mail.mapi.internal.formats.FormatLookup;
import com.belvovio.signature.internal.c.a.e.system.BitConverter;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericList;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;

import java.util.Iterator;

/**
 Represents group of contact electronic addresses properties.
 */
public final class MapiContactElectronicAddressPropertySet {
    private boolean defaultSet;
    private boolean enabled;
    /**
     * Built from a decoded constant; getFirstAddress returns it in place of the first slot under
     * the condition given there.
     */
    private MapiContactElectronicAddress defaultAddress;
    private MapiContactElectronicAddress firstAddress;
    private MapiContactElectronicAddress secondAddress;
    private MapiContactElectronicAddress thirdAddress;
    private MapiContactElectronicAddress fourthAddress;
    private MapiContactElectronicAddress fifthAddress;
    private MapiContactElectronicAddress sixthAddress;
    private static final FormatLookup formatLookup = new FormatLookup(
            StringDecoder.decode(new byte[] {}),
            StringDecoder.decode(new byte[] {}),
            StringDecoder.decode(new byte[] {}),
            StringDecoder.decode(new byte[] {}));

    /**
     * Fills all six slots from the message. Within each of the first three slots, the four named
     * ids share a prefix (0x808x, 0x809x, 0x80Ax) and the low digit picks the field: 2 for the
     * original address, 3 for the address, 0 for the display name and 4 for the prefix. The fourth
     * to sixth slots use the same layout at 0x80Bx to 0x80Dx. They have no display name and take
     * their address type from an unnamed string tag. A null message fails the check below after
     * defaultAddress is built but before any property is read.
     */
    MapiContactElectronicAddressPropertySet(MapiMessage message) {
        this.enabled = true;
        this.defaultAddress = new MapiContactElectronicAddress(StringDecoder.decode(
                new byte[]{}));
        ArgumentGuard.checkNotNull(message, StringDecoder.decode(new byte[] {}));

        this.setFirstAddress(new MapiContactElectronicAddress());
        // getFirstAddress is used right after setFirstAddress; it calls isEmpty, which tolerates
        // the later slots that are still null at this point.
        this.getFirstAddress().setOriginalEmailAddress(message.getStringProperty(message.getNamedPropertyTag(0x8082)));
        this.getFirstAddress().setEmailAddress(message.getStringProperty(message.getNamedPropertyTag(0x8083)));
        this.getFirstAddress().setDisplayName(message.getStringProperty(message.getNamedPropertyTag(0x8080)));
        this.getFirstAddress().setAddressPrefix(message.getStringProperty(message.getNamedPropertyTag(0x8084)));

        this.setSecondAddress(new MapiContactElectronicAddress());
        this.getSecondAddress().setOriginalEmailAddress(message.getStringProperty(message.getNamedPropertyTag(0x8092)));
        this.getSecondAddress().setEmailAddress(message.getStringProperty(message.getNamedPropertyTag(0x8093)));
        this.getSecondAddress().setDisplayName(message.getStringProperty(message.getNamedPropertyTag(0x8090)));
        this.getSecondAddress().setAddressPrefix(message.getStringProperty(message.getNamedPropertyTag(0x8094)));


        this.setThirdAddress(new MapiContactElectronicAddress());
        this.getThirdAddress().setOriginalEmailAddress(message.getStringProperty(message.getNamedPropertyTag(0x80A2)));
        this.getThirdAddress().setEmailAddress(message.getStringProperty(message.getNamedPropertyTag(0x80A3)));
        this.getThirdAddress().setDisplayName(message.getStringProperty(message.getNamedPropertyTag(0x80A0)));
        this.getThirdAddress().setAddressPrefix(message.getStringProperty(message.getNamedPropertyTag(0x80A4)));


        this.fourthAddress = new MapiContactElectronicAddress();
        // The address type is read by a plain tag, not resolved through getNamedPropertyTag;
        // writeToMessage writes it back at the same tag adjusted by formatIndex.
        this.fourthAddress.setAddressType(message.getStringProperty(0x3A23001EL));
        this.fourthAddress.setOriginalEmailAddress(message.getStringProperty(message.getNamedPropertyTag(0x80B2)));
        this.fourthAddress.setEmailAddress(message.getStringProperty(message.getNamedPropertyTag(0x80B3)));
        this.fourthAddress.setAddressPrefix(message.getStringProperty(message.getNamedPropertyTag(0x80B4)));

        this.fifthAddress = new MapiContactElectronicAddress();
        this.fifthAddress.setAddressType(message.getStringProperty(0x3A24001EL));
        this.fifthAddress.setOriginalEmailAddress(message.getStringProperty(message.getNamedPropertyTag(0x80C2)));
        this.fifthAddress.setEmailAddress(message.getStringProperty(message.getNamedPropertyTag(0x80C3)));
        this.fifthAddress.setAddressPrefix(message.getStringProperty(message.getNamedPropertyTag(0x80C4)));

        this.sixthAddress = new MapiContactElectronicAddress();
        this.sixthAddress.setAddressType(message.getStringProperty(0x3A25001EL));
        this.sixthAddress.setOriginalEmailAddress(message.getStringProperty(message.getNamedPropertyTag(0x80D2)));
        this.sixthAddress.setEmailAddress(message.getStringProperty(message.getNamedPropertyTag(0x80D3)));
        this.sixthAddress.setAddressPrefix(message.getStringProperty(message.getNamedPropertyTag(0x80D4)));
    }

    /**
     Initializes a new instance of the class.
     */
    public MapiContactElectronicAddressPropertySet() {
        this.enabled = true;
        this.defaultAddress = new MapiContactElectronicAddress(StringDecoder.decode(
                new byte[]{}));
        this.setFirstAddress(new MapiContactElectronicAddress());
        this.setSecondAddress(new MapiContactElectronicAddress());
        this.setThirdAddress(new MapiContactElectronicAddress());
        this.fourthAddress = new MapiContactElectronicAddress();
        this.fifthAddress = new MapiContactElectronicAddress();
        this.sixthAddress = new MapiContactElectronicAddress();

    }

    /**
     * Rejects a null or empty email with ArgumentException. Otherwise only the first slot is
     * created and takes the email, leaving the other five null, which the null checks in isEmpty,
     * addItems and writeToMessage allow for.
     */
    MapiContactElectronicAddressPropertySet(String email) {
        this.enabled = true;
        this.defaultAddress = new MapiContactElectronicAddress(StringDecoder.decode(
                new byte[]{}));
        if (StringHelper.isNullOrEmpty(email)) {
            throw new ArgumentException(StringDecoder.decode(
                    new byte[] {}), StringDecoder.decode(
                    new byte[] {}));
        }

        this.firstAddress = new MapiContactElectronicAddress();
        this.firstAddress.setEmailAddress(email);
    }

    /**
     Gets a value indicating whether any of the values in the property-set is set.

     Returns true if none of the properties contain values.
     */
    public final boolean isEmpty() {
        // A null slot counts as empty, so the result is true only when each of the six slots is
        // null or reports isEmpty; for an instance from the email constructor it depends solely on
        // the first slot.
        return (firstAddress == null ? true :
                ((firstAddress.isEmpty()) ? true : false))
                && (secondAddress == null ? true :
                ((secondAddress.isEmpty()) ? true : false))
                && (thirdAddress == null ? true :
                ((thirdAddress.isEmpty()) ? true : false))
                && (fourthAddress == null ? true :
                ((fourthAddress.isEmpty()) ? true : false))
                && (fifthAddress == null ? true :
                ((fifthAddress.isEmpty()) ? true : false))
                && (sixthAddress == null ? true :
                ((sixthAddress.isEmpty()) ? true : false));
    }

    public final MapiContactElectronicAddress getDefaultAddress() {
        return defaultAddress;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    final boolean isDefaultSet() {
        return defaultSet;
    }

    /**
     * Returns defaultAddress instead of the first slot only when the set is empty and both enabled
     * and defaultSet are true; otherwise it returns the stored first slot, which may be null.
     */
    public final MapiContactElectronicAddress getFirstAddress() {
        return (isEmpty() && isEnabled() && isDefaultSet())
                ? getDefaultAddress()
                : this.firstAddress;
    }

    public final void setFirstAddress(
            MapiContactElectronicAddress value) {
        this.firstAddress = value;
    }

    public final MapiContactElectronicAddress getSecondAddress() {
        return this.secondAddress;
    }

    public final void setSecondAddress(
            MapiContactElectronicAddress value) {
        this.secondAddress = value;
    }

    public final MapiContactElectronicAddress getThirdAddress() {
        return this.thirdAddress;
    }

    public final void setThirdAddress(
            MapiContactElectronicAddress value) {
        this.thirdAddress = value;
    }

    public final MapiContactElectronicAddress getFourthAddress() {
        return this.fourthAddress;
    }

    public final void setFourthAddress(
            MapiContactElectronicAddress value) {
        this.fourthAddress = value;
    }

    public final MapiContactElectronicAddress getFifthAddress() {
        return this.fifthAddress;
    }

    public final void setFifthAddress(
            MapiContactElectronicAddress value) {
        this.fifthAddress = value;
    }

    public final MapiContactElectronicAddress getSixthAddress() {
        return this.sixthAddress;
    }

    public final void setSixthAddress(
            MapiContactElectronicAddress value) {
        this.sixthAddress = value;
    }

    /**
     * Adds one ContactItem per slot that holds a value. The fifth, sixth and fourth slots
     * contribute their address types first, in that order, then the first, second and third slots
     * contribute their email addresses. A slot that is null, or whose value is null or empty,
     * contributes nothing, so an all-empty set adds no items.
     */
    final void addItems(ContactItemCollection items) {
        ContactItem contactItem;

        if (this.fifthAddress != null && !StringHelper.isNullOrEmpty(this.fifthAddress.getAddressType())) {
            contactItem = new ContactItem();
            contactItem.setName(StringDecoder.decode(
                    new byte[]{}));
            contactItem.setType(StringDecoder.decode(
                    new byte[]{}));
            contactItem.setValue(this.fifthAddress.getAddressType());
            items.addItem(contactItem);
        }
        if (this.sixthAddress != null && !StringHelper.isNullOrEmpty(this.sixthAddress.getAddressType())) {
            contactItem = new ContactItem();
            contactItem.setName(StringDecoder.decode(
                    new byte[]{}));
            contactItem.setType(StringDecoder.decode(
                    new byte[]{}));
            contactItem.setValue(this.sixthAddress.getAddressType());
            items.addItem(contactItem);
        }
        if (this.fourthAddress != null && !StringHelper.isNullOrEmpty(this.fourthAddress.getAddressType())) {
            contactItem = new ContactItem();
            contactItem.setName(StringDecoder.decode(
                    new byte[]{}));
            contactItem.setType(StringDecoder.decode(
                    new byte[]{}));
            contactItem.setValue(this.fourthAddress.getAddressType());
            items.addItem(contactItem);
        }
        if (this.firstAddress != null && !StringHelper.isNullOrEmpty(this.firstAddress.getEmailAddress())) {
            contactItem = new ContactItem();
            contactItem.setName(StringDecoder.decode(
                    new byte[]{}));
            contactItem.setType(StringDecoder.decode(
                    new byte[]{}));
            contactItem.setValue(this.firstAddress.getEmailAddress());
            items.addItem(contactItem);
        }
        if (this.secondAddress != null && !StringHelper.isNullOrEmpty(this.secondAddress.getEmailAddress())) {
            contactItem = new ContactItem();
            contactItem.setName(StringDecoder.decode(
                    new byte[]{}));
            contactItem.setType(StringDecoder.decode(
                    new byte[]{}));
            contactItem.setValue(this.secondAddress.getEmailAddress());
            items.addItem(contactItem);
        }
        if (this.thirdAddress != null && !StringHelper.isNullOrEmpty(this.thirdAddress.getEmailAddress())) {
            contactItem = new ContactItem();
            contactItem.setName(StringDecoder.decode(
                    new byte[]{}));
            contactItem.setType(StringDecoder.decode(
                    new byte[]{}));
            contactItem.setValue(this.thirdAddress.getEmailAddress());
            items.addItem(contactItem);
        }
    }

    /**
     * Writes each of the first three slots only when it is non-null and not empty. It then always
     * writes the fixed id list 0x8080, 0x8090, 0x80A0 at 0x8027, a one-entry list {0} at 0x8028
     * and the value 1 at 0x8029. Last, it writes the fourth to sixth slots whenever they are
     * non-null. The message must not be null.
     */
    final void writeToMessage(MapiMessage message) {
        ArgumentGuard.checkNotNull(message, StringDecoder.decode(
                new byte[] {}));

        // Added to the ...001E address-type tags below: 1 for a Unicode message turns 0x3A23001E
        // into 0x3A23001F, while 0 keeps the tag as is.
        int formatIndex = (message.isUnicode()) ?
                1 :
                0;

        if (this.firstAddress != null && !this.firstAddress.isEmpty()) {
            // A null or empty original address is replaced by a decoded constant, so this property
            // is always written for a non-empty first slot.
            writeStringProperty(StringHelper.isNullOrEmpty(this.firstAddress.getOriginalEmailAddress())
                    ? StringDecoder.decode(new byte[]{})
                    : this.firstAddress.getOriginalEmailAddress(), 0x8082, message);
            writeStringProperty(this.firstAddress.getEmailAddress(), 0x8083, message);
            // Unlike the second and third slots, the first slot's display-name property goes
            // through buildDisplayName rather than buildLabel.
            writeStringProperty(this.buildDisplayName(this.firstAddress), 0x8080, message);
            String str = this.firstAddress.getAddressPrefix();
            // Only null falls back to the email address; an empty prefix is written as it is.
            if (str == null) {
                str = this.firstAddress.getEmailAddress();
            }
            writeStringProperty(str, 0x8084, message);

            // When the original address is null or empty, classifyAddress derives one from the
            // email; the derived value feeds only the combined entry and is not written to 0x8082.
            String s = StringHelper.isNullOrEmpty(this.firstAddress.getOriginalEmailAddress())
                    ? MapiMessage.classifyAddress(
                    this.firstAddress.getEmailAddress())
                    : this.firstAddress.getOriginalEmailAddress();
            String str4 = this.buildLabel(this.firstAddress);
            // The combined entry at 0x8085 needs a non-empty email, a non-null s and a non-empty
            // label. buildLabel returns null when display name and email are both null or empty,
            // and in that case the entry is skipped.
            if (!StringHelper.isNullOrEmpty(this.firstAddress.getEmailAddress()) && (s != null) && !StringHelper.isNullOrEmpty(str4)) {
                writeStringProperty(MapiPropertyHelper.buildAddressEntry(this.firstAddress.getEmailAddress(),
                        str4, s), 0x8085, message);
            }
        }
        if (this.secondAddress != null && !this.secondAddress.isEmpty()) {
            writeStringProperty(StringHelper.isNullOrEmpty(this.secondAddress.getOriginalEmailAddress())
                    ? StringDecoder.decode(new byte[]{})
                    : this.secondAddress.getOriginalEmailAddress(), 0x8092, message);
            writeStringProperty(this.secondAddress.getEmailAddress(), 0x8093, message);

            String str2 = this.buildLabel(this.secondAddress);
            writeStringProperty(str2, 0x8090, message);
            String str3 = this.secondAddress.getAddressPrefix();
            if (str3 == null) {
                str3 = this.secondAddress.getEmailAddress();
            }
            writeStringProperty(str3, 0x8094, message);

            // Unlike the first slot, no original address is derived here: the entry at 0x8095 is
            // written only when the stored original address is itself non-empty, besides a
            // non-empty email and label.
            if (((!StringHelper.isNullOrEmpty(this.secondAddress.getEmailAddress()) && !StringHelper.isNullOrEmpty(this.secondAddress.getOriginalEmailAddress())) && !StringHelper.isNullOrEmpty(str2))) {

                writeStringProperty(
                        MapiPropertyHelper.buildAddressEntry(this.secondAddress.getEmailAddress(), str2, this.secondAddress.getOriginalEmailAddress()),
                        0x8095, message);
            }
        }
        if (this.thirdAddress != null && !this.thirdAddress.isEmpty()) {
            writeStringProperty(StringHelper.isNullOrEmpty(this.thirdAddress.getOriginalEmailAddress())
                    ? StringDecoder.decode(new byte[]{})
                    : this.thirdAddress.getOriginalEmailAddress(), 0x80A2, message);
            writeStringProperty(this.thirdAddress.getEmailAddress(), 0x80A3, message);

            String str2 = this.buildLabel(this.thirdAddress);
            writeStringProperty(str2, 0x80A0, message);
            String str3 = this.thirdAddress.getAddressPrefix();
            if (str3 == null) {
                str3 = this.thirdAddress.getEmailAddress();
            }
            writeStringProperty(str3, 0x80A4, message);

            // Same rule as for the second slot, writing the entry at 0x80A5.
            if (((!StringHelper.isNullOrEmpty(this.thirdAddress.getEmailAddress()) && !StringHelper.isNullOrEmpty(this.thirdAddress.getOriginalEmailAddress())) && !StringHelper.isNullOrEmpty(str2))) {

                writeStringProperty(
                        MapiPropertyHelper.buildAddressEntry(this.thirdAddress.getEmailAddress(), str2, this.thirdAddress.getOriginalEmailAddress()),
                        0x80A5, message);
            }
        }

        // The listed ids are the display-name ids written above, and the list is written even when
        // none of the first three slots was.
        IGenericList<Long> list = new List<>();
        list.addItem(0x8080L);
        list.addItem(0x8090L);
        list.addItem(0x80A0L);
        writeIdList(list, 0x8027, message);

        list = new List<>();
        list.addItem(0L);
        writeIdList(list, 0x8028, message);

        writeInt64Property(1L, 0x8029, message);

        // The fourth to sixth slots have no isEmpty check, so a non-null slot with no values still
        // passes its values to the writers.
        if (this.fourthAddress != null) {
            MapiPropertyHelper.setStringProperty(0x3A23001EL + formatIndex,
                    this.fourthAddress.getAddressType(), message);
            writeStringProperty(this.fourthAddress.getOriginalEmailAddress(), 0x80B2, message);
            writeStringProperty(this.fourthAddress.getEmailAddress(), 0x80B3, message);
            writeStringProperty(this.fourthAddress.getAddressPrefix(), 0x80B4, message);
        }
        if (this.fifthAddress != null) {
            MapiPropertyHelper.setStringProperty(0x3A24001EL + formatIndex,
                    this.fifthAddress.getAddressType(), message);
            writeStringProperty(this.fifthAddress.getOriginalEmailAddress(), 0x80C2, message);
            writeStringProperty(this.fifthAddress.getEmailAddress(), 0x80C3, message);
            writeStringProperty(this.fifthAddress.getAddressPrefix(), 0x80C4, message);
        }
        if (this.sixthAddress != null) {
            MapiPropertyHelper.setStringProperty(0x3A25001EL + formatIndex,
                    this.sixthAddress.getAddressType(), message);
            writeStringProperty(this.sixthAddress.getOriginalEmailAddress(), 0x80D2, message);
            writeStringProperty(this.sixthAddress.getEmailAddress(), 0x80D3, message);
            writeStringProperty(this.sixthAddress.getAddressPrefix(), 0x80D4, message);
        }
    }

    /**
     * Returns null when the display name is null, and the display name alone when the email is
     * null. Otherwise it formats both with a decoded pattern, display name first. Only null is
     * tested, so an empty email still goes through the pattern.
     */
    private String buildDisplayName(
            MapiContactElectronicAddress address) {
        if (address.getDisplayName() == null) {
            return null;
        }
        return (address.getEmailAddress() != null)
                ? StringHelper.format(
                StringDecoder.decode(new byte[] {}),
                new Object[]{address.getDisplayName(),
                address.getEmailAddress()})
                : address.getDisplayName();
    }

    /**
     * Returns null when display name and email are both null or empty, and formats both with a
     * decoded pattern when both are present.
     */
    private String buildLabel(
            MapiContactElectronicAddress address) {
        if (StringHelper.isNullOrEmpty(address.getDisplayName()) && StringHelper.isNullOrEmpty(address.getEmailAddress())) {
            return null;
        }
        if (StringHelper.isNullOrEmpty(address.getDisplayName())) {
            return this.firstAddress.getEmailAddress();
        }
        if (StringHelper.isNullOrEmpty(address.getEmailAddress())) {
            return this.firstAddress.getDisplayName();
        }
        return StringHelper.format(
                StringDecoder.decode(new byte[] {}),
                new Object[]{address.getDisplayName(),
                address.getEmailAddress()});
    }

    /**
     * Every string goes into the KnownPropertySets.address named set; the int passed is a named id
     * such as 0x8083.
     */
    private void writeStringProperty(String value, int propertyTag, MapiMessage message) {
        message.setNamedStringProperty(value, propertyTag, KnownPropertySets.address.getId());
    }

    private void writeBinaryProperty(byte[] value, int propertyTag, MapiMessage message) {
        if (value != null) {
            message.setNamedProperty(258, value, propertyTag, KnownPropertySets.address.getId());
        }
    }

    /**
     * Concatenates getBytesUInt32 of each id, in list order, into one array that starts as null.
     * An empty list leaves it null and nothing is written. The three-id list from writeToMessage
     * yields one array holding the three encoded ids in order.
     */
    private void writeIdList(IGenericList<Long> value, int propertyTag, MapiMessage message) {
        byte[] source = null;
        Iterator<Long> iterator = value.iterator();
        while (iterator.hasNext()) {
            long num = iterator.next();
            source = ByteArrayUtil.concat(source, BitConverter.getBytesUInt32(num));
        }
        if (source != null) {
            message.setNamedProperty(4099, source, propertyTag, KnownPropertySets.address.getId());
        }
    }

    /**
     * Stores the getBytesInt64 encoding of the value with type code 3 under the address named set.
     */
    private void writeInt64Property(long value, int propertyTag, MapiMessage message) {
        message.setNamedProperty(3, BitConverter.getBytesInt64(value),
                propertyTag, KnownPropertySets.address.getId());
    }
}
