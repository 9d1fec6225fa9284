package com.belvovio.signature.internal.c.a.pd.internal.datasources;

import com.belvovio.signature.internal.c.a.pd.internal.processors.IDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.InputStream;

/// <summary>
/// Data source that contains a raw data stream.
/// </summary>
/// <remarks>
/// The stream is not disposed by this data source.
/// </remarks>
public final class StreamDataSource implements IDataSource {

    private Stream stream;

    /**
     * Initializes a new instance of the StreamDataSource class.
     *
     * @param source The input or output source data stream.
     */
    public StreamDataSource(Stream source) {
        this.stream = source;
    }

    /**
     * Indicates whether the object represents a string.
     *
     * @return Always false for a stream data source.
     */
    @Override
    public final boolean isString() {
        return false;
    }

    /**
     * Indicates whether the object represents a stream.
     *
     * @return Always true for a stream data source.
     */
    @Override
    public final boolean isStream() {
        return true;
    }

    /**
     * Indicates whether the object represents a non-file string literal.
     *
     * @return Always false for a stream data source.
     */
    @Override
    public final boolean isLiteral() {
        return false;
    }

    /**
     * Returns an object value.
     *
     * @return The underlying stream.
     */
    @Override
    public final Object getValue() {
        // Returns the same stream instance passed to the constructor; this source never opens,
        // copies or closes it, so the caller keeps ownership.
        return this.stream;
    }

    /**
     * Returns a string value.
     *
     * @return The value converted to a string if the source is a string, otherwise null.
     */
    @Override
    public final String getString() {
        // isString() is always false here, so this always returns null; read the data through
        // getStream() or asInputStream().
        return isString() ? TypeConverter.convert(getValue(), String.class) : null;
    }

    /**
     * Returns a stream containing data which can be read.
     *
     * @return The underlying stream as a Java input stream.
     */
    @Override
    public final InputStream asInputStream() {
        // The Java stream is built from the same underlying stream, so reading from it moves the
        // shared stream's position.
        return Stream.toJava(getStream());
    }

    /**
     * Returns a stream containing the target data which could be read.
     *
     * @return The underlying source stream.
     */
    @Override
    public Stream getStream() {
        return TypeConverter.convert(getValue(), Stream.class);
    }

}
