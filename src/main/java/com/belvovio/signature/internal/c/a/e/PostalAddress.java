/*
 * Holds one postal address as mutable fields, with a category and primary and default flags.
 * Equality, hashing and ordering are all derived from toString, which formats only the category,
 * street, city, region, country and postal code. Addresses that differ only in the primary or
 * default flags, address, country code or district are therefore equal and sort together.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.office.email.internal.common.StringHelper;
import com.belvovio.signature.internal.thirdparty.office.email.internal.types.TypeCast;

public class PostalAddress implements Comparable {

    /**
     * PostalAddressList clears this flag on existing entries of the same category when a primary
     * address is added, leaving one primary per category.
     */
    private boolean isPrimary;
    private PostalAddressCategory category;
    private boolean isDefault;
    private String street;
    private String city;
    private String address;
    private String countryCode;
    private String district;
    private String country;
    private String postalCode;
    private String region;

    public final boolean isPrimary() {
        return this.isPrimary;
    }

    public final void setPrimary(boolean value) {
        this.isPrimary = value;
    }

    public final PostalAddressCategory getCategory() {
        return this.category;
    }

    public final void setCategory(PostalAddressCategory value) {
        this.category = value;
    }

    public final boolean isDefault() {
        return this.isDefault;
    }

    public final void setDefault(boolean value) {
        this.isDefault = value;
    }

    public final String getStreet() {
        return this.street;
    }

    public final void setStreet(String value) {
        this.street = value;
    }

    public final String getCity() {
        return this.city;
    }

    public final void setCity(String value) {
        this.city = value;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String value) {
        this.address = value;
    }

    public final String getCountryCode() {
        return this.countryCode;
    }

    public final void setCountryCode(String value) {
        this.countryCode = value;
    }

    public final String getDistrict() {
        return this.district;
    }

    public final void setDistrict(String value) {
        this.district = value;
    }

    public final String getCountry() {
        return this.country;
    }

    public final void setCountry(String value) {
        this.country = value;
    }

    public final String getPostalCode() {
        return this.postalCode;
    }

    public final void setPostalCode(String value) {
        this.postalCode = value;
    }

    public final String getRegion() {
        return this.region;
    }

    public final void setRegion(String value) {
        this.region = value;
    }

    /**
     * Returns the string representation of this postal address.
     *
     * @return A string that represents this PostalAddress object
     */
    @Override
    public String toString() {
        // Nulls among the six values are passed to the formatter unchanged; the category
        // contributes through its own toString.
        return StringHelper.format(ResourceStrings.decode(new byte[]{}),
                new Object[]{this.getCategory(), this.getStreet(), this.getCity(),
                        this.getRegion(), this.getCountry(), this.getPostalCode()});
    }

    @Override
    public int hashCode() {
        // Consistent with equals because both go through toString; changing any formatted field
        // while the address is in a hash-based collection changes its hash.
        return this.toString().hashCode();
    }

    /**
     * Indicates whether the specified PostalAddress has the same string representation as this instance.
     *
     * @param value A PostalAddress object or null.
     * @return True if the string representations match; otherwise,
     * false. If the value parameter is null, the method returns false.
     */
    public final boolean isSameAs(PostalAddress value) {
        // Null is never the same as an address, so equals stays false for null.
        if (value == null) {
            return false;
        }
        return StringHelper.areEqual(this.toString(), value.toString());
    }

    @Override
    public boolean equals(Object value) {
        if (value == null) {
            return false;
        }

        if (!TypeCast.isInstance(value, PostalAddress.class)) {
            return false;
        }

        // The cast is safe because the type check above has already rejected other objects.
        return isSameAs((PostalAddress) value);
    }


    public int compareWith(PostalAddress value) {
        // A null argument always sorts before this address.
        if (value == null) {
            //This instance is greater than value
            return 1;
        }

        return StringHelper.compare(this.toString(), value.toString(), (short) 3);
    }

    @Override
    public int compareTo(Object obj) {
        // A non-null argument that is not a PostalAddress throws ClassCastException, while null
        // returns 1 through compareWith.
        return compareWith((PostalAddress) obj);
    }
}
