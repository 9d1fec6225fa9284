/*
 * Holds a ScanRegion and builds Huffman tables from symbol counts; subclasses supply table
 * storage, reset, and the steps that start and finish a scan. buildHuffmanTable repeatedly merges
 * the two least frequent symbols to get a code length for each symbol. It then shortens codes
 * longer than 16 bits and fills a JpegHuffmanTable with the count of codes per length and the
 * symbols sorted by length.
 */
package com.belvovio.signature.internal.jpeg.scan;

import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegHuffmanTable;
import com.belvovio.signature.internal.imaging.codecs.core.internal.jpeg2.ScanRegion;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ShortTable;

public abstract class HuffmanTableBuilder
{
    private static final int MAX_CODE_LENGTH = 32;
    protected static int TABLE_COUNT = 10;

    private ScanRegion reader;

    protected HuffmanTableBuilder(ScanRegion reader)
    {
        setReader(reader);
    }

    public ScanRegion getReader()
    {
        return this.reader;
    }

    public void setReader(ScanRegion reader)
    {
        this.reader = reader;
    }

    public abstract JpegHuffmanTable[] getTables();

    public abstract void storeBlocks(ShortTable[] blocks);

    public abstract void resetState();

    public abstract void loadBlocks(ShortTable[] blocks);

    public abstract void startScan();

    public abstract void finishScan();

    /**
     * frequencies must have at least 257 entries and is modified: entry 256 is set to 1 and merged
     * entries become 0. Symbols with count 0 get no code. Example: symbols 0 and 1 with count 1
     * give lengths 1, 2 and 2 (the last for 256); once 256 is removed, the table holds one 1-bit
     * code and one 2-bit code.
     */
    protected JpegHuffmanTable buildHuffmanTable(long[] frequencies)
    {
        JpegHuffmanTable result = new JpegHuffmanTable();

        byte[] bits = new byte[MAX_CODE_LENGTH + 1];
        int[] codesize = new int[257];
        int[] others = new int[257];

        int range;

        for (range = 0; range < 257; range++)
        {
            others[range] = -1;
        }

        // Symbol 256 takes one code of the longest length, which is removed at the end, so no real
        // symbol gets the all-ones code.
        frequencies[256] = 1;

        for (; ; )
        {
            // Because of <=, ties go to the higher index.
            int c1 = -1;
            long v = Long.MAX_VALUE;
            for (int i = 0; i <= 256; i++)
            {
                if (frequencies[i] != 0 && frequencies[i] <= v)
                {
                    v = frequencies[i];
                    c1 = i;
                }
            }

            int c2 = -1;
            v = Long.MAX_VALUE;

            for (int i = 0; i <= 256; i++)
            {
                if (frequencies[i] != 0 && frequencies[i] <= v && i != c1)
                {
                    v = frequencies[i];
                    c2 = i;
                }
            }

            if (c2 < 0)
            {
                break;
            }

            // c2's tree joins c1's: every symbol on both chains moves one level deeper, and c2's
            // chain is linked onto the end of c1's through others.
            frequencies[c1] += frequencies[c2];
            frequencies[c2] = 0;

            codesize[c1]++;

            while (others[c1] >= 0)
            {
                c1 = others[c1];
                codesize[c1]++;
            }

            others[c1] = c2;
            codesize[c2]++;

            while (others[c2] >= 0)
            {
                c2 = others[c2];
                codesize[c2]++;
            }
        }

        for (int i = 0; i <= 256; i++)
        {
            if (codesize[i] != 0)
            {
                bits[codesize[i]]++;
            }
        }

        int i1 = MAX_CODE_LENGTH;

        // While a length above 16 still has codes, two of them are removed: one moves to length i1
        // - 1, and the shorter code found at j becomes two codes at j + 1, so the code tree stays
        // full.
        while (i1 > 16)
        {
            while ((bits[i1] & 0xff) > 0)
            {
                int j = i1 - 2;

                while ((bits[j] & 0xff) == 0)
                {
                    j--;
                }

                bits[i1] = (byte) ((bits[i1] & 0xff) - 2);
                bits[i1 - 1]++;
                bits[j + 1] = (byte) ((bits[j + 1] & 0xff) + 2);
                bits[j]--;
            }

            i1--;
        }

        while ((bits[i1] & 0xff) == 0)
        {
            i1--;
        }

        // Removes the code held by symbol 256 from the longest length in use.
        bits[i1]--;

        System.arraycopy(bits, 0, result.getBits(), 0, result.getBits().length);

        int k = 0;

        // Symbols are listed by length, then by value; only 0 to 255 are written.
        for (int i2 = 1; i2 <= 32; i2++)
        {
            for (int i3 = 0; i3 <= 255; i3++)
            {
                if (codesize[i3] == i2)
                {
                    result.getValues()[k] = (byte) i3;
                    k++;
                }
            }
        }

        result.buildTables();

        return result;
    }
}
