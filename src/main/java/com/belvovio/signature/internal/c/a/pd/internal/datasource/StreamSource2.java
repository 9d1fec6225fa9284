package com.belvovio.signature.internal.c.a.pd.internal.datasource;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Represents data source containing stream with document data. The stream can be either input or output.
 * In the latter case it is possible to store document data into it only.
 */
public final class StreamSource2 implements DataSource {
    /**
     * Holds either an InputStream or an OutputStream. The constructor rejects anything else, so
     * each accessor below fails only when the other stream type is held.
     */
    private Object data;

    /**
     * Creates an instance of the source to provide stream data. This can be one of the following:
     * - {@link InputStream} - in this case you can read data from the stream;
     * - {@link OutputStream} - in this case you can put data to the stream only.
     *
     * @param value Data to provide. Must be either {@link InputStream} or {@link OutputStream}.
     */
    public StreamSource2(Object value) {
        // A null value fails both instanceof checks, so null is rejected here too.
        if (!(value instanceof InputStream) && !(value instanceof OutputStream)) {
            throw new IllegalArgumentException("Only instances of InputStream and OutputStream are supported");
        }

        data = value;
    }

    @Override
    public final int getKind() {
        // This is a fixed kind code for this source type. It is the same for input and output
        // streams.
        return 1;
    }

    public final Object getValue() {
        return data;
    }

    /**
     * Encapsulated {@link InputStream}.
     *
     * @return Input stream to be used when you read document data.
     *
     * @throws IllegalStateException The data is not input stream.
     */
    public final InputStream getInputStream() {
        if (data instanceof InputStream) {
            return (InputStream) data;
        }

        // Reached only when an OutputStream is held, because the constructor admits nothing else.
        throw new IllegalStateException("Data is output stream while input stream is required.");
    }

    /**
     * Encapsulated {@link OutputStream}.
     *
     * @return Output stream to be used when you put document data.
     *
     * @throws IllegalStateException The data is not output stream.
     */
    public final OutputStream getOutputStream() {
        if (data instanceof OutputStream) {
            return (OutputStream) data;
        }

        // Reached only when an InputStream is held.
        throw new IllegalStateException("Data is input stream while output stream is required.");
    }
}
