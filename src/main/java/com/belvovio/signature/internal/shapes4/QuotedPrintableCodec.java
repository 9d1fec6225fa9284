package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.AngleConverter;
import com.belvovio.signature.internal.shapes4.platform.system.StringBuilderUtil;
import com.belvovio.signature.internal.shapes4.platform.system.StringUtil;
import com.belvovio.signature.internal.shapes4.platform.system.io.BinaryStream;
import com.belvovio.signature.internal.shapes4.platform.system.io.ByteStream;
import com.belvovio.signature.internal.shapes4.platform.system.io.FormulaTextWriter;
import com.belvovio.signature.internal.shapes4.platform.system.io.StreamTextReader;

/**
 * Quoted-printable encoding and decoding of text streams through a given encoding.
 */
class QuotedPrintableCodec {
    /**
     * Encodes the input stream as quoted-printable text into the output writer.
     * Control characters and '=' are escaped, characters above 127 are written
     * unchanged, and lines are broken with a soft line break before 75
     * characters.
     *
     * @param input   The input stream to be encoded.
     * @param output  The writer receiving the quoted-printable text.
     * @param encoder The encoding used to read the input.
     *
     * @throws Exception
     */
    public static void encode(BinaryStream input, FormulaTextWriter output, Encoding encoder)
            throws Exception {
        StreamTextReader rdr = new StreamTextReader(input, encoder);
        // Reads one character ahead: each pass writes c1 with c2 as lookahead, and the last
        // character is written after the loop without escaping.
        if (rdr.peek() == -1) {
            output.flush();
            return;
        }
        char c1 = (char) rdr.read();
        int c2 = 0;
        int lineCount = 1;
        while (rdr.peek() != -1) {
            // Read ahead.
            c2 = rdr.read();

            // Printable ASCII other than '=', plus CR, LF and space, is written as is.
            if (c1 >= 33 && c1 <= 126 && c1 != '=' || c1 == '\r' || c1 == '\n' || c1 == ' ') {
                if (c2 > -1) {
                    if (c1 == '\t' && ((char) c2 == '\n' || (char) c2 == '\r')) {
                        output.write("=09");
                        lineCount += 2;
                    } else if (c1 == ' ' && ((char) c2 == '\n' || (char) c2 == '\r')) {
                        // A space directly before a line break is escaped so it is not lost as
                        // trailing whitespace.
                        output.write("=20");
                        lineCount += 2;
                    } else
                        output.write(c1);
                } else
                    output.write(c1);
            } else {
                String code = AngleConverter.toRadixString(c1, 16);
                // Codes below 0x10 are padded to two digits, so a tab gives "=09".
                if (c1 < 0x10) {
                    output.write("=0" + code);
                    lineCount += 2;
                } else if (c1 > 127) {
                    output.write(c1);
                    ++lineCount;
                } else {
                    output.write("=" + code);
                    lineCount += code.length();
                }
            }

            if (c1 != '\n')
                ++lineCount;

            // lineCount restarts after a line break. At 75 a soft break "=" plus a line break is
            // written.
            if ((char) c2 == '\n')
                lineCount = 1;

            // Break line.
            if (lineCount >= 75) {
                output.writeLine("=");
                lineCount = 1;
            }

            // Move to next character in the stream.
            c1 = (char) c2;
        }

        // Append the last character to the output stream.
        output.write(c1);
        output.flush();
    }

    /**
     * Decodes a quoted-printable encoded stream. Consecutive escaped bytes
     * ({=HEX=HEX=HEX}) are collected and turned into text with the given
     * encoding; soft line breaks are removed.
     *
     * @param input   The encoded quoted-printable stream to be decoded.
     * @param encoder The encoding used to read the input and write the output.
     * @return The decoded stream, positioned at its start.
     * @throws Exception
     */
    public static BinaryStream decode(BinaryStream input, Encoding encoder) throws Exception {
        BinaryStream output = new ByteStream();
        FormulaTextWriter writer = new FormulaTextWriter(output, encoder);

        StreamTextReader rdr = new StreamTextReader(input, encoder);
        while (rdr.peek() != -1) {

            char c = (char) rdr.read();
            if (c == '=') {
                // true means a non-hex "=" sequence was copied as is.
                if (decodeEscape(c, rdr, writer, encoder))
                    continue;
            } else {
                decodeLineBreak(c, rdr, writer, encoder);
            }

            writer.flush();
        }

        // Put the reader in the beginning of the decoded stream.
        output.setPosition(0L);
        return output;
    }

