/*
 * Encodes text as a stacked Code 16K style symbol. The output is rows of '1' and '0' module
 * characters, one text line per row. encode passes the input to splitCodeSets, which inserts
 * private code-set markers, pads with PAD markers and works out the row count. encode then walks
 * the marked text, looks up each chunk in the static symbol table for the current code set, and
 * lets resolveCodeSet follow switch markers. The symbol bit strings are placed five per row
 * between the start and end patterns from the static row table, with checksum symbols added before
 * the last row's end pattern.
 */
package com.belvovio.signature.internal.ext.lib.barcode.internal.symbology;

import com.belvovio.signature.internal.ext.lib.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.collections2.BitGroupList;
import com.belvovio.signature.internal.collections2.BucketEntry;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.ext.lib.barcode.internal.lang.ErrorText;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.ext.lib.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;
import com.belvovio.signature.internal.ext.lib.barcode.internal.primitives.IntList;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.RangeUtils;
import com.belvovio.signature.internal.ext.lib.barcode.internal.tuples.Pair;

import java.util.Iterator;

/// <summary>
/// Code 16K-symbology encoder.
/// 
/// Stacables symbology with symbols sets cross-reference.
/// </summary>
public class ClusterPlanner extends BaseEncoder
{
    /**
     * Marker characters that splitCodeSets writes into the working text and encode reads back,
     * standing for code switches, function codes, padding and start codes. An input character
     * equal to one of these values is handled exactly like the marker, because nothing separates
     * the two once they are in the same string.
     */
    private static final char FNC3 = '\u00CA';// (char)202;
    private static final char FNC2 = '\u00CB';// (char)203;
    private static final char FNC4 = '\u00CC';// (char)204;
    private static final char FNC1 = '\u00CD';// (char)205;
    private static final char PAD = '\u00CE'; // (char)206;
    private static final char CODE_A = '\u00CF';// (char)207;
    private static final char CODE_B = '\u00D0';// (char)208;
    private static final char CODE_C = '\u00D1';// (char)209;
    private static final char SHIFT = '\u00D2';// (char)210;
    private static final char FNC_ALT = '\u00D3';// (char)211;
    private static final char START_A = '\u00D5';// (char)213;
    private static final char START_B = '\u00D6';// (char)214;
    private static final char START_C = '\u00D7';// (char)215;
    private static final char FNC_EXTRA = '\u00D9';// (char)217;
    private static final char FNC_LAST = '\u00DA';// (char)218;

    /**
     * Row ids in the row table start at this value, and encode counts rows upward from it in
     * output order.
     */
    private static final int FIRST_ROW = 1;

    /**
     * Only initialize writes these two tables, during class initialization; encode and its helpers
     * only read them afterwards.
     */
    private static RowPatternTable rowPatterns;
    private static SymbolTable symbols;
    /**
     * Running initialize from a static field initializer builds both tables before any constructor
     * or encode call can use them. Static initializers run in textual order, so a table field
     * declared below this line with its own initializer would replace the built table.
     */
    private static String initResult = initialize();
    /**
     * The position in this list is the case index in encode's switch over checksum pieces, with
     * "100" at 0 up to "106" at 6. These are the symbol values whose set C text is a marker
     * character rather than a padded number, so a numeric lookup would not find them.
     */
    private static final MetadataKeyTable functionCodes = new MetadataKeyTable("100", "101", "102", "103", "104", "105", "106");

    private static String initialize()
    {
        initRowPatterns();
        initSymbols();
        return "ok";
    }

    /**
     * Builds 16 row entries, each with a five-width start pattern and a four-width end pattern.
     * Rows 9 to 16 reuse the start widths of rows 1 to 8 but take different end widths, so a row
     * is identified only by the pair. For example, row 9 starts like row 1 and ends like row 5.
     */
    private static void initRowPatterns()
    {
        rowPatterns = new RowPatternTable();
        rowPatterns.append(new RowPattern(FIRST_ROW, new int[] { 3, 2, 1, 1, 1 }, new int[] { 3, 2, 1, 1 }));
        rowPatterns.append(new RowPattern(2, new int[] { 2, 2, 2, 1, 1 }, new int[] { 2, 2, 2, 1 }));
        rowPatterns.append(new RowPattern(3, new int[] { 2, 1, 2, 2, 1 }, new int[] { 2, 1, 2, 2 }));
        rowPatterns.append(new RowPattern(4, new int[] { 1, 4, 1, 1, 1 }, new int[] { 1, 4, 1, 1 }));
        rowPatterns.append(new RowPattern(5, new int[] { 1, 1, 3, 2, 1 }, new int[] { 1, 1, 3, 2 }));
        rowPatterns.append(new RowPattern(6, new int[] { 1, 2, 3, 1, 1 }, new int[] { 1, 2, 3, 1 }));
        rowPatterns.append(new RowPattern(7, new int[] { 1, 1, 1, 4, 1 }, new int[] { 1, 1, 1, 4 }));
        rowPatterns.append(new RowPattern(8, new int[] { 3, 1, 1, 2, 1 }, new int[] { 3, 1, 1, 2 }));
        rowPatterns.append(new RowPattern(9, new int[] { 3, 2, 1, 1, 1 }, new int[] { 1, 1, 3, 2 }));
        rowPatterns.append(new RowPattern(10, new int[] { 2, 2, 2, 1, 1 }, new int[] { 1, 2, 3, 1 }));
        rowPatterns.append(new RowPattern(11, new int[] { 2, 1, 2, 2, 1 }, new int[] { 1, 1, 1, 4 }));
        rowPatterns.append(new RowPattern(12, new int[] { 1, 4, 1, 1, 1 }, new int[] { 3, 1, 1, 2 }));
        rowPatterns.append(new RowPattern(13, new int[] { 1, 1, 3, 2, 1 }, new int[] { 3, 2, 1, 1 }));
        rowPatterns.append(new RowPattern(14, new int[] { 1, 2, 3, 1, 1 }, new int[] { 2, 2, 2, 1 }));
        rowPatterns.append(new RowPattern(15, new int[] { 1, 1, 1, 4, 1 }, new int[] { 2, 1, 2, 2 }));
        rowPatterns.append(new RowPattern(16, new int[] { 3, 1, 1, 2, 1 }, new int[] { 1, 4, 1, 1 }));
    }

