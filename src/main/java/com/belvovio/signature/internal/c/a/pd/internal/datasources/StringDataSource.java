package com.belvovio.signature.internal.c.a.pd.internal.datasources;

import com.belvovio.signature.internal.c.a.pd.internal.processors.IDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.InputStream;

/// <summary>
/// Data source that holds a string literal.
/// </summary>
public final class StringDataSource implements IDataSource

{

    private Object value;

    /**
     * Initializes a new instance of the StringDataSource class.
     *
     * @param data The data of the underlying string object.
     */
    public StringDataSource(String data) {
        this.value = data;
        stringFlag = false;
        streamFlag = false;
        literalFlag = true;
    }

    private final boolean stringFlag;
    private final boolean streamFlag;
    private final boolean literalFlag;

    /**
     * Indicates whether the object represents a string.
     *
     * @return Always false for a string literal data source.
     */
    @Override
    public final boolean isString() {
        return stringFlag;
    }

    /**
     * Indicates whether the object represents a stream.
     *
     * @return Always false for a string literal data source.
     */
    @Override
    public final boolean isStream() {
        return streamFlag;
    }

    /**
     * Indicates whether the object represents a non-file string literal.
     * When a string is literal, its value is not a path to an underlying file/stream,
     * but rather it contains the actual data.
     *
     * @return Always true for a string literal data source.
     */
    @Override
    public final boolean isLiteral() {
        return literalFlag;
    }

    /**
     * Returns an object value.
     *
     * @return The underlying string.
     */
    @Override
    public final Object getValue() {
        return this.value;
    }

    /**
     * Returns a string value.
     *
     * @return The value converted to a string if the source is a string, otherwise null.
     */
    @Override
    public final String getString() {
        return isString() ? TypeConverter.convert(getValue(), String.class) : null;
    }

    /**
     * Returns a stream containing data which can be read.
     *
     * @return The value converted to a stream, as a Java input stream.
     */
    @Override
    public final InputStream asInputStream() {
        return Stream.toJava(getStream());
    }

    /**
     * Returns the value converted to a stream.
     *
     * @return The value converted to a stream.
     */
    @Override
    public Stream getStream() {
        return TypeConverter.convert(getValue(), Stream.class);
    }

    /**
     * Returns a descriptive string of the underlying object.
     * For a string literal the contents string will be the result of this call.
     *
     * @return Descriptive string of the underlying object.
     */
    @Override
    public String toString()

    {
        return isLiteral() ? this.asString() : super.toString();
    }

    /**
     * Returns the value of the object converted to the string type.
     *
     * @return The value of the object, converted to the string type.
     */
    public final String asString() {
        return TypeConverter.convert(value, String.class);
    }

}
