/*
 * Base for descriptor readers that first probe a stream with canLoad and then parse it with load,
 * both reading forward from the current position. Subclasses share three helpers: readNamedHeader
 * parses a length-prefixed key and checks the four-byte tag after it, isBlockComplete skips a key
 * only when all its bytes are present, and readInt reads one four-byte integer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptorreaders;

import com.belvovio.signature.internal.c.a.pd.internal.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.ClassId;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.OSTypeStructure;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.StructureLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.iohelpers.StreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.streams.Stream;

public abstract class ByteArrayBlock implements StructureLoader {
    @Override
    public abstract boolean canLoad(Stream stream);

    @Override
    public abstract OSTypeStructure load(Stream stream);

    /**
     * Reads the key, which sets flags[0] through its one-element array, then requires the next
     * four bytes to equal tag. On a mismatch it throws InvalidDataException naming typeInfo, so a
     * caller never gets a key for the wrong block.
     */
    protected static ClassId readNamedHeader(Stream stream, TypeInfo typeInfo, int tag) {
        boolean[] flags = new boolean[]{false};
        ClassId key = new ClassId(StreamHelper.readLengthPrefixedKey(stream, flags), flags[0]);
        if (ByteConverter.toInt32(StreamHelper.readBytes(stream, 4), 0) != tag) {
            throw new InvalidDataException(StringHelper.concat(new String[]{"The OSType key does not correspond to the specified ", typeInfo.getFullName()}));
        }
        return key;
    }

    // Skips a length-prefixed key; a zero length means a four-byte key follows.
    static boolean isBlockComplete(Stream stream) {
        // Stays false on any short read, so a truncated stream fails the probe instead of
        // throwing.
        boolean complete = false;
        byte[] buffer = new byte[4];
        if (stream.read(buffer) == buffer.length) {
            int length = ByteConverter.toInt32(buffer, 0);
            if (length == 0) {
                complete = stream.read(buffer) == buffer.length;
            } else {
                // The sum is a long, so a large length cannot wrap. For example, length 6 at
                // position 10 in a 20-byte stream passes, and the seek must then land exactly on
                // 16.
                if ((length + stream.getPosition()) <= stream.getLength()) {
                    long position = stream.getPosition() + length;
                    complete = stream.seek(length, 1) == position;
                }
            }
        }
        return complete;
    }

    /**
     * A short read yields 0, which matches none of the nonzero tags the subclasses compare
     * against, so canLoad then returns false.
     */
    static int readInt(Stream stream) {
        byte[] buffer = new byte[4];
        return stream.read(buffer) == 4 ? ByteConverter.toInt32(buffer, 0) : 0;
    }
}