    /**
     * Builds the 107-entry symbol table in value order from 0 to 106, each entry with six run
     * widths and its text in code sets A, B and C. An entry given one text uses it for both A and
     * B, and an entry with no explicit set C text answers to its value padded to two digits, so
     * value 7 is "07" in set C. Values 64 to 95 hold control characters 0 to 31 in set A and the
     * characters from '`' up to code 127 in set B.
     */
    private static void initSymbols()
    {
        symbols = new SymbolTable();
        symbols.append(new Kernel2(0, new int[] { 2, 1, 2, 2, 2, 2 }, new Pair<Integer, String>(FixedKernel.SET_A, " ")));
        symbols.append(new Kernel2(1, new int[] { 2, 2, 2, 1, 2, 2 }, new Pair<Integer, String>(FixedKernel.SET_A, "!")));
        symbols.append(new Kernel2(2, new int[] { 2, 2, 2, 2, 2, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "\"")));
        symbols.append(new Kernel2(3, new int[] { 1, 2, 1, 2, 2, 3 }, new Pair<Integer, String>(FixedKernel.SET_A, "#")));
        symbols.append(new Kernel2(4, new int[] { 1, 2, 1, 3, 2, 2 }, new Pair<Integer, String>(FixedKernel.SET_A, "$")));
        symbols.append(new Kernel2(5, new int[] { 1, 3, 1, 2, 2, 2 }, new Pair<Integer, String>(FixedKernel.SET_A, "%")));
        symbols.append(new Kernel2(6, new int[] { 1, 2, 2, 2, 1, 3 }, new Pair<Integer, String>(FixedKernel.SET_A, "&")));
        symbols.append(new Kernel2(7, new int[] { 1, 2, 2, 3, 1, 2 }, new Pair<Integer, String>(FixedKernel.SET_A, "\'")));
        symbols.append(new Kernel2(8, new int[] { 1, 3, 2, 2, 1, 2 }, new Pair<Integer, String>(FixedKernel.SET_A, "(")));
        symbols.append(new Kernel2(9, new int[] { 2, 2, 1, 2, 1, 3 }, new Pair<Integer, String>(FixedKernel.SET_A, ")")));
        symbols.append(new Kernel2(10, new int[] { 2, 2, 1, 3, 1, 2 }, new Pair<Integer, String>(FixedKernel.SET_A, "*")));
        symbols.append(new Kernel2(11, new int[] { 2, 3, 1, 2, 1, 2 }, new Pair<Integer, String>(FixedKernel.SET_A, "+")));
        symbols.append(new Kernel2(12, new int[] { 1, 1, 2, 2, 3, 2 }, new Pair<Integer, String>(FixedKernel.SET_A, ",")));
        symbols.append(new Kernel2(13, new int[] { 1, 2, 2, 1, 3, 2 }, new Pair<Integer, String>(FixedKernel.SET_A, "-")));
        symbols.append(new Kernel2(14, new int[] { 1, 2, 2, 2, 3, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, ".")));
        symbols.append(new Kernel2(15, new int[] { 1, 1, 3, 2, 2, 2 }, new Pair<Integer, String>(FixedKernel.SET_A, "/")));
        symbols.append(new Kernel2(16, new int[] { 1, 2, 3, 1, 2, 2 }, new Pair<Integer, String>(FixedKernel.SET_A, "0")));
        symbols.append(new Kernel2(17, new int[] { 1, 2, 3, 2, 2, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "1")));
        symbols.append(new Kernel2(18, new int[] { 2, 2, 3, 2, 1, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "2")));
        symbols.append(new Kernel2(19, new int[] { 2, 2, 1, 1, 3, 2 }, new Pair<Integer, String>(FixedKernel.SET_A, "3")));
        symbols.append(new Kernel2(20, new int[] { 2, 2, 1, 2, 3, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "4")));
        symbols.append(new Kernel2(21, new int[] { 2, 1, 3, 2, 1, 2 }, new Pair<Integer, String>(FixedKernel.SET_A, "5")));
        symbols.append(new Kernel2(22, new int[] { 2, 2, 3, 1, 1, 2 }, new Pair<Integer, String>(FixedKernel.SET_A, "6")));
        symbols.append(new Kernel2(23, new int[] { 3, 1, 2, 1, 3, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "7")));
        symbols.append(new Kernel2(24, new int[] { 3, 1, 1, 2, 2, 2 }, new Pair<Integer, String>(FixedKernel.SET_A, "8")));
        symbols.append(new Kernel2(25, new int[] { 3, 2, 1, 1, 2, 2 }, new Pair<Integer, String>(FixedKernel.SET_A, "9")));
        symbols.append(new Kernel2(26, new int[] { 3, 2, 1, 2, 2, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, ":")));
        symbols.append(new Kernel2(27, new int[] { 3, 1, 2, 2, 1, 2 }, new Pair<Integer, String>(FixedKernel.SET_A, ";")));
        symbols.append(new Kernel2(28, new int[] { 3, 2, 2, 1, 1, 2 }, new Pair<Integer, String>(FixedKernel.SET_A, "<")));
        symbols.append(new Kernel2(29, new int[] { 3, 2, 2, 2, 1, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "=")));
        symbols.append(new Kernel2(30, new int[] { 2, 1, 2, 1, 2, 3 }, new Pair<Integer, String>(FixedKernel.SET_A, ">")));
        symbols.append(new Kernel2(31, new int[] { 2, 1, 2, 3, 2, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "?")));
        symbols.append(new Kernel2(32, new int[] { 2, 3, 2, 1, 2, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "@")));
        symbols.append(new Kernel2(33, new int[] { 1, 1, 1, 3, 2, 3 }, new Pair<Integer, String>(FixedKernel.SET_A, "A")));
        symbols.append(new Kernel2(34, new int[] { 1, 3, 1, 1, 2, 3 }, new Pair<Integer, String>(FixedKernel.SET_A, "B")));
        symbols.append(new Kernel2(35, new int[] { 1, 3, 1, 3, 2, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "C")));
        symbols.append(new Kernel2(36, new int[] { 1, 1, 2, 3, 1, 3 }, new Pair<Integer, String>(FixedKernel.SET_A, "D")));
        symbols.append(new Kernel2(37, new int[] { 1, 3, 2, 1, 1, 3 }, new Pair<Integer, String>(FixedKernel.SET_A, "E")));
        symbols.append(new Kernel2(38, new int[] { 1, 3, 2, 3, 1, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "F")));
        symbols.append(new Kernel2(39, new int[] { 2, 1, 1, 3, 1, 3 }, new Pair<Integer, String>(FixedKernel.SET_A, "G")));
        symbols.append(new Kernel2(40, new int[] { 2, 3, 1, 1, 1, 3 }, new Pair<Integer, String>(FixedKernel.SET_A, "H")));
        symbols.append(new Kernel2(41, new int[] { 2, 3, 1, 3, 1, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "I")));
        symbols.append(new Kernel2(42, new int[] { 1, 1, 2, 1, 3, 3 }, new Pair<Integer, String>(FixedKernel.SET_A, "J")));
        symbols.append(new Kernel2(43, new int[] { 1, 1, 2, 3, 3, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "K")));
        symbols.append(new Kernel2(44, new int[] { 1, 3, 2, 1, 3, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "L")));
        symbols.append(new Kernel2(45, new int[] { 1, 1, 3, 1, 2, 3 }, new Pair<Integer, String>(FixedKernel.SET_A, "M")));
        symbols.append(new Kernel2(46, new int[] { 1, 1, 3, 3, 2, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "N")));
        symbols.append(new Kernel2(47, new int[] { 1, 3, 3, 1, 2, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "O")));
        symbols.append(new Kernel2(48, new int[] { 3, 1, 3, 1, 2, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "P")));
        symbols.append(new Kernel2(49, new int[] { 2, 1, 1, 3, 3, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "Q")));
        symbols.append(new Kernel2(50, new int[] { 2, 3, 1, 1, 3, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "R")));
        symbols.append(new Kernel2(51, new int[] { 2, 1, 3, 1, 1, 3 }, new Pair<Integer, String>(FixedKernel.SET_A, "S")));
        symbols.append(new Kernel2(52, new int[] { 2, 1, 3, 3, 1, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "T")));
        symbols.append(new Kernel2(53, new int[] { 2, 1, 3, 1, 3, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "U")));
        symbols.append(new Kernel2(54, new int[] { 3, 1, 1, 1, 2, 3 }, new Pair<Integer, String>(FixedKernel.SET_A, "V")));
        symbols.append(new Kernel2(55, new int[] { 3, 1, 1, 3, 2, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "W")));
        symbols.append(new Kernel2(56, new int[] { 3, 3, 1, 1, 2, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "X")));
        symbols.append(new Kernel2(57, new int[] { 3, 1, 2, 1, 1, 3 }, new Pair<Integer, String>(FixedKernel.SET_A, "Y")));
        symbols.append(new Kernel2(58, new int[] { 3, 1, 2, 3, 1, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "Z")));
        symbols.append(new Kernel2(59, new int[] { 3, 3, 2, 1, 1, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "[")));
        symbols.append(new Kernel2(60, new int[] { 3, 1, 4, 1, 1, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "\\")));
        symbols.append(new Kernel2(61, new int[] { 2, 2, 1, 4, 1, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "]")));
        symbols.append(new Kernel2(62, new int[] { 4, 3, 1, 1, 1, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, "^")));
        symbols.append(new Kernel2(63, new int[] { 1, 1, 1, 2, 2, 4 }, new Pair<Integer, String>(FixedKernel.SET_A, "_")));
        symbols.append(new Kernel2(64, new int[] { 1, 1, 1, 4, 2, 2 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 0)),
                new Pair<Integer, String>(FixedKernel.SET_B, "`")));
        symbols.append(new Kernel2(65, new int[] { 1, 2, 1, 1, 2, 4 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 1)),
                new Pair<Integer, String>(FixedKernel.SET_B, "a")));
        symbols.append(new Kernel2(66, new int[] { 1, 2, 1, 4, 2, 1 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 2)),
                new Pair<Integer, String>(FixedKernel.SET_B, "b")));
        symbols.append(new Kernel2(67, new int[] { 1, 4, 1, 1, 2, 2 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 3)),
                new Pair<Integer, String>(FixedKernel.SET_B, "c")));
        symbols.append(new Kernel2(68, new int[] { 1, 4, 1, 2, 2, 1 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 4)),
                new Pair<Integer, String>(FixedKernel.SET_B, "d")));
        symbols.append(new Kernel2(69, new int[] { 1, 1, 2, 2, 1, 4 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 5)),
                new Pair<Integer, String>(FixedKernel.SET_B, "e")));
        symbols.append(new Kernel2(70, new int[] { 1, 1, 2, 4, 1, 2 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 6)),
                new Pair<Integer, String>(FixedKernel.SET_B, "f")));
        symbols.append(new Kernel2(71, new int[] { 1, 2, 2, 1, 1, 4 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 7)),
                new Pair<Integer, String>(FixedKernel.SET_B, "g")));
        symbols.append(new Kernel2(72, new int[] { 1, 2, 2, 4, 1, 1 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 8)),
                new Pair<Integer, String>(FixedKernel.SET_B, "h")));
        symbols.append(new Kernel2(73, new int[] { 1, 4, 2, 1, 1, 2 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 9)),
                new Pair<Integer, String>(FixedKernel.SET_B, "i")));
        symbols.append(new Kernel2(74, new int[] { 1, 4, 2, 2, 1, 1 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 10)),
                new Pair<Integer, String>(FixedKernel.SET_B, "j")));
        symbols.append(new Kernel2(75, new int[] { 2, 4, 1, 2, 1, 1 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 11)),
                new Pair<Integer, String>(FixedKernel.SET_B, "k")));
        symbols.append(new Kernel2(76, new int[] { 2, 2, 1, 1, 1, 4 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 12)),
                new Pair<Integer, String>(FixedKernel.SET_B, "l")));
        symbols.append(new Kernel2(77, new int[] { 4, 1, 3, 1, 1, 1 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 13)),
                new Pair<Integer, String>(FixedKernel.SET_B, "m")));
        symbols.append(new Kernel2(78, new int[] { 2, 4, 1, 1, 1, 2 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 14)),
                new Pair<Integer, String>(FixedKernel.SET_B, "n")));
        symbols.append(new Kernel2(79, new int[] { 1, 3, 4, 1, 1, 1 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 15)),
                new Pair<Integer, String>(FixedKernel.SET_B, "o")));
        symbols.append(new Kernel2(80, new int[] { 1, 1, 1, 2, 4, 2 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 16)),
                new Pair<Integer, String>(FixedKernel.SET_B, "p")));
        symbols.append(new Kernel2(81, new int[] { 1, 2, 1, 1, 4, 2 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 17)),
                new Pair<Integer, String>(FixedKernel.SET_B, "q")));
        symbols.append(new Kernel2(82, new int[] { 1, 2, 1, 2, 4, 1 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 18)),
                new Pair<Integer, String>(FixedKernel.SET_B, "r")));
        symbols.append(new Kernel2(83, new int[] { 1, 1, 4, 2, 1, 2 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 19)),
                new Pair<Integer, String>(FixedKernel.SET_B, "s")));
        symbols.append(new Kernel2(84, new int[] { 1, 2, 4, 1, 1, 2 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 20)),
                new Pair<Integer, String>(FixedKernel.SET_B, "t")));
        symbols.append(new Kernel2(85, new int[] { 1, 2, 4, 2, 1, 1 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 21)),
                new Pair<Integer, String>(FixedKernel.SET_B, "u")));
        symbols.append(new Kernel2(86, new int[] { 4, 1, 1, 2, 1, 2 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 22)),
                new Pair<Integer, String>(FixedKernel.SET_B, "v")));
        symbols.append(new Kernel2(87, new int[] { 4, 2, 1, 1, 1, 2 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 23)),
                new Pair<Integer, String>(FixedKernel.SET_B, "w")));
        symbols.append(new Kernel2(88, new int[] { 4, 2, 1, 2, 1, 1 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 24)),
                new Pair<Integer, String>(FixedKernel.SET_B, "x")));
        symbols.append(new Kernel2(89, new int[] { 2, 1, 2, 1, 4, 1 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 25)),
                new Pair<Integer, String>(FixedKernel.SET_B, "y")));
        symbols.append(new Kernel2(90, new int[] { 2, 1, 4, 1, 2, 1 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 26)),
                new Pair<Integer, String>(FixedKernel.SET_B, "z")));
        symbols.append(new Kernel2(91, new int[] { 4, 1, 2, 1, 2, 1 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 27)),
                new Pair<Integer, String>(FixedKernel.SET_B, "{")));
        symbols.append(new Kernel2(92, new int[] { 1, 1, 1, 1, 4, 3 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 28)),
                new Pair<Integer, String>(FixedKernel.SET_B, "|")));
        symbols.append(new Kernel2(93, new int[] { 1, 1, 1, 3, 4, 1 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 29)),
                new Pair<Integer, String>(FixedKernel.SET_B, "}")));
        symbols.append(new Kernel2(94, new int[] { 1, 3, 1, 1, 4, 1 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 30)),
                new Pair<Integer, String>(FixedKernel.SET_B, "~")));
        symbols.append(new Kernel2(95, new int[] { 1, 1, 4, 1, 1, 3 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString((char) 31)),
                new Pair<Integer, String>(FixedKernel.SET_B, CharUtil.charToString((char) 127))));
        symbols.append(new Kernel2(96, new int[] { 1, 1, 4, 3, 1, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString(FNC4))));
        symbols.append(new Kernel2(97, new int[] { 4, 1, 1, 1, 1, 3 }, new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString(FNC2))));
        // Value 98 reads as START_A in set A and SHIFT in set B, and falls back to "98" in set C.
        symbols.append(new Kernel2(98, new int[] { 4, 1, 1, 3, 1, 1 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString(START_A)),
                new Pair<Integer, String>(FixedKernel.SET_B, CharUtil.charToString(SHIFT))));
        // Value 99 has a single text, so CODE_C is stored for both A and B, and resolveCodeSet
        // switches to C from either set. In set C this value is plain "99".
        symbols.append(new Kernel2(99, new int[] { 1, 1, 3, 1, 4, 1 }, new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString(CODE_C))));
        // Value 100 switches to B from set A or set C, while in set B the same value stands for
        // FNC1.
        symbols.append(new Kernel2(100, new int[] { 1, 1, 4, 1, 3, 1 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString(CODE_B)),
                new Pair<Integer, String>(FixedKernel.SET_B, CharUtil.charToString(FNC1)),
                new Pair<Integer, String>(FixedKernel.SET_C, CharUtil.charToString(CODE_B))));
        // Value 101 is FNC1 in set A and switches to A from set B or set C.
        symbols.append(new Kernel2(101, new int[] { 3, 1, 1, 1, 4, 1 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString(FNC1)),
                new Pair<Integer, String>(FixedKernel.SET_B, CharUtil.charToString(CODE_A)),
                new Pair<Integer, String>(FixedKernel.SET_C, CharUtil.charToString(CODE_A))));
        symbols.append(new Kernel2(102, new int[] { 4, 1, 1, 1, 3, 1 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString(FNC3)),
                new Pair<Integer, String>(FixedKernel.SET_B, CharUtil.charToString(FNC3)),
                new Pair<Integer, String>(FixedKernel.SET_C, CharUtil.charToString(FNC3))));
        // PAD is value 103 in all three sets, so padding resolves to the same symbol whichever set
        // is current and never changes the set.
        symbols.append(new Kernel2(103, new int[] { 2, 1, 1, 4, 1, 2 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString(PAD)),
                new Pair<Integer, String>(FixedKernel.SET_B, CharUtil.charToString(PAD)),
                new Pair<Integer, String>(FixedKernel.SET_C, CharUtil.charToString(PAD))));
        // In set C value 104 is SHIFT, and the checksum piece "104" is mapped to SHIFT so that it
        // finds this entry.
        symbols.append(new Kernel2(104, new int[] { 2, 1, 1, 2, 1, 4 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString(START_B)),
                new Pair<Integer, String>(FixedKernel.SET_B, CharUtil.charToString(FNC_ALT)),
                new Pair<Integer, String>(FixedKernel.SET_C, CharUtil.charToString(SHIFT))));
        // START_B at value 105 and START_C at value 106 exist only in set C, which is the set the
        // checksum lookup searches.
        symbols.append(new Kernel2(105, new int[] { 2, 1, 1, 2, 3, 2 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString(FNC_EXTRA)),
                new Pair<Integer, String>(FixedKernel.SET_B, CharUtil.charToString(FNC_EXTRA)),
                new Pair<Integer, String>(FixedKernel.SET_C, CharUtil.charToString(START_B))));
        symbols.append(new Kernel2(106, new int[] { 2, 1, 1, 1, 3, 3 },
                new Pair<Integer, String>(FixedKernel.SET_A, CharUtil.charToString(FNC_LAST)),
                new Pair<Integer, String>(FixedKernel.SET_B, CharUtil.charToString(FNC_LAST)),
                new Pair<Integer, String>(FixedKernel.SET_C, CharUtil.charToString(START_C))));
    }

    /**
     * The options are kept by BaseEncoder. encode later reads the encode type through getSettings
     * and the checksum mode through getChecksumMode.
     */
    public ClusterPlanner(BaseBarcodeOptions settings)
    {
        super(settings);
    }

    /**
     * Returns the symbol rows separated by '\n', or the empty string for blank input. Throws
     * BarCodeException when the padded text needs more than 16 rows, when a chunk has no symbol in
     * the current set, when checksums are switched off for a self-checking type, or when a
     * checksum piece has no set C symbol.
     */
    @Override
    public String encode(String barCode)
    {
        // Blank input returns early, before setEncodedData is called, so nothing is recorded for
        // it.
        if (ErrorText.isNullOrEmpty(ErrorText.trim(barCode)))
            return ErrorText.EMPTY;
        setEncodedData(barCode);

        // splitCodeSets returns the marked and padded text together with the row count.
        Pair<String, Integer> splitResult = splitCodeSets(barCode);
        if (splitResult == null)
            return ErrorText.EMPTY;

        String codetext = splitResult.first;
        if (ErrorText.isNullOrEmpty(ErrorText.trim(codetext)))
            return ErrorText.EMPTY;
        int lines = splitResult.second;
        // The row count is the padded symbol count divided by five, and splitCodeSets pads to at
        // least 10 symbols, which gives at least 2 rows. More than 80 symbols means more than 16
        // rows, which the row table cannot describe, so such input fails here.
        if (lines < 2)
            throw new BarCodeException("Code 16K - too short string. Please make codetext longer.");
        if (lines > 16)
            throw new BarCodeException("Code 16K - too long string. Please make codetext shorter.");

        // symbolValues keeps each data symbol's value as checksum input, and sets keeps the
        // matching bit strings; both grow in step, in the same order.
        IntList symbolValues = new IntList();
        int codeSet = FixedKernel.SET_B; // default codeset is B ...
        Kernel2 symbol = null;
        GenericList<String> sets = new GenericList<String>();

        // The marked text always begins with a code-set marker, because splitCodeSets prefixes
        // CODE_B when needed. That marker is not looked up as data. It becomes a start value that
        // also encodes the row count: 7 * (lines - 2) plus 0, 1 or 2 for A, B or C. With 2 rows
        // and CODE_C this gives value 2; with 16 rows and CODE_C it gives 100.
        switch (codetext.charAt(0))
        {
        case CODE_A:
            codeSet = FixedKernel.SET_A;
            sets.append(encodeBits(symbols.getItem(7 * (lines - 2) + (CODE_A - CODE_A)).widths, true));
            codetext = ErrorText.removeRange(codetext, 0, 1);
            symbolValues.append(Integer.valueOf(7 * (lines - 2) + (CODE_A - CODE_A)));
            break;

        case CODE_B:
            codeSet = FixedKernel.SET_B;
            sets.append(encodeBits(symbols.getItem(7 * (lines - 2) + (CODE_B - CODE_A)).widths, true));
            codetext = ErrorText.removeRange(codetext, 0, 1);
            symbolValues.append(Integer.valueOf(7 * (lines - 2) + (CODE_B - CODE_A)));
            break;

        case CODE_C:
            codeSet = FixedKernel.SET_C;
            sets.append(encodeBits(symbols.getItem(7 * (lines - 2) + (CODE_C - CODE_A)).widths, true));
            codetext = ErrorText.removeRange(codetext, 0, 1);
            symbolValues.append(Integer.valueOf(7 * (lines - 2) + (CODE_C - CODE_A)));
            break;

        default:
            break;
        }

        // Consumes the marked text chunk by chunk, and each pass removes at least one character,
        // so the loop ends.
        while (codetext.length() > 0)
        {
            // In set C a chunk is two characters when RangeUtils.isNumeric accepts them, so "12"
            // finds value 12 through its padded set C text. Otherwise the chunk is a single
            // character, such as a marker or a last odd character.
            if (codeSet == FixedKernel.SET_C)
            {
                String tmp;
                if (codetext.length() < 2)
                    tmp = ErrorText.substring(codetext, 0, 1);
                else
                {
                    tmp = ErrorText.substring(codetext, 0, 2);
                    if (!RangeUtils.isNumeric(tmp))
                        tmp = ErrorText.substring(codetext, 0, 1);
                }

                symbol = symbols.findSymbol(codeSet, tmp);
                if (symbol == null)
                    throw new BarCodeException(
                            ErrorText.format("Code 16K - unable to find symbol for char - {0}.", new Object[] { tmp }));

                // Only a switch marker changes the set used for the next chunk. PAD and digit
                // pairs keep set C.
                codeSet = resolveCodeSet(codeSet, symbol);
                sets.append(encodeBits(symbol.widths, true));
                symbolValues.append(Integer.valueOf(symbol.value));
                // Removes exactly as many characters as the chunk used, either one or two.
                codetext = ErrorText.removeRange(codetext, 0, tmp.length());
            }
            else
            {
                // In sets A and B every chunk is a single character looked up in the current set.
                symbol = symbols.findSymbol(
                        codeSet,
                        CharUtil.charToString(codetext.charAt(0)));
                // A character that exists in no set was copied through unchanged by splitCodeSets,
                // so it fails at this point.
                if (symbol == null)
                    throw new BarCodeException(
                            ErrorText.format("Code 16K - unable to find symbol for char - {0}.",
                                    new Object[] { CharUtil.charToString(codetext.charAt(0)) }));

                codeSet = resolveCodeSet(codeSet, symbol);
                sets.append(encodeBits(symbol.widths, true));
                symbolValues.append(Integer.valueOf(symbol.value));
                codetext = ErrorText.removeRange(codetext, 0, 1);
            }
        }

        // Lays the symbol bit strings out in rows. Each row opens with its start pattern and holds
        // up to setsLine (5) symbols, and it gets its end pattern and a '\n' only when more
        // symbols follow.
        int codeRows = FIRST_ROW;
        int setRow = 0;
        int setsLine = 5;
        char ch;
        StringBuilderHelper result = new StringBuilderHelper();

        for (int setIndex = 0; setIndex < sets.size(); ++setIndex)
        {
            int oldSetIndex = setIndex;
            // Row ids go 1, 2 and so on in row order. The 16-row limit checked above keeps each id
            // inside the row table, where findRowPattern would otherwise return null.
            RowPattern pattern = rowPatterns.findRowPattern(codeRows);

            // Start patterns are written uninverted, beginning with a '1' run. Symbols and end
            // patterns are written inverted and begin with '0'.
            result.append(encodeBits(pattern.barWidths, false));
            // setRow counts the symbols in the current row and goes back to zero after each row.
            while (setRow < setsLine && setIndex < sets.size())
            {
                result.append(sets.getItem(setIndex++));
                ++setRow;
            }

            setRow = 0;
            // The row that ends the data gets no end pattern or newline here. Checksum symbols and
            // that row's end pattern are appended to the same output line later.
            if (setIndex < sets.size())
            {
                result.append(encodeBits(pattern.spaceWidths, true));
                result.appendChar('\n');
            }

            // After a full row, setIndex already points past the last symbol written, so it steps
            // back one to cancel the for-loop increment. With 8 symbols, row 1 writes 0 to 4 and
            // leaves 5, which drops to 4 and is raised back to 5; row 2 then writes 5 to 7.
            if (setIndex > oldSetIndex + 1)
                --setIndex;
            ++codeRows;
        }

        // special encoding of checksum...
        String checksum = ErrorText.EMPTY;
        // Each symbol value, start value included, is cast to the char with that code, so value 12
        // becomes U+000C. The chars are joined in symbol order through TypeHelper.toText to form
        // the checksum encoder's input.
        Iterator iter = symbolValues.iterator();
        while (iter.hasNext())
        {
            ch = (char) ((Integer) iter.next()).intValue();
            checksum = ErrorText.concat6(checksum, TypeHelper.toText(ch));
        }

        // Turning the checksum off is refused for encode types that ChecksumFactory reports as
        // self-checking. Any other type with checksum mode NO simply gets no checksum symbols.
        if (getChecksumMode() == EnableChecksum.NO && ChecksumFactory.isSelfChecking(super.getSettings().getEncodeType()))
            throw new BarCodeException(
                    ErrorText.format("Unable to use {0} symbology without checksum.",
                            new Object[] { super.getSettings().getEncodeType() }));
        // DEFAULT and YES both add the checksum. A null encoder or a null result adds no symbols
        // and leaves the checksum text unset.
        if (getChecksumMode() == EnableChecksum.DEFAULT || getChecksumMode() == EnableChecksum.YES)
        {
            ChecksumFactory checksumFactory = new ChecksumFactory();
            Checksum sum = checksumFactory.createEncoder(super.getSettings().getEncodeType(), checksum);
            if (sum != null)
            {
                checksum = sum.computeChecksum();
                if (checksum != null)
                {
                    // setChecksumText records the raw ';'-separated string before its pieces are
                    // turned into symbols.
                    setChecksumText(checksum);
                    // Each ';'-separated piece becomes exactly one set C symbol.
                    for (String bit : ErrorText.split(checksum, new char[] { ';' }))
                    {
                        String bitText = bit;
                        // Pieces "100" to "106" are replaced by the marker stored as that value's
                        // set C text. For example, "104" becomes SHIFT, which findSymbol resolves
                        // back to value 104. Any other piece passes through unchanged.
                        switch (functionCodes.indexOf(bit))
                        {
                        case 0: // "100":
                            bitText = CharUtil.charToString(CODE_B);
                            break;
                        case 1: // "101":
                            bitText = CharUtil.charToString(CODE_A);
                            break;
                        case 2: // "102":
                            bitText = CharUtil.charToString(FNC3);
                            break;
                        case 3: // "103":
                            bitText = CharUtil.charToString(PAD);
                            break;
                        case 4: // "104":
                            bitText = CharUtil.charToString(SHIFT);
                            break;
                        case 5: // "105":
                            bitText = CharUtil.charToString(START_B);
                            break;
                        case 6: // "106":
                            bitText = CharUtil.charToString(START_C);
                            break;
                        default:
                            break;
                        }

                        String key = bitText;
                        // Numeric pieces are padded to two digits to match the set C texts built
                        // by Kernel2, so "7" becomes "07" and finds value 7.
                        if (RangeUtils.isNumeric(bitText))
                            key = ErrorText.padLeft(bitText, 2, '0');
                        symbol = symbols.findSymbol(FixedKernel.SET_C, key); // code set C keys...
                        if (symbol == null)
                            throw new BarCodeException(
                                    "Code 16K - unable to find symbol for char.");

                        // Checksum symbols are written inverted, like data symbols, straight after
                        // the last row's data.
                        result.append(encodeBits(symbol.widths, true));
                    }
                }
            }
        }

        // encode last line xbars
        result.append(encodeBits(rowPatterns.findRowPattern(lines).spaceWidths, true));

        return result.toString();
    }

    /// <summary>
    /// Converts bar widths to a line of '1' and '0' modules.
    /// </summary>
    private static String encodeBits(IntList widths, boolean invert)
    {
        String line = "";

        for (int index = 0; index < widths.size(); ++index)
        {
            // Runs alternate between '1' and '0', starting with '1', or starting with '0' when
            // invert is set; each width adds that many characters. For example, {3, 2, 1, 1, 1}
            // uninverted gives "11100101", and {3, 2, 1, 1} inverted gives "0001101".
            boolean fill = (index % 2 == 0);
            if (invert)
                fill = !fill;
            line = ErrorText.concat6(line, ErrorText.padRight("", ((Integer) widths.getItem(index)).intValue(), fill ? '1' : '0'));
        }

        return line;
    }

    /// <summary>
    /// Split code to symbol's code sets.
    /// </summary>
    /// <param name="barCode">String to split.</param>
    /// <returns>Split code with code set chars and the number of rows.</returns>
    private Pair<String, Integer> splitCodeSets(String barCode)
    {
        // tmp collects the marked text and codeSet tracks the current set, starting at B. digits
        // counts digit pairs, because each pair is two characters in tmp but only one symbol.
        StringBuilderHelper tmp = new StringBuilderHelper();
        int codeSet = FixedKernel.SET_B;
        int digits = 0;
        String results = barCode;

        while (results.length() > 0)
        {
            if (results.length() >= 2)
            {
                String t2 = ErrorText.substring(results, 0, 2);

                // A digit pair always goes to set C, and CODE_C is written only when the current
                // set is not already C. Starting from set B, "12345678" becomes CODE_C followed by
                // "12345678", with digits = 4.
                if (RangeUtils.isNumeric(t2))
                {
                    tmp.append(codeSet == FixedKernel.SET_C ? t2
                            : ErrorText.concat4(new String[] { CharUtil.charToString(CODE_C), t2 }));
                    codeSet = FixedKernel.SET_C;
                    results = ErrorText.removeRange(results, 0, 2);
                    ++digits;
                }
                else
                {
                    // valuesOf lists the code sets in which some symbol's text is exactly this
                    // character. The character is copied unchanged when insertCopyOfSelf returns
                    // true for the current set, or when the list is empty, which leaves encode to
                    // report it.
                    GenericList<Integer> sets = symbols.valuesOf(results.charAt(0));
                    if (sets.insertCopyOfSelf(codeSet))
                        tmp.appendChar(results.charAt(0));
                    else if (sets.size() == 0)
                        tmp.appendChar(results.charAt(0));
                    else
                    {
                        // Otherwise the set switches, to B when the character exists there and
                        // else to the first listed set. The marker written before the character is
                        // CODE_A when the new set is A and CODE_B in any other case.
                        codeSet = sets.containsItem(Integer.valueOf(FixedKernel.SET_B)) ? FixedKernel.SET_B
                                : sets.getItem(0);
                        char symbol = codeSet == FixedKernel.SET_A ? CODE_A : CODE_B;
                        tmp.append(ErrorText.concat8(
                                new Object[] { CharUtil.charToString(symbol), TypeHelper.toText(results.charAt(0)) }));
                    }

                    // The non-digit path consumes only one character, so in "1A" the '1' takes
                    // this single-character route and is not paired.
                    results = ErrorText.removeRange(results, 0, 1);
                }
            }
            else
            {
                // A lone last character cannot form a digit pair and gets the same
                // single-character handling as above.
                GenericList<Integer> sets = symbols.valuesOf(results.charAt(0));
                if (sets.insertCopyOfSelf(codeSet))
                    tmp.appendChar(results.charAt(0));
                else if (sets.size() == 0)
                    tmp.appendChar(results.charAt(0));
                else
                {
                    codeSet = sets.containsItem(Integer.valueOf(FixedKernel.SET_B)) ? FixedKernel.SET_B
                            : sets.getItem(0);
                    char symbol = codeSet == FixedKernel.SET_A ? CODE_A : CODE_B;
                    tmp.append(ErrorText.concat8(
                            new Object[] { CharUtil.charToString(symbol), TypeHelper.toText(results.charAt(0)) }));
                }

                results = ErrorText.removeRange(results, 0, 1);
            }
        }

        // add CodeSet char A|B|C to codetext if it != A|B|C
        if (tmp.length() > 0 &&
                (tmp.charAt(0) != CODE_A && tmp.charAt(0) != CODE_B
                && tmp.charAt(0) != CODE_C))
            tmp = tmp.insert(0, CharUtil.charToString(CODE_B));

        // data length + start/stop chars - xbars
        int maxCharCount = tmp.length() + 2 - digits;
        // The symbol count is tmp.length() - digits + 2, where a CODE_B prefix added just above
        // counts as one symbol; it is rounded up to a multiple of 5 with a floor of 10. For CODE_C
        // plus "12345678" this gives 9 + 2 - 4 = 7, which rounds up to 10.
        int lines = maxCharCount % 5;
        if (lines > 0)
            maxCharCount += (5 - lines);
        if (maxCharCount < 10)
            maxCharCount = 10;

        // add pad chars ...
        while (tmp.length() - digits + 2 < maxCharCount)
            tmp.appendChar(PAD);

        // PAD markers are appended until the symbol count plus 2 reaches maxCharCount. The example
        // above gains three PADs, for 8 symbols, and returns 2 rows.
        return new Pair<String, Integer>(tmp.toString(), maxCharCount / 5);
    }

    /// <summary>
    /// Returns the code set switched to by the symbol, or the current code set.
    /// </summary>
    /// <param name="chunk">Symbol with its code set encodings.</param>
    /// <param name="codeSet">Current code set.</param>
    private int resolveCodeSet(int codeSet, Kernel2 chunk)
    {
        // Only the symbol's text for the current set matters. Value 101 read in set B is CODE_A
        // and gives SET_A, while value 12 holds no marker and leaves the set unchanged.
        int result = codeSet;

        Iterator iter = chunk.encodings.entryIterator();
        try
        {
            while (iter.hasNext())
            {
                BucketEntry<Integer, String> entry = (BucketEntry<Integer, String>) iter.next();
                // Entries keyed to other sets are skipped, so a marker stored under a different
                // set has no effect.
                if ((int) entry.getKey() != codeSet)
                    continue;

                if (ErrorText.isEqual(entry.getValue(), CharUtil.charToString(CODE_A)))
                {
                    result = FixedKernel.SET_A;
                    break;
                }
                else if (ErrorText.isEqual(entry.getValue(), CharUtil.charToString(CODE_B)))
                {
                    result = FixedKernel.SET_B;
                    break;
                }
                else if (ErrorText.isEqual(entry.getValue(), CharUtil.charToString(CODE_C)))
                {
                    result = FixedKernel.SET_C;
                    break;
                }
            }
        }
        finally
        {
            // In all three lookups, the iterator is released in finally when it is Releasable,
            // whether the loop breaks early or runs to the end.
            if (TypeHelper.isType(iter, Releasable.class)) ((Releasable) iter).release();
        }
        return result;
    }

    /*
     * This class support row and bar width for symbology.
     */
    private static class RowPattern
    {
        /**
         * index is the row id that findRowPattern matches. barWidths is the five-width start
         * pattern and spaceWidths the four-width end pattern.
         */
        public int index;
        public IntList barWidths;
        public IntList spaceWidths;

        public RowPattern(int index, BitGroupList<Integer> barWidths, BitGroupList<Integer> spaceWidths)
        {
            this.index = index;
            this.barWidths = new IntList(barWidths);
            this.spaceWidths = new IntList(spaceWidths);
        }


        public RowPattern(int index, int[] barWidths, int[] spaceWidths)
        {
            this.index = index;
            this.barWidths = new IntList(barWidths);
            this.spaceWidths = new IntList(spaceWidths);
        }
    }

    /// <summary>
    /// This class support enum flags from 0 to {@link ClusterPlanner.Probe.MODE_6 }.
    /// </summary>
    private static final class Probe extends EnumBase
    {
        static
        {
            // Registers the names Mode0 to Mode6 for the values 0 to 6 with EnumBase.
            EnumBase.register(new ValueEnumInfo(Probe.class, Integer.class)
            {
                {
                    addValue("Mode0", MODE_0);
                    addValue("Mode1", MODE_1);
                    addValue("Mode2", MODE_2);
                    addValue("Mode3", MODE_3);
                    addValue("Mode4", MODE_4);
                    addValue("Mode5", MODE_5);
                    addValue("Mode6", MODE_6);
                }
            });
        }

        public static final int MODE_0 = 0;
        public static final int MODE_1 = 1;
        public static final int MODE_2 = 2;
        public static final int MODE_3 = 3;
        public static final int MODE_4 = 4;
        public static final int MODE_5 = 5;
        public static final int MODE_6 = 6;
    }

    /*
    * This class support enum flags from 0 to {@link ClusterPlanner.FixedKernel.SET_C }.
    */
    private static final class FixedKernel extends EnumBase
    {
        /**
         * Code set ids used as keys in each Kernel2 encodings map and as the codeSet values that
         * encode, splitCodeSets and resolveCodeSet track.
         */
        public static final int SET_A = 0;
        public static final int SET_B = 1;
        public static final int SET_C = 2;

        static
        {
            EnumBase.register(new ValueEnumInfo(FixedKernel.class, Integer.class)
            {
                {
                    addValue("A", SET_A);
                    addValue("B", SET_B);
                    addValue("C", SET_C);
                }
            });
        }
    }

    /**
    * This class support enum flags from 0 to {@link ClusterPlanner.Cluster2.SHIFT_SB2 }.
    */
    private static final class Cluster2 extends EnumBase
    {
        static
        {
            EnumBase.register(new ValueEnumInfo(Cluster2.class, Integer.class)
            {
                {
                    addValue("None", NONE);
                    // Inside Cluster2, FNC1 names its own int constant 1, which hides the outer
                    // char FNC1, so this registers the value 1.
                    addValue("FNC1", FNC1);
                    addValue("SB1", SHIFT_SB1);
                    addValue("SB2", SHIFT_SB2);
                }
            });
        }

        public static final int NONE = 0;
        public static final int FNC1 = 1;
        public static final int SHIFT_SB1 = 2;
        public static final int SHIFT_SB2 = 3;
    }

    /// <summary>
    /// This class represents a symbol bound on a set of symbol values.
    /// </summary>
    private static class Kernel2
    {
        /**
         * value is the symbol value that goes into the start value and the checksum input, and it
         * also supplies the default set C text. widths holds the six run lengths that encodeBits
         * writes.
         */
        public int value;
        public IntList widths;

        /// <summary>
        /// Key: kernel set id; Value: string representation of the value in the set.
        /// </summary>
        public Dictionary2<Integer, String> encodings;

        /**
         * In the single-text form, set B repeats set A's text and set C gets the value padded to
         * two digits, so value 5 gives "05".
         */
        public Kernel2(int value, int[] widths, Pair<Integer, String> set0)
        {
            this(value, widths, set0,
                    new Pair<Integer, String>(FixedKernel.SET_B, set0.second),
                    new Pair<Integer, String>(FixedKernel.SET_C, ErrorText.padLeft(Integer.toString(value), 2, '0')));
        }

        /**
         * In the two-text form, set C gets the padded value in the same way.
         */
        public Kernel2(int value, int[] widths, Pair<Integer, String> set0, Pair<Integer, String> set1)
        {
            this(value, widths, set0, set1,
                    new Pair<Integer, String>(FixedKernel.SET_C, ErrorText.padLeft(Integer.toString(value), 2, '0')));
        }

        /**
         * Each symbol holds one entry per code set. The table passes pairs keyed A, B and C in
         * that order.
         */
        public Kernel2(int value, int[] widths, Pair<Integer, String> set0, Pair<Integer, String> set1, Pair<Integer, String> set2)
        {
            this.value = value;
            this.widths = new IntList(widths);

            encodings = new Dictionary2<Integer, String>();
            encodings.addEntry(set0.first, set0.second);
            encodings.addEntry(set1.first, set1.second);
            encodings.addEntry(set2.first, set2.second);
        }
    }

    /**
     * valuesOf always scans every symbol, while findSymbol stops at the first match in table
     * order.
     */
    private static class SymbolTable extends GenericList<Kernel2>
    {
        /// <summary>
        /// Gets list of codesets' id's for specified character.
        /// </summary>
        /// <param name="value">Character to find.</param>
        /// <returns>Codesets' id's.</returns>
        public GenericList<Integer> valuesOf(char value)
        {
            // A set id is appended once for each matching symbol. Only whole-text matches count,
            // so a single character never matches a two-digit set C text.
            GenericList<Integer> results = new GenericList<Integer>();

            for (Kernel2 element : this)
            {
                Iterator iter = element.encodings.entryIterator();
                try
                {
                    while (iter.hasNext())
                    {
                        BucketEntry<Integer, String> entry = (BucketEntry<Integer, String>) iter.next();
                        if (ErrorText.isEqual(entry.getValue(), CharUtil.charToString(value)))
                            results.append(entry.getKey());
                    }
                }
                finally
                {
                    if (TypeHelper.isType(iter, Releasable.class)) ((Releasable) iter).release();
                }
            }

            return results;
        }

        /**
         * Returns the first symbol in table order whose text for codeSet equals chunk, or null
         * when none does.
         */
        public Kernel2 findSymbol(int codeSet, String chunk)
        {
            for (Kernel2 element : this)
            {
                Iterator iter = element.encodings.entryIterator();
                try
                {
                    while (iter.hasNext())
                    {
                        BucketEntry<Integer, String> entry = (BucketEntry<Integer, String>) iter.next();
                        if (ErrorText.isEqual(entry.getValue(), chunk) && (int) entry.getKey() == codeSet)
                            return element;
                    }
                }
                finally
                {
                    if (TypeHelper.isType(iter, Releasable.class)) ((Releasable) iter).release();
                }
            }

            return null;
        }
    }

    private static class RowPatternTable extends GenericList<RowPattern>
    {
        /**
         * Returns null for any id that has no row, that is, one outside 1 to 16.
         */
        public RowPattern findRowPattern(int rowId)
        {
            for (RowPattern pattern : this)
                if (pattern.index == rowId)
                    return pattern;

            return null;
        }
    }
}
