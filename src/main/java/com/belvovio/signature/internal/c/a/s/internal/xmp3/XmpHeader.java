package com.belvovio.signature.internal.c.a.s.internal.xmp3;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.lib.core.ms.System.Equatable;
import com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.lib.core.ms.System.StringHelper;

/**
 * Represents a packet header.
 */

public final class XmpHeader implements XmpSerializable, Equatable<XmpHeader> {

    /**
     * This stays null when the no-argument constructor is used, and equality and hashing allow for
     * that.
     */
    private String headerId;

    /**
     * Initializes a new instance of the class.
     */
    public XmpHeader() {
    }

    /**
     * Initializes a new instance of the {@link XmpHeader} class with the specified header id.
     *
     * @param headerId
     *            The header identification string.
     */
    public XmpHeader(String headerId) {
        setHeaderId(headerId);
    }

    /**
     * Gets the header identification string.
     *
     * @return The header identification string.
     */

    public final String getHeaderId() {
        return headerId;
    }

    /**
     * Sets the header identification string.
     *
     * @param value
     *            The header identification string.
     */

    public final void setHeaderId(String value) {
        headerId = value;
    }

    /**
     * Returns a valid XML representation of the header.
     *
     * @return XML representation of the header.
     */

    @Override
    public final String toXml() {
        // The begin value is the U+FEFF character that the xpacket processing instruction carries.
        return StringHelper.format("<?{0} begin=\"{1}\" id=\"{2}\" ?>", new Object[]{"xpacket", "\ufeff", this.getHeaderId()});
    }

    /**
     * Determines whether the specified {@link XmpHeader} is equal to this instance.
     *
     * @param header The {@link XmpHeader} to compare with the current {@link XmpHeader}.
     * @return <c>true</c> if the specified {@link XmpHeader} is equal to this instance; otherwise, <c>false</c>.
     */

    public final boolean isEqualTo(XmpHeader header) {
        if (header == null) {
            return false;
        }
        // An exact match returns early.
        if (ObjectUtils.objectEquals(getHeaderId(), header.getHeaderId())) {
            return true;
        }
        // Null and empty ids count as the same, so a header with no id equals one with an empty
        // id.
        if (StringHelper.isNullOrEmpty(getHeaderId()) && StringHelper.isNullOrEmpty(header.getHeaderId())) {
            return true;
        }
        // Both-empty was handled above, so here only one side lacks an id, and that never matches.
        if (StringHelper.isNullOrEmpty(getHeaderId()) || StringHelper.isNullOrEmpty(header.getHeaderId())) {
            return false;
        }
        // Both ids are non-empty here. They are compared with mode 5, the same mode XmpNodeList
        // uses for namespace URIs.
        return StringHelper.equals(getHeaderId(), header.getHeaderId(), (short) 5);
    }

    /**
     * Determines whether the specified {@link Object} is equal to this instance.
     *
     * @param obj The obj {@link Object} to compare with the current {@link Object}.
     * @return <c>true</c> if the specified {@link Object} is equal to this instance; otherwise, <c>false</c>.
     */

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // Unlike XmpTrailer, there is no type check here. This relies on isEqualTo returning false
        // when the conversion yields null.
        return isEqualTo(TypeHelper.as(obj, XmpHeader.class));
    }

    /**
     * Gets the hash code for this {@link Object}.
     * <p />
     * If two Objects are equal according to the Equals (Object) method, then the GetHashCode method must return the same value for each Object.
     *
     * @return Hash code for this {@link Object}.
     */

    @Override
    public int hashCode() {
        int result;
        result = 13 + "XmpHeader".hashCode();
        // A null id adds nothing and an empty id adds "".hashCode(), which is 0. That keeps the
        // hash equal for the two ids isEqualTo treats as equal.
        if (getHeaderId() != null) result += StringHelper.normalizeCase(getHeaderId()).hashCode();
        return result;
    }
}
