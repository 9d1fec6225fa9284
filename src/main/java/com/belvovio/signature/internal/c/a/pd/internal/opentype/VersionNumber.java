package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

/**
 * Version number
 */
class VersionNumber extends BaseObject {
    public VersionNumber() {
    }

    /**
     * Major Version number
     */
    public int majorVersion;

    /**
     * Minor Version number
     */
    public int minorVersion;

    /**
     * Packs the major and minor version into one value.
     */
    public static long toLong(VersionNumber value) {
        // The major number goes into the high 16 bits and the minor into the low 16. Major 2 with
        // minor 1 packs to 0x00020001.
        return (value.majorVersion & 0xFFFF) << 16 | value.minorVersion & 0xFFFF;
    }

    /**
     * Unpacks a version from a packed value.
     */
    public static VersionNumber fromLong(long value) {
        VersionNumber result = new VersionNumber();
        // minorVersion receives only the low 16 bits, which hold the minor number.
        result.minorVersion = (int) (value & 0xFFFFL);
        result.majorVersion = (int) ((value & 0xFFFFFFFFL) >> 16);
        return result;
    }

    /**
     * Copy version to destination version
     */
    public void copyTo(VersionNumber other) {
        // other must not be null. Both fields are overwritten.
        other.majorVersion = this.majorVersion;
        other.minorVersion = this.minorVersion;
    }

    /**
     * Returns a copy of this version.
     */
    public VersionNumber copy() {
        VersionNumber result = new VersionNumber();
        copyTo(result);
        return result;
    }

    /**
     * To clone version
     *
     * @return the cloned version
     */
    @Override
    public Object clone() {
        return copy();
    }

    private boolean isSameVersion(VersionNumber other) {
        return other.majorVersion == this.majorVersion && other.minorVersion == this.minorVersion;
    }

    /**
     * Determines whether the version number is equal to the object.
     */
    @Override
    public boolean equals(Object obj) {
        // With assertions enabled, null fails here. Otherwise the check below returns false.
        assert obj != null;

        if (ObjectHelper.referenceEquals(null, obj))
            return false;

        if (ObjectHelper.referenceEquals(this, obj))
            return true;

        if (!(obj instanceof VersionNumber))
            return false;

        return isSameVersion((VersionNumber) obj);
    }

    public static boolean areEqual(VersionNumber x, VersionNumber y) {
        // x must not be null. y may be null, and then the result is false.
        return x.equals(y);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object buffer) {
        // buffer must be a VersionNumber, or the cast throws ClassCastException.
        copyTo((VersionNumber) buffer);
    }
}
