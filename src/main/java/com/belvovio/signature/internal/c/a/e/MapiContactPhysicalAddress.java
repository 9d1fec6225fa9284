package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.embedded.mail.mapi.internal.common.StringHelper;
import com.belvovio.signature.internal.embedded.mail.mapi.internal.common.SystemInfo;

/**
 * Contains a physical address.
 */
public final class MapiContactPhysicalAddress {
    private String street;
    private String city;
    private String state;
    private String postalCode;
    private String country;
    private String countryCode;
    private String address;
    private String label;
    private boolean mailingAddress;

    public MapiContactPhysicalAddress() {
        this.setMailingAddress(false);
    }

    /**
     * Gets or sets a value indicating whether the mailing address.
     */
    public final boolean isMailingAddress() {
        return mailingAddress;
    }

    /**
     * Gets or sets a value indicating whether the mailing address.
     */
    public final void setMailingAddress(boolean value) {
        mailingAddress = value;
    }

    /**
     * Gets a value that indicates the street address of the object's address.
     */
    public final String getStreet() {
        return street;
    }

    /**
     * Sets a value that indicates the street address of the object's address.
     */
    public final void setStreet(String value) {
        street = value;
    }

    /**
     * Gets a value that indicates the city name of the object's address.
     */
    public final String getCity() {
        return city;
    }

    /**
     * Sets a value that indicates the city name of the object's address.
     */
    public final void setCity(String value) {
        city = value;
    }

    /**
     * Gets a value that indicates the name of the state, province, or region of the object's address.
     */
    public final String getState() {
        return state;
    }

    /**
     * Sets a value that indicates the name of the state, province, or region of the object's address.
     */
    public final void setState(String value) {
        state = value;
    }

    /**
     * Gets a value that indicates the postal code of the object's address.
     */
    public final String getPostalCode() {
        return postalCode;
    }

    /**
     * Sets a value that indicates the postal code of the object's address.
     */
    public final void setPostalCode(String value) {
        postalCode = value;
    }

    /**
     * Gets a value that indicates the country name of the object's address.
     */
    public final String getCountry() {
        return country;
    }

    /**
     * Sets a value that indicates the country name of the object's address.
     */
    public final void setCountry(String value) {
        country = value;
    }

    /**
     * Gets a value that indicates the country code of the object's address.
     */
    public final String getCountryCode() {
        return countryCode;
    }

    /**
     * Sets a value that indicates the country code of the object's address.
     */
    public final void setCountryCode(String value) {
        countryCode = value;
    }

    /**
     * Gets or sets a value that represents the full mailing address for this contact.
     */
    public final String getAddress() {
        if (StringHelper.isNullOrEmpty(address)) {
            address = StringHelper.format(StringHelper.join(new String[]{StringDecoder.decode(new byte[]{}), SystemInfo.getLineSeparator(), StringDecoder.decode(new byte[]{}), SystemInfo.getLineSeparator(), StringDecoder.decode(new byte[]{})}), new Object[]{street, city, state, postalCode, country});
        }
        return address;
    }

    /**
     * Gets or sets a value that represents the full mailing address for this contact.
     */
    public final void setAddress(String value) {
        address = value;
    }

    /**
     * Gets the address label.
     */
    public final String getLabel() {
        return label;
    }

    /**
     * Sets the address label.
     */
    public final void setLabel(String value) {
        label = value;
    }



    static MapiContactPhysicalAddress parseAddress(String address) {
        String[] items = ContactItem.parse(address);
        MapiContactPhysicalAddress result = new MapiContactPhysicalAddress();

        // The item at index 1 is not read back.
        if (items.length > 0) {
            result.setLabel(items[0]);

            if (items.length > 2) {
                result.setStreet(items[2]);

                if (items.length > 3) {
                    result.setCity(items[3]);

                    if (items.length > 4) {
                        result.setState(items[4]);

                        if (items.length > 5) {
                            result.setPostalCode(items[5]);

                            if (items.length > 6) {
                                result.setCountry(items[6]);
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    final String formatAddressLine(String extendedAddress) {
        return ContactItem.join(new String[]{getLabel(), extendedAddress, getStreet(), getCity(), getState(), getPostalCode(), getCountry()});
    }
}
