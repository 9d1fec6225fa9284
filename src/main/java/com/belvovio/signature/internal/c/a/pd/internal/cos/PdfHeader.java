/*
 * PDF or FDF header object, type and subtype code 13. It holds the version text, for example
 * "PDF-1.6". It writes the header line and a following comment line of fixed bytes, and reads the
 * header back by first scanning forward to the "%PDF-" or "%FDF-" marker. Version changes made
 * through setVersion are reported to the owning document through markModified.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cos;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.TokenSource;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.TokenWriter;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ProcessorContext;
import com.belvovio.signature.internal.c.a.pd.internal.stream.StreamException;
import com.belvovio.signature.internal.c.a.pd.internal.stream.PdfSerializable;
import com.belvovio.signature.internal.c.a.pd.internal.text5.AsciiEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The PDF file version string and binary marker of the file header.
 */
public final class PdfHeader extends AbstractPdfObject implements PdfSerializable, PdfMapping {

    private static final Logger logger = DebugLog.getLogger(PdfHeader.class.getName());
    /**
     * Version text without the leading '%', for example "PDF-1.6".
     */
    private String version;

    /**
     * Initializing header class with given version.
     *
     * @param version Version string (example
     * "<code>PDF-1.6</code>").
     */
    public PdfHeader(String version) {
        // The constructor only accepts text starting "PDF-" or "FDF-", so "%PDF-1.6" or "1.6"
        // throws ArgumentException3. setVersion does not apply this check.
        if (CharClassifier.startsWith(version, "PDF-") || CharClassifier.startsWith(version, "FDF-")) {
            this.version = version;
        } else {
            throw new ArgumentException3(version);
        }
    }

    @Override
    public String getVersion() {
        return this.version;
    }

    /**
     * Sets the new version.
     *
     * @param value New version string (example
     * "<code>PDF-1.6</code>")
     */
    @Override
    public void setVersion(String value) {
        this.version = value;
        this.markModified(true);
    }

    @Override
    public int getTypeCode() {
        return 13;
    }

    @Override
    protected PdfObject createEmpty() {
        // The empty object used by copy keeps the current version, because the constructor rejects
        // a blank version.
        return PdfObjectFactory.createVersion(this.version);
    }

    @Override
    public boolean matches(TokenSource source) {
        // Needs the first five bytes at the source to be "%PDF-". An FDF header does not match
        // here, although readVersion accepts one.
        return this.startsWith(source.readPadded(5));
    }

    @Override
    public boolean startsWith(byte[] buf) {
        return CharClassifier.startsWith(buf, "%PDF-");
    }

    @Override
    public boolean writeTo(TokenWriter writer) {
        return true;
    }

    @Override
    public int getSubTypeCode() {
        return 13;
    }

    @Override
    public final double getVersionNumber() {
        try {
            // Takes three characters from index 4 and parses them with invariant culture, so
            // "PDF-1.6" gives 1.6. A version too short for that range gives 1.0 instead.
            return DoubleParser.parseDouble(
                    StringHelper.substring(this.version, 4, 3),
                    CultureInfo2.getInvariant());
        } catch (ArgumentOutOfRangeException2 e) {
            return 1.0;
        }
    }

    /**
     * Sets a new version number with given number.
     *
     * @param value Version number.
     */
    @Override
    public void setVersionNumber(double value) {
        // Formats with one decimal under invariant culture: 2 becomes "PDF-2.0" and 1.75 is
        // rounded to one digit. Unlike setVersion, this does not call markModified.
        this.version = StringHelper.concat(new String[]{"PDF-", StringHelper.format(
                CultureInfo2.getInvariant().getNumberFormat(), "{0:F1}", new Object[]{Double.valueOf(value)})});
    }

    @Override
    public ProcessorContext getWriter() {
        return new PdfHeaderHandler();
    }

    /**
     * Returns the version string.
     */
    @Override
    public String toString() {
        return this.version;
    }

