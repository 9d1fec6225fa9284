/*
 * Computes one tag per character. Each character is classified through a range table searched with
 * a power-of-two binary search. The tags are stored in a list filled from its end, and the high
 * nibble of some tags is shifted at word and space transitions. analyze reverses the list so that
 * the tags follow text order, then pairs them with the text in a CharStringEntry.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class TextBreakAnalyzer {
    private List<Long> layout(String text) {
        int i = text.length();
        List<Long> scriptTags = new List<Long>(SystemArray.asList(SystemArray.box(new long[i])));
        int opts = 8;
        int endOpts = 8;
        boolean wasSpace = false;
        boolean inWord = 0 != (opts & 2);
        int dir = -1;
        // tags are filled from the end of the list
        int k = i - 1;
        int lastPos = i;
        int i1 = 0;
        while (i1 < i) {
            int charClass = classify(text.charAt(i1));
            if (charClass == 8) {
                scriptTags.set_Item(k, 0L);
            } else {
                scriptTags.set_Item(k, 2415788032L);
            }
            // Only classes without bit 4 update the transition state; other characters keep
            // wasSpace, inWord and lastPos as they were.
            if ((charClass & 4) == 0) {
                boolean isSpace = (charClass & 8) == 0;
                // An adjustment happens only when the previous counted character set bit 2 and
                // this one has bit 1; the previous tag is shifted by 2 when it was a space, and
                // this tag by 1 when this character is a space.
                if (inWord && 0 != (charClass & 1)) {
                    if (wasSpace)
                        adjust(lastPos, 2, scriptTags);
                    if (isSpace)
                        adjust(k, 1, scriptTags);
                }
                wasSpace = isSpace;
                inWord = 0 != (charClass & 2);
                lastPos = k;
            }
            i1++;
            k += dir;
        }

        if (wasSpace && inWord && 0 != (endOpts & 1))
            adjust(lastPos, 2, scriptTags);
        return scriptTags;
    }

    /**
     * Shifts the tag's top nibble right by shift, clears the old nibble and ORs the converted
     * result back in; for example, a top nibble of 0x80000000 shifted by 2 becomes 0x20000000
     * before conversion.
     */
    private void adjust(int i, int shift, List<Long> list) {
        final long mask = 0xf0000000L;
        long og = list.get_Item(i).longValue();
        long ng = (((og & mask & 0xffffffffL) & 0xffffffffL) >> shift) & 0xffffffffL;
        og &= ~mask;
        list.set_Item(i, og | TypeHelper.convertRadix(ng, 10));
    }

    private int classify(char ch) {
        int i = lookupCode(ch);
        // Only codes 0 to 5 index classTable; every other code is class 8.
        if (i >= 0 && i < 6) {
            return CssWriter.classTable[i];
        }
        return 8;
    }

    private int lookupCode(char ch) //ch from 0000..FFFF
    {
        // A character outside every range gives code 0, which still goes through classTable[0].
        int idx = binarySearch((char) toIndex(ch), CssWriter.getRangeTable());
        if (idx < 0) {
            return 0;
        }
        return swapBytes(CssWriter.getRangeTable()[idx].getValue()) & 0xFFFF;
    }

    /**
     * Finds the last range whose byte-adjusted first value is at most search, then accepts it only
     * if its last value is at least search. For six entries: t0 = 2, t1 = 4 and t2 = 2, so p
     * starts at 0 or 2, then probes p+2 and p+1, at most index 5. An empty table returns -1 before
     * any index is read.
     */
    private int binarySearch(char search, ValueTriple[] table) {
        int t = table.length;
        int t0 = (int) floorLog2(t);
        int t1 = 1 << t0;
        long t2 = (long) t - t1;
        int p = 0;
        if (table.length == 0) {
            return -1;
        }

        if (((swapBytes(table[(int) t2].getFirst()) & 0xffff) & 0xffffffffL) <= (search & 0xffffffffL)) {
            p = (int) t2;
        }
        while (t1 > 1) {
            t1 >>= 1;
            if ((((swapBytes(table[p + t1].getFirst()) & 0xffff) & 0xffffffffL) <= (search & 0xffffffffL)))
                p += t1;
        }

        if (((swapBytes(table[p].getFirst()) & 0xffff) & 0xffffffffL) <= (search & 0xffffffffL)) {
            if (((swapBytes(table[p].getLast()) & 0xffff) & 0xffffffffL) >= (search & 0xffffffffL)) {
                return p;
            }
            return -1;
        }

        return -1;
    }

    /**
     * Returns the floor of log2, for example 2 for 6 and 16 for 70000; a non-positive input
     * returns -32.
     */
    private static short floorLog2(int num) {
        byte i = 0;

        if (num <= 0) // special values
            return -32;
        if (num >= 65536) {
            i += 16;
            num >>= 16;
        }

        if (num >= 256) {
            i += 8;
            num >>= 8;
        }
        if (num >= 16) {
            i += 4;
            num >>= 4;
        }
        if (num >= 4) {
            i += 2;
            num >>= 2;
        }
        if (num >= 2) {
            i += 1;
            num >>= 1;
        }
        return (short) (i & 0xff);
    }

    private int toIndex(char c) {
        return (c & 0xFFFF) >> 0;
    }


    /**
     * Computes the break tags of the text.
     *
     * @param text The text to analyze.
     * @return The text with its tags.
     */
    public final CharStringEntry analyze(String text) {
        List<Long> result = layout(text);
        result.reverse();
        return new CharStringEntry(text, result, null);
    }

    /**
     * A value with bit 15 clear is returned unchanged; otherwise its low two bytes are swapped, so
     * 0x8012 becomes 0x1280.
     */
    private static int swapBytes(int x) {
        if ((x & 0xffff & 0x8000) == 0) {
            return x;
        }
        int swapped = ((x & 0xffff & 0xff) << 8) |
                ((x & 0xffff & 0xff00) >> 8);
        swapped &= 0xffff;
        return swapped;
    }
}
