/*
 * Base for JPEG Huffman encoders bound to a ScanContext, whose subclasses count symbols, turn the
 * counts into tables and then write blocks. Its buildTable turns a 257-entry frequency array into
 * a HuffmanTable holding counts of codes per length and the symbols ordered by code length. A
 * merge loop assigns each symbol a code length, a second pass caps lengths at 16 bits, and the
 * reserved entry 256 is removed from the longest length before the table is built.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegscan;

import com.belvovio.signature.internal.c.a.i.internal.jpeg2.BlockData;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.ScanContext;

public abstract class HuffmanCoderBase {
    private static final int maxCodeLength = 32;
    /**
     * Largest magnitude category allowed; HuffmanEncoder checks AC categories against it and DC
     * categories against one more than it.
     */
    protected static int maxCategory = 10;
    private ScanContext stream;

    protected HuffmanCoderBase(ScanContext stream) {
        setStream(stream);
    }

    public ScanContext getStream() {
        return this.stream;
    }

    public void setStream(ScanContext value) {
        this.stream = value;
    }

    public abstract HuffmanTable[] createTables();

    public abstract void encode(BlockData[] blockData);

    public abstract void flush();

    public abstract void encodeSequential(BlockData[] blockData);

    public abstract void initScan();

    public abstract void resetStats();

    /**
     * Consumes frequencies: merged entries are summed and zeroed in place, and entry 256 is
     * overwritten with 1. Example: counts 0:5 and 1:3 plus the reserved 256:1 first merge 256 with
     * 1 (total 4), then that group with 0 (total 9), giving lengths 0:1, 1:2 and 256:2. The final
     * trim removes one code from length 2, leaving a 1-bit code for symbol 0 and a 2-bit code for
     * symbol 1.
     */
    protected HuffmanTable buildTable(long[] frequencies) {
        int nonZeroIndex;
        int minIndex;
        HuffmanTable table = new HuffmanTable();
        // codeLengths[k] will count how many symbols get a code of k bits.
        byte[] codeLengths = new byte[(maxCodeLength + 1)];
        // chains holds each symbol's code length so far, and functionchain links the members of
        // each merged group, with -1 ending a list.
        int[] chains = new int[257];
        int[] functionchain = new int[257];
        for (int chainIndex = 0; chainIndex < 257; chainIndex++) {
            functionchain[chainIndex] = -1;
        }
        // Reserves one pseudo-symbol with the smallest count so that no real symbol receives the
        // all-ones code; it is taken out again after length limiting.
        frequencies[256] = 1;
        // repeatedly merge the two least frequent entries
        do {
            minIndex = -1;
            long minValue = Long.MAX_VALUE;
            nonZeroIndex = 0;
            while (nonZeroIndex <= 256) {
                // The <= sends ties to the highest index, as in the second search below.
                if (frequencies[nonZeroIndex] != 0 && frequencies[nonZeroIndex] <= minValue) {
                    minValue = frequencies[nonZeroIndex];
                    minIndex = nonZeroIndex;
                }
                nonZeroIndex++;
            }
            nonZeroIndex = -1;
            long minOtherValue = Long.MAX_VALUE;
            for (int nonZeroOtherIndex = 0; nonZeroOtherIndex <= 256; nonZeroOtherIndex++) {
                if (frequencies[nonZeroOtherIndex] != 0 && frequencies[nonZeroOtherIndex] <= minOtherValue && nonZeroOtherIndex != minIndex) {
                    minOtherValue = frequencies[nonZeroOtherIndex];
                    nonZeroIndex = nonZeroOtherIndex;
                }
            }
            // Two groups are merged only when a second nonzero entry exists; a single remaining
            // group ends the loop.
            if (nonZeroIndex >= 0) {
                frequencies[minIndex] = frequencies[nonZeroIndex] + frequencies[minIndex];
                frequencies[nonZeroIndex] = 0;
                int mergeIndex = minIndex;
                // Every symbol in both groups gets one bit longer, and the second group's chain is
                // appended to the end of the first.
                chains[mergeIndex] = chains[mergeIndex] + 1;
                while (functionchain[minIndex] >= 0) {
                    minIndex = functionchain[minIndex];
                    chains[minIndex] = chains[minIndex] + 1;
                }
                functionchain[minIndex] = nonZeroIndex;
                int bitsIndex = nonZeroIndex;
                chains[bitsIndex] = chains[bitsIndex] + 1;
                while (functionchain[nonZeroIndex] >= 0) {
                    nonZeroIndex = functionchain[nonZeroIndex];
                    chains[nonZeroIndex] = chains[nonZeroIndex] + 1;
                }
            } else {
                break;
            }
        } while (true);
        int nonZeroCodeIndex = 0;
        while (nonZeroCodeIndex <= 256) {
            if (chains[nonZeroCodeIndex] != 0) {
                codeLengths[chains[nonZeroCodeIndex]] = (byte) (codeLengths[chains[nonZeroCodeIndex]] + 1);
            }
            nonZeroCodeIndex++;
        }
        // limit code lengths to 16 bits
        int codeIndex = 32;
        // A length above 16 is shortened two symbols at a time: one moves up to length i-1, and a
        // shorter code at length j is split into two codes at j+1, which keeps the code space
        // full.
        while (codeIndex > 16) {
            while ((codeLengths[codeIndex] & 0xFF) > 0) {
                nonZeroIndex = codeIndex - 2;
                while ((codeLengths[nonZeroIndex] & 0xFF) == 0) {
                    nonZeroIndex--;
                }
                codeLengths[codeIndex] = (byte) ((codeLengths[codeIndex] & 0xFF) - 2);
                codeLengths[codeIndex - 1] = (byte) (codeLengths[codeIndex - 1] + 1);
                codeLengths[nonZeroIndex + 1] = (byte) ((codeLengths[nonZeroIndex + 1] & 0xFF) + 2);
                codeLengths[nonZeroIndex] = (byte) (codeLengths[nonZeroIndex] - 1);
            }
            codeIndex--;
        }
        while ((codeLengths[codeIndex] & 0xFF) == 0) {
            codeIndex--;
        }
        // Drops the reserved symbol, which sits at the longest remaining length.
        codeLengths[codeIndex] = (byte) (codeLengths[codeIndex] - 1);
        System.arraycopy(codeLengths, 0, table.getCodeLengths(), 0, table.getCodeLengths().length);
        int valueIndex = 0;
        codeIndex = 1;
        // Symbols 0..255 are listed by code length, then by value; entry 256 is never listed.
        while (codeIndex <= 32) {
            for (nonZeroIndex = 0; nonZeroIndex <= 255; nonZeroIndex++) {
                if (chains[nonZeroIndex] == codeIndex) {
                    table.getValues()[valueIndex] = (byte) nonZeroIndex;
                    valueIndex++;
                }
            }
            codeIndex++;
        }
        table.build();
        return table;
    }
}
