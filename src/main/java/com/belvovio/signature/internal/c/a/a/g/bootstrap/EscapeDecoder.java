/*
 * Turns bytes into text and expands escape markers in that text. decodeBytes picks a code page by
 * falling back from the explicit default, to the file default, to the given page. It decodes with
 * U+FFFD for unmappable input, then passes the string to unescape. unescape runs two passes: first
 * over "U+" markers, then over "M+" markers in the first pass's output. It calls itself again on
 * the result while either pass replaced anything, so markers that appear only after decoding are
 * expanded too.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import com.belvovio.signature.internal.drawing.text.CodePage;
import com.belvovio.signature.internal.drawing.text.CodePageUtils;
import com.belvovio.signature.internal.drawing.text.CodepageMapper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.engine.common.core.system.text.DecoderReplacementFallback;
import com.belvovio.signature.internal.engine.common.core.system.text.EncoderReplacementFallback;

public final class EscapeDecoder {
    private static volatile boolean initialized = false;
    private static volatile Object lockObject = new Object();

    public static String decodeBytes(byte[] decodeBytes, CodePage codePage, CodePage defaultCodePage, int codePageValueWhenUnknown, boolean doubleUnrecognized) {
        // Passes CodePage.Default as the file default, so the page is defaultCodePage, or codePage
        // when defaultCodePage is Default.
        return decodeBytes(decodeBytes, codePage, CodePage.Default, defaultCodePage, codePageValueWhenUnknown, doubleUnrecognized);
    }

    public static String decodeBytes(byte[] decodeBytes, CodePage codePage, CodePage fileDefaultCodePage, CodePage defaultCodePage, int codePageValueWhenUnknown, boolean doubleUnrecognized) {
        // Each step applies only when the page chosen so far is Default. For example, if
        // defaultCodePage is Default and fileDefaultCodePage is not, the file default is chosen
        // and codePage is ignored.
        CodePage fdCodePage = defaultCodePage;
        if (fdCodePage == CodePage.Default) {
            fdCodePage = fileDefaultCodePage;
        }

        if (fdCodePage == CodePage.Default) {
            fdCodePage = codePage;
        }

        AsciiEncoding decoder = AsciiEncoding.getEncoding(CodePageUtils.toCodePageId(fdCodePage), new EncoderReplacementFallback("\ufffd"), new DecoderReplacementFallback("\ufffd"));
        return unescape(decoder.getString(decodeBytes), codePageValueWhenUnknown, doubleUnrecognized);
    }

    public static AsciiEncoding createDecoder(CodePage codePage, CodePage fileDefaultCodePage, CodePage defaultCodePage, int codePageValueWhenUnknown) {
        // Uses the same fallback order as decodeBytes, but returns the encoding itself without
        // decoding or unescaping anything.
        CodePage localDefaultCodePage = defaultCodePage != CodePage.Default ? defaultCodePage : (fileDefaultCodePage != CodePage.Default ? fileDefaultCodePage : codePage);
        return AsciiEncoding.getEncoding(CodePageUtils.toCodePageId(localDefaultCodePage), new EncoderReplacementFallback("\ufffd"), new DecoderReplacementFallback("\ufffd"));
    }

    // Replaces "U+XXXX" and "M+NXXXX" markers; a marker is decoded when preceded by a backslash,
    // or always when disableEscaping is set. Repeats while any marker was replaced.
    public static String unescape(String escapedString, int codepageValueWhenUnknown, boolean disableEscaping) {
        // Either pass can set this flag, and it alone decides whether the whole method runs again
        // on its output.
        boolean flagReplaced = false;
        String currentText = escapedString;
        int searchUnicodeMarkerIndex = 0;
        int charCopyingStartIndex = searchUnicodeMarkerIndex;
        CharBuffer output = new CharBuffer();

        do {
            searchUnicodeMarkerIndex = StringUtils.indexOf(currentText, "U+", searchUnicodeMarkerIndex, (short)5);
            if (searchUnicodeMarkerIndex >= 0 && (searchUnicodeMarkerIndex > 0 && currentText.charAt(searchUnicodeMarkerIndex - 1) == '\\' || disableEscaping)) {
                int markerIndent = 0;
                // Stepping back onto the backslash makes it part of the marker span, so it is left
                // out of the copied prefix and dropped when the marker decodes.
                if (searchUnicodeMarkerIndex > 0 && currentText.charAt(searchUnicodeMarkerIndex - 1) == '\\') {
                    markerIndent = 1;
                    --searchUnicodeMarkerIndex;
                }

                // A full escaped marker spans 6 characters plus the backslash; if fewer remain,
                // the rest of the text is copied verbatim and the pass ends.
                if (currentText.length() < searchUnicodeMarkerIndex + 6 + markerIndent) {
                    output.append(StringUtils.substringFrom(currentText, charCopyingStartIndex));
                    // The break leaves only this loop; the "M+" pass still runs on the output.
                    break;
                }

                output.append(StringUtils.substring(currentText, charCopyingStartIndex, searchUnicodeMarkerIndex - charCopyingStartIndex));
                // Trace for "a\U+0041b": the marker is found at 2 and moved back to 1, so "a" is
                // copied and "0041" is read from 4. On success, copying resumes at 8, so "b"
                // follows the decoded character.
                String strCharCode = StringUtils.substring(currentText, searchUnicodeMarkerIndex + 2 + markerIndent, 4);
                int intCharCode = 0;
                int[] pIntCharCode = new int[]{0};
                if (CharUtil2.tryParseChar(strCharCode, 515, Culture.getInvariantCulture(), pIntCharCode)) {
                    intCharCode = pIntCharCode[0];
                    output.append(CharHelper.charToString((char)intCharCode));
                    flagReplaced = true;
                    charCopyingStartIndex = searchUnicodeMarkerIndex + 6 + markerIndent;
                } else {
                    // On a failed parse the copy start stays on the marker, backslash included, so
                    // the marker text is kept literally with what follows.
                    charCopyingStartIndex = searchUnicodeMarkerIndex;
                }

                // Moves past "U+" and any backslash, which the index already counts, so the next
                // search cannot find the same marker.
                searchUnicodeMarkerIndex += 2 + markerIndent;
            } else if (searchUnicodeMarkerIndex >= 0) {
                // marker left as is; it is copied later together with the surrounding text
                searchUnicodeMarkerIndex += 2;
            } else {
                // No marker is left, so the tail from the copy start is appended and the negative
                // index ends the loop.
                output.append(StringUtils.substringFrom(currentText, charCopyingStartIndex));
            }
        } while (searchUnicodeMarkerIndex >= 0);

        String intermediateText = output.toString();
        int charsetCopyingStartIndex = 0;
        int searchCharsetMarkerIndex = 0;
        CharBuffer charsetOutput = new CharBuffer();

        do {
            searchCharsetMarkerIndex = StringUtils.indexOf(intermediateText, "M+", searchCharsetMarkerIndex, (short)5);
            if (searchCharsetMarkerIndex >= 0 && (searchCharsetMarkerIndex > 0 && intermediateText.charAt(searchCharsetMarkerIndex - 1) == '\\' || disableEscaping)) {
                int markerIndent = 0;
                if (searchCharsetMarkerIndex > 0 && intermediateText.charAt(searchCharsetMarkerIndex - 1) == '\\') {
                    markerIndent = 1;
                    --searchCharsetMarkerIndex;
                }

                // The span is two marker characters, one code page digit and four character
                // digits, plus the backslash when present.
                if (intermediateText.length() < searchCharsetMarkerIndex + 7 + markerIndent) {
                    charsetOutput.append(StringUtils.substringFrom(intermediateText, charsetCopyingStartIndex));
                    break;
                }

                charsetOutput.append(StringUtils.substring(intermediateText, charsetCopyingStartIndex, searchCharsetMarkerIndex - charsetCopyingStartIndex));
                String strCharSetNumber = StringUtils.substring(intermediateText, searchCharsetMarkerIndex + 2 + markerIndent, 1);
                boolean recognized = false;
                int intCharSetNumber = 0;
                int[] pIntCharSetNumber = new int[]{0};
                boolean parsed = CharUtil2.tryParse(strCharSetNumber, pIntCharSetNumber);
                intCharSetNumber = pIntCharSetNumber[0];
                // Only digits 1 to 5, compared on the low 16 bits, select a code page; any other
                // digit leaves the marker unrecognized.
                if (parsed && (intCharSetNumber & 0xffff) >= 1 && (intCharSetNumber & 0xffff) <= 5) {
                    CodePage txtCodePage;
                    // A nonzero codepageValueWhenUnknown overrides the digit, so every recognized
                    // marker then decodes with that code page.
                    if (codepageValueWhenUnknown == 0) {
                        txtCodePage = CodepageMapper.fromMifSymbol(strCharSetNumber);
                    } else {
                        txtCodePage = CodepageMapper.fromCodepageId(codepageValueWhenUnknown);
                    }

                    String strCharNumber = StringUtils.substring(intermediateText, searchCharsetMarkerIndex + 3 + markerIndent, 4);
                    int intCharNumber = 0;
                    int[] pIntCharNumber = new int[]{0};
                    if (CharUtil2.tryParseChar(strCharNumber, 515, Culture.getInvariantCulture(), pIntCharNumber)) {
                        intCharNumber = pIntCharNumber[0];
                        // The four characters become a 16-bit value, and the bytes uint16ToBytes
                        // returns for it are reversed before decoding. For example, a two-byte
                        // result b0, b1 is decoded as b1, b0.
                        byte[] decodeBytes = BitConverter2.uint16ToBytes(intCharNumber);
                        byte[] decodeBytesReverted = new byte[decodeBytes.length];

                        for(int i = 0; i < decodeBytes.length; ++i) {
                            decodeBytesReverted[i] = decodeBytes[decodeBytes.length - 1 - i];
                        }

                        charsetOutput.append(AsciiEncoding.forCodePage(CodePageUtils.toCodePageId(txtCodePage)).getString(decodeBytesReverted));
                        flagReplaced = true;
                        recognized = true;
                    }
                }

                // An unrecognized marker stays in the output because copying restarts at it. A
                // recognized one is skipped by restarting after its 7 plus markerIndent
                // characters.
                if (!recognized) {
                    charsetCopyingStartIndex = searchCharsetMarkerIndex;
                } else {
                    charsetCopyingStartIndex = searchCharsetMarkerIndex + 7 + markerIndent;
                }

                searchCharsetMarkerIndex += 2 + markerIndent;
            } else if (searchCharsetMarkerIndex >= 0) {
                // marker left as is; it is copied later together with the surrounding text
                searchCharsetMarkerIndex += 2;
            } else {
                charsetOutput.append(StringUtils.substringFrom(intermediateText, charsetCopyingStartIndex));
            }
        } while (searchCharsetMarkerIndex >= 0);

        currentText = charsetOutput.toString();
        if (flagReplaced) {
            // Recursion stops only once a full run of both passes replaces nothing; flagReplaced
            // is local, so each run starts false.
            return unescape(currentText, codepageValueWhenUnknown, disableEscaping);
        } else {
            return currentText;
        }
    }
}
