/*
 * Pulls the shown text out of a PDF page content stream. extractText first gets decoded bytes:
 * either the data it was given, or the stream body that readContentStream cuts out of the raw
 * object and runs through its declared filters. It then walks those bytes looking for text objects
 * between "BT" and "ET". Inside each object, the three read methods handle literal strings, hex
 * strings and bracketed arrays; they share the position cursor and return true when they run into
 * "ET". "Tf" updates currentFont, and each shown string passes through applyFontEncoding before it
 * is appended to outputText.
 */
package com.belvovio.signature.internal.pdf.groupprocessor;

import com.belvovio.signature.internal.c.a.pd.groupprocessor.filters.PdfFilter;
import com.belvovio.signature.internal.c.a.pd.groupprocessor.filters.StreamDecoder;
import com.belvovio.signature.internal.c.a.pd.groupprocessor.internal.EncodingManager;
import com.belvovio.signature.internal.c.a.pd.groupprocessor.internal.PdfDocElementsInBytes;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Queue2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;
import com.belvovio.signature.internal.c.a.pd.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

final class ContentStreamTextExtractor {

    /**
     * Undecoded object bytes that readContentStream slices; set to null when the caller passes
     * already decoded content, and then readContentStream is never called.
     */
    private byte[] rawBytes;
    /**
     * Lookup wrapper over the same data array, used by readContentStream for marker searches and
     * slicing; it is built even when the data is already decoded.
     */
    private PdfArrayInBuffer contentBuffer;
    private byte[] decodedBytes;
    /**
     * Maps a font resource name to its encoding details; may be null, in which case
     * applyFontEncoding leaves all text unchanged.
     */
    private Dictionary2<String, FontEncodingInfo> fontEncodings;
    /**
     * Shared cursor: each read method starts on the byte that triggered it and leaves position so
     * that extractText's own position++ lands on the next unread byte.
     */
    private int position;
    /**
     * During extraction this is the length minus one, so the lookahead at position + 1 used
     * throughout stays inside the array.
     */
    private int limit;
    /**
     * Never cleared, so a second extractText call returns the earlier text followed by the newly
     * extracted text.
     */
    private final TextBuilder2 outputText;
    /**
     * Name set by the most recent Tf, without its leading slash; it is empty until the first Tf,
     * so strings shown before any Tf are looked up under the empty key.
     */
    private String currentFont;
    private boolean contentAlreadyDecoded;
    /**
     * Order matters: applyFontEncoding switches on the index, with 0 MacRoman, 1 Standard and 2
     * WinAnsi.
     */
    private static final ElementTagIndex ENCODING_TYPES = new ElementTagIndex(
        "MacRomanEncoding", "StandardEncoding", "WinAnsiEncoding");

    /**
     * With alreadyDecoded set, data becomes decodedBytes as is and no filter decoding happens;
     * otherwise extractText later locates and decodes the stream body inside data.
     */
    public ContentStreamTextExtractor(byte[] data, Dictionary2<String, FontEncodingInfo> encodings, boolean alreadyDecoded) {
        rawBytes = data;
        fontEncodings = encodings;
        position = 0;
        limit = data.length;
        outputText = new TextBuilder2(1000);
        currentFont = StringHelper.EMPTY;
        contentBuffer = new PdfArrayInBuffer(data, null);
        if (alreadyDecoded) {
            contentAlreadyDecoded = true;
            decodedBytes = data;
            rawBytes = null;
        }
    }

