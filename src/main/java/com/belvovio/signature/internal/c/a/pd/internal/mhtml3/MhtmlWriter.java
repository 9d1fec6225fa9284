/*
 * Serializes a set of MIME parts into one multipart/related MHTML text and writes it to a stream
 * in a single call. Parts added through addPart wait in a FIFO queue, and the main part is held on
 * its own. save writes the header, then the main part, then each queued part in the order added,
 * then the closing boundary. The whole document is built in memory and encoded once before the
 * write. Text parts are written as quoted-printable with soft line breaks, and binary parts get a
 * base64 header with their content copied as given. Queued parts are consumed by save, but the
 * main part stays set across calls and must be set before save, since it is dereferenced without a
 * check.
 */
package com.belvovio.signature.internal.c.a.pd.internal.mhtml3;

import com.belvovio.signature.internal.c.a.pd.internal.mime.MimePart;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Queue2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * MHTML (MIME HTML) writer implementation.
 */
public class MhtmlWriter implements PartSink {

    /**
     * Filled by addPart and emptied by writeParts during save, so each queued part is written
     * exactly once.
     */
    private final Queue2<MimePart> parts;
    private MimePart mainPart;
    /**
     * This one delimiter is declared in the header and written before every part, including the
     * main part.
     */
    private final static String boundary = "----=_NextPart_ZZZZZZZZZZZZZZZZZZZZZZZZZ";

    /**
     * Initializes a new instance of the MhtmlWriter class.
     */
    public MhtmlWriter() {
        this.parts = new Queue2<MimePart>();
    }

    /**
     * Adds a MIME part to the sink.
     *
     * @param part The part to add.
     */
    public void addPart(MimePart part) {
        this.parts.enqueue(part);
    }

    /**
     * Sets the main part of the MIME document.
     *
     * @param part The main part.
     */
    public void setMainPart(MimePart part) {
        this.mainPart = part;
    }

    /**
     * Saves the MHTML document to a stream.
     *
     * @param stream The output stream.
     */
    public void save(Stream stream) {
        TextBuilder2 builder = new TextBuilder2();
        this.writeHeader(builder);
        // The main part always goes first and always uses the quoted-printable layout, whatever
        // isBinary would report for it.
        this.writeEncodedPart(builder, this.mainPart);
        this.writeParts(builder, this.parts);
        // The assembled text is converted with the shared default encoding, while each text part's
        // quoted-printable bytes come from that part's own encoding.
        byte[] bytes = EncodingHelper.getEncoding().getBytes(builder.toString());
        stream.write(bytes, 0, bytes.length);
        this.parts.clear();
    }

    /**
     * Dequeues until the queue is empty, so the queue passed in is consumed. The closing boundary
     * is written even when no parts were queued.
     */
    private void writeParts(TextBuilder2 builder, Queue2<MimePart> parts) {
        while (parts.size() > 0) {
            this.writePart(builder, parts.dequeue());
        }
        this.writeBoundary(builder, true);
    }

    private void writeHeader(TextBuilder2 builder) {
        this.writeLine(builder, "Subject: ");
        this.writeLine(builder, StringHelper.concat(new String[]{"Date: ", DateHelper.getNow().format("ddd, dd MMM yyyy HH:mm:ss zzz")}));
        this.writeLine(builder, "MIME-Version: 1.0");
        this.writeLine(builder, "Content-Type: multipart/related;");
        this.writeLine(builder, "\ttype=\"text/html\";");
        this.writeLine(builder, StringHelper.concat(new String[]{"\tboundary=\"", boundary, "\""}));
        // The blank line ends the top-level header block, so the following sentence is the
        // preamble before the first boundary.
        this.writeEmptyLine(builder);
        this.writeLine(builder, "This is a multi-part message in MIME format.");
    }

    private void writeLine(TextBuilder2 builder, String toWrite) {
        builder.append(toWrite).append(Environment2.getNewLine());
    }

    private void writeEmptyLine(TextBuilder2 builder) {
        this.writeLine(builder, StringHelper.EMPTY);
    }

    /**
     * Each boundary is preceded by a blank line. With isLast the delimiter gets a trailing "--",
     * which closes the multipart body.
     */
    private void writeBoundary(TextBuilder2 builder, boolean isLast) {
        this.writeEmptyLine(builder);
        if (isLast) {
            this.writeLine(builder, StringHelper.concat(new String[]{"--", boundary, "--"}));
        } else {
            this.writeLine(builder, StringHelper.concat(new String[]{"--", boundary}));
        }
    }

    private void writePart(TextBuilder2 builder, MimePart part) {
        if (part.isBinary()) {
            this.writeBase64Part(builder, part);
        } else {
            this.writeEncodedPart(builder, part);
        }
    }

