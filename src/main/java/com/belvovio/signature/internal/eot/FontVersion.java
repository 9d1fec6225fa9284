/*
 * Holds a font version as major and minor numbers taken from one 32-bit value, with copy, clone
 * and equality helpers.
 */
package com.belvovio.signature.internal.eot;

import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

@SuppressWarnings("all")
class FontVersion extends TypedBase implements Cloneable {
    /**
     * Major version number
     */
    public int major;

    /**
     * Minor version number
     */
    public int minor;

    /**
     * The high 16 bits become major and the low 16 bits become minor, so 0x00020001 gives major 2
     * and minor 1.
     */
    public static FontVersion parse(long value) {
        FontVersion result = new FontVersion();
        result.minor = (int) (value & 0xffff);
        result.major = (int) ((value & 0xffffffffL) >> 16 & 0xffffffffL & 0xffff);
        return result;
    }

    /**
     * This overwrites both fields of other in place; EotHeader relies on this to keep its own
     * instance.
     */
    public void copyTo(FontVersion other) {
        other.major = major;
        other.minor = minor;
    }

    public FontVersion copy() {
        FontVersion copy = new FontVersion();
        copyTo(copy);
        return copy;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    /**
     * Two versions are equal only when both major and minor match.
     */
    private boolean isSameAs(FontVersion other) {
        return other.major == this.major && other.minor == this.minor;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof FontVersion)) {
            return false;
        }

        return isSameAs((FontVersion) obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object o) {
        this.copyTo((FontVersion) o);
    }
}
