/*
 * Serves an in-memory byte array as a data source. openStream wraps the array in a MemoryStream,
 * and getLength, exists, equals and hashCode each treat a null array as a source with no data.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Arrays;

public class ByteArrayDataSource extends Modifier2 {
    private final byte[] data;

    public final byte[] getData() {
        return this.data;
    }

    public ByteArrayDataSource(byte[] data) {
        this.data = data;
    }

    @Override
    public Stream openStream() {
        return new MemoryStream(this.data);
    }

    @Override
    public int getLength() {
        // A null array reports length 0 instead of throwing.
        if (!exists()) {
            return 0;
        }

        return this.data.length;
    }

    @Override
    public boolean exists() {
        return data != null;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ByteArrayDataSource other = (ByteArrayDataSource) o;
        // Compares contents rather than identity, so two sources over equal arrays are equal, and
        // two sources over null arrays are equal too.
        return Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal contents give equal hashes.
        return data != null ? Arrays.hashCode(data) : 0;
    }
}
