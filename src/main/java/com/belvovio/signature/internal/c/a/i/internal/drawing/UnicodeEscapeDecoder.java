/*
 * Turns raw bytes into text using a code page index chosen by priority, then expands two kinds of
 * inline escapes. The U+ form yields one char from four characters. The M+ form yields text
 * decoded with a code page selected by one digit. Both passes run in order over the whole string,
 * and if either replaced anything, the result is fed through again until a round finds nothing to
 * replace.
 */
package com.belvovio.signature.internal.c.a.i.internal.drawing;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.PixelFormatNames;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.external.lib.imaging.internal.encoding.DecoderReplacementFallback;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.external.lib.imaging.internal.encoding.ReplacementFallback;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

public final class UnicodeEscapeDecoder {
    /**
     * Treats the document code page as unset by passing 0 for it.
     */
    public static String decodeBytes(byte[] bytes, int fileDefaultCodePage, int loadOptionsCodePage, int userDefinedEscapeCodePage, boolean scanForMissingEscapes) {
        return decodeBytesWithCodePage(bytes, fileDefaultCodePage, 0, loadOptionsCodePage, userDefinedEscapeCodePage, scanForMissingEscapes);
    }

    public static String decodeBytesWithCodePage(byte[] bytes, int fileDefaultCodePage, int documentCodePage, int loadOptionsCodePage, int userDefinedEscapeCodePage, boolean scanForMissingEscapes) {
        // Resolves the code page index in priority order: load options, then document, then file
        // default, where 0 means not set. Example: file 8, document 0 and load 0 resolve to 8,
        // which getCodePageNumber turns into 1252. If all three are zero, the result is index 0
        // and 20127.
        int codePageSymbol = loadOptionsCodePage;
        if (codePageSymbol == 0) {
            codePageSymbol = documentCodePage;
        }
        if (codePageSymbol == 0) {
            codePageSymbol = fileDefaultCodePage;
        }
        // Characters the chosen code page cannot map become U+FFFD through the replacement
        // fallbacks instead of causing a failure.
        return decodeUnicodeEscapes(Encoding2.forCodePage(CodePages.getCodePageNumber(codePageSymbol), new ReplacementFallback("\uFFFD"), new DecoderReplacementFallback("\uFFFD")).getString(bytes), userDefinedEscapeCodePage, scanForMissingEscapes);
    }

    /**
     * Applies the same priority resolution as decodeBytesWithCodePage and returns the configured
     * Encoding2 without decoding anything.
     */
    public static Encoding2 createEncoding(int fileDefaultCodePage, int documentCodePage, int loadOptionsCodePage, int userDefinedEscapeCodePage) {
        int codePageSymbol = loadOptionsCodePage;
        if (codePageSymbol == 0) {
            codePageSymbol = documentCodePage;
        }
        if (codePageSymbol == 0) {
            codePageSymbol = fileDefaultCodePage;
        }
        return Encoding2.forCodePage(CodePages.getCodePageNumber(codePageSymbol), new ReplacementFallback("\uFFFD"), new DecoderReplacementFallback("\uFFFD"));
    }

