/*
 * PDF name object, type and subtype code 3. It stores the name decoded, without the leading slash.
 * Writing adds the slash and turns each irregular or non-ASCII character into '#' followed by two
 * hex digits. Reading checks for the slash, takes the raw token and reverses that escaping. The
 * encode method and the handler share the same encoding routine.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cos;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.TokenSource;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.TokenWriter;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ProcessorContext;
import com.belvovio.signature.internal.c.a.pd.internal.stream.PdfSerializable;
import com.belvovio.signature.internal.c.a.pd.internal.stream.StreamException;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * PDF name object.
 */
public final class PdfName extends AbstractPdfObject implements PdfSerializable, PdfName2 {

    private static final Logger logger = DebugLog.getLogger(PdfName.class.getName());
    /**
     * Decoded name: never null after construction, though setName accepts any value.
     */
    private String name;

    /**
     * Creates new, unnamed <code>PdfName</code> object.
     */
    public PdfName() {
        // The no-argument form falls back to the literal name "noname".
        this("noname");
    }

    /**
     * Initializes name object with existing name.
     *
     * @param name Object name.
     */
    public PdfName(String name) {
        if (name != null) {
            this.name = name;
        } else {
            throw new ArgumentNullException2("name");
        }
    }


    /**
     * Gets object name.
     *
     * @return Name value.
     */
    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Sets new name.
     *
     * @param value Name value.
     */
    @Override
    public void setName(String value) {
        // Renaming is reported to the owning document through markModified.
        this.name = value;
        this.markModified(true);
    }

    @Override
    public int getTypeCode() {
        return 3;
    }

    @Override
    public boolean isName() {
        return true;
    }

    @Override
    public PdfName2 asName() {
        return this;
    }

    @Override
    protected PdfObject createEmpty() {
        return PdfObjectFactory.createName(this.name);
    }

    /**
     * Encodes a name according to PDF encoding rules.
     *
     * @param name Decoded name object.
     * @return Encoded name <code>String</code> with a leading slash.
     */
    public static String encode(PdfName name) {
        // For example, the name "A B" encodes to "/A#20B".
        return PdfName.PdfNameHandler.encodeString(name.name);
    }
    
    public static PdfName create(String name) {
        return new PdfName(name);
    }
    
    @Override
    public boolean matches(TokenSource str) {
        // True when the next byte is '/'. The check comes from tryReadByte, not from a full token
        // read.
        return (((byte) str.tryReadByte()) & 0xff) == '/';
    }

    @Override
    public boolean startsWith(byte[] buf) {
        // Reads buf[0], so buf must hold at least one byte.
        return (((byte) buf[0]) & 0xff) == '/';
    }

    @Override
    public boolean writeTo(TokenWriter writer) {
        return true;
    }

    @Override
    public int getSubTypeCode() {
        return 3;
    }

    @Override
    public String getNameString() {
        return this.getName();
    }

