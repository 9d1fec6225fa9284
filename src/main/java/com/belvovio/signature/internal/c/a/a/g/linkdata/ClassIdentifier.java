/*
 * Wraps the raw bytes of a descriptor class id and writes them behind a four-byte prefix: zero for
 * four-character ids, otherwise the byte count. The fourCharId flag chooses the prefix. It follows
 * the byte length unless a constructor is given the flag explicitly.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.imaging.core.common.formats.errors.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.core.common.formats.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

/**
 * Class identifier.
 */
public class ClassIdentifier {
    private final byte[] classIdBytes;
    private boolean fourCharId = true;

    public ClassIdentifier(byte[] classId) {
        if (classId == null) {
            throw new ArgumentNullException2("classID");
        }

        this.classIdBytes = classId;
        this.fourCharId = classIdBytes.length == 4;
    }

    public ClassIdentifier(byte[] classId, boolean fourCharId) {
        if (classId == null) {
            throw new ArgumentNullException2("classID");
        }

        this.classIdBytes = classId;
        this.fourCharId = fourCharId;
    }

    /**
     * intToBytes yields four bytes and the flag keeps its default of true, so these ids get the
     * zero prefix.
     */
    public ClassIdentifier(int value) {
        classIdBytes = ByteConverter.intToBytes(value);
    }

    public ClassIdentifier(String classId, boolean fourCharId) {
        this(classId);
        this.fourCharId = fourCharId;
    }

    public ClassIdentifier(String classId) {
        if (classId == null) {
            throw new ArgumentNullException2("classID");
        }

        if (classId.length() == 0) {
            throw new ArgumentOutOfRangeException2("classID", "Must have at least one symbol.");
        }

        // The text is converted as US-ASCII, one byte per character, so "null" gives four bytes
        // and a four-character id.
        classIdBytes = ValueFactory.ofName("us-ascii").getBytes(classId);
        fourCharId = classIdBytes.length == 4;
    }

    /**
     * The name stops at the first zero byte, so "\0" gives an empty name.
     */
    public final String getName() {
        int indexOfNull = classIdBytes.length;

        for (int i = 0; i < classIdBytes.length; i++) {
            if ((classIdBytes[i] & 0xff) == 0) {
                indexOfNull = i;
                break;
            }
        }

        return ValueFactory.ofName("us-ascii").getString(classIdBytes, 0, indexOfNull);
    }

    public final int getSize() {
        // Both prefix forms take four bytes, so the size is the same either way; for example,
        // "tintColor" gives 4 + 9 = 13.
        return 4 + classIdBytes.length;
    }

    public final void writeTo(StreamSlice stream) {
        // four-character IDs are written with a zero length prefix
        if (fourCharId) {
            stream.write(new byte[4]);
        } else {
            stream.write(ByteConverter.intToBytes(classIdBytes.length));
        }

        stream.write(classIdBytes);
    }

    /**
     * Returns a null class identifier.
     */
    public static ClassIdentifier emptyId() {
        // This is a single zero byte: getName returns an empty string, and because the length is
        // not four, writeTo emits a prefix of 1 followed by that byte.
        return new ClassIdentifier("\0");
    }
}
