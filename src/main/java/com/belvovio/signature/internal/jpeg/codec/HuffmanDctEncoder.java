/*
 * Encodes Huffman-coded JPEG DCT blocks in two passes that share the per-table arrays held here.
 * In the statistics pass, reset allocates symbol-count arrays for every DC and AC table id the
 * scan references, and writeBlocks counts the symbols each block would produce. getHuffmanTables
 * then turns those counts into tables. In the output pass, flush picks the tables to use from the
 * encoder state's table set and resets the DC predictors. encodeBlocks then writes the coded bits
 * and inserts restart markers as the restart interval requires.
 */
package com.belvovio.signature.internal.jpeg.codec;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BitWriter2;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.HuffmanTable;
import com.belvovio.signature.internal.vendor.imaging.core.internal.codec2.PatternMatcher;
import com.belvovio.signature.internal.c.a.b.internal.codec2.ScanHeader;
import com.belvovio.signature.internal.vendor.imaging.core.internal.dct.ZigzagTable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.ParseException2;
import com.belvovio.signature.internal.collections2.GenericList;

import java.util.Iterator;

/**
 * Represents an encoder of JPEG stream that depends upon
 * Huffman entropy encoder.
 */
public class HuffmanDctEncoder extends BlockCoder {
    /**
     * Previous DC value per slot; each block's DC is coded as the difference from this, so zeroing
     * it restarts prediction.
     */
    private final int[] lastDcValues = new int[10];
    /**
     * Symbol counts per AC table id, 257 slots each, filled by countBlockSymbols and read by
     * getHuffmanTables.
     */
    private final long[][] acStatistics = new long[4][];
    private final HuffmanTable[] acTables = new HuffmanTable[4];
    private final long[][] dcStatistics = new long[4][];
    private final HuffmanTable[] dcTables = new HuffmanTable[4];

    /**
     * Restart marker number, cycling 0 to 7, used as the offset from 0xD0 in the marker byte.
     */
    private int restartMarkerIndex;
    /**
     * MCUs left before the next restart marker; reloaded from the encoder state by flush and after
     * each marker.
     */
    private int restartInterval;
    private int maxDcBits;
    private int maxAcBits;

    public HuffmanDctEncoder(PatternMatcher encoderState, BitWriter2 rawDataWriter) {
        super(encoderState, rawDataWriter);
        // Precision defaults to 8 bits when the encoder state has no frame header.
        byte samplePrecisionBits = 8;
        if (encoderState.getFrameHeader() != null) {
            samplePrecisionBits = encoderState.getFrameHeader().getPrecision();
        }

        // Picks the largest DC and AC magnitude category allowed for the precision; larger
        // coefficients make counting or writing throw ParseException2.
        switch (samplePrecisionBits & 0xFF) {
            case 12:
                maxDcBits = dcRefineBits;
                maxAcBits = acRefineBits;
                break;
            case 8:
                maxDcBits = dcTableBits;
                maxAcBits = acTableBits;
                break;
            default:
                throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
        }
    }

    @Override
    public HuffmanTable[] getHuffmanTables() {
        // Builds at most one DC table (class 0) and one AC table (class 1) per distinct id, so two
        // components sharing DC id 1 yield a single DC table 1.
        GenericList<HuffmanTable> tables = new GenericList<HuffmanTable>();
        boolean[] tableRefs = new boolean[4];
        boolean[] tableArc = new boolean[4];

        ScanHeader scanHeader = getEncoderState().getScanHeader();
        for (int i = 0; i < scanHeader.componentIndices.length; i++) {
            byte dcTableId = getEncoderState().getFrame().getComponents()[scanHeader.componentIndices[i]].getHighNibble();
            byte acTableId = getEncoderState().getFrame().getComponents()[scanHeader.componentIndices[i]].getLowNibble();

            if (!tableRefs[dcTableId & 0xFF]) {
                // The statistics arrays read here are the ones reset allocated for these ids.
                HuffmanTable table = buildHuffmanTable(dcStatistics[(int) dcTableId & 0xFF]);
                table.setTableClass((byte) 0x00);
                table.setTableId(dcTableId);
                tables.append(table);
                tableRefs[dcTableId & 0xFF] = true;
            }

            if (!tableArc[acTableId & 0xFF]) {
                HuffmanTable table = buildHuffmanTable(acStatistics[acTableId & 0xFF]);
                table.setTableId(acTableId);
                table.setTableClass((byte) 0x01);
                tables.append(table);
                tableArc[acTableId & 0xFF] = true;
            }
        }

        return tables.toArray(new HuffmanTable[]{});
    }

