/*
 * Builds the byte payload of a record of type 440 that describes a hyperlink over a cell area. The
 * constructor hands off to writeHyperlink, which picks one layout from the target: a UNC path, a
 * drive-letter path, a relative file, or an inline file or URL form. Each layout sums its size
 * with setDataLength, allocates data once, writes the shared header (rows at 0 and 2, columns at 4
 * and 6, a fixed 20-byte block at 8, option bits at 28) and then length-prefixed strings of two
 * bytes per character. Sizes and write offsets must change together.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.cells.shapes4.common.util.ByteConverter;
import com.belvovio.signature.internal.office.cells.shapes4.common.util.StringUtil;
import com.belvovio.signature.internal.office.cells.shapes4.common.util.text.regex.RegexPattern;

class HyperlinkRecord extends RecordBase {
    /**
     * Set only by writeLocalFileLink, from the Hyperlink rather than the constructor's area.
     */
    private CellArea area;
    /**
     * Scratch holder for fixed byte blocks before they are copied into data.
     */
    private byte[] constantBytes;
    /**
     * Fixed 16-byte block written only for targets that have a scheme.
     */
    private byte[] trailerBytes;

    HyperlinkRecord(CellArea area, String text, String target, Hyperlink hyperlink) {
        setRecordType(440);
        writeHyperlink(area, text, target, hyperlink);
    }

    /**
     * Splits the address at the first character with code 35 into path and location. It stores the
     * path as bytes with every zero byte dropped and, when that loses information, also as full
     * two-byte text.
     */
    private void writeLocalFileLink(Hyperlink hyperlink) {
        String location = null;
        int hashIndex = hyperlink.getAddress().indexOf(35);
        String address = hyperlink.getAddress();
        String textToDisplay = hyperlink.getTextToDisplay();
        int hasText = !StringUtil.isNullOrEmpty(textToDisplay) ? 1 : 0;
        if (hashIndex != -1) {
            location = address.substring(hashIndex + 1);
            address = address.substring(0, 0 + hashIndex);
        }

        // Counting non-zero bytes detects characters that use both bytes: C:\a encodes to 8 bytes
        // with 4 non-zero, which equals half the length, so no Unicode copy is added.
        byte[] unicodeBytes = Encoding.getUnicode().getBytes(address);
        int nonZeroCount = 0;
        for (byte value : unicodeBytes) {
            if (value != 0) {
                nonZeroCount++;
            }
        }

        // a path with characters outside the single-byte range also gets a Unicode copy
        int needsUnicode = nonZeroCount != unicodeBytes.length / 2 ? 1 : 0;
        byte[] ansiBytes = new byte[nonZeroCount];
        int ansiIndex = 0;
        for (int k = 0; k < unicodeBytes.length; k++) {
            byte value = unicodeBytes[k];
            if (value != 0) {
                ansiBytes[ansiIndex] = value;
                ansiIndex++;
            }
        }

        this.setRecordType(440);
        // The size is built in pieces: 32 for the header and 6 plus two per character for
        // displayed text. Then come 18 for the fixed block and padding, and the narrow path plus
        // terminator and its 4-byte count. After that, 28 covers the 24-byte block and a 4-byte
        // size, followed by the optional Unicode and location parts. For C:\a with no text or
        // location this gives 32+18+9+28 = 87.
        this.setDataLength(32);
        if (hasText != 0) {
            this.setDataLength(this.getDataLength() + (short) (6 + textToDisplay.length() * 2));
        }

        this.setDataLength(this.getDataLength() + 18);
        this.setDataLength(this.getDataLength() + (short) (ansiBytes.length + 1 + 4));
        this.setDataLength(this.getDataLength() + 28);
        if (needsUnicode != 0) {
            this.setDataLength(this.getDataLength() + (short) (6 + address.length() * 2 + 2));
        }

        if (location != null) {
            this.setDataLength(this.getDataLength() + (short) (4 + location.length() * 2 + 2));
        }

        this.data = new byte[this.getDataLength()];
        this.area = hyperlink.getArea();
        System.arraycopy(ByteConverter.getBytes(this.area.StartRow), 0, this.data, 0, 2);
        System.arraycopy(ByteConverter.getBytes(this.area.EndRow), 0, this.data, 2, 2);
        this.data[4] = (byte) this.area.StartColumn;
        this.data[6] = (byte) this.area.EndColumn;
        this.constantBytes = new byte[]{-48, -55, -22, 121, -7, -70, -50, 17, -116, -126, 0, -86, 0, 75, -87, 11, 2, 0, 0, 0};
        System.arraycopy(this.constantBytes, 0, this.data, 8, 20);
        this.constantBytes = null;
        // The option byte starts at 3; a location adds bit 8 and displayed text adds 20.
        this.data[28] = 3;
        if (location != null) {
            this.data[28] |= 8;
        }

        int offset = 32;
        if (hasText != 0) {
            this.data[28] |= 20;
            // The count includes the terminator, so text "ab" writes 3, then 4 bytes of
            // characters, then skips 2 zero bytes.
            System.arraycopy(ByteConverter.getBytes(textToDisplay.length() + 1), 0, this.data, offset, 4);
            offset += 4;
            System.arraycopy(Encoding.getUnicode().getBytes(textToDisplay), 0, this.data, offset, textToDisplay.length() * 2);
            offset += textToDisplay.length() * 2 + 2;
        }

        this.constantBytes = new byte[]{3, 3, 0, 0, 0, 0, 0, 0, -64, 0, 0, 0, 0, 0, 0, 70};
        System.arraycopy(this.constantBytes, 0, this.data, offset, 16);
        this.constantBytes = null;
        // Advances 18 although 16 bytes were copied, leaving two zero bytes that the sizing
        // counted.
        offset += 18;
        System.arraycopy(ByteConverter.getBytes(ansiBytes.length + 1), 0, this.data, offset, 4);
        offset += 4;
        System.arraycopy(ansiBytes, 0, this.data, offset, ansiBytes.length);
        int position = offset + (ansiBytes.length + 1);
        // Only the first four bytes are set; the other 20 stay zero.
        this.constantBytes = new byte[24];
        this.constantBytes[0] = -1;
        this.constantBytes[1] = -1;
        this.constantBytes[2] = -83;
        this.constantBytes[3] = -34;
        System.arraycopy(this.constantBytes, 0, this.data, position, 24);
        position += 24;
        if (needsUnicode != 0) {
            // The Unicode part is a 4-byte size equal to the byte length plus 6, the 4-byte byte
            // length, a two-byte field with 3 in its first byte, then the bytes.
            System.arraycopy(ByteConverter.getBytes(unicodeBytes.length + 6), 0, this.data, position, 4);
            position += 4;
            System.arraycopy(ByteConverter.getBytes(unicodeBytes.length), 0, this.data, position, 4);
            position += 4;
            this.data[position] = 3;
            position += 2;
            System.arraycopy(unicodeBytes, 0, this.data, position, unicodeBytes.length);
            position += unicodeBytes.length;
        } else {
            // Without a Unicode copy the 4-byte size is left as zero from allocation.
            position += 4;
        }

        if (location != null) {
            // The location count includes the terminator; the two zero bytes after the characters
            // come from allocation.
            System.arraycopy(ByteConverter.getBytes(location.length() + 1), 0, this.data, position, 4);
            position += 4;
            System.arraycopy(Encoding.getUnicode().getBytes(location), 0, this.data, position, location.length() * 2);
        }
    }

    /**
     * Splits at the last character with code 35, whereas the drive-letter layout uses the first.
     */
    private void writeUncLink(CellArea area, String text, String target) {
        String location = null;
        int hashIndex = target.lastIndexOf(35);
        if (hashIndex != -1) {
            location = target.substring(hashIndex + 1);
            target = target.substring(0, 0 + hashIndex);
        }

        // 32 header bytes plus, for text and target each, a 4-byte count, two bytes per character
        // and a 2-byte terminator: text "x" with a 4-character target gives 44+2*5 = 54.
        this.setDataLength((short) (44 + 2 * (text.length() + target.length())));
        if (location != null) {
            this.setDataLength(this.getDataLength() + (short) (4 + location.length() * 2 + 2));
        }

        this.data = new byte[this.getDataLength()];
        System.arraycopy(ByteConverter.getBytes(area.StartRow), 0, this.data, 0, 2);
        System.arraycopy(ByteConverter.getBytes(area.EndRow), 0, this.data, 2, 2);
        this.data[4] = (byte) area.StartColumn;
        this.data[6] = (byte) area.EndColumn;
        this.constantBytes = new byte[]{-48, -55, -22, 121, -7, -70, -50, 17, -116, -126, 0, -86, 0, 75, -87, 11, 2, 0, 0, 0};
        System.arraycopy(this.constantBytes, 0, this.data, 8, 20);
        // Option byte 23 with byte 29 set to 1, plus bit 8 when there is a location.
        this.data[28] = 23;
        this.data[29] = 1;
        if (location != null) {
            this.data[28] |= 8;
        }

        System.arraycopy(ByteConverter.getBytes(text.length() + 1), 0, this.data, 32, 4);
        System.arraycopy(Encoding.getUnicode().getBytes(text), 0, this.data, 36, 2 * text.length());
        int offset = 38 + 2 * text.length();
        System.arraycopy(ByteConverter.getBytes(target.length() + 1), 0, this.data, offset, 4);
        offset += 4;
        System.arraycopy(Encoding.getUnicode().getBytes(target), 0, this.data, offset, 2 * target.length());
        int position = offset + (2 + 2 * target.length());
        if (location != null) {
            System.arraycopy(ByteConverter.getBytes(location.length() + 1), 0, this.data, position, 4);
            position += 4;
            System.arraycopy(Encoding.getUnicode().getBytes(location), 0, this.data, position, location.length() * 2);
        }

    }

    /**
     * Counts leading parent-directory steps, splits off a location, and stores the file name as
     * ASCII plus, when needed, a Unicode copy.
     */
    private void writeRelativeLink(CellArea area, String text, String target) {
        int upLevels = 0;
        int upIndex = target.lastIndexOf("..\\");
        String path;
        if (upIndex != -1) {
            // The count comes from the position of the last "..\" rather than from counting
            // matches: in "..\..\f.xls" it is at 3, giving 3/3+1 = 2 and path "f.xls".
            upLevels = upIndex / 3 + 1;
            path = target.substring(upIndex + 3);
        } else {
            path = target;
        }

        String[] parts = StringUtil.split(path, '#');
        String fileName = parts[0];
        String location = null;
        if (parts.length > 1) {
            location = parts[1];
        }

        byte[] asciiBytes = Encoding.getASCII().getBytes(fileName);
        byte[] unicodeBytes = Encoding.getUnicode().getBytes(fileName);
        int isAscii = 1;

        // The name counts as ASCII only if every two-byte unit has a zero second byte and a first
        // byte equal to the ASCII encoding's byte; an empty name stays ASCII.
        for (int k = 0; k < unicodeBytes.length; k += 2) {
            if (unicodeBytes[k + 1] != 0) {
                isAscii = 0;
                break;
            }

            if (unicodeBytes[k] != asciiBytes[k / 2]) {
                isAscii = 0;
                break;
            }
        }

        // 89 is 32 header bytes, 6 for the text count and terminator, 16 for the fixed block and 2
        // for the up-level count. It also holds 4 for the name count, 1 terminator, 24 for the
        // block and 4 for the empty Unicode size.
        this.setDataLength((short) (89 + 2 * text.length() + asciiBytes.length));
        if (isAscii == 0) {
            this.setDataLength(this.getDataLength() + (short) (6 + unicodeBytes.length));
        }

        if (location != null) {
            this.setDataLength(this.getDataLength() + (short) (4 + location.length() * 2 + 2));
        }

        this.data = new byte[this.getDataLength()];
        System.arraycopy(ByteConverter.getBytes(area.StartRow), 0, this.data, 0, 2);
        System.arraycopy(ByteConverter.getBytes(area.EndRow), 0, this.data, 2, 2);
        this.data[4] = (byte) area.StartColumn;
        this.data[6] = (byte) area.EndColumn;
        this.constantBytes = new byte[]{-48, -55, -22, 121, -7, -70, -50, 17, -116, -126, 0, -86, 0, 75, -87, 11, 2, 0, 0, 0};
        System.arraycopy(this.constantBytes, 0, this.data, 8, 20);
        this.data[28] = 21;
        if (location != null) {
            this.data[28] |= 8;
        }

        System.arraycopy(ByteConverter.getBytes(text.length() + 1), 0, this.data, 32, 4);
        System.arraycopy(Encoding.getUnicode().getBytes(text), 0, this.data, 36, 2 * text.length());
        int offset = 38 + 2 * text.length();
        // Writes the same 16 bytes that writeLocalFileLink copies as a block, setting only the
        // non-zero ones because data starts zeroed.
        this.data[offset] = 3;
        offset++;
        this.data[offset] = 3;
        offset += 7;
        this.data[offset] = -64;
        offset += 7;
        this.data[offset] = 70;
        offset++;
        System.arraycopy(ByteConverter.getBytes((short) upLevels), 0, this.data, offset, 2);
        offset += 2;
        System.arraycopy(ByteConverter.getBytes(asciiBytes.length + 1), 0, this.data, offset, 4);
        offset += 4;
        System.arraycopy(asciiBytes, 0, this.data, offset, asciiBytes.length);
        int position = offset + (asciiBytes.length + 1);
        // The same 24-byte block as the drive-letter layout: four set bytes, then 20 zero bytes.
        this.data[position] = -1;
        position++;
        this.data[position] = -1;
        position++;
        this.data[position] = -83;
        position++;
        this.data[position] = -34;
        position++;
        position += 20;
        if (isAscii != 0) {
            position += 4;
        } else {
            System.arraycopy(ByteConverter.getBytes(6 + unicodeBytes.length), 0, this.data, position, 4);
            position += 4;
            System.arraycopy(ByteConverter.getBytes(unicodeBytes.length), 0, this.data, position, 4);
            position += 4;
            this.data[position++] = 3;
            this.data[position++] = 0;
            System.arraycopy(unicodeBytes, 0, this.data, position, unicodeBytes.length);
            position += unicodeBytes.length;
        }

        if (location != null) {
            System.arraycopy(ByteConverter.getBytes(location.length() + 1), 0, this.data, position, 4);
            System.arraycopy(Encoding.getUnicode().getBytes(location), 0, this.data, position + 4, location.length() * 2);
        }

    }

    /**
     * The tests run in order and the first match wins, so a UNC target is never tried as a
     * drive-letter path; a null or empty text is replaced by the target.
     */
    private void writeHyperlink(CellArea area, String text, String target, Hyperlink hyperlink) {
        if (text == null || "".equals(text)) {
            text = target;
        }

        if (target.startsWith("\\\\")) {
            this.writeUncLink(area, text, target);
            return;
        }

        if (target.length() > 1 && target.charAt(1) == ':') {
            this.writeLocalFileLink(hyperlink);
            return;
        }

        if (target.indexOf(".") != -1) {
            int isRelativeFile = 1;
            String lowerTarget = target.toLowerCase();
            if (!lowerTarget.startsWith("http:") && !lowerTarget.startsWith("www.") && !lowerTarget.startsWith("https:")
                    && !lowerTarget.startsWith("mailto:")) {
                if (target.indexOf("!") != -1 && target.lastIndexOf(35) == -1) {
                    String[] parts = StringUtil.split(target, '!');
                    if (!StringUtil.isNullOrEmpty(parts[1]) && ImageTypeResolver.isValid(parts[1])) {
                        isRelativeFile = 0;
                    }
                }
            } else {
                isRelativeFile = 0;
            }

            if (isRelativeFile != 0) {
                this.writeRelativeLink(area, text, target);
                return;
            }
        }

        // targets without a scheme are written as plain file monikers, the rest as URL monikers
        int noScheme = 0;
        String lowerUrl = target.toLowerCase();
        if (!RegexPattern.match(lowerUrl, "^\\w+:", 66).isSuccess() && !lowerUrl.startsWith("www.")) {
            noScheme = 1;
        }

        if (noScheme != 0) {
            // Both sizes are 32 header bytes plus, for text and target, count, characters and
            // terminator; the scheme form adds 16 for trailerBytes.
            this.setDataLength((short) (44 + 2 * (text.length() + target.length())));
        } else {
            this.setDataLength((short) (60 + 2 * (text.length() + target.length())));
        }

        this.data = new byte[this.getDataLength()];
        System.arraycopy(ByteConverter.getBytes(area.StartRow), 0, this.data, 0, 2);
        System.arraycopy(ByteConverter.getBytes(area.EndRow), 0, this.data, 2, 2);
        this.data[4] = (byte) area.StartColumn;
        this.data[6] = (byte) area.EndColumn;
        this.constantBytes = new byte[]{-48, -55, -22, 121, -7, -70, -50, 17, -116, -126, 0, -86, 0, 75, -87, 11, 2, 0, 0, 0};
        System.arraycopy(this.constantBytes, 0, this.data, 8, 20);
        if (noScheme != 0) {
            this.data[28] = 28;
        } else {
            this.data[28] = 23;
        }

        System.arraycopy(ByteConverter.getBytes(text.length() + 1), 0, this.data, 32, 4);
        System.arraycopy(Encoding.getUnicode().getBytes(text), 0, this.data, 36, 2 * text.length());
        int offset = 38 + 2 * text.length();
        this.trailerBytes = new byte[]{-32, -55, -22, 121, -7, -70, -50, 17, -116, -126, 0, -86, 0, 75, -87, 11};
        if (noScheme == 0) {
            System.arraycopy(this.trailerBytes, 0, this.data, offset, 16);
            offset += 16;
        }

        if (noScheme != 0) {
            System.arraycopy(ByteConverter.getBytes(target.length() + 1), 0, this.data, offset, 4);
        } else {
            System.arraycopy(ByteConverter.getBytes(2 * target.length() + 2), 0, this.data, offset, 4);
        }

        offset += 4;
        System.arraycopy(Encoding.getUnicode().getBytes(target), 0, this.data, offset, 2 * target.length());
        int end = offset + (2 * target.length() + 2);
    }

    /**
     * Sets only the record type and leaves data unallocated.
     */
    HyperlinkRecord() {
        this.setRecordType(440);
    }
}
