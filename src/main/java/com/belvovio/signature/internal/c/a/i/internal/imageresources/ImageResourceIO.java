/*
 * Reads and writes the fields of one image resource block on a binary reader or writer: a fixed
 * four-character signature, a 2-byte id, a length-prefixed name and a data payload with a 4-byte
 * length. Numbers go through EndianConverter and text through Encoding2 on both sides, so each
 * read mirrors its write. After the name and after the data, one filler byte is written or skipped
 * whenever the stream position is odd, which puts the next field at an even offset. Every public
 * method rejects a null reader or writer first.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageresources;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.imaging.internal.tiffutils.EndianConverter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public final class ImageResourceIO {
    private static final String SIGNATURE = "8BIM";
    private static final String WRITER_NAME = "writer";
    private static final String READER_NAME = "reader";

    private ImageResourceIO() {
    }

    public static void checkSignature(final BinaryReader reader) {
        if (reader == null) {
            throw new ArgumentNullException(READER_NAME);
        }

        // Reads exactly as many bytes as the signature has characters, four, and compares the
        // decoded text.
        final byte[] bytes = reader.readBytes(SIGNATURE.length());
        final String signature = Encoding2.getInstance().getString(bytes, 0, bytes.length);
        if (!SIGNATURE.equals(signature)) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception(StringFormatter.format("Invalid Image Resource header. Expected: '{0}'. Actual: '{1}'", new Object[]{SIGNATURE, signature}));
        }
    }

    public static short readShort(final BinaryReader reader) {
        if (reader == null) {
            throw new ArgumentNullException(READER_NAME);
        }

        final short result = readShortValue(reader);
        return result;
    }

    public static String readPascalString(final BinaryReader reader) {
        if (reader == null) {
            throw new ArgumentNullException(READER_NAME);
        }

        final byte bytesLength = reader.readByte();
        // The length byte is masked to read as 0 to 255, so a stored 0xC8 means 200 bytes, not
        // -56.
        final byte[] bytes = reader.readBytes(bytesLength & 0xFF);
        final String result =
                (bytesLength & 0xFF) > 0 ? Encoding2.getInstance().getString(bytes, 0, bytes.length) : StringFormatter.EMPTY;
        // Example: the length byte at offset 6 and a two-byte name end at 9, so one padding byte
        // moves the reader to 10; an empty name leaves position 7 and is padded to 8 too.
        skipPadding(reader);

        return result;
    }

    public static byte[] readData(final BinaryReader reader) {
        if (reader == null) {
            throw new ArgumentNullException(READER_NAME);
        }

        final int bytesLength = readIntValue(reader);
        final Stream stream = reader.getBaseStream();
        // The length must fit in the bytes left: with 10 bytes left, a stored length of 12, or any
        // negative value, throws instead of reading past the end.
        if (bytesLength < 0 || bytesLength > stream.getLength() - stream.getPosition()) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception(StringFormatter.format("Invalid Image Resource data length: {0}", new Object[]{bytesLength}));
        }

        final byte[] result = reader.readBytes(bytesLength);
        skipPadding(reader);

        return result;
    }

    public static void writeSignature(final BinaryWriter writer) {
        if (writer == null) {
            throw new ArgumentNullException(WRITER_NAME);
        }

        final byte[] bytes = Encoding2.getInstance().getBytes(SIGNATURE);
        writer.writeBytes(bytes);
    }

    public static void writeShort(final BinaryWriter writer, final short value) {
        if (writer == null) {
            throw new ArgumentNullException(WRITER_NAME);
        }

        final byte[] bytes = EndianConverter.shortToBytes(value);
        writer.writeBytes(bytes);
    }

    public static void writeName(final BinaryWriter writer, final String name) {
        if (writer == null) {
            throw new ArgumentNullException(WRITER_NAME);
        }

        if (name == null) {
            throw new ArgumentNullException("name");
        }

        // Only the low 8 bits of the name length are stored, matching the single length byte that
        // readPascalString reads.
        writer.writeByte((byte) name.length());

        final byte[] bytes = Encoding2.getInstance().getBytes(name);
        writer.writeBytes(bytes);

        writePadding(writer);
    }

    public static void writeData(final BinaryWriter writer, final byte[] data) {
        if (writer == null) {
            throw new ArgumentNullException(WRITER_NAME);
        }

        if (data == null) {
            throw new ArgumentNullException("data");
        }

        // The 4-byte length comes before the payload, so readData can check it against the bytes
        // left.
        final byte[] length = EndianConverter.intToBytes(data.length);
        writer.writeBytes(length);
        writer.writeBytes(data);

        writePadding(writer);
    }

    private static short readShortValue(final BinaryReader reader) {
        final byte[] bytes = reader.readBytes(2);
        final short result = EndianConverter.bytesToShort(bytes, 0);
        return result;
    }

    private static int readIntValue(final BinaryReader reader) {
        final byte[] bytes = reader.readBytes(4);
        final int result = EndianConverter.bytesToInt(bytes, 0);
        return result;
    }

    // Blocks are padded to an even stream offset.
    private static void skipPadding(final BinaryReader reader) {
        if (isOddPosition(reader.getBaseStream())) {
            reader.readByte();
        }
    }

    private static void writePadding(final BinaryWriter writer) {
        if (isOddPosition(writer.getBaseStream())) {
            // The filler is the default value of byte, which is zero.
            writer.writeByte(((Byte) TypeHelper.defaultValue(byte.class)).byteValue());
        }
    }

    private static boolean isOddPosition(final Stream stream) {
        // Positions count from the stream start, so evenness is relative to offset 0, not to the
        // start of the block.
        final boolean result = stream.getPosition() % 2 > 0;
        return result;
    }
}
