/*
 * Holds font attributes and moves them between fields and two binary layouts. The full layout is
 * five 32-bit ints, eight single bytes and a 32-character UTF-16 name, 92 bytes in all. The
 * compact layout uses 16-bit values, the same eight bytes and a 32-byte name, 50 bytes in all.
 * Records can also be built from another record or from an AWT Font. The name is kept as a String,
 * or as raw bytes in faceNameBytes when a compact name has bytes above 127, and writeCompact
 * prefers those raw bytes. equals and hashCode cover the same fields, so equal records hash alike.
 */
package com.belvovio.signature.internal.wmf.records2;

import com.belvovio.signature.internal.graphics.metafile.wmf.internal.io.BinaryAccessor;
import java.awt.Font;
import java.util.Arrays;

public class FontRecord2 {
    /**
     * Name slots: 32 chars (64 bytes) in the full layout and 32 bytes in the compact one.
     */
    protected static final int NAME_LENGTH = 32;

    int height;
    int width;
    int escapement;
    int orientation;
    int weight;
    byte italic;
    byte underline;
    byte strikeOut;
    byte charSet;
    byte outPrecision;
    byte clipPrecision;
    byte quality;
    byte pitchAndFamily;
    String faceName;
    byte[] faceNameBytes;

    public FontRecord2() {
    }

    /**
     * Copies every field, but faceNameBytes is shared with the source rather than duplicated, so
     * editing its contents affects both records.
     */
    public FontRecord2(FontRecord2 font) {
        height = font.height;
        width = font.width;
        escapement = font.escapement;
        orientation = font.orientation;
        weight = font.weight;
        italic = font.italic;
        underline = font.underline;
        strikeOut = font.strikeOut;
        charSet = font.charSet;
        outPrecision = font.outPrecision;
        clipPrecision = font.clipPrecision;
        quality = font.quality;
        pitchAndFamily = font.pitchAndFamily;
        faceName = font.faceName;
        faceNameBytes = font.faceNameBytes;
    }

    /**
     * Height is the font size negated, e.g. a 12-point font gives -12. Bold maps to weight 700 and
     * italic to 1, and every other attribute becomes 0. faceNameBytes stays null, so compact
     * writes use faceName.
     */
    public FontRecord2(Font font) {
        height = -font.getSize();
        width = 0;
        escapement = 0;
        orientation = 0;
        weight = (font.getStyle() & Font.BOLD) != 0 ? 700 : 0;
        italic = (byte) ((font.getStyle() & Font.ITALIC) != 0 ? 1 : 0);
        underline = 0;
        strikeOut = 0;
        charSet = 0;
        outPrecision = 0;
        clipPrecision = 0;
        quality = 0;
        pitchAndFamily = 0;
        faceName = font.getFamily();
        faceNameBytes = null;
    }

    /**
     * Reads the full layout and returns 92. The name is read as all 32 UTF-16 chars and cut at the
     * first zero char, e.g. "Arial" followed by zeros becomes a 5-char string; a name with no zero
     * char is kept whole. faceNameBytes is left untouched.
     */
    int readFrom(byte[] data, int offset) {
        int offset0 = offset;
        height = BinaryAccessor.readInt(data, offset);
        offset += 4;
        width = BinaryAccessor.readInt(data, offset);
        offset += 4;
        escapement = BinaryAccessor.readInt(data, offset);
        offset += 4;
        orientation = BinaryAccessor.readInt(data, offset);
        offset += 4;
        weight = BinaryAccessor.readInt(data, offset);
        offset += 4;
        italic = data[offset++];
        underline = data[offset++];
        strikeOut = data[offset++];
        charSet = data[offset++];
        outPrecision = data[offset++];
        clipPrecision = data[offset++];
        quality = data[offset++];
        pitchAndFamily = data[offset++];

        // Read face name
        char[] chars = new char[NAME_LENGTH];
        for (int i = 0; i < NAME_LENGTH; i++) {
            chars[i] = BinaryAccessor.readChar(data, offset);
            offset += 2;
        }
        int length;
        // The empty body only advances length to the first zero char, or to 32 if there is none.
        for (length = 0; length < NAME_LENGTH && chars[length] != 0; length++) ;
        if (length < NAME_LENGTH) {
            char[] chars2 = new char[length];
            for (int i = 0; i < length; i++) {
                chars2[i] = chars[i];
            }
            chars = chars2;
        }
        faceName = new String(chars);
        return offset - offset0;
    }

