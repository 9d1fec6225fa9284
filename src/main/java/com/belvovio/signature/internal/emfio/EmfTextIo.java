/*
 * Reads and writes an EMF text object: a fixed block holding a reference point, character count,
 * string offset, options, rectangle and dx offset, followed by a character or glyph-index buffer
 * and an optional spacing (dx) array that those offsets locate. readText checks that the bytes
 * exist, then seeks the shared stream to baseOffset plus each stored offset, so the reader ends up
 * after the last buffer it read. writeText works out both offsets from the writer's current
 * position before it writes the fixed block, then appends the padded string bytes and dx bytes in
 * that order. The character width set at construction governs both directions.
 */
package com.belvovio.signature.internal.emfio;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.EmfException;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfText;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.arrays.EmptyArrays;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.binarydata.endian.ByteOrderConverter;
import com.belvovio.signature.internal.c.a.i.internal.convert.BitConverter;
import com.belvovio.signature.internal.c.a.i.internal.text.Encoding;
import com.belvovio.signature.internal.wmf.io.DataArrayCodec;
import com.belvovio.signature.internal.wmf.io.IntPointIo;
import com.belvovio.signature.internal.wmf.io.RectangleIo;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * EmfText object I/O utility class.
 */
public class EmfTextIo {

    /**
     * Added to the string and dx offsets stored in a record to get the absolute stream positions
     * to seek to.
     */
    private final long baseOffset;
    /**
     * Bytes per character, 1 or 2 as the constructor enforces; it scales every buffer size, e.g. 5
     * characters of width 2 span 10 bytes.
     */
    private final int charSize;

    /**
     * Creates an EmfTextIo.
     *
     * @param baseOffset    Offset used to calculate string pointers.
     * @param charByteSize String element bytes count (1 for 8-bit characters and 2 for 16-bit characters.)
     */
    public EmfTextIo(long baseOffset, int charByteSize) {
        this.baseOffset = baseOffset;
        if (!(charByteSize == 1 || charByteSize == 2)) {
            throw new ArgumentOutOfRangeException("stringBufferCharLength");
        }
        this.charSize = charByteSize;
    }

    /**
     * Reads a text record from a binary reader.
     *
     * @param reader Binary reader.
     * @return text record.
     */

    public EmfText readText(BinaryReader reader) {
        EmfText objectToRead = new EmfText();

        // read main part
        objectToRead.setReference(IntPointIo.readPoint(reader));
        objectToRead.setChars(reader.readInt32());

        // read StringBufferOffset
        int stringOffset = reader.readInt32();
        objectToRead.setOptions(reader.readInt32());

        objectToRead.setRectangle(RectangleIo.readRectangle(reader));

        DataArrayCodec.readPadding(reader, 4);
        // Read after the padding; a zero or negative value means the record has no dx array.
        int dxOffset = reader.readInt32();

        Stream stream = reader.getBaseStream();

        // Checked before any size is derived, because a negative count would give a negative byte
        // count.
        if (objectToRead.getChars() < 0) {
            throw new EmfException("Invalid character count.");
        }

        // read string (seek origin 0 is the beginning of the stream)
        long stringPosition = baseOffset + stringOffset;
        // Widened to long so a large count times the width cannot overflow before the range check.
        checkRange(stream, stringPosition, (long) objectToRead.getChars() * charSize);
        stream.seek(stringPosition, 0);

        byte[] tmpBytes = reader.readBytes((objectToRead.getChars() * charSize));
        // 0x10: the buffer holds glyph indices instead of characters
        if ((objectToRead.getOptions() & 0x10) == 0x10) {

            // One byte per glyph, masked with 0xff so values 128 to 255 stay positive.
            if (charSize == 1) {
                int[] glyphIdxBuffer = new int[tmpBytes.length];
                objectToRead.setGlyphIndexBuffer(glyphIdxBuffer);

                for (int charIdx = 0; charIdx < glyphIdxBuffer.length; ++charIdx) {
                    glyphIdxBuffer[charIdx] = tmpBytes[charIdx] & 0xff;
                }

            } else {
                int[] glyphIdxBuffer = new int[objectToRead.getChars()];
                objectToRead.setGlyphIndexBuffer(glyphIdxBuffer);

                int glyphIdxBufferOffset = 0;
                // Each pair of bytes forms a little-endian 16-bit index: bytes 0x34, 0x12 give
                // 0x1234.
                for (int byteIdx = 0; byteIdx < tmpBytes.length; byteIdx += 2) {
                    glyphIdxBuffer[glyphIdxBufferOffset++] = (tmpBytes[byteIdx] & 0xff) | ((tmpBytes[byteIdx + 1] & 0xff) << 8);
                }

            }

        } else {
            if (charSize == 1) {
                // Decodes exactly chars bytes as ASCII.
                objectToRead.setStringBuffer(Encoding.getAscii().getString(tmpBytes, 0, objectToRead.getChars()));

            } else {
                // Decodes chars<<1 bytes as Unicode, e.g. 5 characters give 10 bytes.
                objectToRead.setStringBuffer(Encoding.getUnicode().getString(tmpBytes, 0, objectToRead.getChars() << 1));
            }

        }

        if (dxOffset > 0) {
            // read dx array
            long dxPosition = baseOffset + dxOffset;

            // 0x2000: the dx array holds a horizontal and a vertical spacing per character
            long dxCount = ((objectToRead.getOptions() & 0x2000) == 0x2000)
                    ? ((long) objectToRead.getChars()) << 1
                    : objectToRead.getChars();

            // Each entry is a 4-byte integer: 5 characters with flag 0x2000 give 10 entries, or 40
            // bytes.
            checkRange(stream, dxPosition, dxCount * 4);
            stream.seek(dxPosition, 0);

            int dxArrayLength = (int) dxCount;

            tmpBytes = reader.readBytes((dxArrayLength * 4));
            int[] dxBuffer = new int[dxArrayLength];

            objectToRead.setDxBuffer(dxBuffer);

            for (int itemIdx = 0; itemIdx < dxBuffer.length; ++itemIdx) {
                // itemIdx<<2 is the byte offset of each 4-byte entry.
                dxBuffer[itemIdx] = BitConverter.toInt32(tmpBytes, itemIdx << 2);
            }

        }

        return objectToRead;
    }