    @Override
    public ProcessorContext getWriter() {
        return new PdfNameHandler();
    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Stream processor for PDF names.
     */
    private static class PdfNameHandler implements ProcessorContext {

        @Override
        public final long write(TokenWriter writer, PdfObject obj) {
            return write(writer, obj, true);
        }

        public long write(TokenWriter writer, PdfObject obj, boolean withPosition) {
            try {
                PdfName name = (PdfName) obj;
                long result = 0;
                if (withPosition)
                    result = writer.getPosition();
                // The returned offset is where the slash starts, or 0 when withPosition is false.
                writer.writeString(encodeString(name.name));
                return result;
            } catch (ClassCastException x) {
                logger.log(Level.INFO, "Exception occur", x);
                throw new StreamException(x.getMessage());
            }

        }

        @Override
        public void read(TokenSource str, PdfObject[] dataBlock) {
            try {
                // A name must start with '/'; anything else fails with "Wrong format".
                if (str.readChar() != '/') {
                    throw new StreamException("Wrong format");
                }

                // The raw token is decoded before storing, so the field never holds escape
                // sequences that decodeName can resolve.
                TextBuilder2 textBuilder2 = str.readRawToken();
                ((PdfName) dataBlock[0]).name = decodeName(textBuilder2);
            } catch (ClassCastException x) {
                logger.log(Level.INFO, "Exception occur", x);
                throw new StreamException(x.getMessage());
            }
        }

        /**
         * Whitespace, '#' and delimiters are never regular. Other printable ASCII from '!' to '~'
         * always is. Any other character is regular unless it is a control character.
         */
        private static boolean isRegularChar(char c) {
            if (CharClassifier.isWhitespace(c)) return false;
            // '#' counts as irregular, so a literal '#' is always escaped: "a#b" encodes to
            // "/a#23b". That way decoding cannot mistake it for the start of an escape.
            if ("#/()<>[]{}%".indexOf(c) >= 0) return false;
            if (c >= '!' && c <= '~') return true;
            return !CharUtil.isControl(c);
        }

        /**
         * Prefixes the name with a slash and escapes irregular or non-ASCII characters as
         * <code>#</code> followed by two hex digits.
         *
         * @param raw Decoded name.
         * @return Encoded name.
         */
        public static String encodeString(String raw) {
            StringBuilder result = new StringBuilder(raw.length() + 1);
            result.append('/');

            for (int i = 0; i < raw.length(); i++) {
                char c = raw.charAt(i);
                // Characters above 127 are escaped even when isRegularChar accepts them.
                if (isRegularChar(c) && (c <= 127)) {
                    result.append(c);
                } else {
                    result.append('#');
                    // Writes the character code as two hex digits, for example a space becomes
                    // "#20".
                    result.append(CharClassifier.toHex((int) c ,2));
                }
            }

            return result.toString();
        }

        private static boolean isHexPairAt(TextBuilder2 sb, int j) {
            return (j + 1 < sb.getLength() &&
                    CharClassifier.isHexDigit(sb.charAt(j)) &&
                    CharClassifier.isHexDigit(sb.charAt(j + 1)));
        }

        private static String decodeName(TextBuilder2 encoded) {
            int idx = 0;
            int length = encoded.getLength();
            // Skips any number of leading slashes, so the result is the same whether or not the
            // raw token still holds one.
            while (idx < length && encoded.charAt(idx) == '/') {
                idx++;
            }

            // Capacity is the number of characters left; escapes only make the decoded text
            // shorter.
            TextBuilder2 nameBuffer = new TextBuilder2(length - idx);
            while (idx < length) {
                char c = encoded.charAt(idx);
                // Only a '#' followed by two hex digits is decoded. In "A#2G", the '#' and the
                // following characters are kept as they are.
                if (c == '#' && isHexPairAt(encoded, idx + 1)) {
                    int[] index = new int[1];
                    index[0] = idx;
                    // index is an in-out cursor: readHexEscape returns the decoded character and
                    // leaves index[0] just past the two digits.
                    c = readHexEscape(encoded, length, index);
                    idx = index[0];
                    nameBuffer.append(c);
                } else {
                    nameBuffer.append(c);
                    idx++;
                }
            }
            return nameBuffer.toString();
        }

        private static char readHexEscape(TextBuilder2 encoded, int length, int[] index) {
            int result = 0;
            int i = 0;
            // Starts at the first digit after '#' and reads at most two hex digits, stopping early
            // at the end or at a non-hex character.
            for (index[0] = index[0] + 1; i < 2 && index[0] < length; index[0] = index[0] + 1) {
                char c = encoded.charAt(index[0]);
                if (CharClassifier.isHexDigit(c)) {
                    i++;
                } else {
                    break;
                }
                // Builds the value four bits per digit in either case: "4a" gives 4 * 16 + 10 =
                // 74, which is 'J'.
                if (c >= 'A' && c <= 'F') {
                    result = (result << 4) + ((int) c - (int) 'A' + 10);
                } else if (c >= 'a' && c <= 'f') {
                    result = (result << 4) + ((int) c - (int) 'a' + 10);
                } else {
                    result = (result << 4) + ((int) c - (int) '0');
                }
            }
            // Two digits always fit in one char, at most 255.
            return (char) result;
        }
    }
}