    /**
     * Returns all text shown in the stream. Outside BT/ET only comments are recognised and
     * skipped; every other byte is passed over one at a time.
     */
    public String extractText() {
        if (!contentAlreadyDecoded) {
            decodedBytes = readContentStream();
        }
        position = 0;
        limit = decodedBytes.length - 1;
        while (position < limit) {
            // "BT" opens a text object, which runs until "ET"
            if (TypeConverter.toInt(decodedBytes[position], 6) == 66 && TypeConverter.toInt(decodedBytes[position + 1], 6) == 84) {
                position += 2;
                while (position < limit) {
                    byte current = decodedBytes[position];
                    // An opening parenthesis not preceded by a backslash starts a literal string;
                    // a true result means ET was met and the text object ends.
                    if (TypeConverter.toInt(current, 6) == 40 && TypeConverter.toInt(decodedBytes[position - 1], 6) != 92) {
                        if (readLiteralString()) {
                            break;
                        }
                    } else if (TypeConverter.toInt(current, 6) == 91) {
                        if (readArray()) {
                            break;
                        }
                    } else if (TypeConverter.toInt(current, 6) != 60 || TypeConverter.toInt(decodedBytes[position + 1], 6) != 60) {
                        // A single '<' starts a hex string; the previous-byte test skips the
                        // second '<' of a "<<" pair when the loop reaches it on the next pass.
                        if (TypeConverter.toInt(current, 6) == 60 && TypeConverter.toInt(decodedBytes[position + 1], 6) != 60
                                && TypeConverter.toInt(decodedBytes[position - 1], 6) != 60) {
                            if (readHexString()) {
                                break;
                            }
                        } else if (TypeConverter.toInt(current, 6) == 84 && TypeConverter.toInt(decodedBytes[position + 1], 6) == 102) {
                            readFontName();
                        } else if (TypeConverter.toInt(current, 6) != 84 || TypeConverter.toInt(decodedBytes[position + 1], 6) != 109) {
                            if (TypeConverter.toInt(current, 6) == 69 && TypeConverter.toInt(decodedBytes[position + 1], 6) == 84) {
                                break;
                            }
                            // '%' starts a comment that runs to the end of the line
                            if (TypeConverter.toInt(current, 6) == 37) {
                                // Stops on the line feed, which the following position++ steps
                                // over; a comment ending in a bare carriage return runs on to the
                                // next line feed.
                                while (++position < limit && TypeConverter.toInt(decodedBytes[position], 6) != 10) {
                                    ;
                                }
                            }
                        }
                    }
                    position++;
                }
            } else if (TypeConverter.toInt(decodedBytes[position], 6) == 37) {
                while (++position < limit && TypeConverter.toInt(decodedBytes[position], 6) != 10) {
                    ;
                }
            }
            // After a break from the inner loop, position is on the 'E' of ET; this moves to its
            // 'T', which the next pass treats as an ordinary byte.
            position++;
        }
        return outputText.toString();
    }

