/*
 * Reads CID-range entries of a CMap stream into the CMap3 held by holder, where each entry is a
 * source range in angle brackets followed by a starting value. parseEntries reads count entries
 * and maps each code of the inclusive range to consecutive values beginning at the given one, then
 * skips tokens to closingText. The overridden single-code methods all end in CMap3.mapCode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmapparser;

import com.belvovio.signature.internal.c.a.pd.exceptions.IncorrectFontUsageException;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMap2;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMap3;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class CMapRangeParser extends CMapParserBase{
    public CMapRangeParser(final CMap2 holder) {
        super(holder);
    }

    @Override
    protected void parseEntries(final StreamReader2 reader, final int count, final String closingText) {
        for (int i = 0; i < count; i++) {
            final String startText = readDelimited(reader, "<".charAt(0), ">".charAt(0));
            final String endText = readDelimited(reader, "<".charAt(0), ">".charAt(0));
            long start = UInt32Helper.parse(startText, 515);
            long end = UInt32Helper.parse(endText, 515);
            skipWhitespace(reader);
            switch (reader.peek()) {
                case '[':
                    // An array destination is not accepted here: it stops parsing with an
                    // exception rather than being skipped.
                    throw new IncorrectFontUsageException("Incorrect BRange in CMap data");
                case '<': {
                    String value = readDelimited(reader, "<".charAt(0), ">".charAt(0));
                    final int[] gidRef = new int[]{0};
                    // A bracketed value that does not parse starts the range at 0, so a three-code
                    // range then maps to 0, 1 and 2.
                    boolean failed = !IntParser.tryParse(value, 515, null, gidRef);
                    int gid = gidRef[0];
                    if (failed) {
                        gid = 0;
                    }
                    for (long code = start; TypeConverter.convert(code, 10) <= TypeConverter.convert(end, 10); code += 1L) {
                        ((CMap3) holder.getCMap()).mapCode(code, gid++);
                    }
                    break;

                }
                default: {
                    // Bare number: start 5, end 7 and token 40 map 5, 6 and 7 to 40, 41 and 42.
                    int value = IntParser.parse(readToken(reader));
                    for (long code = start; TypeConverter.convert(code, 10) <= TypeConverter.convert(end, 10); code += 1L) {
                        ((CMap3) holder.getCMap()).mapCode(code, value++);
                    }
                    break;

                }
            }
        }
        // skip tokens up to the closing keyword or the end of the data
        while (!StringHelper.isEqual(readToken(reader), closingText) && !CharClassifier.isDelimiter(reader)) {
        }
    }

    @Override
    protected  void mapCode(long code, int value) {
        ((CMap3) holder.getCMap()).mapCode(code, value);
    }

    @Override
    protected  void mapCid(long start, int value) {
        // CIDs and plain values are stored identically by this parser.
        mapCode(start, value);
    }

    @Override
    protected  void mapCodeValue(long code, int value) {
        mapCode(code, value);
    }

    @Override
    protected  void mapHexCode(long src, String code) {
        // The string is read base 16 as one value; this parser never builds value sequences.
        mapCode(src, ValueConverter.parseInt(code, 16));
    }
}
