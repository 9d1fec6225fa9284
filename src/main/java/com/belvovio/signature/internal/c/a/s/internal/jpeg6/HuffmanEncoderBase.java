/*
 * Serves as the common base for Huffman entropy encoders. It holds the FrameState and the
 * BitWriter that receives coded bits, both required non-null at construction, along with an
 * optimized flag. Subclasses implement counting, table selection, block encoding and flushing.
 * buildHuffmanTable turns a 257-entry frequency array into a HuffmanTable whose code lengths are
 * capped at 16 bits.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg6;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.codec.jpeg2.BitWriter;
import com.belvovio.signature.internal.codec.jpeg2.FrameState;
import com.belvovio.signature.internal.codec.jpeg2.HuffmanTable;

public abstract class HuffmanEncoderBase {
    /**
     * These are the highest allowed DC and AC magnitude categories for 8-bit and 12-bit samples;
     * subclasses pick a pair by precision.
     */
    protected static int maxDcBits8 = 11;
    protected static int maxAcBits8 = 10;
    protected static int maxDcBits12 = 15;
    protected static int maxAcBits12 = 14;
    protected BitWriter rawDataWriter;
    private FrameState state;
    /**
     * Starts false; subclasses set it once they gather frequency statistics.
     */
    private boolean optimized;

    protected HuffmanEncoderBase(FrameState encoderState, BitWriter writer) {
        this.optimized = false;

        if (encoderState == null) {
            throw new ArgumentNullException("encoderState");
        }
        if (writer == null) {
            throw new ArgumentNullException("rawDataWriter");
        }

        this.setState(encoderState);
        this.rawDataWriter = writer;
    }

    public final boolean isOptimized() {
        return optimized;
    }

    public final void setOptimized(boolean value) {
        optimized = value;
    }

    public final FrameState getState() {
        return state;
    }

    public final void setState(FrameState value) {
        state = value;
    }

    public abstract HuffmanTable[] getTables();

    public abstract void encodeBlocks(short[][] buffer);

    public abstract void flush();

    public abstract void countFrequencies(short[][] buffer);

    public abstract void resetFrequencies();

    public abstract void assignTables();

    /**
     * Needs at least 257 entries and modifies them in place. Slot 256 is forced to 1 and merged
     * counts overwrite the rest, so the array no longer holds the original statistics afterwards.
     */
    static HuffmanTable buildHuffmanTable(long[] frequencies) {
        HuffmanTable result = new HuffmanTable();

        byte[] bits = new byte[33];
        int[] codeSize = new int[257];
        int[] others = new int[257];
        int v1;
        int v;
        int i;
        int j;
        int k;

        for (i = 0; i < 257; i++) {
            others[i] = (-1);
        }

        // Reserved symbol 256 gets one occurrence so that no real symbol receives the all-ones
        // code. Its code is dropped again after the lengths are limited.
        frequencies[256] = 1;

        // Each pass merges the two least frequent nonzero entries, and among ties the higher index
        // wins. codeSize counts depth, and others chains the merged symbols so every member of a
        // group gets its length raised. Example: counts 0:2, 1:1, 256:1 merge 256 with 1, then 256
        // with 0, giving length 1 to symbol 0 and length 2 to symbols 1 and 256.
        for (; ; ) {
            v = (-1);
            long min = Long.MAX_VALUE;
            for (i = 0; i <= 256; i++) {
                if (frequencies[i] != 0 && frequencies[i] <= min) {
                    min = frequencies[i];
                    v = i;
                }
            }

            v1 = (-1);
            long min2 = Long.MAX_VALUE;
            for (i = 0; i <= 256; i++) {
                if ((frequencies[i] != 0) && (frequencies[i] <= min2) && (i != v)) {
                    min2 = frequencies[i];
                    v1 = i;
                }
            }

            // Only one nonzero entry is left, so the tree is complete.
            if (v1 < 0) {
                break;
            }

            frequencies[v] += frequencies[v1];
            frequencies[v1] = 0;

            codeSize[v]++;
            while (others[v] >= 0) {
                v = others[v];
                codeSize[v]++;
            }

            others[v] = v1;

            codeSize[v1]++;
            while (others[v1] >= 0) {
                v1 = others[v1];
                codeSize[v1]++;
            }
        }

        // After this loop, bits[n] holds the number of symbols with code length n.
        for (i = 0; i <= 256; i++) {
            if (codeSize[i] != 0) {
                int temp = codeSize[i];
                bits[temp]++;
            }
        }

        // Limit code lengths to 16 bits.
        i = 32;
        // For each length above 16, two codes leave length i and one code is added at i-1. A code
        // at a shorter length j is also replaced by two codes at j+1, so the total number of codes
        // stays the same.
        while (i > 16) {
            while (((bits[i] & 0xFF) > 0)) {
                j = i - 2;
                while (((bits[j] & 0xFF) == 0)) {
                    j--;
                }

                bits[i] = (byte) ((bits[i] & 0xFF) - 2);
                bits[i - 1]++;
                bits[j + 1] = (byte) ((bits[j + 1] & 0xFF) + 2);
                bits[j]--;
            }

            i--;
        }

        while (((bits[i] & 0xFF) == 0)) {
            i--;
        }

        // Removes the reserved symbol's code from the longest used length; in the example above
        // bits[2] drops from 2 to 1.
        bits[i]--;
        result.setCounts(bits);

        j = 0;
        // Values are listed by code length, then by symbol. Symbol 256 never appears because k
        // stops at 255; the example gives the values 0, 1.
        for (i = 1; i <= 32; i++) {
            for (k = 0; k <= 255; k++) {
                if ((codeSize[k] == i)) {
                    result.getValues()[j] = (byte) k;
                    j++;
                }
            }
        }

        // build runs only after the counts and values are filled.
        result.build();

        return result;
    }
}
