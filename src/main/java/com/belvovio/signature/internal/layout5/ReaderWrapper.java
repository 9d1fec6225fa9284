/*
 * Reads numbers and strings from a BaseReader over a record stream where a tagged string is stored
 * as a 16-bit tag, a 32-bit byte count and that many bytes. Strings are decoded with the encoding
 * set through setEncoding, which stays null until set, except for the optional Unicode copy that
 * readStringOrDefault checks for after the main string. readUnsignedShortAndRewind lets callers
 * test the next tag without consuming it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class ReaderWrapper {

    ReaderWrapper(BaseReader reader) {
        this.reader = reader;
    }

    final TextEncoding getEncoding() {
        return this.encoding;
    }

    final void setEncoding(TextEncoding value) {
        this.encoding = value;
    }

    /**
     * Discards a 16-bit and a 32-bit value, then returns the next 32-bit integer.
     */
    final int readIntAfterShort(int n) throws Exception {
        this.reader.readInt16();
        this.reader.readInt32();
        return this.reader.readInt32();
    }

    final int readInt() throws Exception {
        return this.reader.readInt32();
    }

    /**
     * Same prefix as readIntAfterShort, then the short read by readShortValue.
     */
    final short readShortAfterSkip(int n) throws Exception {
        this.reader.readInt16();
        this.reader.readInt32();
        return this.reader.readShortValue();
    }

    final short readShortAfterInt() throws Exception {
        return this.reader.readShortValue();
    }

    final short readShort() throws Exception {
        return this.reader.readInt16();
    }

    final int readIntValue() throws Exception {
        return this.reader.readIntValue();
    }

    final byte[] readBytes(int n) throws Exception {
        return this.reader.readBytes(n);
    }

    final String readStringAt(int n) throws Exception {
        return this.readStringWith(n, this.encoding);
    }

    final String readString() throws Exception {
        return this.readLengthPrefixedString(this.encoding);
    }

    // Prefers the Unicode variant that may follow the string, if present and not empty.
    final String readStringOrDefault(int n, int n2) throws Exception {
        String string = this.readStringWith(n, this.encoding);
        String string2 = this.readStringIfMatch(n2, TextEncoding.getUnicode());
        if (StringUtil.isNullOrEmpty(string2)) {
            return string;
        }
        return string2;
    }

    // Peeks the next 16-bit tag without consuming it.
    final int readUnsignedShortAndRewind() throws Exception {
        // The 0xFFFF mask makes the tag unsigned, so 0xFFFE compares as 65534 rather than -2;
        // stepping back 2 bytes undoes exactly the 16-bit read and needs a base stream whose
        // position can be set.
        int n = this.reader.readInt16() & 0xFFFF;
        this.reader.getBaseStream()
                .setPosition(this.reader.getBaseStream()
                        .getPosition() - 2L);
        return n;
    }

    final void skipIntAndShort(int n) throws Exception {
        this.reader.readInt16();
        this.reader.readInt32();
    }

    /**
     * The leading 16-bit tag is consumed but not checked here; readStringIfMatch does the checking
     * beforehand.
     */
    private String readStringWith(int n, TextEncoding textEncoding) throws Exception {
        this.reader.readInt16();
        return this.readLengthPrefixedString(textEncoding);
    }

    /**
     * The signed 32-bit length goes straight to readBytes, so the prefix counts bytes, not
     * characters.
     */
    private String readLengthPrefixedString(TextEncoding textEncoding) throws Exception {
        int n = this.reader.readInt32();
        return textEncoding.getString(this.reader.readBytes(n));
    }

    private String readStringIfMatch(int n, TextEncoding textEncoding) throws Exception {
        // On a tag mismatch nothing is consumed and the empty string is returned, which
        // readStringOrDefault treats as absent.
        if (this.readUnsignedShortAndRewind() == n) {
            return this.readStringWith(n, textEncoding);
        }
        return "";
    }

    private BaseReader reader;

    private TextEncoding encoding;
}
