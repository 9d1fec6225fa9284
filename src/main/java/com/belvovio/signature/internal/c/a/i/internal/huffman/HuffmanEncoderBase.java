/*
 * Holds the writer and scan state shared by Huffman encoders and declares the operations each
 * encoder supplies. The static buildHuffmanTable derives a length-limited table from symbol
 * counts. It repeatedly merges the two rarest groups, tracking group members with a chain of
 * links. It then reshapes the length histogram so no code exceeds 16 bits, and lists symbols by
 * increasing code length before the table computes its codes.
 */
package com.belvovio.signature.internal.c.a.i.internal.huffman;

import com.belvovio.signature.internal.shaded.core.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.jpeg4.BitWriter2;
import com.belvovio.signature.internal.jpeg4.HuffmanTable;
import com.belvovio.signature.internal.jpeg4.JpegScanState;

public abstract class HuffmanEncoderBase {

    private static final int maxCodeBits = 32;
    protected static int dcLumaBits = 11;
    protected static int dcChromaBits = 10;
    protected static int acLumaBits = 15;
    protected static int acChromaBits = 14;
    private JpegScanState encoderState;
    protected BitWriter2 rawDataWriter;
    private boolean initialized = false;

    protected HuffmanEncoderBase(JpegScanState encoderState, BitWriter2 writer) {
        if (encoderState == null) {
            throw new ArgumentNullException("encoderState");
        }
        if (writer == null) {
            throw new ArgumentNullException("rawDataWriter");
        }
        this.encoderState = encoderState;
        this.rawDataWriter = writer;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public JpegScanState getEncoderState() {
        return this.encoderState;
    }

    public void setEncoderState(JpegScanState encoderState) {
        this.encoderState = encoderState;
    }

    public abstract HuffmanTable[] getHuffmanTables();

    public abstract void encodeBlock(short[][] value);

    public abstract void finish();

    public abstract void encodeAcBlock(short[][] value);

    public abstract void reset();

    public abstract void flushBuffer();

    /**
     * frequencies must have 257 entries and is changed in place. Merged counts pile up in one
     * slot, others are zeroed, and slot 256 is set to 1.
     */
    static HuffmanTable buildHuffmanTable(long[] frequencies) {
        HuffmanTable table = new HuffmanTable();
        // Indexed by code length from 0 to 32. After limiting, only lengths up to 16 keep nonzero
        // counts.
        byte[] bitCounts = new byte[33];
        int[] codeLengths = new int[257];
        // Links each symbol to the next member of its merged group, with -1 ending the list. This
        // lets one merge lengthen every code in both groups.
        int[] chain = new int[257];
        for (int k = 0; k < 257; ++k) {
            chain[k] = -1;
        }
        // reserved symbol, so that no real code consists only of one bits
        frequencies[256] = 1L;
        while (true) {
            int low = -1;
            long lowFrequency = Long.MAX_VALUE;
            // Finds the lowest nonzero count. Because equal counts replace the current pick, ties
            // go to the higher index.
            for (int k = 0; k <= 256; ++k) {
                if (frequencies[k] == 0L || frequencies[k] > lowFrequency) continue;
                lowFrequency = frequencies[k];
                low = k;
            }
            int high = -1;
            long highFrequency = Long.MAX_VALUE;
            for (int k = 0; k <= 256; ++k) {
                if (frequencies[k] == 0L || frequencies[k] > highFrequency || k == low) continue;
                highFrequency = frequencies[k];
                high = k;
            }
            if (high < 0) break;
            // Folds the high group into the low one, gives every member of both groups one more
            // bit, and appends the high chain to the low chain. For example, with counts 5 for
            // symbol 0, 1 for symbol 1 and 1 for the reserved symbol, the merges give lengths 1, 2
            // and 2.
            frequencies[low] += frequencies[high];
            frequencies[high] = 0L;
            ++codeLengths[low];
            while (chain[low] >= 0) {
                low = chain[low];
                ++codeLengths[low];
            }
            chain[low] = high;
            ++codeLengths[high];
            while (chain[high] >= 0) {
                high = chain[high];
                ++codeLengths[high];
            }
        }
        for (int k = 0; k <= 256; ++k) {
            if (codeLengths[k] == 0) continue;
            ++bitCounts[codeLengths[k]];
        }
        int i;
        // limit the code lengths to 16 bits
        for (i = 32; i > 16; --i) {
            while ((bitCounts[i] & 255) > 0) {
                int j = i - 2;
                while ((bitCounts[j] & 255) == 0) {
                    --j;
                }
                bitCounts[i] = (byte) ((bitCounts[i] & 255) - 2);
                ++bitCounts[i - 1];
                bitCounts[j + 1] = (byte) ((bitCounts[j + 1] & 255) + 2);
                --bitCounts[j];
            }
        }
        // Finds the longest length still in use, where one code is removed for the reserved
        // symbol.
        while ((bitCounts[i] & 255) == 0) {
            --i;
        }
        // drop the reserved symbol again
        --bitCounts[i];
        table.setCodeLengthCounts(bitCounts);
        int k = 0;
        // Symbols are listed by their unlimited code length, then by value. Slot 256 is never
        // listed because j stops at 255.
        for (i = 1; i <= 32; ++i) {
            for (int j = 0; j <= 255; ++j) {
                if (codeLengths[j] != i) continue;
                table.getCodeValues()[k] = (byte) j;
                ++k;
            }
        }
        table.buildTables();
        return table;
    }
}