    /**
     * Writes one MCU, with one block per scan component in scan order, using the tables resolved
     * by flush.
     */
    @Override
    public void encodeBlocks(short[][] dctBlocks) {
        PatternMatcher encoderState = getEncoderState();

        int componentCount = encoderState.getComponentCount();
        int[] componentIdxs = encoderState.getScanHeader().getCoefficients();
        BlockHeader[] components = encoderState.getFrame().getComponents();

        // A zero countdown with restarts enabled means the interval has elapsed, so a marker
        // precedes this MCU. With an interval of 2 after flush, the countdown goes 2, 1, 0, so
        // markers come before the 3rd, 5th and later odd-numbered MCUs.
        if (encoderState.getRestartInterval() != 0 && restartInterval == 0) {
            writeRestartMarker(restartMarkerIndex);
        }

        for (int i = 0; i < componentCount; i++) {
            BlockHeader component = components[componentIdxs[i]];
            writeBlock(
                    dctBlocks[i],
                    lastDcValues[component.getGuardBits() & 0xFF],
                    dcTables[component.getHighNibble() & 0xFF],
                    acTables[component.getLowNibble() & 0xFF]);
            lastDcValues[component.getGuardBits() & 0xFF] = dctBlocks[i][0];
        }

        // After a marker the countdown is reloaded here and then decremented below, so the MCU
        // that followed the marker counts toward the new interval.
        if (encoderState.getRestartInterval() != 0 && restartInterval == 0) {
            restartInterval = encoderState.getRestartInterval();

            // The restart marker index stays in range from 0 to 7.
            restartMarkerIndex++;
            restartMarkerIndex &= 7;
        }
        if (encoderState.getRestartInterval() != 0) {
            restartInterval--;
        }
    }

    /**
     * Starting a scan flushes any bits still pending from earlier output.
     */
    @Override
    public void startScan() {
        rawDataWriter.flush();
    }

    /**
     * Adds each block's DC and AC symbols to the statistics rather than writing output, updating
     * the DC predictor as encodeBlocks does.
     */
    @Override
    public void writeBlocks(short[][] dctBlocks) {
        PatternMatcher encoderState = getEncoderState();
        int componentCount = encoderState.getComponentCount();
        int[] componentIdxs = encoderState.getScanHeader().getCoefficients();
        BlockHeader[] components = encoderState.getFrame().getComponents();

        for (int i = 0; i < componentCount; i++) {
            int componentIdx = componentIdxs[i];
            countBlockSymbols(
                    dctBlocks[i],
                    lastDcValues[componentIdx],
                    dcStatistics[components[componentIdx].getHighNibble() & 0xFF],
                    acStatistics[components[componentIdx].getLowNibble() & 0xFF]);
            lastDcValues[componentIdx] = dctBlocks[i][0];
        }
    }

