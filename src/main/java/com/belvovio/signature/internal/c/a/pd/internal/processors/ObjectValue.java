/*
 * Wraps a string as a ValueSource that is flagged neither direct nor indirect but as holding a
 * string; string and stream reads convert the held value through TypeConverter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.processors;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.io.InputStream;

final class ObjectValue implements ValueSource {
    private java.lang.Object value;
    private final boolean direct;
    private final boolean indirect;
    private final boolean holdsString;

    ObjectValue(String sourceObject) {
        value = sourceObject;
        direct = false;
        indirect = false;
        holdsString = true;
    }

    @Override
    public final boolean isDirect() {
        return direct;
    }

    @Override
    public final boolean isIndirect() {
        return indirect;
    }

    @Override
    public final boolean isString() {
        return holdsString;
    }

    @Override
    public final java.lang.Object getValue() {
        return value;
    }

    @Override
    public final String getStringOrNull() {
        // The only constructor sets direct to false, so every instance returns null here.
        return isDirect() ? TypeConverter.convert(getValue(), String.class) : null;
    }

    @Override
    public final InputStream getInputStream() {
        return getStream().toInputStream();
    }

    @Override
    public Stream getStream() {
        // Each call converts the held value again, and getInputStream is built on this result.
        final Stream stream = TypeConverter.convert(getValue(), Stream.class);
        return stream;
    }

    @Override
    public String toString() {
        // Instances made by the string constructor return the converted string instead of the
        // default object text.
        return isString() ? getStringValue() : super.toString();
    }

    public final String getStringValue() {
        return TypeConverter.convert(value, String.class);
    }
}
