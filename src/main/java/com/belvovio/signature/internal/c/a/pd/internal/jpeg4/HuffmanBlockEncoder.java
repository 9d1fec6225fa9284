/*
 * Huffman-codes quantized coefficient blocks for a JPEG scan in one of two passes: counting symbol
 * frequencies, or writing bits. For counting, allocateFrequencyTables creates per-table
 * histograms, encodeBlocksWithTables or encodeDcAndAc add each block group to them, and
 * buildHuffmanTables turns them into one DC and one AC table per distinct table id. For writing,
 * assignTables picks matching tables from the context and resets state, then encodeBlocks writes
 * one block per scan component and inserts restart markers. Both passes share lastDcValues, the DC
 * predictor, which allocateFrequencyTables and assignTables reset before a pass.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ArrayUtil;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.EncoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.HuffmanTable;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegBlock;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegComponent;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.ScanHeader;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg5.JpegConstants;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg5.JpegZigZag;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;

/**
 * Huffman coder with Huffman tables
 */
public class HuffmanBlockEncoder extends JpegEncoderBase {

    /**
     * Previous DC coefficient for each component, used as the predictor so only the DC difference
     * is coded.
     */
    private final int[] lastDcValues = new int[JpegConstants.MAX_COMPONENTS];
    /**
     * Symbol histograms indexed by table id, then by symbol byte; arrays are created lazily in
     * allocateFrequencyTables and shared by components that use the same table id.
     */
    private final long[][] acFrequencies = new long[JpegConstants.NUM_HUFFMAN_TABLES][];
    private final HuffmanTable[] acTables = new HuffmanTable[JpegConstants.NUM_HUFFMAN_TABLES];
    private final long[][] dcFrequencies = new long[JpegConstants.NUM_HUFFMAN_TABLES][];
    private final HuffmanTable[] dcTables = new HuffmanTable[JpegConstants.NUM_HUFFMAN_TABLES];
    /**
     * Restart marker number, kept in 0..7 so markers run RST0 to RST7 and then wrap.
     */
    private int restartIndex;
    /**
     * Block groups left before the next restart marker; a marker is written when it reaches zero.
     */
    private int restartCountdown;

    /**
     * Construction
     *
     * @param context Encoder context
     */
    public HuffmanBlockEncoder(EncoderContext context) {
        super(context);
    }

    /**
     * Build Huffman tables
     *
     * @return Huffman tables
     */
    @Override
    public HuffmanTable[] buildHuffmanTables() {
        GenericList<HuffmanTable> huffmanTables = new GenericList<HuffmanTable>();
        boolean[] dcTableAdded = new boolean[JpegConstants.NUM_HUFFMAN_TABLES];
        boolean[] acTableAdded = new boolean[JpegConstants.NUM_HUFFMAN_TABLES];
        ScanHeader scanHeader = context().scanHeader();
        for (int componentIndex = 0; componentIndex < scanHeader.componentIndices.length; componentIndex++) {
            JpegComponent component = context().frame().components()[scanHeader.componentIndices[componentIndex]];
            byte dcTableIndex = component.dcTableId();
            byte acTableIndex = component.acTableId();
            // Components that share a table id must produce a single table, so the flags keep a
            // second one from being built.
            if (!dcTableAdded[dcTableIndex & 255]) {
                HuffmanTable huffmanTable1 = newTable(dcFrequencies[dcTableIndex & 255]);
                huffmanTable1.setTableClass((byte) 0);
                huffmanTable1.setId(dcTableIndex);
                huffmanTables.addItem(huffmanTable1);
                dcTableAdded[dcTableIndex & 255] = true;
            }

            if (!acTableAdded[acTableIndex & 255]) {
                HuffmanTable huffmanTable2 = newTable(acFrequencies[acTableIndex & 255]);
                huffmanTable2.setId(acTableIndex);
                huffmanTable2.setTableClass((byte) 1);
                huffmanTables.addItem(huffmanTable2);
                acTableAdded[acTableIndex & 255] = true;
            }
        }

        // Tables come out in scan component order, DC before AC for each component.
        return huffmanTables.toArray(new HuffmanTable[0]);
    }

