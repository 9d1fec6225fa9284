/*
 * Reads the character-mapping entries of a CMap stream and stores them in the CMap held by holder.
 * Each entry gives a source code or range followed by a destination, which is a bracketed list, an
 * angle-bracketed string or a bare number. parseEntries reads count entries and picks a mapping
 * path from the first character after the source pair and from the length of the destination
 * string. All helpers, the overridden mapCode, mapCid, mapCodeValue and mapHexCode as well as
 * mapSequence and mapRangeString, write into the same holder.getCMap() object. Short strings
 * become single integers, and eight-character strings become one code point or a sequence of
 * values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmapparser;

import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMap;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMap2;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CodePointUtils;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.MutableCMap;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Byte;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class CMapCharParser extends CMapParserBase{
    public CMapCharParser(final CMap2 holder) {
        super(holder);
    }

    /**
     * Reads exactly count entries, each made of two angle-bracketed source codes and a
     * destination, then drops tokens until closingText. Ranges are walked inclusively, so a
     * single-code entry has src equal to dst and runs each loop once.
     */
    @Override
    protected void parseEntries(final StreamReader2 reader, final int count, final String closingText) {
        for (int i = 0; i < count; i++) {
            final String srcText = readDelimited(reader, "<".charAt(0), ">".charAt(0));
            final String dstText = readDelimited(reader, "<".charAt(0), ">".charAt(0));
            long src = UInt32Helper.parse(srcText, 515);
            long dst = UInt32Helper.parse(dstText, 515);
            // Whitespace must be skipped so that peek sees the destination's opening character
            // rather than a space.
            skipWhitespace(reader);
            switch (reader.peek()) {
                case '[': {
                    reader.read();
                    // Array form: one bracketed string is read per source code, so a range of
                    // three codes consumes three strings, each stored through mapSequence.
                    for (long code = src; TypeConverter.convert(code, 10) <= TypeConverter.convert(dst, 10); code += 1L) {
                        mapSequence(code, readDelimited(reader, "<".charAt(0), ">".charAt(0)));
                    }
                    break;
                }
                case '<': {
                    String value = readDelimited(reader, "<".charAt(0), ">".charAt(0));
                    int valueLen = value.length();
                    // Up to four characters: the value is parsed once and raised by one per source
                    // code, so src 10, dst 12 and a value parsing to 100 give 10 to 100, 11 to 101
                    // and 12 to 102.
                    if (valueLen <= 4) {
                        int value2 = IntParser.parse(value, 515);
                        for (long code = src; TypeConverter.convert(code, 10) <= TypeConverter.convert(dst, 10); code += 1L) {
                            ((CMap) holder.getCMap()).mapCode(code, value2++);
                        }
                        break;

                    }
                    if (valueLen == 8) {
                        // Eight characters: toCodePoint returns -1 when it cannot give one code
                        // point; otherwise that code point is incremented across the range as in
                        // the short case.
                        int value2 = CodePointUtils.toCodePoint(value);
                        if (value2 != -1) {
                            for (long code = src; TypeConverter.convert(code, 10) <= TypeConverter.convert(dst, 10); code += 1L) {
                                ((MutableCMap) holder.getCMap()).mapCode(code, value2++);
                            }
                            break;

                        }
                        // With no single code point, a one-code entry becomes a value sequence,
                        // and a range goes through mapRangeString, which steps the second
                        // four-character unit.
                        if (TypeConverter.convert(Long.valueOf(src), 10) == TypeConverter.convert(Long.valueOf(dst), 10)) {
                            mapSequence(src, value);
                        } else {
                            mapRangeString(src, dst, value);
                        }
                        break;

                    }
                    // Any other length is stored only for a single-code entry; a range with such a
                    // destination adds nothing.
                    if (TypeConverter.convert(Long.valueOf(src), 10) == TypeConverter.convert(Long.valueOf(dst), 10)) {
                        mapSequence(src, value);
                    }
                    break;
                }
                default: {
                    // Bare destination: the next token is parsed as an integer and raised by one
                    // per source code.
                    int value = IntParser.parse(readToken(reader));
                    for (long code = src; TypeConverter.convert(code, 10) <= TypeConverter.convert(dst, 10); code += 1L) {
                        ((MutableCMap) holder.getCMap()).mapCode(code, value++);
                    }
                    break;

                }
            }
        }
        // skip tokens up to the closing keyword or the end of the data
        while (!StringHelper.isEqual(readToken(reader), closingText) && !CharClassifier.isDelimiter(reader)) {
        }
    }

    /**
     * Maps each code from start to end to a two-value sequence: the first four characters, parsed
     * once, and the next four characters, parsed and raised by one per code. Nothing is mapped
     * when a parse fails or when the last byte would pass 255.
     */
    protected  void mapRangeString(long start, long end, String code) {
        final byte[] lastByteRef = new byte[]{0};
        boolean success = Byte.tryParse(StringHelper.substringFrom(code, 6), 515, null, lastByteRef);
        byte lastByte = lastByteRef[0];
        // The last byte, read from character 6 on, must leave room for end - start increments.
        // With four codes (end - start = 3), a last byte of 252 passes because 252 <= 252, while
        // 253 is refused and the whole range is skipped.
        if(success && TypeConverter.convertByte(lastByte, 6) <= TypeConverter.convert(255L - TypeConverter.convert(TypeConverter.convert(end, 10) - TypeConverter.convert(start, 10), 10), 10)) {
            int b1;
            int b2;
            final int[] firstRef = new int[] {0}; 
            boolean success1 = IntParser.tryParse(StringHelper.substring(code, 0, 4), 515 , null, firstRef);
            b1 = firstRef[0];

            if(!success1) {
                return;   
            }

            final int[] secondRef = new int[] {0}; 
            success1 = IntParser.tryParse(StringHelper.substring(code, 4, 4), 515 , null, secondRef);
            b2 = secondRef[0];

            if(!success1) {
                return;
            }
            // b2 is raised after each add, so start gets b2, start + 1 gets b2 + 1, and so on;
            // each source code gets a new list.
            for (long srcCode = start; TypeConverter.convert(srcCode, 10) <= TypeConverter.convert(end, 10); srcCode += 1L) {
                final GenericList<Integer> codeSequence = new GenericList<Integer>();
                codeSequence.addItem(b1);
                codeSequence.addItem(b2++);
                ((MutableCMap) holder.getCMap()).mapCodes(srcCode, codeSequence);
            }
        }
    }

    @Override
    protected  void mapCode(long code, int value) {
        // Plain values and CIDs are stored the same way, through mapCodeValue.
        mapCodeValue(code, value);
    }

    @Override
    protected  void mapCid(long code, int value) {
        mapCodeValue(code, value);
    }

    @Override
    protected  void mapCodeValue(long src, int code) {
        ((MutableCMap) holder.getCMap()).mapCode(src, code);
    }

    /**
     * Chooses the storage form by length. Up to four characters stores the parsed integer and does
     * nothing when the text does not parse. Eight characters stores one code point when
     * toCodePoint accepts it and a sequence otherwise, and any other length is stored as a
     * sequence.
     */
    @Override
    protected  void mapHexCode(long src, String code) {
        int codeLen = code.length();
        if (codeLen <= 4) {
            int value = 0;
            final int[] valueRef = new int[]{0};
            if (IntParser.tryParse(code, 515, null, valueRef)) {
                value = valueRef[0];
                ((MutableCMap) holder.getCMap()).mapCode(src, value);
            }
        }
        else if (codeLen == 8) {
            int value = CodePointUtils.toCodePoint(code);
            if (value != -1) {
                ((MutableCMap) holder.getCMap()).mapCode(src, value);
            }
            else {
                mapSequence(src, code);
            }
        }
        else {
            mapSequence(src, code);
        }
    }

    /**
     * Builds the value list for one source code, reading the string in four-character steps. At
     * each step the eight characters from i are offered to toCodePoint; if it accepts them, the
     * value is added and i moves eight in total, otherwise the four characters are parsed base 16.
     * When toCodePoint refuses at each step, "00410042" yields [65, 66], and a trailing group
     * shorter than four characters is parsed as it is.
     */
    private void mapSequence(long src, String code) {
        code = normalizeSpaces(code);
        final GenericList<Integer> codes = new GenericList<Integer>();
        for (int i = 0; i < code.length(); i += 4) {
            String val = StringHelper.substring(code, i, MathHelper.min(4, code.length() - i));
            int value = CodePointUtils.toCodePoint(StringHelper.substring(code, i, MathHelper.min(8, code.length() - i)));
            if (value != -1) {
                codes.addItem(value);
                i += 4;
            }
            else {
                codes.addItem(ValueConverter.parseInt(val, 16));
            }
        }
        ((MutableCMap) holder.getCMap()).mapCodes(src, codes);
    }

    // A tab, CR, space, no-break space sequence is mapped to a single space.
    private static String normalizeSpaces(String code) {
        if (StringHelper.isEqual(code, "0009000d002000a0")) {
            code = "0020";
        }
        return code;
    }
}