    private static String readVersion(TokenSource str) {
        byte[] buff = AsciiEncoding.getInstance().getBytes("%PDF-");
        byte[] buffFDF = AsciiEncoding.getInstance().getBytes("%FDF-");
        int lengthInputArray = buff.length;

        // Moves forward one byte at a time until the bytes at the current position start "%PDF-"
        // or "%FDF-", so data before the header is skipped.
        while (!str.isAtEnd()) {
            // %PDF is not allways in the beginning
            byte[] temp = str.readPadded(lengthInputArray);
            if (CharClassifier.prefixEquals(temp, buff, lengthInputArray)
                    || CharClassifier.prefixEquals(temp, buffFDF, lengthInputArray)) {
                break;
            }
            str.readByte();
        }
        byte next = 0;

        TextBuilder2 textBuilder = new TextBuilder2();
        // Collects the header line up to the first CR or LF, including the leading '%'. The line
        // break is consumed but not kept.
        while (!str.isAtEnd()) {
            next = str.readByte();
            if (((next & 0xff) == '\r') || ((next & 0xff) == '\n')) {
                break;
            }
            textBuilder.append((char) (next & 0xff));
        }

        // If the next byte is the other line-break character, it is consumed as well, so CRLF and
        // LFCR count as one break. A second identical byte, as in CR CR, is left in the stream.
        byte following = str.tryReadByte();
        if (((following & 0xff) == '\r' || (following & 0xff) == '\n') &&
                (next & 0xff) != (following & 0xff)) {
            str.readByte();
        }

        if (textBuilder.getLength() > 0) {
            // Drops the leading '%': "%PDF-1.4" becomes "PDF-1.4". If nothing was read, the result
            // is an empty string.
            return textBuilder.remove(0, 1).toString();
        }
        return StringHelper.EMPTY;
    }

    private static class PdfHeaderHandler implements ProcessorContext {

        @Override
        public final long write(TokenWriter writer, PdfObject obj) {
            return write(writer, obj, true);
        }

        public long write(TokenWriter writer, PdfObject obj, boolean withPosition) {
            try {
                PdfHeader header = (PdfHeader) obj;
                long result = 0;
                if (withPosition) {
                    result = writer.getPosition();
                }
                // Writes '%', the version and a CR, for example "%PDF-1.6\r".
                writer.writeString(StringHelper.concat(
                        new Object[]{StringHelper.repeat('%', 1), header.getVersion(), Character.valueOf('\r')}));

                int binaryMarker = -56;
                byte[] bytes = {'%', -56, -56, -56, -56, -56, -56, -56, '\r'};

                // A second fixed line follows the version line: a '%', seven identical bytes from
                // the literal table, then a CR.
                writer.writeBytes(bytes);
                return result;

            } catch (ClassCastException x) {
                logger.log(Level.INFO, "Exception occur", x);
                throw new StreamException(x.getMessage());
            }
        }

        @Override
        public void read(TokenSource str, PdfObject[] dataBlock) {
            try {
                PdfHeader header = (PdfHeader) dataBlock[0];

                // Sets the field directly, so the constructor's prefix check and markModified are
                // both bypassed.
                header.version = readVersion(str);

                // A version longer than three characters gets "PDF" prepended unless it already
                // starts with it or with "FDF": "-1.4" becomes "PDF-1.4".
                if (header.version.length() > 3 && !StringHelper.startsWith(header.version, "PDF")
                        && !StringHelper.startsWith(header.version, "FDF")) {
                    header.version = StringHelper.concat(new String[]{"PDF", header.version});
                }

                str.skipWhitespace();
                // If the token after the header has type code 4, the stream is advanced with '%'
                // as the stop token and the three line-break forms as the exception tokens.
                // Whitespace is then skipped again before the next object is read.
                if (str.peek().getTypeCode() == 4) {
                    String[] stopTokens = {
                            StringHelper.repeat('%', 1)
                    };
                    String[] exceptToken = {"\r\n", StringHelper.repeat('\r', 1), StringHelper.repeat('\n', 1)};
                    str.readBetweenAlternatives(stopTokens, exceptToken, false);
                }

                str.skipWhitespace();
            } catch (ClassCastException x) {
                logger.log(Level.INFO, "Exception occur", x);
                throw new StreamException(x.getMessage());
            }
        }
    }
}
