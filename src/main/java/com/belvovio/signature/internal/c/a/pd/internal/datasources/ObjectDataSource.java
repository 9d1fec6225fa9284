package com.belvovio.signature.internal.c.a.pd.internal.datasources;

import com.belvovio.signature.internal.c.a.pd.internal.processors.IDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.InputStream;

/// <summary>
/// An object that represents a literal object without any deep semantics.
/// </summary>
/// <remarks>
/// Can be used as the container for the data which is results of a conversion session.
/// </remarks>
public final class ObjectDataSource implements IDataSource {

    private final Object value;

    /**
     * Initializes a new instance of the ObjectDataSource class.
     *
     * @param data The reference to the target data.
     */
    public ObjectDataSource(Object data) {
        // The value is stored as given, and null is accepted.
        this.value = data;
        // All three kind flags are false, so consumers that branch on isString, isStream or
        // isLiteral treat this as an opaque object and read it through getValue().
        stringFlag = false;
        streamFlag = false;
        literalFlag = false;
        // Always resolved: the value is already in memory and needs no lookup.
        resolved = true;
    }

    private final boolean stringFlag;
    private final boolean streamFlag;
    private final boolean literalFlag;
    private final boolean resolved;

    /**
     * Indicates whether the object represents a string.
     *
     * @return Always false for an object data source.
     */
    @Override
    public final boolean isString() {
        return stringFlag;
    }

    /**
     * Indicates whether the object represents a stream.
     *
     * @return Always false for an object data source.
     */
    @Override
    public final boolean isStream() {
        return streamFlag;
    }

    /**
     * Indicates whether the object represents a non-file string literal.
     *
     * @return Always false for an object data source.
     */
    @Override
    public final boolean isLiteral() {
        return literalFlag;
    }

    /**
     * Indicates whether the data source is resolved.
     *
     * @return Always true for an object data source.
     */
    public final boolean isResolved() {
        return resolved;
    }

    /**
     * Returns an object value.
     *
     * @return The underlying object.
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
        // isString() is always false here, so this always returns null; use asString() or
        // getValue() instead.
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
     *
     * @return The value as a string for literals, otherwise the default description.
     */
    @Override
    public String toString()

    {
        // isLiteral() is always false here, so this always returns the default Object description,
        // not the value's text.
        return isLiteral() ? this.asString() : super.toString();
    }

    /**
     * Returns the value of the object converted to the string type.
     *
     * @return The value of the object, converted to the string type.
     */
    public final String asString() {
        // Unlike getString(), this converts the value whatever the kind flags say.
        return TypeConverter.convert(value, String.class);
    }

}
