/*
 * Moves the work, home and other physical addresses of a contact between a MapiMessage or
 * MapiPropertyCollection and three MapiContactPhysicalAddress objects, and back out again. Both
 * reading constructors fill every field they find and then mark at most one address as the mailing
 * address from a single integer property. addAddressItems turns each address into contact items,
 * while writeToMessage writes every field back to a message and stores which address is the
 * mailing one. The three address fields are the shared state. writeToMessage dereferences all
 * three without a null check, so they must be non-null before it is called.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.embedded.mail.mapi.internal.common.StringHelper;
import com.belvovio.signature.internal.embedded.mail.mapi.internal.lookup.FormatLookup;
import com.belvovio.signature.internal.c.a.e.system.BitConverter;

/**
 * Represents the contact addresses.
 */
public final class MapiContactPhysicalAddressPropertySet {
    private MapiContactPhysicalAddress workAddress;
    private MapiContactPhysicalAddress homeAddress;
    private MapiContactPhysicalAddress otherAddress;
    private static final FormatLookup propertyNames = new FormatLookup(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));

    /**
     * Every address starts empty and non-null, and none is marked as the mailing address, because
     * the address constructor clears that flag.
     */
    public MapiContactPhysicalAddressPropertySet() {
        setHomeAddress(new MapiContactPhysicalAddress());
        setWorkAddress(new MapiContactPhysicalAddress());
        setOtherAddress(new MapiContactPhysicalAddress());
    }

    /**
     * All seven work fields are found through message.getPropertyId. For home and other, only the
     * full address and the country code go through getPropertyId, and city, country, postal code,
     * state and street are read with fixed tags.
     */
    MapiContactPhysicalAddressPropertySet(MapiMessage message) {
        ArgumentHelper.validate(message, StringDecoder.decode(new byte[]{}));

        workAddress = new MapiContactPhysicalAddress();
        workAddress.setCity(message.getStringProperty(message.getPropertyId(0x00008046)));
        workAddress.setAddress(message.getStringProperty(message.getPropertyId(0x0000801b)));
        workAddress.setCountry(message.getStringProperty(message.getPropertyId(0x00008049)));
        workAddress.setCountryCode(message.getStringProperty(message.getPropertyId(0x000080db)));
        workAddress.setPostalCode(message.getStringProperty(message.getPropertyId(0x00008048)));
        workAddress.setState(message.getStringProperty(message.getPropertyId(0x00008047)));
        workAddress.setStreet(message.getStringProperty(message.getPropertyId(0x00008045)));

        homeAddress = new MapiContactPhysicalAddress();
        homeAddress.setCity(message.getStringProperty(0x3a59001eL));
        homeAddress.setAddress(message.getStringProperty(message.getPropertyId(0x0000801a)));
        homeAddress.setCountry(message.getStringProperty(0x3a5a001eL));
        homeAddress.setCountryCode(message.getStringProperty(message.getPropertyId(0x000080da)));
        homeAddress.setPostalCode(message.getStringProperty(0x3a5b001eL));
        homeAddress.setState(message.getStringProperty(0x3a5c001eL));
        homeAddress.setStreet(message.getStringProperty(0x3a5d001eL));

        otherAddress = new MapiContactPhysicalAddress();
        otherAddress.setCity(message.getStringProperty(0x3a5f001eL));
        otherAddress.setAddress(message.getStringProperty(message.getPropertyId(0x0000801c)));
        otherAddress.setCountry(message.getStringProperty(0x3a60001eL));
        otherAddress.setCountryCode(message.getStringProperty(message.getPropertyId(0x000080dc)));
        otherAddress.setPostalCode(message.getStringProperty(0x3a61001eL));
        otherAddress.setState(message.getStringProperty(0x3a62001eL));
        otherAddress.setStreet(message.getStringProperty(0x3a63001eL));

        // A one-element array is passed so getIntProperty can hand back a value. It starts at 0,
        // so if the call leaves it unchanged, no case below matches and no address is marked.
        int[] defaultAddress = new int[] {0};
        message.getIntProperty(message.getPropertyId(0x00008022), defaultAddress);

        // 1 selects home, 2 selects work and 3 selects other. Any other value leaves all three
        // flags false.
        switch (defaultAddress[0]) {
            case 0x1:
                homeAddress.setMailingAddress(true);
                break;
            case 0x2:
                workAddress.setMailingAddress(true);
                break;
            case 0x3:
                otherAddress.setMailingAddress(true);
                break;
        }
    }

    /**
     * Creates a new instance of the class using the specified {@link MapiPropertyCollection}.
     */
    public MapiContactPhysicalAddressPropertySet(MapiPropertyCollection properties) {
        // Reads the same fields as the message constructor, but it compares full tags directly.
        // Each setter runs only when hasProperty finds the tag, so a missing tag leaves that field
        // null. The properties argument is not checked for null.
        workAddress = new MapiContactPhysicalAddress();
        if (properties.hasProperty(0x8046001EL)) {
            workAddress.setCity(properties.getProperty(0x8046001EL).toString());
        }
        if (properties.hasProperty(0x801B001EL)) {
            workAddress.setAddress(properties.getProperty(0x801B001EL).toString());
        }
        if (properties.hasProperty(0x8049001EL)) {
            workAddress.setCountry(properties.getProperty(0x8049001EL).toString());
        }
        if (properties.hasProperty(0x80DB001EL)) {
            workAddress.setCountryCode(properties.getProperty(0x80DB001EL).toString());
        }
        if (properties.hasProperty(0x8048001EL)) {
            workAddress.setPostalCode(properties.getProperty(0x8048001EL).toString());
        }
        if (properties.hasProperty(0x8047001EL)) {
            workAddress.setState(properties.getProperty(0x8047001EL).toString());
        }
        if (properties.hasProperty(0x8045001EL)) {
            workAddress.setStreet(properties.getProperty(0x8045001EL).toString());
        }

        homeAddress = new MapiContactPhysicalAddress();
        if (properties.hasProperty(0x3A59001EL)) {
            homeAddress.setCity(properties.getProperty(0x3A59001EL).toString());
        }
        if (properties.hasProperty(0x801A001EL)) {
            homeAddress.setAddress(properties.getProperty(0x801A001EL).toString());
        }
        if (properties.hasProperty(0x3A5A001EL)) {
            homeAddress.setCountry(properties.getProperty(0x3A5A001EL).toString());
        }
        if (properties.hasProperty(0x80DA001EL)) {
            homeAddress.setCountryCode(properties.getProperty(0x80DA001EL).toString());
        }
        if (properties.hasProperty(0x3A5B001EL)) {
            homeAddress.setPostalCode(properties.getProperty(0x3A5B001EL).toString());
        }
        if (properties.hasProperty(0x3A5C001EL)) {
            homeAddress.setState(properties.getProperty(0x3A5C001EL).toString());
        }
        if (properties.hasProperty(0x3A5D001EL)) {
            homeAddress.setStreet(properties.getProperty(0x3A5D001EL).toString());
        }

        otherAddress = new MapiContactPhysicalAddress();
        if (properties.hasProperty(0x3A5F001EL)) {
            otherAddress.setCity(properties.getProperty(0x3A5F001EL).toString());
        }
        if (properties.hasProperty(0x801C001EL)) {
            otherAddress.setAddress(properties.getProperty(0x801C001EL).toString());
        }
        if (properties.hasProperty(0x3A60001EL)) {
            otherAddress.setCountry(properties.getProperty(0x3A60001EL).toString());
        }
        if (properties.hasProperty(0x80DC001EL)) {
            otherAddress.setCountryCode(properties.getProperty(0x80DC001EL).toString());
        }
        if (properties.hasProperty(0x3A61001EL)) {
            otherAddress.setPostalCode(properties.getProperty(0x3A61001EL).toString());
        }
        if (properties.hasProperty(0x3A62001EL)) {
            otherAddress.setState(properties.getProperty(0x3A62001EL).toString());
        }
        if (properties.hasProperty(0x3A63001EL)) {
            otherAddress.setStreet(properties.getProperty(0x3A63001EL).toString());
        }

        // Only a present tag is switched on. The values map as in the message constructor, so 2
        // marks the work address and 7 marks none.
        if (properties.hasProperty(0x80220003L)) {
            switch (properties.getProperty(0x80220003L).getIntValue()) {
                case 0x1:
                    homeAddress.setMailingAddress(true);
                    break;
                case 0x2:
                    workAddress.setMailingAddress(true);
                    break;
                case 0x3:
                    otherAddress.setMailingAddress(true);
                    break;
            }
        }
    }

    /**
     * Gets the address information for the object.
     */
    public final MapiContactPhysicalAddress getWorkAddress() {
        return workAddress;
    }

    /**
     * A null address is accepted here. addAddressItems skips a null address, but writeToMessage
     * would throw on it.
     */
    public final void setWorkAddress(MapiContactPhysicalAddress value) {
        workAddress = value;
    }

    /**
     * Gets the address information for the object.
     */
    public final MapiContactPhysicalAddress getHomeAddress() {
        return homeAddress;
    }

    public final void setHomeAddress(MapiContactPhysicalAddress value) {
        homeAddress = value;
    }

    /**
     * Gets the address information for the object.
     */
    public final MapiContactPhysicalAddress getOtherAddress() {
        return otherAddress;
    }

    public final void setOtherAddress(MapiContactPhysicalAddress value) {
        otherAddress = value;
    }

    /**
     * Builds one contact item. isAddress picks between two type strings, flags are zeroed, and
     * propertyName becomes the name before the mailing-address branch can replace it.
     */
    private ContactItem createProperty(String propertyName, String value, boolean isAddress, boolean isMailingAddress) {
        ContactItem result = new ContactItem();
        result.setType(isAddress ? StringDecoder.decode(new byte[]{}) : StringDecoder.decode(new byte[]{}));
        result.setFlags(0);
        result.setName(propertyName);

        if (isMailingAddress) {
            result.setName(StringHelper.isNullOrEmpty(result.getValue()) ? StringDecoder.decode(new byte[]{}) : StringHelper.join(new String[]{result.getValue(), StringDecoder.decode(new byte[]{})}));
        }

        // Only address items pass their value through trimChars, with an empty character array.
        // Other items keep value unchanged.
        result.setValue(isAddress ? StringHelper.trimChars(value, new char[]{}) : value);
        return result;
    }

    /**
     * Each non-null address can add two items: a non-address item holding the joined line from
     * formatAddressLine, and an address item. An address whose joined line is null or empty adds
     * nothing.
     */
    final void addAddressItems(ContactItemCollection contactItems, String extendedAddress) {
        if (workAddress != null) {
            // Only the work address uses the caller's extendedAddress as the second joined part.
            // Home and other pass StringHelper.defaultSeparator.
            String value = workAddress.formatAddressLine(extendedAddress);
            if (!StringHelper.isNullOrEmpty(value)) {
                contactItems.addItem(createProperty(StringDecoder.decode(new byte[]{}), value, false, workAddress.isMailingAddress()));

                // getAddress composes and stores a value from street, city, state, postal code and
                // country when the stored address is null or empty. Calling it here can therefore
                // change the address that writeToMessage later writes. The joined line is used
                // only when even the composed address is empty.
                if (!StringHelper.isNullOrEmpty(workAddress.getAddress())) {
                    contactItems.addItem(createProperty(StringDecoder.decode(new byte[]{}), workAddress.getAddress(), true, workAddress.isMailingAddress()));
                } else {
                    contactItems.addItem(createProperty(StringDecoder.decode(new byte[]{}), value, true, workAddress.isMailingAddress()));
                }
            }
        }

        if (homeAddress != null) {
            String value = homeAddress.formatAddressLine(StringHelper.defaultSeparator);
            if (!StringHelper.isNullOrEmpty(value)) {
                contactItems.addItem(createProperty(StringDecoder.decode(new byte[]{}), value, false, homeAddress.isMailingAddress()));

                if (!StringHelper.isNullOrEmpty(homeAddress.getAddress())) {
                    contactItems.addItem(createProperty(StringDecoder.decode(new byte[]{}), homeAddress.getAddress(), true, homeAddress.isMailingAddress()));
                } else {
                    contactItems.addItem(createProperty(StringDecoder.decode(new byte[]{}), value, true, homeAddress.isMailingAddress()));
                }
            }
        }

        if (otherAddress != null) {
            String value = otherAddress.formatAddressLine(StringHelper.defaultSeparator);
            if (!StringHelper.isNullOrEmpty(value)) {
                contactItems.addItem(createProperty(StringDecoder.decode(new byte[]{}), value, false, otherAddress.isMailingAddress()));

                if (!StringHelper.isNullOrEmpty(otherAddress.getAddress())) {
                    contactItems.addItem(createProperty(StringDecoder.decode(new byte[]{}), otherAddress.getAddress(), true, otherAddress.isMailingAddress()));
                } else {
                    contactItems.addItem(createProperty(StringDecoder.decode(new byte[]{}), value, true, otherAddress.isMailingAddress()));
                }
            }
        }
    }

    /**
     * Runs StringHelper.normalize first and then hands the result to trimChars with a comma, so
     * comma trimming applies to the normalized text.
     */
    private static String normalizeCommas(String str) {
        return StringHelper.trimChars(StringHelper.normalize(str), new char[]{','});
    }

    final void writeToMessage(MapiMessage message) {
        // Every work field goes through writeString with an int id and the default code page,
        // whatever isUnicode returns.
        writeString(workAddress.getCity(), 0x00008046, message);
        // Like the other two address writes, this calls getAddress, so an unset address is written
        // as the text composed from the other fields.
        writeString(normalizeCommas(workAddress.getAddress()), 0x0000801b, message);
        writeString(workAddress.getCountry(), 0x00008049, message);
        writeString(workAddress.getCountryCode(), 0x000080db, message);
        writeString(workAddress.getPostalCode(), 0x00008048, message);
        writeString(workAddress.getState(), 0x00008047, message);
        writeString(workAddress.getStreet(), 0x00008045, message);

        // Offsets the property tag by one for Unicode messages.
        int unicode = (message.isUnicode() ? 0x1 : 0x0);

        // For a Unicode message the tag becomes 0x3A59001E + 1 = 0x3A59001F. For any other message
        // it stays 0x3A59001E. Only the fixed-tag home and other fields get this offset.
        PropertyWriter.write(0x3A59001EL + unicode, homeAddress.getCity(), message);
        // The full address and the country code of home and other still go through writeString
        // with an int id, so they get no Unicode offset.
        writeString(normalizeCommas(homeAddress.getAddress()), 0x0000801a, message);
        PropertyWriter.write(0x3A5A001EL + unicode, homeAddress.getCountry(), message);
        writeString(homeAddress.getCountryCode(), 0x000080da, message);
        PropertyWriter.write(0x3A5B001EL + unicode, homeAddress.getPostalCode(), message);
        PropertyWriter.write(0x3A5C001EL + unicode, homeAddress.getState(), message);
        PropertyWriter.write(0x3A5D001EL + unicode, homeAddress.getStreet(), message);

        PropertyWriter.write(0x3A5F001EL + unicode, otherAddress.getCity(), message);
        writeString(normalizeCommas(otherAddress.getAddress()), 0x0000801c, message);
        PropertyWriter.write(0x3A60001EL + unicode, otherAddress.getCountry(), message);
        writeString(otherAddress.getCountryCode(), 0x000080dc, message);
        PropertyWriter.write(0x3A61001EL + unicode, otherAddress.getPostalCode(), message);
        PropertyWriter.write(0x3A62001EL + unicode, otherAddress.getState(), message);
        PropertyWriter.write(0x3A63001EL + unicode, otherAddress.getStreet(), message);

        // The checks run home, then work, then other, so a later true flag overwrites an earlier
        // one. For example, home and other both marked gives 3, and only work marked gives 2.
        long addressId = 0;
        if (homeAddress.isMailingAddress()) {
            addressId = 0x1;
        }
        if (workAddress.isMailingAddress()) {
            addressId = 0x2;
        }
        if (otherAddress.isMailingAddress()) {
            addressId = 0x3;
        }
        // When no flag is set, the property is not written at all, so an existing value in the
        // message is left as it is.
        if (addressId != 0) {
            // The id is written as the 8-byte result of BitConverter.getBytesInt64, with type 0x03
            // and tag 0x00008022.
            message.setProperty(0x03, BitConverter.getBytesInt64(addressId), 0x00008022L, CodePages.DEFAULT.getEncoding());
        }
    }

    /**
     * The code page is always CodePages.DEFAULT.getEncoding(), so string encoding here does not
     * follow message.isUnicode().
     */
    private void writeString(String value, int propertyId, MapiMessage message) {
        message.writeStringProperty(value, propertyId, CodePages.DEFAULT.getEncoding());
    }
}