    /**
     * Encode blocks of channels
     *
     * @param blocks Channel blocks
     */
    @Override
    public void encodeBlocks(JpegBlock[] blocks) {
        // The marker goes before the group, so with an interval of 2 the calls run countdown 2, 1,
        // then 0, which writes RST0 ahead of the third group.
        if ((context().restartInterval() != 0) && (restartCountdown == 0))
            writeRestartMarker(restartIndex);

        for (int componentIndex = 0; componentIndex < context().componentCount(); componentIndex++) {
            int component = context().scanHeader().componentOrder()[componentIndex];
            JpegComponent frameComponent = context().frame().components()[component];
            // Here the predictor is indexed by the component's id, while the counting and
            // allocation methods index it by the frame component position.
            writeBlockCoefficients(blocks[componentIndex].coefficients(), lastDcValues[frameComponent.id() & 255],
                    dcTables[frameComponent.dcTableId() & 255], acTables[frameComponent.acTableId() & 255]);
            lastDcValues[frameComponent.id() & 255] = blocks[componentIndex].coefficients()[0];
        }

        // Reload the countdown only after a marker was written; the decrement below then counts
        // this group as the first of the new interval.
        if ((context().restartInterval() != 0) && (restartCountdown == 0)) {
            restartCountdown = context().restartInterval();
            restartIndex++;
            // Masking with 7 wraps the index from 7 back to 0.
            restartIndex &= 7;
        }
        if (context().restartInterval() != 0)
            restartCountdown--;
    }

    /**
     * Flushes output
     */
    @Override
    public void flushOutput() {
        context().output().flush();
    }

    /**
     * Gathers symbol statistics of channel blocks
     *
     * @param blocks Channel blocks
     */
    @Override
    public void encodeBlocksWithTables(JpegBlock[] blocks) {
        // Loops over the blocks passed in, while encodeDcAndAc loops over
        // context().componentCount(); both read the component order from the scan header.
        for (int componentIndex = 0; componentIndex < blocks.length; componentIndex++) {
            int component = context().scanHeader().componentOrder()[componentIndex];
            countBlockSymbols(blocks[componentIndex].coefficients(), lastDcValues[component],
                    dcFrequencies[context().frame().components()[component].dcTableId() & 255],
                    acFrequencies[context().frame().components()[component].acTableId() & 255]);
            lastDcValues[component] = blocks[componentIndex].coefficients()[0];
        }
    }

    /**
     * Gathers DC and AC symbol statistics of the scan components
     *
     * @param blocks Channel blocks
     */
    public void encodeDcAndAc(JpegBlock[] blocks) {
        for (int componentIndex = 0; componentIndex < context().componentCount(); componentIndex++) {
            int component = context().scanHeader().componentOrder()[componentIndex];
            JpegComponent frameComponent = context().frame().components()[component];
            countBlockSymbols(blocks[componentIndex].coefficients(), lastDcValues[component],
                    dcFrequencies[frameComponent.dcTableId() & 255], acFrequencies[frameComponent.acTableId() & 255]);
            lastDcValues[component] = blocks[componentIndex].coefficients()[0];
        }
    }

    /**
     * Assign tables
     */
    @Override
    public void assignTables() {
        for (int componentIndex = 0; componentIndex < context().componentCount(); componentIndex++) {
            int component = context().scanHeader().componentOrder()[componentIndex];
            JpegComponent frameComponent = context().frame().components()[component];
            for (HuffmanTable huffmanTable : context().tables().getValues()) {
                // A valueOffsets() value of 1 marks an AC table; every other value is matched as a
                // DC table, so a table is picked only by class and id.
                if ((huffmanTable.valueOffsets() & 255) == 1) {
                    if ((huffmanTable.id() & 255) == (frameComponent.acTableId() & 255))
                        acTables[frameComponent.acTableId() & 255] = huffmanTable;
                } else if (((huffmanTable.id() & 255) == (frameComponent.dcTableId() & 255)))
                    dcTables[frameComponent.dcTableId() & 255] = huffmanTable;
            }
        }

        // Every DC prediction restarts from zero for the writing pass.
        ArrayUtil.fill(lastDcValues, 0, lastDcValues.length);
        // With no restart interval the countdown is not reloaded, and encodeBlocks then never
        // checks it.
        if (context().restartInterval() > 0)
            restartCountdown = context().restartInterval();
    }

    /**
     * Allocate frequency tables
     */
    @Override
    public void allocateFrequencyTables() {
        ScanHeader scanHeader = context().scanHeader();
        for (int componentIndex = 0; componentIndex < scanHeader.componentIndices.length;
             componentIndex++) {
            JpegComponent frameComponent = context().frame().components()[scanHeader.componentIndices[componentIndex]];
            // A histogram already allocated for a shared table id is kept, so counts from other
            // components using that id are not lost.
            if (dcFrequencies[frameComponent.dcTableId() & 255] == null)
                dcFrequencies[frameComponent.dcTableId() & 255] = new long[257];

            if (acFrequencies[frameComponent.acTableId() & 255] == null)
                acFrequencies[frameComponent.acTableId() & 255] = new long[257];
            lastDcValues[scanHeader.componentIndices[componentIndex]] = 0;
        }
    }