    private void writeEncodedPart(TextBuilder2 builder, MimePart part) {
        this.writeBoundary(builder, false);
        this.writeLine(builder, StringHelper.concat(new String[]{"Content-Type: ", part.getContentType(), ";"}));
        // The declared charset is the web name of the same encoding that encodeQuotedPrintable
        // uses for the escaped bytes, so the header matches the body.
        this.writeLine(builder, StringHelper.concat(new String[]{"\tcharset=\"", part.getEncoding().getWebName(), "\""}));
        this.writeLine(builder, "Content-Transfer-Encoding: quoted-printable");
        this.writeLine(builder, StringHelper.concat(new String[]{"Content-Location: ", part.getLocation()}));
        this.writeEmptyLine(builder);
        this.writeLine(builder, this.encodeQuotedPrintable(part.getContent(), part.getEncoding()));
    }

    private void writeBase64Part(TextBuilder2 builder, MimePart part) {
        this.writeBoundary(builder, false);
        this.writeLine(builder, StringHelper.concat(new String[]{"Content-Type: ", part.getContentType()}));
        this.writeLine(builder, "Content-Transfer-Encoding: base64");
        this.writeLine(builder, StringHelper.concat(new String[]{"Content-Location: ", part.getLocation()}));
        this.writeEmptyLine(builder);
        // The content is copied verbatim with no wrapping, so it must already be base64 text, such
        // as the strings HtmlResourceWriter produces.
        this.writeLine(builder, part.getContent());
    }

    /**
     * Encodes text as quoted-printable, inserting soft line breaks.
     */
    private String encodeQuotedPrintable(String content, EncodingHelper encoding) {
        // Null or empty content yields an empty body line instead of running the loop.
        if (StringHelper.isNullOrEmpty(content)) {
            return StringHelper.EMPTY;
        }
        // lastSpaceIndex is the position in result just after the latest space on the current
        // line, with 0 meaning no space seen since the last break. lineLength counts output
        // characters on that line.
        int lastSpaceIndex = 0;
        int lineLength = 0;
        int softLineBreakCount = 0;
        TextBuilder2 result = new TextBuilder2();
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            int code = ValueConverter.toCharCode(c);
            // Only '=' (code 61) and codes above 126 are escaped. Other characters, including
            // spaces, tabs and line breaks, are copied as is. The non-short-circuit | still gives
            // a plain OR here.
            if (code == 61 | code > 126) {
                // A character up to 255 that encodes to one byte is escaped by its code point, so
                // 'é' (233) becomes "=E9". Otherwise each encoded byte is escaped, so 'é' in UTF-8
                // becomes "=C3=A9".
                if (code <= 255 && encoding.getBytes(CharUtil.charToString(c)).length == 1) {
                    result.append("=");
                    result.append(StringHelper.toUpper(ValueConverter.toRadixString(code, 16)));
                    lineLength += 3;
                } else {
                    for (byte byteValue : encoding.getBytes(CharUtil.charToString(c))) {
                        result.append("=");
                        result.append(StringHelper.toUpper(ValueConverter.toRadixString(byteValue & 0xFF, 16)));
                        lineLength += 3;
                    }
                }
            } else {
                result.append(c);
                lineLength++;
                if (code == 32) {
                    // Recording the index after the space puts a later break there, leaving the
                    // space at the end of the previous line.
                    lastSpaceIndex = result.getLength();
                }
            }
            // Once a line reaches 73 output characters, a soft break "=" plus newline is inserted,
            // either at the last space or at the current end.
            if (lineLength >= 73) {
                if (lastSpaceIndex == 0) {
                    // With no space on the line, the break goes at the current end, and the next
                    // line starts empty.
                    result.insert(result.getLength(), StringHelper.concat(new String[]{"=", Environment2.getNewLine()}));
                    lineLength = 0;
                } else {
                    result.insert(lastSpaceIndex, StringHelper.concat(new String[]{"=", Environment2.getNewLine()}));
                    // The text after the insertion point moves to the new line, so the new line
                    // length is worked out from that point to the end of result.
                    lineLength = result.getLength() - lastSpaceIndex - 1;
                }
                softLineBreakCount++;
                lastSpaceIndex = 0;
            }
        }
        // After wrapping, a trailing space on the last line is replaced by "=20" so it is not lost
        // as trailing whitespace.
        if ((softLineBreakCount > 0) && StringHelper.toCharArray(result.toString())[result.getLength() - 1] == ' ') {
            result.remove(result.getLength() - 1, 1);
            result.append("=20");
        }
        return result.toString();
    }
}