    /**
     * Reads a parenthesised string starting at position, keeping a nesting depth so balanced inner
     * parentheses stay part of the text, and converting escapes. The string is encoded and
     * appended only when Tj, ' or " follows it after whitespace; otherwise it is dropped.
     */
    private boolean readLiteralString() {
        Debug2.assertCondition((TypeConverter.toInt(decodedBytes[position], 6) == 40));
        int parentheses = 1;
        TextBuilder2 currentString = new TextBuilder2(128);
        TextBuilder2[] tempArray;
        String tempString;
        for (position++; position < limit; position++) {
            if (TypeConverter.toInt(decodedBytes[position], 6) == 41) {
                // A backslash-escaped ')' or one closing a nested pair is kept as text; only the
                // ')' that brings the depth to zero ends the string.
                if (TypeConverter.toInt(decodedBytes[position - 1], 6) == 92 || --parentheses > 0) {
                    currentString.append(')');
                } else {
                    for (position++; position < limit && PdfCharClassifier.isWhitespace(decodedBytes[position]); position++) {
                        ;
                    }
                    // the string is shown by "Tj", "'" or "\""
                    if ((position < limit && TypeConverter.toInt(decodedBytes[position], 6) == 84 && TypeConverter.toInt(decodedBytes[position + 1], 6) == 106) || TypeConverter.toInt(decodedBytes[position], 6) == 39
                            || TypeConverter.toInt(decodedBytes[position], 6) == 34) {
                        // The ' operator moves to a new line, so the string is trimmed and
                        // prefixed with a line break; Tj and " keep it as read.
                        if (TypeConverter.toInt(decodedBytes[position], 6) == 39) {
                            tempString = StringHelper.trim(currentString.toString(), new char[]{});
                            currentString = new TextBuilder2(tempString);
                            currentString.insert(0, Environment2.getNewLine());
                        }
                        tempArray = new TextBuilder2[]{currentString};
                        applyFontEncoding(tempArray);
                        currentString = tempArray[0];
                        outputText.append(currentString.toString());
                        // For Tj this moves onto the 'j', which the caller's increment then
                        // passes.
                        position++;
                        return false;
                    }
                    // Unshown string: step back so that the caller's increment lands on the first
                    // non-whitespace byte, letting extractText examine it as a token.
                    position--;
                    return false;
                }
            } else if (TypeConverter.toInt(decodedBytes[position], 6) == 40) {
                if (TypeConverter.toInt(decodedBytes[position - 1], 6) != 92) {
                    parentheses++;
                }
                currentString.append('(');
            } else if (TypeConverter.toInt(decodedBytes[position], 6) == 92) {
                byte escapeChar = decodedBytes[position + 1];
                if (TypeConverter.toInt(escapeChar, 6) == 92) {
                    currentString.append('\\');
                    position++;
                } else if (TypeConverter.toInt(escapeChar, 6) == 110) {
                    currentString.append('\n');
                    position++;
                } else if (TypeConverter.toInt(escapeChar, 6) == 114) {
                    currentString.append('\r');
                    position++;
                } else if (TypeConverter.toInt(escapeChar, 6) == 116) {
                    currentString.append('\t');
                    position++;
                } else if (TypeConverter.toInt(escapeChar, 6) == 98) {
                    currentString.append('\b');
                    position++;
                } else if (TypeConverter.toInt(escapeChar, 6) == 102) {
                    currentString.append('\f');
                    position++;
                } else if (TypeConverter.toInt(escapeChar, 6) == 40) {
                    currentString.append('(');
                    position++;
                } else if (TypeConverter.toInt(escapeChar, 6) == 41) {
                    currentString.append(')');
                    position++;
                } else if (PdfCharClassifier.isOctalDigit(escapeChar)) {
                    int start = ++position;
                    for (int i = 0; i < 3 && position <= limit && PdfCharClassifier.isOctalDigit(decodedBytes[position]); i++) {
                        position++;
                    }
                    tempString = PdfCharClassifier.toAsciiString(decodedBytes, start, position);
                    currentString.append((char) ValueConverter.parseInt(tempString, 8));
                    position--;
                }
            } else {
                if (TypeConverter.toInt(decodedBytes[position], 6) == 69 && TypeConverter.toInt(decodedBytes[position + 1], 6) == 84 && parentheses == 0) {
                    return true;
                }
                // Other bytes become characters one for one and are remapped later by
                // applyFontEncoding.
                currentString.append(TypeConverter.toChar(decodedBytes[position], 6));
            }
        }
        return false;
    }

