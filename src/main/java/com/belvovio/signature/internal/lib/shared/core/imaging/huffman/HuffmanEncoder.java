/*
 * Huffman-codes 8x8 coefficient blocks in two passes over per-table-id state. The counting pass
 * needs allocateStatistics first; encodeBlocksPlain then tallies DC size categories and AC
 * run/size symbols, and buildCodeTables turns the tallies into one table per used id. The output
 * pass needs initialize to bind each component's code tables and reset the predictors.
 * encodeBlocks then writes codes and magnitude bits to the frame's scan state, inserting a restart
 * marker every getHeight() block groups, and flush drains the scan state.
 */
package com.belvovio.signature.internal.lib.shared.core.imaging.huffman;

import com.belvovio.signature.internal.c.a.a.g.arrays.ArrayUtils;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameComponent;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameState;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.ScanHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.ShortTable;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.CodecLimits;
import com.belvovio.signature.internal.lib.shared.core.imaging.jpegutil.ZigZag;
import com.belvovio.signature.internal.lib.shared.core.imaging.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Performs huffman encoding of data segments.
 * Huffman procedure involves code table building and counting coefficients.
 */
public class HuffmanEncoder extends EntropyEncoder {

    /**
     * Previous DC value per component; encodeBlocks indexes it by component id, while
     * encodeBlocksPlain and allocateStatistics index it by selector.
     */
    private final int[] lastDc = new int[CodecLimits.maxIterations];
    /**
     * Symbol counts per AC table id, 257 slots each; nothing here clears them, so they accumulate
     * over every encodeBlocksPlain call.
     */
    private final long[][] acFreq = new long[CodecLimits.maxSamples][];
    /**
     * Code tables per AC table id, set by initialize and read by encodeBlock.
     */
    private final HuffmanTable[] acCodes = new HuffmanTable[CodecLimits.maxSamples];
    private final long[][] dcFreq = new long[CodecLimits.maxSamples][];
    private final HuffmanTable[] dcCodes = new HuffmanTable[CodecLimits.maxSamples];
    /**
     * Marker number from 0 to 7; the byte written is 0xD0 plus it, and it wraps after 7.
     */
    private int restartMarker;
    /**
     * Block groups left before the next restart marker; used only while getHeight() is nonzero.
     */
    private int restartCountdown;

    /**
     * Creates an huffman encoder for given frame.
     *
     * @param frameState the frame to encode.
     */
    public HuffmanEncoder(FrameState frameState) {
        super(frameState);
    }

    /**
     * Builds tables only for ids the current scan uses; dcReady and acReady stop a second build
     * when components share an id, so each id yields one table, in order of first use. Counts must
     * exist from allocateStatistics, or buildTable receives null.
     */
    @Override
    public HuffmanTable[] buildCodeTables() {
        ItemList2<HuffmanTable> codeTbls = new ItemList2<HuffmanTable>();
        boolean[] dcReady = new boolean[CodecLimits.maxSamples];
        boolean[] acReady = new boolean[CodecLimits.maxSamples];
        ScanHeader header = this.getFrameState().getCurrentItem();
        for (int compIdx = 0; compIdx < header.componentIds.length; compIdx++) {
            byte dcId = this.getFrameState().getFrameHeader().getComponents()[header.componentIds[compIdx]].getDcTableId();
            byte acId = this.getFrameState().getFrameHeader().getComponents()[header.componentIds[compIdx]].getAcTableId();
            if (!dcReady[dcId & 0xff]) {
                HuffmanTable dcTable = this.buildTable(this.dcFreq[dcId & 0xff]);
                dcTable.setTableClass((byte) 0);
                dcTable.setId(dcId);
                codeTbls.addItem(dcTable);
                dcReady[dcId & 0xff] = true;
            }
            if (!acReady[acId & 0xff]) {
                HuffmanTable acTable = this.buildTable(this.acFreq[acId & 0xff]);
                acTable.setId(acId);
                acTable.setTableClass((byte) 1);
                codeTbls.addItem(acTable);
                acReady[acId & 0xff] = true;
            }
        }
        return codeTbls.toArray(new HuffmanTable[0]);
    }

