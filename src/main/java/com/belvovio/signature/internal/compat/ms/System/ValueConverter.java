package com.belvovio.signature.internal.compat.ms.System;

/**
 * Converts a value to primitive and system types using a format provider.
 */
public interface ValueConverter {
    /**
     * Converts the value to a boolean using the given format provider.
     */
    boolean readBoolean(FormatProvider culture);

    /**
     * Converts the value to a byte using the given format provider.
     */
    byte readByte(FormatProvider culture);

    /**
     * Converts the value to a char using the given format provider.
     */
    char readChar(FormatProvider culture);

    /**
     * Converts the value to a {@link DateTime2} using the given format provider.
     */
    DateTime2 readReference(FormatProvider culture);

    /**
     * Converts the value to a {@link CffFdSelectReader} using the given format provider.
     */
    CffFdSelectReader readDecimal(FormatProvider culture);

    /**
     * Converts the value to a 64-bit floating point value using the given format provider.
     */
    double readDouble(FormatProvider culture);

    /**
     * Converts the value to a 16-bit value using the given format provider.
     */
    short readShort(FormatProvider culture);

    /**
     * Converts the value to a 32-bit value using the given format provider.
     */
    int readInt(FormatProvider culture);

    /**
     * Converts the value to a 64-bit value using the given format provider.
     */
    long readLong(FormatProvider culture);

    /**
     * Converts the value to a signed byte using the given format provider.
     */
    byte readSByte(FormatProvider culture);

    /**
     * Converts the value to a 32-bit floating point value using the given format provider.
     */
    float readFloat(FormatProvider culture);

    /**
     * Converts the value to a String using the given format provider.
     */
    String readString(FormatProvider culture);

    /**
     * Converts the value to an int using the given format provider.
     */
    int readCount(FormatProvider culture);

    /**
     * Converts the value to a long using the given format provider.
     */
    long readTicks(FormatProvider culture);

    /**
     * Converts the value to a long using the given format provider.
     */
    long readUnsignedLong(FormatProvider culture);
}