    /**
     * Counts block symbols to determine Huffman table
     *
     * @param coefficients Block coefficients
     * @param lastDc       Last DC value
     * @param dcFrequency  DC frequency table
     * @param acFrequency  AC frequency table
     */
    public void countBlockSymbols(short[] coefficients, int lastDc, long[] dcFrequency,
                                  long[] acFrequency) {
        // The DC symbol is the magnitude category of the difference: for a difference of -5, |5| =
        // 101 in binary has 3 bits, so entry 3 is counted; a zero difference counts entry 0.
        int value = coefficients[0] - lastDc;
        if (value < 0)
            value = -value;

        int bitCount = 0;
        while (value != 0) {
            ++bitCount;
            value >>= 1;
        }

        ++dcFrequency[bitCount];
        int runLength = 0;
        for (int index = 1; index < JpegConstants.BLOCK_SIZE; ++index) {
            // Coefficients are visited in zigzag order from position 1, skipping the DC term at
            // position 0.
            if ((value = coefficients[JpegZigZag.NATURAL_ORDER[index]]) == 0) {
                ++runLength;
                continue;
            }

            // A run longer than 15 zeros is split into 0xF0 symbols of 16 zeros each, counted only
            // when a nonzero value follows.
            while (runLength > 15) {
                ++acFrequency[0xF0];
                runLength -= 16;
            }

            if (value < 0)
                value = -value;

            bitCount = 1;
            while ((value >>= 1) != 0)
                ++bitCount;

            // The AC symbol packs run and size as run * 16 + size: three zeros then -6 (3 bits)
            // gives 0x33.
            ++acFrequency[(runLength << 4) + bitCount];
            runLength = 0;
        }

        // Trailing zeros are counted once as symbol 0, however long the run, and no 0xF0 symbols
        // are counted for them.
        if (runLength > 0)
            ++acFrequency[0];
    }

    /**
     * Writes restart marker to stream
     *
     * @param restartIndex Restart index
     */
    private void writeRestartMarker(int restartIndex) {
        // Output is flushed before the two marker bytes 0xFF and 0xD0 plus the index are written.
        context().output().flush();
        context().output().writeByte((byte) 0xFF);
        context().output().writeByte((byte) (0xD0 + restartIndex));
        // After a marker the DC predictors restart at zero, so the next block codes its full DC
        // value.
        ArrayUtil.fill(lastDcValues, 0, lastDcValues.length);
    }

    /**
     * Writes block coefficients
     *
     * @param coefficients Block coefficients
     * @param lastDc       Last DC value
     * @param dcTable      DC Huffman table
     * @param acTable      AC Huffman table
     */
    private void writeBlockCoefficients(short[] coefficients, int lastDc, HuffmanTable dcTable,
                                        HuffmanTable acTable) {
        int difference = coefficients[0] - lastDc;
        int temp = difference;
        // Negative values are sent as the low bits of value minus one: for -5, temp becomes -6,
        // whose low 3 bits are 010, the complement of 5's 101.
        if (difference < 0) {
            difference = -difference;
            --temp;
        }

        int bitCount = 0;
        while (difference != 0) {
            ++bitCount;
            difference >>= 1;
        }

        // DC categories may go one above maxBits and AC categories only up to maxBits; anything
        // larger throws CssException.
        if (bitCount > maxBits + 1) {
            throw new CssException("Bad DCT coef");
        }

        context().output().writeBits(dcTable.codeByValue()[bitCount], dcTable.sizeByValue()[bitCount]);
        // Category 0 means a zero difference, so only its Huffman code is written and no extra
        // bits follow.
        if (bitCount != 0)
            context().output().writeBits(temp, bitCount);

        int runLength = 0;
        for (int index = 1; index < JpegConstants.BLOCK_SIZE; ++index) {
            int value = coefficients[JpegZigZag.NATURAL_ORDER[index]];
            if (value == 0) {
                ++runLength;
                continue;
            }

            // Each 16-zero chunk of a long run is written as the 0xF0 code before the nonzero
            // value's own symbol.
            while (runLength > 15) {
                context().output().writeBits(acTable.codeByValue()[0xF0], acTable.sizeByValue()[0xF0]);
                runLength -= 16;
            }

            // Same complement trick as the DC difference: aa is the value minus one when negative,
            // so its low bitCount bits give the coded form.
            int aa = value;
            if (value < 0) {
                value = -value;
                aa--;
            }

            bitCount = 1;
            while ((value >>= 1) != 0)
                ++bitCount;

            if (bitCount > maxBits) {
                throw new CssException("Bad dct coef");
            }

            // The code for run * 16 + size is written first, then the bitCount value bits.
            int rs = (runLength << 4) + bitCount;
            context().output().writeBits(acTable.codeByValue()[rs], acTable.sizeByValue()[rs]);
            context().output().writeBits(aa, bitCount);
            runLength = 0;
        }

        // A trailing zero run ends with the code for symbol 0; if the last coefficient is nonzero,
        // nothing is written.
        if (runLength > 0)
            context().output().writeBits(acTable.codeByValue()[0], acTable.sizeByValue()[0]);
    }
}