    /**
     * With a height of 2 and a countdown of 2 from initialize, the first two calls write no marker
     * and count down to 0. The third writes marker 0xD0, which flushes and clears the predictors,
     * then resets the countdown to 2, moves the number to 1 and counts down to 1.
     */
    @Override
    public void encodeBlocks(ShortTable[] segments) {
        if (this.getFrameState().getHeight() != 0 && restartCountdown == 0) {
            this.writeRestartMarker(restartMarker);
        }
        // Covers getLevel() components; segments must follow the order of the current scan's
        // selectors.
        for (int i = 0; i < this.getFrameState().getLevel(); i++) {
            int sel = this.getFrameState().getCurrentItem().getSelectors()[i];
            FrameComponent comp = this.getFrameState().getFrameHeader().getComponents()[sel];
            this.encodeBlock(segments[i].getEntries(),
                    lastDc[comp.getComponentId() & 0xff],
                    dcCodes[comp.getDcTableId() & 0xff],
                    acCodes[comp.getAcTableId() & 0xff]
            );
            // The raw DC value is stored, so the next block of this component codes the difference
            // from it.
            lastDc[comp.getComponentId() & 0xff] = segments[i].getEntries()[0];
        }
        if (this.getFrameState().getHeight() != 0 && restartCountdown == 0) {
            restartCountdown = this.getFrameState().getHeight();
            restartMarker++;
            restartMarker &= 0x7;
        }
        if (this.getFrameState().getHeight() != 0) {
            restartCountdown--;
        }
    }

    @Override
    public void flush() {
        this.getFrameState().getScanState().flush();
    }

    /**
     * Counting pass over every segment: it only updates frequency counts, writes no bits and
     * handles no restarts, so its predictors never reset mid-scan.
     */
    @Override
    public void encodeBlocksPlain(ShortTable[] segments) {
        for (int i = 0; i < segments.length; i++) {
            int sel = this.getFrameState().getCurrentItem().getSelectors()[i];
            this.countCoefficients(segments[i].getEntries(),
                    lastDc[sel],
                    dcFreq[this.getFrameState().getFrameHeader().getComponents()[sel].getDcTableId() & 0xff],
                    acFreq[this.getFrameState().getFrameHeader().getComponents()[sel].getAcTableId() & 0xff]
            );
            lastDc[sel] = segments[i].getEntries()[0];
        }
    }

    /**
     * Binds code tables by matching table ids among the color table's values, class 1 meaning AC,
     * and a later match overwrites an earlier one. It then clears all predictors and starts the
     * restart countdown when getHeight() is positive.
     */
    @Override
    public void initialize() {
        int count = this.getFrameState().getLevel();
        int[] sels = this.getFrameState().getCurrentItem().getSelectors();
        FrameComponent[] components = this.getFrameState().getFrameHeader().getComponents();
        Dictionary2.Values all = this.getFrameState().getColorTable().getValues();
        for (int j = 0; j < count; j++) {
            int sel = sels[j];
            FrameComponent comp = components[sel];
            Dictionary2.Values.Cursor iter = all.cursor();
            while (iter.hasNext()) {
                HuffmanTable row = (HuffmanTable) iter.next();
                if ((row.getTableClass() & 0xff) == 1) {
                    if ((row.getId() & 0xff) == (comp.getAcTableId() & 0xff)) {
                        acCodes[comp.getAcTableId() & 0xff] = row;
                    }
                    continue;
                }
                if ((row.getId() & 0xff) == (comp.getDcTableId() & 0xff)) {
                    dcCodes[comp.getDcTableId() & 0xff] = row;
                }
            }
        }
        ArrayUtils.clearInts(lastDc, 0, lastDc.length);
        if (this.getFrameState().getHeight() > 0) {
            restartCountdown = this.getFrameState().getHeight();
        }
    }

    /**
     * Allocates count arrays the first time a table id is seen and zeroes each scan component's
     * predictor; arrays already present keep their counts.
     */
    @Override
    public void allocateStatistics() {
        ScanHeader hdr = this.getFrameState().getCurrentItem();
        FrameComponent[] components = this.getFrameState().getFrameHeader().getComponents();
        for (int i = 0; i < hdr.componentIds.length; i++) {
            FrameComponent comp = components[hdr.componentIds[i]];
            if (dcFreq[comp.getDcTableId() & 0xff] == null) {
                dcFreq[comp.getDcTableId() & 0xff] = new long[257];
            }
            if (acFreq[comp.getAcTableId() & 0xff] == null) {
                acFreq[comp.getAcTableId() & 0xff] = new long[257];
            }
            lastDc[hdr.componentIds[i]] = 0;
        }
    }