    /**
     * "=\n" and "=\r\n" are soft breaks and write nothing. A run of hex escapes is decoded as one
     * byte sequence, so a multibyte sequence such as "=C3=A9" in UTF-8 becomes the single
     * character é. The character after the run is passed to decodeLineBreak.
     */
    private static boolean decodeEscape(char c, StreamTextReader rdr, FormulaTextWriter writer, Encoding encoder)
            throws Exception {
        char nc2 = (char) rdr.read();

        // Escaped linebreak.
        if (nc2 == '\n')
            return false;

        boolean isHex2 = false;
        char c3 = (char) rdr.read();
        if (nc2 != '\r' || c3 != '\n') {
            isHex2 = isHexDigit(nc2) && isHexDigit(c3);
            if (!isHex2) {
                // Not a hex pair: write the characters as they are.
                writer.write(c);
                writer.write(nc2);
                writer.write(c3);

                return true;
            }

            // Collect consecutive escaped bytes and decode them together.
            StringBuilder sb = new StringBuilder();
            sb.append(nc2);
            sb.append(c3);

            int next = rdr.read();
            c = (char) next;
            while (next == '=') {
                nc2 = (char) rdr.read();
                c3 = (char) rdr.read();
                // Soft breaks inside a run are dropped, so a sequence split across lines still
                // decodes together.
                if (nc2 != '\r' || c3 != '\n') {
                    sb.append(nc2);
                    sb.append(c3);
                }

                next = rdr.read();
                c = (char) next;
            }

            if (sb.length() > 0) {
                writer.write(hexToString(StringBuilderUtil.toText(sb), encoder.getName()));
            }

            if (next != -1)
                decodeLineBreak(c, rdr, writer, encoder);
        }

        return false;
    }

    /**
     * Line breaks are always written as CRLF, even for a bare LF. After a break, two leading
     * spaces become one space and the break is dropped. A single leading space is dropped and the
     * break is kept.
     */
    private static void decodeLineBreak(char c, StreamTextReader rdr, FormulaTextWriter writer, Encoding encoder)
            throws Exception {

        // A line break decoding.
        if (c == '\r' && (char) rdr.read() == '\n' || c == '\n') {
            int d2 = rdr.read();
            if (d2 != -1) {
                if (d2 == 32) {
                    // Next.
                    d2 = rdr.read();

                    // Next of "next".
                    if (d2 != -1 && d2 == 32)
                        writer.write(' ');
                    else {
                        // Write the line break.
                        writer.write('\r');
                        writer.write('\n');

                        // In case we have an escaped char proceed.
                        if ((char) d2 == '=')
                            decodeEscape('=', rdr, writer, encoder);
                        else
                            writer.write((char) d2);
                    }
                } else {
                    // Write the line break.
                    writer.write('\r');
                    writer.write('\n');
                    // In case we have an escaped char proceed.
                    if ((char) d2 == '=')
                        decodeEscape('=', rdr, writer, encoder);
                    else if (d2 == '\r' || d2 == '\n')
                        decodeLineBreak((char) d2, rdr, writer, encoder);
                    else
                        writer.write((char) d2);
                }
            } else {
                writer.write('\r');
                writer.write('\n');
            }
        } else {
            writer.write(c);
        }
    }

    private static boolean isHexDigit(char c) {
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'f' || c >= 'A' && c <= 'F';
    }

    private static String hexToString(String hex, String enc) {
        if (hex == null)
            throw new IllegalArgumentException("hex");
        // Commas, newlines, backslashes and spaces are removed before the digits are paired.
        hex = StringUtil.replace(StringUtil.replace(StringUtil.replace(hex, ",", ""), "\n", ""), "\\", "");
        hex = StringUtil.replace(hex, " ", "");
        if (hex.length() % 2 != 0)
            hex += "20";

        // Each pair of hex digits is one byte; an odd length was padded with 0x20.
        byte[] data = new byte[hex.length() / 2];
        for (int index = 0; index < data.length; index++) {
            String byteValue = hex.substring(index * 2, index * 2 + 2);
            try {
                // Values above 127 wrap when cast, so "FF" becomes the byte -1.
                data[index] = (byte) Short.parseShort(byteValue, 16);
            } catch (Exception e) {
                throw new CellsException(6, "Invalid hex number: " + (hex + " !"));
            }
        }

        return Encoding.getEncoding(enc).getString(data);
    }
}