    /**
     * Compares byteCount with length - offset rather than summing offset and byteCount, so large
     * values cannot overflow past the check; a zero byteCount at an offset equal to the length
     * passes.
     */
    private static void checkRange(Stream stream, long offset, long byteCount) {
        long length = stream.getLength();
        if (offset < 0 || byteCount < 0 || offset > length || byteCount > length - offset) {
            throw new EmfException("Read past the data length.");
        }
    }


    /**
     * Writes to a stream an emf text record.
     *
     * @param writer Stream where EmfText record will be written.
     * @param text   EmfText record to be written.
     */

    public void writeText(BinaryWriter writer, EmfText text) {

        // calculate string buffer char length
        text.setChars(text.getStringBuffer() == null ? 0 : text.getStringBuffer().length());
        // get chars bytes representation
        byte[] stringBuffer = EmptyArrays.EMPTY_BYTE_ARRAY;

        // The count was just reset from the string length, or 0 for a null buffer, so an empty or
        // null string writes no string bytes.
        if (text.getChars() > 0) {
            if (charSize == 1) {
                stringBuffer = Encoding.getAscii().getBytes(text.getStringBuffer());
            } else {
                stringBuffer = Encoding.getUnicode().getBytes(text.getStringBuffer());
            }
        }

        byte[] dxBuffer = null;
        int[] dxBufferSrc = text.getDxBuffer();
        // Byte size of the dx block: chars*4, doubled under flag 0x2000; e.g. 3 characters with
        // the flag give 24 bytes, six entries.
        int dxArrayLength = ((text.getOptions() & 0x2000) == 0x2000)
                ? text.getChars() << 1 << 2
                : text.getChars() << 2;

        // With no source values or no characters, no dx block is written and the stored dx offset
        // becomes 0.
        if (dxBufferSrc != null && dxBufferSrc.length > 0 && dxArrayLength > 0) {
            dxBuffer = new byte[dxArrayLength];
            // Copies at most dxArrayLength/4 entries; if the source is shorter, the remaining
            // bytes stay zero from array creation.
            for (int idx = 0; idx < Math.min(dxBufferSrc.length, dxArrayLength >> 2); ++idx) {
                ByteOrderConverter.putInt32(dxBufferSrc[idx], dxBuffer, idx << 2);
            }

        }

        // Predicted string start: the current position plus 48 bytes counted for the fields that
        // precede the string.
        int pos = (((int) (writer.getBaseStream().getPosition()) + 8 + 8 + 4 + 4 + 4 + 16) + 4);

        // calculate offsets
        int stringOffset = pos + DataArrayCodec.getPaddingLength(writer, pos, 4);
        {
            IntPointIo.writePoint(writer, text.getReference());
            writer.writeInt32(text.getChars());
            writer.writeInt32(stringOffset);
            writer.writeInt32(text.getOptions());
            RectangleIo.writeRectangle(writer, text.getRectangle());

            if (dxBuffer != null) {
                // The dx block follows the encoded string bytes, aligned the same way as the
                // string offset.
                int dxOffset = stringOffset + stringBuffer.length;
                dxOffset += DataArrayCodec.getPaddingLength(writer, dxOffset, 4);

                writer.writeInt32(dxOffset);
            } else {
                writer.writeInt32(0);
            }

            // Pads the stream before each buffer so the data lands at the aligned offsets computed
            // above.
            DataArrayCodec.writePadding(writer, 4);
            writer.write(stringBuffer, 0, stringBuffer.length);

            if (dxBuffer != null) {
                DataArrayCodec.writePadding(writer, 4);
                writer.write(dxBuffer, 0, dxBuffer.length);
            }

        }
    }
}
