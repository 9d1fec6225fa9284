package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.enums.EmfPlusGraphicsVersion;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Graphics version object class
 */
public final class GraphicsVersion extends EmfPlusData {

    /**
     * Gets the metafile signature that identifies the metafile as an EMF+ file.
     */
    private int signature;

    /**
     * The constructor starts with the only accepted signature and the default version, so a new
     * instance always passes setSignature.
     */
    public GraphicsVersion() {
        setSignature(900097);
        setVersion(GraphicsVersion.EmfPlusVersion);
    }

    public final int getSignature() {
        return signature;
    }

    /**
     * Any signature other than the fixed one throws. read() goes through this setter, so packed
     * input carrying a different signature is rejected.
     */
    private void setSignature(int value) {
        if (value != 900097) {
            throw new ArgumentOutOfRangeException("value");
        }

        signature = value;
    }

    /**
     * Graphics Version Object Version number
     */
    private int version;

    public final int getVersion() {
        return version;
    }

    /**
     * version is not range checked here. read() can only supply 0 to 4095, since it keeps 12 bits.
     */
    private void setVersion(int value) {
        version = value;
    }

    /**
     * Reads the signature (upper 20 bits) and the version (lower 12 bits) from a packed value
     */
    @Override
    public void read(Object value) {
        // value must be castable to int. The packed word holds the signature in its upper 20 bits
        // and the version in its lower 12.
        int cast = TypeHelper.cast(value, int.class).intValue();

        // Masking to a non-negative long before the shift avoids sign extension, leaving a value
        // from 0 to 0xFFFFF. The signature is set first, so a bad signature throws before the
        // version is touched.
        setSignature((int) ((cast & 0xfffff000L & 0xffffffffL) >> 12));
        // Only the low 12 bits survive. For example, a low part of 2 yields version 2.
        setVersion(cast & 0xfff);
    }

    /**
     * Returns a String that represents the current object.
     *
     * @return A String that represents the current object.
     */
    @Override
    public String toString() {
        // The version is shown through the EmfPlusGraphicsVersion enum. The signature is shown as
        // hexadecimal padded to five digits.
        return StringHelper.format("GraphicsVersion: {0}, MetafileSignature: {1:X5}",
                new Object[]{EnumFormatter.format(EmfPlusGraphicsVersion.class, this.version), this.signature});
    }

    /**
     * Checks equality of the graphics version object to the passed parameter
     *
     * @param value The graphics version object to check equality
     * @return True if equal or False otherwise
     */
    private boolean equalsFields(GraphicsVersion value) {
        return (this.version == value.version && this.signature == value.signature);
    }

    /**
     * Determines whether the specified System.Object is equal to the current System.Object.
     *
     * @param value The System.Object to compare with the current System.Object.
     * @return true if the specified System.Object is equal to the current System.Object; otherwise, false.
     */
    @Override
    public boolean equals(Object value) {
        if (ObjectUtils.referenceEquals(null, value)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, value)) {
            return true;
        }

        return TypeHelper.isInstance(value, GraphicsVersion.class) && equalsFields((GraphicsVersion) value);

    }

    /**
     * Serves as a hash function for a particular type.
     *
     * @return A hash code for the current System.Object.
     */
    @Override
    public int hashCode() {
        // This combines the same two fields equalsFields compares.
        return (version * 397) ^ signature;
    }

    /**
     * Gets the size of this instance in bytes
     *
     * @return Size of this instance in bytes
     */
    @Override
    public int sizeInBytes() {
        // The size is 4 bytes: the single packed 32-bit word that read() unpacks.
        return 4;
    }

    // Default version of the EMF+ metafile
    private static final int EmfPlusVersion = 2;

}
