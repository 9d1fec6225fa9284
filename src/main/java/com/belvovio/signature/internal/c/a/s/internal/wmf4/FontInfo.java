/*
 * Holds the logical font attributes of a metafile font record. It reads them from a byte array in
 * one of two layouts: a 32-bit layout with a UTF-16 face name, or a 16-bit layout with a
 * single-byte face name. An instance can also be built from an AWT font. Equality and hashing
 * cover every attribute, including whichever of the face name string or the raw name bytes was
 * filled, so fonts read from different records compare equal when all their attributes match.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf4;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;

import java.awt.Font;

public class FontInfo {
    int height;
    int width;
    int escapement;
    int orientation;
    int weight;//FW_BOLD - 700
    byte italic;
    byte underline;
    byte strikeOut;
    byte charSet;
    byte outPrecision;
    byte clipPrecision;
    byte quality;
    byte pitchAndFamily;
    /**
     * faceName and faceNameBytes are alternatives. readLogFont16 fills faceNameBytes only when the
     * name contains a byte above 127, and fills faceName otherwise.
     */
    String faceName;
    byte[] faceNameBytes;

    public FontInfo() {
        //empty
    }

    /**
     * Maps an AWT font to logical font values. Height is the negated point size, so a 12-point
     * font gives -12. Weight is 700 for bold and 0 otherwise, italic is 1 or 0, and the face name
     * is the font family. Every other attribute is zero, and no raw name bytes are kept.
     */
    public FontInfo(Font font) {
        this.height = -(int)font.getSize();
        this.width = 0;
        this.escapement = 0;
        this.orientation = 0;
        this.weight = (font.getStyle() & Font.BOLD) != 0 ? 700 : 0;
        this.italic = (font.getStyle() & Font.ITALIC) != 0 ? (byte)1 : 0;
        this.underline = 0;
        this.strikeOut = 0;
        this.charSet = 0;
        this.outPrecision = 0;
        this.clipPrecision = 0;
        this.quality = 0;
        this.pitchAndFamily = 0;
        this.faceName = font.getFamily();
        this.faceNameBytes = null;
    }

    /**
     * Reads the 32-bit layout: five 4-byte integers, eight single-byte flags, then a 32-character
     * UTF-16 face name that is always read in full. The returned count is therefore always 20 + 8
     * + 64 = 92 bytes.
     */
    int readLogFont(byte[] array, int index) {
        int startIndex = index;
        this.height = ByteReader.readInt32(array, index);
        index += 4;
        this.width = ByteReader.readInt32(array, index);
        index += 4;
        this.escapement = ByteReader.readInt32(array, index);
        index += 4;
        this.orientation = ByteReader.readInt32(array, index);
        index += 4;
        this.weight = ByteReader.readInt32(array, index);
        index += 4;
        this.italic = array[index++];
        this.underline = array[index++];
        this.strikeOut = array[index++];
        this.charSet = array[index++];
        this.outPrecision = array[index++];
        this.clipPrecision = array[index++];
        this.quality = array[index++];
        this.pitchAndFamily = array[index++];
        char[] name = new char[32];
        for (int i = 0; i < name.length; i++) {
            name[i] = ByteReader.readChar(array, index);
            index += 2;
        }
        // The name ends at the first zero character. With no zero, all 32 characters are kept, and
        // a leading zero gives an empty name.
        int n = 0;
        for (int i = 0; i < name.length; i++) {
            if (name[i] == 0) {
                break;
            }
            n++;
        }
        if (n < name.length) {
            char[] b = new char[n];
            System.arraycopy(name, 0, b, 0, b.length);
            name = b;
        }
        this.faceName = new String(name);
        return index - startIndex;
    }

    /**
     * чтение данных из массива байт
     * <p>
     * В отличие от readLogFont читает faceName по одному байту на символ; его кодировка
     * может быть не юникод. Если встречен байт вне ASCII, имя сохраняется в faceNameBytes,
     * иначе в faceName.
     *
     * @param array - байтовый массив.
     * @param index - положение позиции чтения
     * @return - количество прочитанных байт.
     */
    public int readLogFont16(byte[] array, int index) {
        int startIndex = index;
        // Each 16-bit field is widened to int with its sign, so negative heights stay negative.
        this.height = (int) ByteReader.readInt16(array, index);
        index += 2;
        this.width = (int) ByteReader.readInt16(array, index);
        index += 2;
        // Escapement and orientation both take the first of the two 16-bit values. The second
        // value is skipped by advancing four bytes in total.
        this.escapement = this.orientation = ByteReader.readInt16(array, index);
        index += 2 + 2;
        this.weight = (int) ByteReader.readInt16(array, index);
        index += 2;
        this.italic = array[index++];
        this.underline = array[index++];
        this.strikeOut = array[index++];
        this.charSet = array[index++];
        this.outPrecision = array[index++];
        this.clipPrecision = array[index++];
        this.quality = array[index++];
        this.pitchAndFamily = array[index++];

        // читаем символы - возможно данные о faceName записаны не в юникоде.
        char[] nameChars = new char[32];
        int oldIndex = index;
        // Copies bytes as characters until a zero byte or 32 bytes. A zero byte is stored and
        // consumed before the loop stops, so a name of five letters advances index by 6.
        for (int i = 0; i < nameChars.length; i++) {
            // A negative byte, meaning one above 127, abandons the character path. Index stays on
            // that byte, so it and any later name bytes are not counted in the return value.
            if (array[index] < 0) {
                // кодировку шрифта мы так не узнаем
                nameChars = null;
                break;
            }

            nameChars[i] = (char) array[index++];

            if (nameChars[i] == 0) {
                break;
            }
        }

        if (nameChars != null) {
            int n = 0;
            for (int i = 0; i < nameChars.length; i++) {
                if (nameChars[i] == 0) {
                    break;
                }
                n++;
            }
            if (n < nameChars.length) {
                char[] b = new char[n];
                System.arraycopy(nameChars, 0, b, 0, b.length);
                nameChars = b;
            }

            this.faceName = new String(nameChars);
        } else {
            // считываем байты и определяем слово;
            int n = 0;
            // Counts bytes from the start of the name up to the first zero, at most 32, and copies
            // them unchanged. Only faceNameBytes is set on this path.
            for (int i = 0; i < 32; i++) {
                if (array[oldIndex + n] == 0) {
                    break;
                }
                n++;
            }
            this.faceNameBytes = new byte[n];
            for (int i = 0; i < this.faceNameBytes.length; i++, oldIndex++) {
                this.faceNameBytes[i] = array[oldIndex];
            }
        }

        // The count is 18 header bytes plus the name bytes consumed. For example, "Arial" followed
        // by a zero returns 18 + 6 = 24, and a non-ASCII first name byte returns 18.
        return index - startIndex;
    }

    /**
     * Two fonts are equal only when every numeric field matches, the face names are both null or
     * equal strings, and the name byte arrays are both null or hold the same bytes in the same
     * order.
     */
    public boolean equals(Object value) {
        if (value == null || !(value instanceof FontInfo)) {
            return false;
        }
        FontInfo fi = (FontInfo) value;
        if (this.height != fi.height) {
            return false;
        } else if (this.width != fi.width) {
            return false;
        } else if (this.escapement != fi.escapement) {
            return false;
        } else if (this.orientation != fi.orientation) {
            return false;
        } else if (this.weight != fi.weight) {
            return false;
        } else if (this.italic != fi.italic) {
            return false;
        } else if (this.underline != fi.underline) {
            return false;
        } else if (this.strikeOut != fi.strikeOut) {
            return false;
        } else if (this.charSet != fi.charSet) {
            return false;
        } else if (this.outPrecision != fi.outPrecision) {
            return false;
        } else if (this.clipPrecision != fi.clipPrecision) {
            return false;
        } else if (this.quality != fi.quality) {
            return false;
        } else if (this.pitchAndFamily != fi.pitchAndFamily) {
            return false;
        } else if ((this.faceName != fi.faceName) && ((this.faceName == null) || (fi.faceName == null) || !this.faceName.equals(fi.faceName))) {
            return false;
        } else if (this.faceNameBytes != fi.faceNameBytes) {
            if (this.faceNameBytes == null || fi.faceNameBytes == null || this.faceNameBytes.length != fi.faceNameBytes.length) {
                return false;
            } else {
                for (int i = 0; i < this.faceNameBytes.length; i++) {
                    if (this.faceNameBytes[i] != fi.faceNameBytes[i]) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Combines the same fields that equals compares, so equal fonts hash alike. Integer
     * multiplication may overflow and wrap, which only changes the value, and a null face name or
     * null byte array adds nothing.
     */
    public int hashCode() {
        int hashCode = this.height;
        hashCode = hashCode * 11 + this.width;
        hashCode = hashCode * 13 + this.escapement;
        hashCode = hashCode * 17 + this.orientation;
        hashCode = hashCode * 19 + this.weight;
        hashCode = hashCode * 23 + this.italic;
        hashCode = hashCode * 29 + this.underline;
        hashCode = hashCode * 31 + this.strikeOut;
        hashCode = hashCode * 39 + this.charSet;
        hashCode = hashCode * 41 + this.outPrecision;
        hashCode = hashCode * 43 + this.clipPrecision;
        hashCode = hashCode * 53 + this.quality;
        hashCode = hashCode * 11 + this.pitchAndFamily;

        if (this.faceName != null) {
            hashCode = hashCode * 11 + this.faceName.hashCode();
        }
        if (this.faceNameBytes != null) {
            for (int i = 0; i < this.faceNameBytes.length; i++) {
                hashCode = hashCode * 31 + this.faceNameBytes[i];
            }
        }
        return hashCode;
    }
}