    /**
     * Count the coefficients occurances.
     *
     * @param table     table to encode
     * @param lastDc    the last coefficient
     * @param dcCounts  counts of DC coefficients
     * @param acCounts  counts of AC coefficients
     */
    public void countCoefficients(short[] table, int lastDc, long[] dcCounts, long[] acCounts) {
        int ssssCode;
        // process the DC coefficient.
        int temp = table[0] - lastDc;

        if (temp < 0) {
            temp = -temp;
        }

        ssssCode = 0;

        // The DC category is the bit length of the absolute difference: -5 gives 5, binary 101,
        // category 3; a zero difference gives category 0.
        while (temp != 0) {
            ssssCode++;
            temp >>= 1;
        }

        dcCounts[ssssCode]++;

        // process the AC coefficients.
        int k = 0;
        // Positions 1 to bufferSize-1 are visited in ZigZag.order, with k counting zeros since the
        // last nonzero value.
        for (int i = 1; i < CodecLimits.bufferSize; i++) {
            temp = table[ZigZag.order[i]];

            if (temp == 0) {
                k++;
            } else {
                // A run above 15 does not fit the high nibble, so each 16 zeros count one 0xF0
                // symbol first: 20 zeros then a value leave k at 4.
                while (k > 15) {
                    // mark a run of 16 zero coefficients.
                    acCounts[0xf0]++;
                    k -= 16;
                }
                if (temp < 0) {
                    temp = -temp;
                }
                // Starts at 1 because temp is nonzero here; 6, binary 110, gives size 3.
                ssssCode = 1;

                while ((temp >>= 1) != 0) {
                    ssssCode++;
                }
                // Run in the high nibble, size in the low: 3 zeros followed by 6 count symbol
                // 0x33.
                acCounts[(k << 4) + ssssCode]++;
                k = 0;
            }
        }

        // Only trailing zeros need an end-of-block symbol; if the last position is nonzero none is
        // counted.
        if (k > 0) {
            // end of block.
            acCounts[0]++;
        }
    }

    /**
     * Pending bits are flushed before the 0xFF marker bytes, and clearing every predictor makes
     * the following blocks code their DC from zero.
     */
    private void writeRestartMarker(int cntr) {
        this.getFrameState().getScanState().flush();
        this.getFrameState().getScanState().writeByte((byte) 0xFF);
        this.getFrameState().getScanState().writeByte((byte) (0xD0 + cntr));
        ArrayUtils.clearInts(lastDc, 0, lastDc.length);
    }

    private void encodeBlock(short[] data, int lastDc, HuffmanTable dcTable, HuffmanTable acTable) {
        int ssssCode;
        // process the DC coefficient.
        int temp = data[0] - lastDc;
        // For negatives temp2 is one less than the value, so its low ssssCode bits are the
        // complement of the magnitude: -5 becomes -6, whose low 3 bits are 010.
        int temp2 = temp;
        if (temp < 0) {
            temp = -temp;
            temp2--;
        }

        ssssCode = 0;

        while (temp != 0) {
            ssssCode++;
            temp >>= 1;
        }
        // DC categories may reach maxBits + 1 and AC sizes only maxBits; anything larger throws.
        if (ssssCode > maxBits + 1) {
            throw new PclInvalidCharException("Bad DCT coef");
        }
        // The category's code comes first, then ssssCode magnitude bits unless the category is 0.
        this.getFrameState().getScanState().writeBits(dcTable.getCodes()[ssssCode], dcTable.getLengths()[ssssCode]);

        if (ssssCode != 0) {
            this.getFrameState().getScanState().writeBits(temp2, ssssCode);
        }

        // process the AC coefficients.
        int k = 0;
        for (int i = 1; i < CodecLimits.bufferSize; i++) {
            temp = data[ZigZag.order[i]];

            if (temp == 0) {
                k++;
            } else {
                while (k > 15) {
                    // mark a run of 16 zero coefficients.
                    this.getFrameState().getScanState().writeBits(acTable.getCodes()[0xf0], acTable.getLengths()[0xf0]);
                    k -= 16;
                }
                temp2 = temp;
                if (temp < 0) {
                    temp = -temp;
                    temp2--;
                }
                ssssCode = 1;

                while ((temp >>= 1) != 0) {
                    ssssCode++;
                }
                if (ssssCode > maxBits) {
                    throw new PclInvalidCharException("Bad dct coef");
                }
                // One code for the run/size symbol, then the magnitude bits.
                this.getFrameState().getScanState().writeBits(acTable.getCodes()[(k << 4) + ssssCode],
                        acTable.getLengths()[(k << 4) + ssssCode]);
                this.getFrameState().getScanState().writeBits(temp2, ssssCode);
                k = 0;
            }
        }

        if (k > 0) {
            // end of block.
            this.getFrameState().getScanState().writeBits(acTable.getCodes()[0], acTable.getLengths()[0]);
        }
    }
}
