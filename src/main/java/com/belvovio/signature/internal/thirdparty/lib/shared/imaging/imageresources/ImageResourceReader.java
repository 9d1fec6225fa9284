/*
 * Reads the fields of one image resource record from a DataReader positioned at the record start:
 * a four-byte ASCII "8BIM" signature, an id, a length-prefixed name and a length-prefixed data
 * block. Name and data are each followed by padding that moves the stream to an even position, so
 * callers must call checkSignature, readId, readName and readData in that order.
 */
package com.belvovio.signature.internal.thirdparty.lib.shared.imaging.imageresources;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.thirdparty.lib.shared.base.exceptions.InvalidDataException;
import com.belvovio.signature.internal.imaging.codec.utils.ByteArrayReader;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Reads the resource properties: identifier, name and the data.
 */
public final class ImageResourceReader {
    public static void checkSignature(DataReader reader) {
        if (reader == null) {
            throw new ArgumentNullException2("reader");
        }
        // Reads exactly four bytes, the length of "8BIM", whatever they contain.
        byte[] resourceHeader = reader.readBytes("8BIM".length());
        String headerLine = AsciiEncoding.getInstance().getString(resourceHeader, 0, resourceHeader.length);
        if (!"8BIM".equals(headerLine)) {
            throw new PclInvalidCharException(StringUtils.format("Invalid Image Resource header. Expected: \'{0}\'. Actual: \'{1}\'", new Object[]{"8BIM", headerLine}));
        }
    }

    public static short readId(DataReader reader) {
        if (reader == null) {
            throw new ArgumentNullException2("reader");
        }
        return readShort(reader);
    }

    public static String readName(DataReader reader) {
        if (reader == null) {
            throw new ArgumentNullException2("reader");
        }
        // The length byte is treated as unsigned through the mask, so 0x85 reads 133 name bytes
        // rather than a negative count.
        byte length = reader.readByte();
        byte[] nameBytes = reader.readBytes(length & 255);
        String name = (length & 255) > 0 ? AsciiEncoding.getInstance().getString(nameBytes, 0, nameBytes.length) : StringUtils.EMPTY;
        skipPadding(reader);
        return name;
    }

    public static byte[] readData(DataReader reader) {
        if (reader == null) {
            throw new ArgumentNullException2("reader");
        }
        // The int read here can be negative; it is rejected below together with lengths larger
        // than the unread remainder, so with 10 bytes left a length of 12 throws
        // InvalidDataException.
        int length = readInt(reader);
        ColorSpace2 stream = reader.getStream();
        long available = stream.getLength() - stream.getPosition();
        if (length < 0 || length > available) {
            throw new InvalidDataException(StringUtils.format("Invalid Image Resource data length: {0}. Available: {1}", new Object[]{Integer.valueOf(length), Long.valueOf(available)}));
        }
        byte[] data = reader.readBytes(length);
        skipPadding(reader);
        return data;
    }

    private static short readShort(DataReader reader) {
        return ByteArrayReader.readShort(reader.readBytes(TypeUtils.sizeOf(7)), 0);
    }

    private static int readInt(DataReader reader) {
        return ByteArrayReader.readInt(reader.readBytes(TypeUtils.sizeOf(9)), 0);
    }

    // Resource parts are padded to an even stream position.
    private static void skipPadding(DataReader reader) {
        // Parity is taken from the stream's absolute position, e.g. a 5-byte data block read from
        // position 12 ends at 17, so one pad byte is skipped to reach 18.
        if (isOddPosition(reader.getStream())) {
            reader.readByte();
        }
    }

    private static boolean isOddPosition(ColorSpace2 stream) {
        return (stream.getPosition() % 2L) > 0L;
    }
}
