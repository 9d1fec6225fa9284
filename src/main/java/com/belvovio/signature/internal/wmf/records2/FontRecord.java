package com.belvovio.signature.internal.wmf.records2;

import com.belvovio.signature.internal.shaded.vendor.graphics.internal.binary.BinaryAccessor;

import java.util.Arrays;

/**
 * Font record
 */
public final class FontRecord {
    /**
     * Fixed field widths in UTF-16 chars: 64 for the face name and 32 for the style and full
     * names, i.e. 128 and 64 bytes in the buffer.
     */
    private static final int STYLE_CHARS = 32;
    private static final int FACE_CHARS = 64;
    FontRecord2 logFont;
    String faceName;
    String styleName;
    String fullName;
    int height;
    int width;
    int escapement;
    int angle;
    int weight;
    byte[] panose;

    /**
     * Empty constructor
     */
    public FontRecord() {
    }

    /**
     * @param logFont the logical font
     */
    public FontRecord(FontRecord2 logFont) {
        // styleName starts empty so that write() has a non-null style name to emit.
        this.logFont = new FontRecord2(logFont);
        this.panose = new byte[10];
        this.faceName = logFont.faceName;
        this.styleName = "";
    }

    /**
     * Reads count UTF-16 chars and cuts at the first NUL. With no NUL, all count chars are kept.
     * Callers still advance by 2*count bytes either way.
     */
    private String readChars(byte[] buf, int offset, int count) {
        char[] chars = new char[count];
        for (int i = 0, off = offset; i < count; i++, off += 2) {
            chars[i] = BinaryAccessor.readChar(buf, off);
        }
        int len = 0;
        for (len = 0; len < count; len++) {
            if (chars[len] == '\0') break;
        }
        if (len < count) {
            char[] nc = new char[len];
            for (int i = 0; i < len; i++) nc[i] = chars[i];
            chars = nc;
        }
        String str = new String(chars);

        return str;
    }

    /**
     * Read object from byte array starting at the specified position
     *
     * @param input the byte array that contains object representation
     * @param index the start position in the byte array
     * @return the number of bytes that contains data about object
     */
    public int readFrom(byte[] input, int index) {
        int start = index;
        this.logFont = new FontRecord2();

        int ri = logFont.readFrom(input, index);
        index += ri;

        this.panose = new byte[10];
        // The layout is chosen by how many bytes remain from start to the end of the array, not by
        // a length field. A buffer longer than 320 bytes from start therefore takes the long form.
        int recordSize = input.length - start;

        if (recordSize <= 320) {
            this.faceName = readChars(input, index, FACE_CHARS);
            index += 2 * FACE_CHARS;

            styleName = readChars(input, index, STYLE_CHARS);
            index += 2 * STYLE_CHARS;

            // здесь либо FullName либо height.
            this.height = BinaryAccessor.readInt(input, index);
            index += 4;
            this.width = BinaryAccessor.readInt(input, index);
            index += 4;
            this.escapement = BinaryAccessor.readInt(input, index);
            // Skips 4 extra bytes after escapement, the slot where write() puts a zero int.
            index += 8;
            this.angle = BinaryAccessor.readInt(input, index);
            index += 4;
            this.weight = BinaryAccessor.readInt(input, index);
            index += 4;
            for (int i = 0; i < 10; i++) {
                panose[i] = input[index++];
            }
            // Two further bytes after the 10 panose bytes are skipped.
            index += 2;
        } else {
            this.faceName = readChars(input, index, FACE_CHARS);
            index += 2 * FACE_CHARS;

            styleName = readChars(input, index, STYLE_CHARS);
            index += 2 * STYLE_CHARS;

            fullName = readChars(input, index, STYLE_CHARS);
            index += 2 * STYLE_CHARS;
        }
        return index - start;
    }

    /**
     * Gets packed size of the object
     *
     * @return packed size of the object
     */
    public int getSize() {
        // 192 is 128 face-name bytes plus 64 style-name bytes. 36 is six ints (24), 10 panose
        // bytes and 2 padding bytes, which is what write() emits after the names.
        int n = logFont.getDataSize() + 192 + 36;
        return n;
    }

    /**
     * Write object into byte array
     *
     * @param output the byte array to contain object after the call
     * @param index  the start position to write data into the array
     * @return the next position in the array for writing next object
     */
    public int write(byte[] output, int index) {
        index = logFont.writeTo(output, index);
        // Names longer than their field are cut, and shorter ones are zero-padded; "Arial" takes
        // 10 bytes followed by 118 zeros. faceName and styleName must be non-null here.
        int fznChars = (faceName.length() < FontRecord.FACE_CHARS) ? faceName.length() : FontRecord.FACE_CHARS;
        for (int i = 0; i < fznChars; i++, index += 2) {
            BinaryAccessor.writeChar(output, index, faceName.charAt(i));
        }
        if (fznChars < FontRecord.FACE_CHARS) {
            Arrays.fill(output, index, index + (FontRecord.FACE_CHARS - fznChars) * 2, (byte) 0);
        }
        index += 2 * (FontRecord.FACE_CHARS - fznChars);

        int szChars = (styleName.length() < FontRecord.STYLE_CHARS) ? styleName.length() : FontRecord.STYLE_CHARS;
        for (int i = 0; i < szChars; i++, index += 2) {
            BinaryAccessor.writeChar(output, index, styleName.charAt(i));
        }
        if (szChars < FontRecord.STYLE_CHARS) {
            Arrays.fill(output, index, index + (FontRecord.STYLE_CHARS - szChars) * 2, (byte) 0);
        }
        index += (FontRecord.STYLE_CHARS - szChars) * 2;

        BinaryAccessor.writeInt(output, index, height);
        index += 4;
        BinaryAccessor.writeInt(output, index, width);
        index += 4;
        BinaryAccessor.writeInt(output, index, escapement);
        index += 4;
        BinaryAccessor.writeInt(output, index, 0);
        index += 4;
        BinaryAccessor.writeInt(output, index, angle);
        index += 4;
        BinaryAccessor.writeInt(output, index, weight);
        index += 4;
        // panose must hold at least 10 bytes. Both constructors that set it allocate exactly 10.
        System.arraycopy(panose, 0, output, index, 10);
        index += 10;
        // Two padding bytes follow the panose bytes, as the reader expects.
        BinaryAccessor.writeShort(output, index, (short) 0);
        index += 2;

        return index;
    }
}