    /**
     * Picks each component's tables by class and id. The loop does not stop at a match, so if
     * several tables match, the last one in the set is used.
     */
    @Override
    public void flush() {
        for (int i = 0; i < getEncoderState().getComponentCount(); i++) {
            int componentIdx = getEncoderState().getScanHeader().getCoefficients()[i];
            BlockHeader component = getEncoderState().getFrame().getComponents()[componentIdx];

            Iterator tables = getEncoderState().getTableSet().getTables().iterator();
            try {
                while (tables.hasNext()) {
                    HuffmanTable table = (HuffmanTable) tables.next();
                    if ((table.getTableClass() & 0xFF) == 0x01) {
                        if (table.getTableId() == component.getLowNibble()) {
                            acTables[component.getLowNibble() & 0xFF] = table;
                        }
                    } else {
                        if (table.getTableId() == component.getHighNibble()) {
                            dcTables[component.getHighNibble() & 0xFF] = table;
                        }
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(tables, Releasable.class)) {
                    ((Releasable) tables).release();
                }
            }
        }

        // DC prediction starts again from zero, and the restart countdown is loaded for the output
        // pass.
        DotNetArray.fill(lastDcValues, 0, lastDcValues.length);
        if (getEncoderState().getRestartInterval() > 0) {
            restartInterval = getEncoderState().getRestartInterval();
        }
    }

    /**
     * Allocates missing statistics arrays for each DC and AC table id in the scan, keeping any
     * counts already there. It then zeroes the predictors of the scan components and marks the
     * coder finished.
     */
    @Override
    public void reset() {
        ScanHeader scanHeader = getEncoderState().getScanHeader();
        for (int i = 0; i < scanHeader.componentIndices.length; i++) {
            if (dcStatistics[getEncoderState().getFrame().getComponents()[scanHeader.componentIndices[i]]
                    .getHighNibble() & 0xFF] == null) {
                dcStatistics[getEncoderState().getFrame().getComponents()[scanHeader.componentIndices[i]]
                        .getHighNibble() & 0xFF] = new long[257];
            }

            if (acStatistics[getEncoderState().getFrame().getComponents()[scanHeader.componentIndices[i]]
                    .getLowNibble() & 0xFF] == null) {
                acStatistics[getEncoderState().getFrame().getComponents()[scanHeader.componentIndices[i]]
                        .getLowNibble() & 0xFF] = new long[257];
            }

            lastDcValues[scanHeader.componentIndices[i]] = 0;
        }

        setFinished(true);
    }

    /**
     * Collects symbol statistics for a block.
     *
     * @param dctBlock     the block of DCT coefficients
     * @param lastDcValue  the DC value of the previous block of the component
     * @param dcStatistics the statistics of DC symbols to update
     * @param acStatistics the statistics of AC symbols to update
     */
    public final void countBlockSymbols(short[] dctBlock, int lastDcValue, long[] dcStatistics, long[] acStatistics) {
        // The magnitude category is the bit length of the absolute DC difference: 0 gives 0, and
        // -5 gives 3 because 101 has 3 bits.
        int dcDiff = dctBlock[0] - lastDcValue;
        if (dcDiff < 0) {
            dcDiff = -dcDiff;
        }

        int bitCount = 0;
        while (dcDiff != 0) {
            bitCount++;
            dcDiff >>= 1;
        }

        if (bitCount > maxDcBits) {
            throw new ParseException2(StringHelper.concat(new String[]{"The DC coefficient is not valid. The maximum number of bits for DC coefficient is ",
                    Int32.toString(maxDcBits)}));
        }
        dcStatistics[bitCount] += 1;

        int runCount = 0;
        // Walks the 63 AC coefficients in zigzag order, counting zeros between nonzero values.
        for (int i = 1; i < 64; i++) {
            int coef = dctBlock[ZigzagTable.getOrder()[i]];
            if (coef == 0) {
                runCount++;
            } else {
                // Symbols can encode a run of at most 15 zeros, so each full 16 zeros before a
                // nonzero value becomes one 0xF0 symbol. A run of 20 gives one 0xF0, then run 4.
                while (runCount > 15) {
                    acStatistics[0xF0] += 1;
                    runCount -= 16;
                }

                if (coef < 0) {
                    coef = -coef;
                }

                // Starts at 1 because coef is nonzero, so 1 gives size 1 and -6 gives size 3.
                bitCount = 1;
                while ((coef >>= 1) != 0) {
                    bitCount++;
                }

                if (bitCount > maxAcBits) {
                    throw new ParseException2(StringHelper.concat(new String[]{"The AC coefficient is not valid. The maximum number of bits for AC coefficient is ",
                            Int32.toString(maxAcBits)}));
                }
                // The symbol packs the run in the high nibble and the size in the low one: run 2
                // with size 3 gives 0x23.
                acStatistics[(runCount << 4) + bitCount] += 1;
                runCount = 0;
            }
        }
        // Trailing zeros are covered by a single end-of-block symbol 0x00. When position 63 is
        // nonzero, no end-of-block symbol is counted.
        if (runCount > 0) {
            acStatistics[0x00] += 1;
        }
    }

    /**
     * Writes a restart marker to the underlying stream
     * and resets the last DC values.
     *
     * @param markerIndex the index of the restart marker, from 0 to 7
     */
    private void writeRestartMarker(int markerIndex) {
        // Pending bits are flushed first so the 0xFF, 0xD0+index marker comes after all earlier
        // coded data.
        rawDataWriter.flush();
        rawDataWriter.writeByte((byte) 0xFF);
        rawDataWriter.writeByte((byte) (0xD0 + markerIndex));

        // Under the JPEG standard, DC prediction restarts at each restart marker, so every
        // predictor returns to zero.
        DotNetArray.fill(lastDcValues, 0, lastDcValues.length);
    }

    private void writeBlock(short[] dctBlock, int lastDcValue, HuffmanTable dcHuffmanTable, HuffmanTable acHuffmanTable) {
        int dcDiff = dctBlock[0] - lastDcValue;
        // In JPEG, a negative value is sent as the low bits of value minus one. For -3 the size is
        // 2 and -4 gives bits 00, while +3 gives 11, so the sign can be read from the first bit.
        int saveDiff = dcDiff;
        if (dcDiff < 0) {
            dcDiff = -dcDiff;
            saveDiff--;
        }

        int bitCount = 0;
        while (dcDiff != 0) {
            bitCount++;
            dcDiff >>= 1;
        }
        if (bitCount > maxDcBits) {
            throw new ParseException2(StringHelper.concat(new String[]{"The DC coefficient is not valid. The maximum number of bits for DC coefficient is ",
                    Int32.toString(maxDcBits)}));
        }

        // Emits the Huffman code for the size category, then the size category's number of extra
        // bits; category 0 has none.
        rawDataWriter.writeBits(dcHuffmanTable.getLookupCodes()[bitCount], dcHuffmanTable.getLookupSizes()[bitCount]);
        if (bitCount != 0) {
            rawDataWriter.writeBits(saveDiff, bitCount);
        }

        int[] acLookupCodes = acHuffmanTable.getLookupCodes();
        int[] acLookupSizes = acHuffmanTable.getLookupSizes();

        int runCount = 0;
        for (int i = 1; i < 64; i++) {
            int coef = dctBlock[ZigzagTable.getOrder()[i]];
            if (coef == 0) {
                runCount++;
            } else {
                // Each full 16 zeros emits the 0xF0 code, matching the counts made in
                // countBlockSymbols so every symbol written has a code.
                while (runCount > 15) {
                    rawDataWriter.writeBits(acLookupCodes[0xF0], acLookupSizes[0xF0]);
                    runCount -= 16;
                }

                saveDiff = coef;
                if (coef < 0) {
                    coef = -coef;
                    saveDiff--;
                }

                bitCount = 1;
                while ((coef >>= 1) != 0) {
                    bitCount++;
                }

                if (bitCount > maxAcBits) {
                    throw new ParseException2(StringHelper.concat(new String[]{"The AC coefficient is not valid. The maximum number of bits for AC coefficient is ",
                            Int32.toString(maxAcBits)}));
                }

                // Symbol index packs run and size as in countBlockSymbols; its code is followed by
                // bitCount bits of the value, coded like the DC difference.
                int rrrr = (runCount << 4) + bitCount;
                rawDataWriter.writeBits(acLookupCodes[rrrr], acLookupSizes[rrrr]);
                rawDataWriter.writeBits(saveDiff, bitCount);

                runCount = 0;
            }
        }

        // An end-of-block code replaces the trailing zeros, and is omitted when the last zigzag
        // coefficient is nonzero.
        if (runCount > 0) {
            rawDataWriter.writeBits(acLookupCodes[0x00], acLookupSizes[0x00]);
        }
    }
}