    /**
     * Reads a TJ array from '[' to ']', joining its literal and hex strings and skipping the
     * numbers between them. Text is appended only when ']' is followed by TJ. Returns true when ET
     * is met before the array closes, so that extractText ends the text object.
     */
    private boolean readArray() {
        Debug2.assertCondition((TypeConverter.toInt(decodedBytes[position], 6) == 91));
        TextBuilder2 currentString = new TextBuilder2(256);
        TextBuilder2[] tempArray;
        int parentheses = 0;
        // The loop starts on the '[' itself, which matches none of the branches.
        for (; position < limit; position++) {
            if ((TypeConverter.toInt(decodedBytes[position], 6) == 40 && TypeConverter.toInt(decodedBytes[position - 1], 6) != 92)) {
                // Nesting is tracked as in readLiteralString, but the only escape converted is a
                // doubled backslash; for any other, the backslash is dropped and the following
                // byte is taken as is.
                for (parentheses = 1, position++; position < limit; position++) {
                    if (TypeConverter.toInt(decodedBytes[position], 6) == 41) {
                        if (TypeConverter.toInt(decodedBytes[position - 1], 6) == 92 || --parentheses > 0) {
                            currentString.append(')');
                        } else {
                            break;
                        }
                    } else if (TypeConverter.toInt(decodedBytes[position], 6) == 40) {
                        if (TypeConverter.toInt(decodedBytes[position - 1], 6) != 92) {
                            parentheses++;
                        }
                        currentString.append('(');
                    } else if (TypeConverter.toInt(decodedBytes[position], 6) == 92) {
                        if (TypeConverter.toInt(decodedBytes[position + 1], 6) == 92) {
                            currentString.append('\\');
                            position++;
                        }
                    } else {
                        if (TypeConverter.toInt(decodedBytes[position], 6) == 69 && TypeConverter.toInt(decodedBytes[position + 1], 6) == 84) {
                            return true;
                        }
                        currentString.append(TypeConverter.toChar(decodedBytes[position], 6));
                    }
                }
                // Position is on the closing parenthesis here; the loop increment moves past it.
                continue;
            }
            if ((TypeConverter.toInt(decodedBytes[position], 6) == 60 && TypeConverter.toInt(decodedBytes[position + 1], 6) != 60) && TypeConverter.toInt(decodedBytes[position - 1], 6) != 60) {
                int hexValue = 0;
                // i counts digits from one, so an even i marks the second digit of a pair; line
                // breaks decrement it so they do not shift the pairing. Example: "<414>" appends
                // 0x41 = 65 at i = 2, then 4 is left over.
                int i = 1;
                String bytePart;
                for (position++; position < limit; i++, position++) {
                    if (TypeConverter.toInt(decodedBytes[position], 6) == 10 || TypeConverter.toInt(decodedBytes[position], 6) == 13) {
                        i--;
                    } else if (TypeConverter.toInt(decodedBytes[position], 6) == 62) {
                        break;
                    } else if (TypeConverter.toInt(decodedBytes[position], 6) == 69 && TypeConverter.toInt(decodedBytes[position + 1], 6) == 84) {
                        return true;
                    } else {
                        bytePart = CharUtil.charToString(TypeConverter.toChar(decodedBytes[position], 6));
                        hexValue = hexValue * 16 + ValueConverter.parseInt(bytePart, 16);
                        if (i % 2 == 0) {
                            currentString.append((char) hexValue);
                            hexValue = 0;
                        }
                    }
                }
                // An odd digit count leaves a half-built value, which is padded with a zero digit:
                // in the "<414>" example the final 4 becomes 16 * 4 = 64.
                if (i % 2 == 0) {
                    currentString.append((char) (16 * hexValue));
                }
            } else if (TypeConverter.toInt(decodedBytes[position], 6) == 69 && TypeConverter.toInt(decodedBytes[position + 1], 6) == 84) {
                return true;
            } else if (TypeConverter.toInt(decodedBytes[position], 6) == 93) {
                for (position++; position < limit && PdfCharClassifier.isWhitespace(decodedBytes[position]); position++) {
                    ;
                }
                // the array is shown by "TJ"
                if (position < limit && TypeConverter.toInt(decodedBytes[position], 6) == 84 && TypeConverter.toInt(decodedBytes[position + 1], 6) == 74) {
                    tempArray = new TextBuilder2[]{currentString};
                    applyFontEncoding(tempArray);
                    currentString = tempArray[0];
                    outputText.append(currentString.toString());
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Reads a hex string outside arrays, pairing digits into character codes as readArray does,
     * then shows the result only if Tj or ' follows it.
     */
    private boolean readHexString() {
        Debug2.assertCondition((TypeConverter.toInt(decodedBytes[position], 6) == 60));
        TextBuilder2 currentString = new TextBuilder2(12);
        TextBuilder2[] tempArray;
        int hexValue = 0;
        int i = 1;
        for (position++; position < limit; i++, position++) {
            if (TypeConverter.toInt(decodedBytes[position], 6) != 10) {
                if (TypeConverter.toInt(decodedBytes[position], 6) == 62) {
                    break;
                }
                if (TypeConverter.toInt(decodedBytes[position], 6) == 69 && TypeConverter.toInt(decodedBytes[position + 1], 6) == 84) {
                    return true;
                }
                hexValue = hexValue * 16 + ValueConverter.parseInt(CharUtil.charToString(TypeConverter.toChar(decodedBytes[position], 6)), 16);
                if (i % 2 == 0) {
                    currentString.append((char) hexValue);
                    hexValue = 0;
                }
            }
        }
        // Same zero padding for an odd digit count, e.g. "<7>" yields 16 * 7 = 112.
        if (i % 2 == 0) {
            currentString.append((char) (16 * hexValue));
        }
        for (position++; position < limit && PdfCharClassifier.isWhitespace(decodedBytes[position]); position++) {
            ;
        }
        // The position <= limit guard keeps the single-byte ' test inside the array when skipped
        // whitespace reached the end.
        if (position <= limit && ((position < limit && TypeConverter.toInt(decodedBytes[position], 6) == 84 && TypeConverter.toInt(decodedBytes[position + 1], 6) == 106)
                || TypeConverter.toInt(decodedBytes[position], 6) == 39)) {
            if (TypeConverter.toInt(decodedBytes[position], 6) == 39) {
                currentString.insert(0, Environment2.getNewLine());
            }
            tempArray = new TextBuilder2[]{currentString};
            applyFontEncoding(tempArray);
            currentString = tempArray[0];
            outputText.append(currentString.toString());
            position++;
            return false;
        }
        return false;
    }

    /**
     * Cuts the stream body out of rawBytes and decodes it. The body runs from StreamLength bytes
     * after the first match of one marker byte to just before the last match of another, with CR
     * and LF trimmed at both ends. If a further marker is found before the body, the bytes there
     * are parsed as filter names with optional parameters, and the body is decoded through them;
     * otherwise the trimmed body is returned as is.
     */
    private byte[] readContentStream() {
        long index = contentBuffer.indexOfInMemory(0, rawBytes.length, (byte) 7);
        long lastIndex = contentBuffer.lastIndexOfInMemory((byte) 8);
        long streamStart = index + PdfDocElementsInBytes.StreamLength;
        while (streamStart < rawBytes.length && (TypeConverter.toInt(contentBuffer.get_Item(streamStart), 6) == 10 || TypeConverter.toInt(contentBuffer.get_Item(streamStart), 6) == 13)) {
            streamStart++;
        }
        // streamEnd is inclusive, hence the + 1 when slicing.
        long streamEnd = lastIndex - 1;
        while (streamEnd > streamStart && (TypeConverter.toInt(contentBuffer.get_Item(streamEnd), 6) == 10 || TypeConverter.toInt(contentBuffer.get_Item(streamEnd), 6) == 13)) {
            streamEnd--;
        }
        byte[] contentBytes = contentBuffer.subBytes(streamStart, streamEnd + 1);
        // The search stops at the body start, so bytes inside the stream data are never taken as
        // filter names.
        int mark1 = contentBuffer.indexOfInMemory(0, (int) streamStart, (byte) 10);
        if (mark1 != -1) {
            int filterStart = mark1 + PdfDocElementsInBytes.FilterLength;
            byte[] filterArray = PdfCharClassifier.copyFrom(rawBytes, filterStart);
            Dictionary2[] filtParams = null;
            mark1 = contentBuffer.indexOfInMemory(0, (int) streamStart, (byte) 11);
            if (mark1 != -1) {
                filtParams = FilterNameParser.parseParams(PdfCharClassifier.copyFrom(rawBytes, mark1));
            }
            String[] filtNames = FilterNameParser.parseFilterNames(filterArray);
            Queue2<PdfFilter> inputFilters = new Queue2<>();
            // Without parameter dictionaries, every filter is queued with null parameters.
            if (filtParams == null) {
                for (String filtName : filtNames) {
                    PdfFilter f = new PdfFilter();
                    f.setFilter(filtName);
                    f.setParams(null);
                    inputFilters.enqueue(f);
                }
            } else {
                // Parameters pair with filters by position; when there are fewer dictionaries than
                // names, the remaining filters get null.
                for (int i = 0; i < filtNames.length; i++) {
                    PdfFilter f = new PdfFilter();
                    f.setFilter(filtNames[i]);
                    f.setParams(i < filtParams.length ? filtParams[i] : null);
                    inputFilters.enqueue(f);
                }
            }
            // The queue keeps the order of the names, which is the order in which StreamDecoder
            // receives the filters.
            return StreamDecoder.decode(contentBytes, inputFilters);
        }
        return contentBytes;
    }

    // Reads the "/Name size Tf" operands backwards from the "Tf" operator
    private void readFontName() {
        Debug2.assertCondition((TypeConverter.toInt(decodedBytes[position], 6) == 84 && TypeConverter.toInt(decodedBytes[position + 1], 6) == 102));
        int numberEnd;
        int fontNumStart;
        // The byte just before Tf is stepped over without a test; the loop then backs over any
        // further whitespace to the last byte of the size operand. For "/F1 12 Tf" it stops on the
        // '2'.
        for (numberEnd = position - 1; numberEnd > 0 && PdfCharClassifier.isWhitespace(decodedBytes[--numberEnd]);) {
            ;
        }
        // Exclusive end of the size operand.
        fontNumStart = numberEnd + 1;
        while (numberEnd > 0 && !PdfCharClassifier.isWhitespace(decodedBytes[--numberEnd])) {
            ;
        }
        // Reaching the start of the data means nothing precedes the size, so the current font is
        // kept.
        if (numberEnd <= 0) {
            return;
        }
        String numberString = PdfCharClassifier.toAsciiString(decodedBytes, numberEnd + 1, fontNumStart);
        // The size is parsed, but its value is not kept.
        ValueConverter.parseNumber(numberString);
        for (; numberEnd > 0 && PdfCharClassifier.isWhitespace(decodedBytes[--numberEnd]);) {
            ;
        }
        int nameEnd = numberEnd + 1;
        // Scans back to the slash that starts the name; in the example, the bytes between it and
        // nameEnd give currentFont "F1".
        while (numberEnd > 0 && (decodedBytes[--numberEnd] & 0xFF) != 47) {
            ;
        }
        // Without a slash, the operands are not a font name and the current font is kept.
        if ((decodedBytes[numberEnd] & 0xFF) != 47) {
            return;
        }
        currentFont = PdfCharClassifier.toAsciiString(decodedBytes, numberEnd + 1, nameEnd);
    }

    /**
     * Remaps the characters of currentString[0] by the encoding registered for currentFont. The
     * one-element array lets a transform swap the builder, since callers read it back from the
     * array afterwards. Nothing changes when there is no map or no entry for the font.
     */
    private void applyFontEncoding(TextBuilder2[] currentString) {
        Dictionary2<Character, Character> baseEncoding;
        char c = '\0';
        if (fontEncodings != null && fontEncodings.containsKey(currentFont)) {
            FontEncodingInfo fontEncoding = fontEncodings.get_Item(currentFont);
            // A CID encoding takes precedence; kind 1 uses the encoding EncodingFactory returns
            // for the base encoding name; any other font uses the table lookup below.
            if (fontEncoding.cidEncoding != null) {
                fontEncoding.cidEncoding.transformFromCIDToUnicode(currentString);
            } else if (fontEncoding.kind == 1) {
                EncodingFactory.getEncoding(StringHelper.trimStart(fontEncoding.baseEncodingName, new char[]{})).transformFromCIDToUnicode(currentString);
            } else {
                // A missing base encoding name falls back to StandardEncoding, and names not among
                // the three known ones also take the Standard table in the default branch.
                String encName = StringHelper.trimStart(fontEncoding.baseEncodingName == null ? "/StandardEncoding"
                    : fontEncoding.baseEncodingName, new char[]{});
                switch (ENCODING_TYPES.indexOf(encName)) {
                case 0:
                    baseEncoding = EncodingManager.getMacRoman();
                    break;
                case 1:
                    baseEncoding = EncodingManager.getStandard();
                    break;
                case 2:
                    baseEncoding = EncodingManager.getWinAnsi();
                    break;
                default:
                    baseEncoding = EncodingManager.getStandard();
                    break;
                }
                // For each character, the font's differences table wins over the base encoding,
                // and characters found in neither stay unchanged. c only serves as the initial
                // value passed by reference; a successful lookup decides whether it is written.
                for (int i = 0, count1 = currentString[0].length(); i < count1; i++) {
                    Character[] refReplacementChar = new Character[]{c};
                    boolean foundInDifferences = fontEncoding.differences.tryGetValue(currentString[0].charAt(i), refReplacementChar);
                    c = refReplacementChar[0];
                    if (foundInDifferences) {
                        currentString[0].setCharAt(i, c);
                    } else {
                        refReplacementChar[0] = c;
                        boolean foundInBase = baseEncoding.tryGetValue(currentString[0].charAt(i), refReplacementChar);
                        c = refReplacementChar[0];
                        if (foundInBase) {
                            currentString[0].setCharAt(i, c);
                        }
                    }
                }
            }
        }
    }
}