    /**
     * 5 * 4 + 8 + 64 = 92, the span readFrom and writeTo each cover.
     */
    int getDataSize() {
        return 4 * 5/*height, width, escapement, orientation, weight*/ +
                8 * 1/*italic..*/ + 2 * NAME_LENGTH/*name*/;
    }

    /**
     * Returns the offset 92 bytes on. Names longer than 32 chars are truncated, and shorter ones
     * are padded with zero chars, e.g. "Arial" writes 5 chars and then 54 zero bytes. faceName
     * must be non-null because its length is read.
     */
    int writeTo(byte[] data, int offset) {
        BinaryAccessor.writeInt(data, offset, height);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, width);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, escapement);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, orientation);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, weight);
        offset += 4;
        data[offset++] = italic;
        data[offset++] = underline;
        data[offset++] = strikeOut;
        data[offset++] = charSet;
        data[offset++] = outPrecision;
        data[offset++] = clipPrecision;
        data[offset++] = quality;
        data[offset++] = pitchAndFamily;

        // Write face name
        int n = faceName.length() < NAME_LENGTH ? faceName.length() : NAME_LENGTH;
        for (int i = 0; i < n; i++) {
            BinaryAccessor.writeChar(data, offset, faceName.charAt(i));
            offset += 2;
        }
        if (n < NAME_LENGTH) {
            Arrays.fill(data, offset, offset + 2 * (NAME_LENGTH - n), (byte) 0);
        }
        return offset + 2 * (NAME_LENGTH - n);
    }

    /**
     * Compact layout: 16-bit height and width, then a 4-byte area whose first 16-bit value is
     * stored in both orientation and escapement, then 16-bit weight, the eight attribute bytes and
     * a name of up to 32 single bytes. The shorts are sign-extended into the int fields.
     */
    public int readCompact(byte[] data, int offset) {
        int offset0 = offset;
        height = BinaryAccessor.readShort(data, offset);
        offset += 2;
        width = BinaryAccessor.readShort(data, offset);
        offset += 2;
        orientation = BinaryAccessor.readShort(data, offset);
        escapement = orientation;
        offset += 4;
        weight = BinaryAccessor.readShort(data, offset);
        offset += 2;
        italic = data[offset++];
        underline = data[offset++];
        strikeOut = data[offset++];
        charSet = data[offset++];
        outPrecision = data[offset++];
        clipPrecision = data[offset++];
        quality = data[offset++];
        pitchAndFamily = data[offset++];

        char[] chars = new char[NAME_LENGTH];
        // p keeps the name start so the raw-byte branch can rescan it after this loop has moved
        // offset.
        int p = offset;
        for (int i = 0; i < NAME_LENGTH; i++) {
            // A byte with the high bit set (negative as a Java byte) switches to keeping the name
            // as raw bytes, because casting it to char would sign-extend it.
            if (data[offset] < 0) {
                chars = null;
                break;
            }
            // A zero byte is stored and then ends the loop, so offset includes the terminator. The
            // returned size covers only the name bytes this loop consumed, not all 32.
            chars[i] = (char) data[offset++];
            if (chars[i] == 0) {
                break;
            }
        }
        if (chars != null) {
            int length;
            for (length = 0; length < NAME_LENGTH && chars[length] != 0; length++) ;
            if (length < NAME_LENGTH) {
                char[] chars2 = new char[length];
                for (int i = 0; i < length; i++) {
                    chars2[i] = chars[i];
                }
                chars = chars2;
            }
            faceName = new String(chars);
        } else {
            // Copies the bytes from the name start up to the first zero, or 32 bytes; faceName
            // keeps whatever value it had before.
            int n = 0;
            for (; n < NAME_LENGTH && data[p + n] != 0; n++) ;
            faceNameBytes = new byte[n];
            for (int i = 0; i < faceNameBytes.length; i++) {
                faceNameBytes[i] = data[p + i];
            }
        }
        return offset - offset0;
    }

    /**
     * 2 * 2 + 4 + 2 + 8 + 32 = 50 bytes, the span writeCompact advances over.
     */
    public int getCompactSize() {
        return 2 * 2/*height,width*/ + 4 * 1/*escapement, orientation*/ +
                2/*weight*/ + 8 * 1/*italic..*/ + NAME_LENGTH/*name*/;
    }

    /**
     * Writes escapement and orientation as two separate shorts in the 4-byte area that readCompact
     * reads. Values are narrowed to 16 bits, so ints outside the short range wrap. Returns offset
     * plus 50 whatever the name length.
     */
    public int writeCompact(byte[] data, int offset) {
        BinaryAccessor.writeShort(data, offset, (short) height);
        offset += 2;
        BinaryAccessor.writeShort(data, offset, (short) width);
        offset += 2;
        BinaryAccessor.writeShort(data, offset, (short) escapement);
        offset += 2;
        BinaryAccessor.writeShort(data, offset, (short) orientation);
        offset += 2;
        BinaryAccessor.writeShort(data, offset, (short) weight);
        offset += 2;
        data[offset++] = italic;
        data[offset++] = underline;
        data[offset++] = strikeOut;
        data[offset++] = charSet;
        data[offset++] = outPrecision;
        data[offset++] = clipPrecision;
        data[offset++] = quality;
        data[offset++] = pitchAndFamily;

        // Raw bytes, when present, take precedence and are copied as they are, with no terminator
        // added. Otherwise each char keeps only its low 8 bits and the name is cut at 32 bytes. A
        // zero follows only a shorter name, and bytes after that zero keep their old contents.
        int p = offset;
        if (faceNameBytes != null) {
            System.arraycopy(faceNameBytes, 0, data, offset, faceNameBytes.length);
        } else {
            int i = 0;
            for (int length = faceName.length(); i < length && i < NAME_LENGTH; i++) {
                data[offset + i] = (byte) faceName.charAt(i);
            }
            if (i < NAME_LENGTH) {
                data[offset + i] = 0;
            }
        }
        return offset + NAME_LENGTH;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof FontRecord2)) {
            return false;
        }

        FontRecord2 otherFont = (FontRecord2) obj;
        if (height != otherFont.height || width != otherFont.width || escapement != otherFont.escapement ||
                orientation != otherFont.orientation || weight != otherFont.weight || italic != otherFont.italic ||
                underline != otherFont.underline || strikeOut != otherFont.strikeOut || charSet != otherFont.charSet ||
                outPrecision != otherFont.outPrecision || clipPrecision != otherFont.clipPrecision ||
                quality != otherFont.quality || pitchAndFamily != otherFont.pitchAndFamily) {
            return false;
        }
        // Equal if both names are the same reference (including both null), or both are non-null
        // with equal text.
        if (faceName != otherFont.faceName && (faceName == null ||
                (otherFont.faceName == null || !faceName.equals(otherFont.faceName)))) {
            return false;
        }
        // Raw name bytes compare by content, so two separately read records with identical bytes
        // are equal.
        if (faceNameBytes != otherFont.faceNameBytes) {
            if (faceNameBytes == null || otherFont.faceNameBytes == null ||
                    faceNameBytes.length != otherFont.faceNameBytes.length) {
                return false;
            }
            for (int i = 0; i < faceNameBytes.length; i++) {
                if (faceNameBytes[i] != otherFont.faceNameBytes[i]) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the fields equals compares, with the name by String hash and the raw bytes by
        // content. Overflow in the products only wraps the int.
        int result = 11 * height + width;
        result = 13 * result + escapement;
        result = 17 * result + orientation;
        result = 19 * result + weight;
        result = 23 * result + italic;
        result = 29 * result + underline;
        result = 31 * result + strikeOut;
        result = 39 * result + charSet;
        result = 41 * result + outPrecision;
        result = 43 * result + clipPrecision;
        result = 53 * result + quality;
        result = 11 * result + pitchAndFamily;
        if (faceName != null) {
            result = 11 * result + faceName.hashCode();
        }
        if (faceNameBytes != null) {
            for (int i = 0; i < faceNameBytes.length; i++) {
                result = 31 * result + faceNameBytes[i];
            }
        }
        return result;
    }

}
