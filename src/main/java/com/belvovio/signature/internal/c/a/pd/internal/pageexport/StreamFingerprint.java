/*
 * Identifies a stream by its length, a hex digest of its bytes and the stream itself, and compares
 * two fingerprints on all three. The hash and length checks run first, and the byte comparison
 * only when they match. The constructor, hashing and comparison all seek back to the start, and
 * the fingerprint keeps the stream for later comparisons.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pageexport;

import com.belvovio.signature.internal.c.a.pd.internal.cryptography.HashProvider;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ByteHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class StreamFingerprint {
    private int length;
    private String hash;
    private Stream stream;
    /**
     * Eight bytes per block, matching the 64-bit value read from each buffer.
     */
    private static final int BLOCK_SIZE = 8;

    public boolean isSameAs(StreamFingerprint other) {
        if (ObjectHelper.referenceEquals(null, other))
            return false;

        boolean result = false;

        if (ObjectHelper.referenceEquals(this, other))
            result = true;
        else
            result = ObjectHelper.objectsEqual(other.hash, hash) && other.length == length && contentEquals(other.stream, stream);

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectHelper.referenceEquals(null, obj))
            return false;

        boolean result = false;

        if (ObjectHelper.referenceEquals(this, obj))
            result = true;
        else if (ObjectHelper.getType(obj) != TypeConverter.getTypeOf(StreamFingerprint.class))
            return false;
        else
            result = isSameAs((StreamFingerprint) obj);

        return result;
    }

    @Override
    public int hashCode() {
        // Uses only hash and length, both of which equals checks, so equal fingerprints get equal
        // hash codes.
        return ((((hash != null) ? hash.hashCode() : 0) * 397) ^ length);
    }

    public static boolean areEqual(StreamFingerprint first, StreamFingerprint second) {
        return ObjectHelper.objectsEqual(first, second);
    }

    public static boolean areNotEqual(StreamFingerprint first, StreamFingerprint second) {
        return !ObjectHelper.objectsEqual(first, second);
    }

    public StreamFingerprint(Stream stream) {
        stream.seek(0, 0);
        // Length is narrowed to int.
        this.length = (int) stream.getLength();
        this.hash = computeHash2(stream);
        this.stream = stream;
    }

    protected String computeHash2(Stream stream) {
        byte[] buffer = (new HashProvider()).computeHash(stream);
        // Rewinds after hashing so the constructor leaves the stream at its start.
        stream.seek(0, 0);

        TextBuilder2 hs = new TextBuilder2();
        for (int i = 0; i < buffer.length; i++) {
            // Each digest byte becomes two hex digits.
            hs.append(ByteHelper.format(buffer[i], "x2"));
        }
        return hs.toString();
    }

    protected boolean contentEquals(Stream stream1, Stream stream2) {
        stream1.seek(0, 0);
        stream2.seek(0, 0);

        // Number of 8-byte blocks, rounded up: a 20-byte stream gives 3 reads, the last covering
        // its final 4 bytes.
        int count = (int) MathHelper.ceiling((double) stream1.getLength() / (double) BLOCK_SIZE);

        byte[] buffer1 = new byte[BLOCK_SIZE];
        byte[] buffer2 = new byte[BLOCK_SIZE];

        int offset, i;
        for (i = 0, offset = 0; i < count; i++) {
            stream1.read(buffer1, 0, BLOCK_SIZE);
            stream2.read(buffer2, 0, BLOCK_SIZE);
            if (BitConverter2.readInt64Bits(buffer1, 0) != BitConverter2.readInt64Bits(buffer2, 0))
                return false;
        }

        for (offset = i; offset < stream1.getLength(); offset++) {
            if (stream1.readByte() != stream2.readByte())
                return false;
        }

        return true;
    }
}
