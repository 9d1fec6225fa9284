/*
 * Reads and writes a text record laid out as a 40-byte fixed part (reference point, character
 * count, string offset, flags, bounds rectangle, spacing offset), followed by the string and an
 * optional array of int spacing values. The string and spacing offsets are relative to
 * startOffset, so callers must pass the record start that matches the buffer. Text is UTF-16LE
 * when dataIsUnicode is set and ISO-8859-1 bytes otherwise.
 */
package com.belvovio.signature.internal.imaging.bmp;

import com.belvovio.signature.internal.core.api.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.core.api.imaging.internal.binary.BinaryAccessor;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public final class StringRecord extends BaseRecord {

    public int read(byte[] metafileData, int off, final int startOffset, final boolean dataIsUnicode) throws EmfException2 {
        final int startOff = off;
        location = BinaryAccessor.readPoint(metafileData, off);
        off += 8;
        int chars = BinaryAccessor.readInt(metafileData, off);
        off += 4;
        int stringOffset = BinaryAccessor.readInt(metafileData, off);
        off += 4;
        flags = BinaryAccessor.readInt(metafileData, off);
        off += 4;
        bounds = BinaryAccessor.readRectangle(metafileData, off);
        off += 16;
        int dxOffset = BinaryAccessor.readInt(metafileData, off);
        off += 4;
        // The string is located from startOffset plus its stored offset, not from the end of the
        // fixed part, so any gap between them is skipped.
        off = startOffset + stringOffset;
        if (dataIsUnicode) {
            try {
                data = readBytes(metafileData, off, chars * 2);
                text = new String(metafileData, off, chars * 2, "UTF-16LE");
                off += chars * 2;
            } catch (final UnsupportedEncodingException ex) {
                final char[] str = new char[chars];
                for (int i = 0; i < chars; i++) {
                    str[i] = BinaryAccessor.readChar(metafileData, off);
                    off += 2;
                }
                text = new String(str);
            }
        } else {
            data = readBytes(metafileData, off, chars);
            text = new String(data, StandardCharsets.ISO_8859_1);
        }
        if (dxOffset > 0) {
            // Spacing is read only when a positive offset is stored. For example, 3 characters
            // with flag 0x2000 give 6 ints read from startOffset plus dxOffset.
            off = startOffset + dxOffset;
            // with flag 0x2000 set there are two spacing values per character
            extra = new int[(flags & 0x2000) != 0 ? 2 * chars : chars];
            for (int i = 0; i < extra.length; i++) {
                extra[i] = BinaryAccessor.readInt(metafileData, off);
                off += 4;
            }
        }
        // The count runs from the first byte to the last byte read, so with a spacing array it
        // also covers any gap before that array.
        return off - startOff;
    }

    public int measure(boolean dataIsUnicode, int nextRecordOffset) {
        int size = 40;
        if (dataIsUnicode) {
            // For Unicode text the padding that align2 adds to nextRecordOffset is counted,
            // matching the aligned string offset chosen in write.
            size += BinaryAccessor.align2(nextRecordOffset) - nextRecordOffset;
        }
        if (extra != null) {
            // With spacing values, the string end is aligned by align4 before 4 bytes per value
            // are added, matching the dxOffset chosen in write.
            return BinaryAccessor.align4(size + text.length() * (dataIsUnicode ? 2 : 1)) + extra.length * 4;
        }
        return size + text.length() * (dataIsUnicode ? 2 : 1);
    }

    public int write(byte[] metafileData, int off, final int startOffset, final boolean dataIsUnicode) {
        final int off0 = off;
        BinaryAccessor.writePoint(metafileData, off, location);
        off += 8;

        BinaryAccessor.writeInt(metafileData, off, text.length());
        off += 4;
        // The string follows the 40-byte fixed part and is stored relative to startOffset, as read
        // expects.
        int stringOffset = 40 + startOffset;
        byte[] b = null;
        try {
            if (dataIsUnicode) {
                b = text.getBytes("UTF-16LE");
                stringOffset = BinaryAccessor.align2(stringOffset);
            } else {
                // Non-Unicode output writes the stored bytes, so data must be set; the count field
                // written above still comes from the text length.
                b = data;
            }
        } catch (final Exception ex) {
        }
        int dxOffset = 0;
        if (extra != null) {
            dxOffset = BinaryAccessor.align4(stringOffset + b.length);
        }
        BinaryAccessor.writeInt(metafileData, off, stringOffset);
        off += 4;
        BinaryAccessor.writeInt(metafileData, off, flags);
        off += 4;
        BinaryAccessor.writeRectangle(metafileData, off, bounds);
        off += 16;

        BinaryAccessor.writeInt(metafileData, off, dxOffset);
        off += 4;
        System.arraycopy(b, 0, metafileData, off, b.length);
        off += b.length;
        if (dxOffset > 0) {
            // dxOffset is relative to startOffset, so subtracting startOffset and adding off0
            // turns it into a position in the buffer.
            off = off0 + dxOffset - startOffset;
            for (int i = 0; i < extra.length; i++) {
                BinaryAccessor.writeInt(metafileData, off, extra[i]);
                off += 4;
            }
        }
        // Returns the buffer position after the last value written, unlike read, which returns a
        // byte count.
        return off;
    }

}
