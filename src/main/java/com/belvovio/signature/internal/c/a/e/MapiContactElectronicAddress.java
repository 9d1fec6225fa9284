/*
 * Holds one electronic address of a contact as five optional strings and compares instances by
 * value. The constructors that take an address require it to be non-empty, while the no-argument
 * constructor leaves every field null. isEmpty, equals and hashCode all look at the same five
 * fields.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.core.mail.model.internal.runtime.TypeCast;
import com.belvovio.signature.internal.core.mail.model.internal.text.StringHelper;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;

public final class MapiContactElectronicAddress {
    private String displayName;
    private String originalEmailAddress;
    private String emailAddress;
    private String addressType;
    private String addressPrefix;

    public MapiContactElectronicAddress() {
    }

    public MapiContactElectronicAddress(String address) {
        // The type defaults to an empty string, so the address check in the two-argument
        // constructor still applies.
        this("", address);
    }

    public MapiContactElectronicAddress(String type, String address) {
        // A null or empty address throws ArgumentException before any field is set.
        if (StringHelper.isNullOrEmpty(address)) {
            throw new ArgumentException(StringDecoder.decode(new byte[]{}));
        }
        this.addressType = type;
        this.emailAddress = address;
    }

    public final boolean isEmpty() {
        // Each field counts as empty when it is null or when trimming leaves nothing; for example,
        // a display name of two spaces with every other field null makes the whole address empty.
        return StringHelper.areEqual(StringHelper.trim(TypeCast.coalesce(this.displayName, StringHelper.EMPTY)), StringHelper.EMPTY) && StringHelper.areEqual(StringHelper.trim(TypeCast.coalesce(this.originalEmailAddress, StringHelper.EMPTY)), StringHelper.EMPTY) && StringHelper.areEqual(StringHelper.trim(TypeCast.coalesce(this.emailAddress, StringHelper.EMPTY)), StringHelper.EMPTY) && StringHelper.areEqual(StringHelper.trim(TypeCast.coalesce(this.addressType, StringHelper.EMPTY)), StringHelper.EMPTY) && StringHelper.areEqual(StringHelper.trim(TypeCast.coalesce(this.addressPrefix, StringHelper.EMPTY)), StringHelper.EMPTY);
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final void setDisplayName(String value) {
        this.displayName = value;
    }

    public final String getAddressPrefix() {
        return this.addressPrefix;
    }

    public final void setAddressPrefix(String value) {
        this.addressPrefix = value;
    }

    public final String getOriginalEmailAddress() {
        return this.originalEmailAddress;
    }

    public final void setOriginalEmailAddress(String value) {
        this.originalEmailAddress = value;
    }

    public final String getEmailAddress() {
        return this.emailAddress;
    }

    public final void setEmailAddress(String value) {
        this.emailAddress = value;
    }

    public final String getAddressType() {
        return this.addressType;
    }

    public final void setAddressType(String value) {
        this.addressType = value;
    }

    @Override
    public String toString() {
        // Returns only the email address, which stays null on an instance made with the
        // no-argument constructor and never given one.
        return getEmailAddress();
    }

    @Override
    public boolean equals(Object obj) {
        // tryCast yields null for null or any other type, so those compare unequal; otherwise all
        // five fields must match.
        MapiContactElectronicAddress other = TypeCast.tryCast(obj, MapiContactElectronicAddress.class);
        if (other != null && StringHelper.areEqual(this.displayName, other.displayName) && StringHelper.areEqual(this.originalEmailAddress, other.originalEmailAddress) && StringHelper.areEqual(this.emailAddress, other.emailAddress) && StringHelper.areEqual(this.addressType, other.addressType) && StringHelper.areEqual(this.addressPrefix, other.addressPrefix)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as hash + (hash * -1521134295 + field hash), with int overflow
        // wrapping around; a null field adds 0 through hashOf, so an all-null address always gives
        // the same value.
        int hash = 1220641010;
        hash = hash + (hash * -1521134295 + hashOf(this.displayName));
        hash = hash + (hash * -1521134295 + hashOf(this.originalEmailAddress));
        hash = hash + (hash * -1521134295 + hashOf(this.emailAddress));
        hash = hash + (hash * -1521134295 + hashOf(this.addressType));
        return hash + (hash * -1521134295 + hashOf(this.addressPrefix));
    }

    private static int hashOf(String value) {
        if (value == null) {
            return 0;
        }
        return value.hashCode();
    }
}