    public static String decodeUnicodeEscapes(String data, int userDefinedEscapeCodePage, boolean scanForMissingEscapes) {
        String src = data;

        boolean runLoop;
        boolean unicodeEscapesFound = false;

        int ptUShort = 0;
        int start = 0;
        String single = null;
        // decode U+ escapes
        final TextBuilder2 str = new TextBuilder2();
        do {
            runLoop = true;
            // ptUShort is the search cursor; start marks the first char of src not yet copied into
            // str.
            ptUShort = StringFormatter.indexOf(src, "U+", ptUShort, (short) 5);
            // A match counts when a backslash directly precedes it. When scanForMissingEscapes is
            // set, a bare U+ also counts.
            final boolean validStart = (ptUShort > 0 && src.charAt(ptUShort - 1) == '\\') || scanForMissingEscapes;
            if (ptUShort >= 0 && validStart) {
                boolean missedBackslash = false;
                // When a backslash is present, ptUShort backs up onto it so the backslash is
                // dropped along with the escape; missedBackslash then adds one to each later
                // offset.
                if (ptUShort > 0 && src.charAt(ptUShort - 1) == '\\') {
                    missedBackslash = true;
                    ptUShort -= 1;
                }
                // The escape is six chars long, or seven with the backslash. If the text ends
                // before that, the rest is copied unchanged and the pass ends.
                if (src.length() < ptUShort + 6 + (missedBackslash ? 1 : 0)) {
                    str.append(StringFormatter.substringFrom(src, start));
                    break;
                }
                str.append(StringFormatter.substring(src, start, ptUShort - start));
                // The four characters right after "U+" form the code.
                String codeText = StringFormatter.substring(src, ptUShort + 2 + (missedBackslash ? 1 : 0), 4);
                int code = 0;
                final int[] codeHolder = new int[] {0};
                boolean valid = PixelFormatNames.tryParseInt(codeText, 515, CultureInfo2.getInvariantCulture(), codeHolder);
                code = codeHolder[0];
                if (valid) {
                    // On success the copy cursor jumps past the whole escape. On failure start
                    // stays on the escape, so its text is copied unchanged later.
                    start = ptUShort + 6 + (missedBackslash ? 1 : 0);
                    //it can be invalid unicode or low surrogate
                    single = CharConverter.charToString((char)(short) code);
                    // The (char)(short) cast above keeps only the low 16 bits, so each escape
                    // contributes exactly one char.
                    str.append(single);
                    unicodeEscapesFound = true;
                } else {
                    start = ptUShort;
                }
                // Resumes the search just past "U+" and any backslash, so a failed escape is not
                // found again.
                ptUShort += 2 + (missedBackslash ? 1 : 0);
            } else {
                str.append(StringFormatter.substringFrom(src, start));
                runLoop = false;
            }
        } while (runLoop);

        // The M+ pass below works on the output of the U+ pass.
        src = str.toString();

        ptUShort = 0;
        start = 0;
        // decode M+ escapes
        final TextBuilder2 str2 = new TextBuilder2();
        do {
            runLoop = true;
            ptUShort = StringFormatter.indexOf(src, "M+", ptUShort, (short) 5);
            final boolean validStart = (ptUShort > 0 && src.charAt(ptUShort - 1) == '\\') || scanForMissingEscapes;
            if (ptUShort >= 0 && validStart) {
                boolean missedBackslash = false;
                if (ptUShort > 0 && src.charAt(ptUShort - 1) == '\\') {
                    missedBackslash = true;
                    ptUShort -= 1;
                }
                // An M+ escape is seven chars long, or eight with the backslash: "M+", one digit,
                // then four code characters.
                if (src.length() < ptUShort + 7 + (missedBackslash ? 1 : 0)) {
                    str2.append(StringFormatter.substringFrom(src, start));
                    break;
                }
                str2.append(StringFormatter.substring(src, start, ptUShort - start));
                String escapedCodePageText = StringFormatter.substring(src, ptUShort + 2 + (missedBackslash ? 1 : 0), 1);
                final int[] escapedCodePageHolder = new int[] {0};
                final boolean escapedCodePageValid = PixelFormatNames.tryParseInt(escapedCodePageText, escapedCodePageHolder);
                boolean unknownCodePage = true;
                int escapedCodePage = escapedCodePageHolder[0];
                // Only a digit from 1 to 5 is accepted; anything else leaves the escape text in
                // place.
                if (escapedCodePageValid && (escapedCodePage&0xFFFF) >= 1 && (escapedCodePage&0xFFFF) <= 5) {
                    // A nonzero userDefinedEscapeCodePage overrides the digit for every M+ escape.
                    // The result is used as an index into CodePages, not as a raw code page
                    // number.
                    final int codePage = 0 == userDefinedEscapeCodePage ? CodePageMapper.codePageFromSymbol(escapedCodePageText) : CodePageMapper.codePageFromCode(userDefinedEscapeCodePage);
                    String codeText = StringFormatter.substring(src, ptUShort + 3 + (missedBackslash ? 1 : 0), 4);
                    int code = 0;
                    final int[] codeHolder = new int[] {0};
                    boolean valid = PixelFormatNames.tryParseInt(codeText, 515, CultureInfo2.getInvariantCulture(), codeHolder);
                    code = codeHolder[0];
                    if (valid) {
                        unknownCodePage = false;
                        // The bytes from BitConverter2.getBytes are reversed before being decoded
                        // with the escape's code page.
                        byte[] b = BitConverter2.getBytes(code);
                        byte[] Bytes = new byte [b.length];
                        for (int i = 0; i < b.length; i++) {
                            Bytes[i] = b[b.length - 1 - i];
                        }
                        single = Encoding2.forCodePage(CodePages.getCodePageNumber(codePage)).getString(Bytes);
                        str2.append(single);
                        unicodeEscapesFound = true;
                    }
                }
                // If the digit or the code fails to parse, start stays on the escape so its
                // original text survives.
                if (unknownCodePage) {
                    start = ptUShort;
                } else {
                    start = ptUShort + 7 + (missedBackslash ? 1 : 0);
                }
                ptUShort += 2 + (missedBackslash ? 1 : 0);
            } else {
                str2.append(StringFormatter.substringFrom(src, start));
                runLoop = false;
            }
        } while (runLoop);

        src = str2.toString();
        // unicodeEscapesFound covers both passes. The recursion repeats until a full round
        // replaces nothing, so text that decodes into a new escape is expanded as well.
        if (unicodeEscapesFound) {
            return decodeUnicodeEscapes(src, userDefinedEscapeCodePage, scanForMissingEscapes);
        }
        return src;
    }

    /**
     * Prevents a default instance of the UnicodeEscapeDecoder class from being created.
     */
    private UnicodeEscapeDecoder() {
    }
}
