package com.belvovio.signature.internal.c.a.pd.internal.datasources;

import com.belvovio.signature.internal.c.a.pd.internal.processors.IDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.InputStream;

/// <summary>
/// Data source backed by the path to file with target data.
/// </summary>
public final class FileNameDataSource implements IDataSource {

    private String fileName;

    /**
     * Initializes a new instance of the FileNameDataSource class.
     *
     * @param file The source file name or full path.
     */
    public FileNameDataSource(String file) {
        // Only the name is stored; no file is opened or checked for existence here, so a missing
        // path fails later, when it is used.
        this.fileName = file;
    }

    /**
     * Indicates whether the object represents a string.
     *
     * @return Always true for a file name data source.
     */
    @Override
    public final boolean isString() {
        return true;
    }

    /**
     * Indicates whether the object represents a stream.
     *
     * @return Always false for a file name data source.
     */
    @Override
    public final boolean isStream() {
        return false;
    }

    /**
     * Indicates whether the object represents a non-file string literal.
     *
     * @return Always false for a file name data source.
     */
    @Override
    public final boolean isLiteral() {
        return false;
    }

    /**
     * Returns an object value.
     *
     * @return The file name or path.
     */
    @Override
    public final Object getValue() {
        return this.fileName;
    }

    /**
     * Returns a string value.
     *
     * @return The file name or file path.
     */
    @Override
    public final String getString() {
        // isString() is always true here, so this returns the stored file name or path converted
        // to a String.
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
    public final Stream getStream() {
        // No file is opened here; the stored name string is passed to TypeConverter as the value
        // to turn into a Stream.
        return TypeConverter.convert(getValue(), Stream.class);
    }

}
