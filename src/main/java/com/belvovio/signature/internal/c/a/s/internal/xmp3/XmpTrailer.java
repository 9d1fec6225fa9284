package com.belvovio.signature.internal.c.a.s.internal.xmp3;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.lib.core.ms.System.Equatable;
import com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.lib.core.ms.System.StringHelper;

/**
 * Represents a packet trailer.
 */

public final class XmpTrailer implements XmpSerializable, Equatable<XmpTrailer> {

    /**
     * This flag is the trailer's only state, and it alone decides equality, the hash code and the
     * end attribute.
     */
    private boolean writable;

    /**
     * Initializes a new instance of the {@link XmpTrailer} class with the provided value.
     *
     * @param writable
     *            If set to <c>true</c> indicates a writable packet trailer; otherwise <c>false</c> to indicate a read-only packet trailer.
     */
    public XmpTrailer(boolean writable) {
        setWritable(writable);
    }

    /**
     * Initializes a new instance of the class.
     */
    public XmpTrailer() {
        // A trailer created without an argument is read-only.
        this(false);
    }

    /**
     * Gets a value indicating whether this {@link XmpTrailer} is writable.
     *
     * @return <c>true</c> if writable otherwise, <c>false</c>.
     */

    public final boolean getWritable() {
        return writable;
    }

    /**
     * Sets a value indicating whether this {@link XmpTrailer} is writable.
     *
     * @param value
     *            If set to <c>true</c> then writable.
     */

    public final void setWritable(boolean value) {
        writable = value;
    }

    /**
     * Returns a valid XML representation of the trailer.
     *
     * @return XML representation of the trailer.
     */

    @Override
    public final String toXml() {
        // A writable trailer gives end='w' and any other gives end='r'. For example, a default
        // trailer yields <?xpacket end='r'?>.
        return StringHelper.format("<?{0} end='{1}'?>", new Object[]{"xpacket", (this.getWritable()) ? "w" : "r"});
    }

    /**
     * Determines whether the specified {@link XmpTrailer} is equal to this instance.
     *
     * @param trailer
     *            The {@link XmpTrailer} to compare with the current {@link XmpTrailer}.
     * @return <c>true</c> if the specified {@link XmpTrailer} is equal to this instance; otherwise, <c>false</c>.
     *
     */
    public final boolean isEqualTo(XmpTrailer trailer) {
        // A null trailer is never equal.
        if (trailer == null) {
            return false;
        }
        return com.belvovio.signature.internal.compat.lib.core.ms.System.Boolean.areEqual(this.getWritable(), trailer.getWritable());
    }

    /**
     * Determines whether the specified {@link Object} is equal to this instance.
     *
     * @param obj
     *            The obj {@link Object} to compare with the current {@link Object}.
     * @return <c>true</c> if the specified {@link Object} is equal to this instance; otherwise, <c>false</c>.
     */

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (ObjectUtils.objectEquals(this, obj)) {
            return true;
        }
        // An object of another runtime type is never equal, so the conversion below only ever sees
        // an XmpTrailer.
        if (ObjectUtils.getType(this) != ObjectUtils.getType(obj)) {
            return false;
        }
        return isEqualTo(TypeHelper.as(obj, XmpTrailer.class));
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
        // The hash depends only on the writable flag, which is the same field isEqualTo compares,
        // so equal trailers hash alike.
        return StringHelper.concat(new Object[]{"XMpTrailer", Boolean.valueOf(this.getWritable())}).hashCode();
    }
}
