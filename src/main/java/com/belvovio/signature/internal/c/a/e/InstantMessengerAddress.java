/*
 * Mutable record of an instant-messenger address with a category and a primary flag. Equality
 * compares the toString output, which formats category and address together, while ordering and
 * hashCode use the address alone.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.components.mail.core.internal.helpers.StringHelper;
import com.belvovio.signature.internal.components.mail.core.internal.types.TypeCast;

public class InstantMessengerAddress implements Comparable {
    private InstantMessengerCategory category;
    private String address;
    private boolean primary;

    public final boolean isPrimary() {
        return primary;
    }

    public final void setPrimary(boolean value) {
        primary = value;
    }

    public final InstantMessengerCategory getCategory() {
        return category;
    }

    public final void setCategory(InstantMessengerCategory value) {
        category = value;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String value) {
        address = value;
    }

    @Override
    public String toString() {
        return StringHelper.format(StringDecoder.decode(new byte[]{}),
                new Object[]{getCategory(), getAddress()});
    }

    @Override
    public int hashCode() {
        return getAddress() == null ? 0 : getAddress().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!TypeCast.isInstanceOf(obj, InstantMessengerAddress.class)) {
            return false;
        }

        return isSameAs((InstantMessengerAddress) obj);
    }

    /**
     * Null gives false; otherwise both objects are formatted and the two strings compared, so a
     * change to either category or address changes the result.
     */
    public final boolean isSameAs(InstantMessengerAddress other) {
        if (other == null) {
            return false;
        }

        return StringHelper.areEqual(this.toString(), other.toString());
    }

    /**
     * A null other sorts before this one by returning 1; otherwise only the addresses are
     * compared, with comparison option 3 of StringHelper.compare.
     */
    public final int compareToAddress(InstantMessengerAddress other) {
        if (other == null) {
            return 1;
        }

        return StringHelper.compare(this.getAddress(), other.getAddress(), (short) 3);
    }

    /**
     * Casts without checking, so a non-address argument raises ClassCastException.
     */
    @Override
    public int compareTo(Object obj) {
        return compareToAddress((InstantMessengerAddress) obj);
    }
}
