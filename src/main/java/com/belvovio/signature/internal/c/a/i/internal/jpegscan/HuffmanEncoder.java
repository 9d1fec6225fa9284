/*
 * Huffman-encodes JPEG DCT blocks for a ScanContext in two passes. For statistics, resetStats
 * allocates a 257-entry count array per DC and AC table id, encodeSequential or countScanSymbols
 * counts the symbols each block would produce, and createTables builds one table per distinct id.
 * For output, initScan binds the scan's tables by class and id, and encode writes each MCU's codes
 * and extra bits through the stream's writer, inserting restart markers every getSegment() MCUs.
 * dcPredictions carries the previous DC value per component between blocks and is cleared at scan
 * start and at each restart.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegscan;

import com.belvovio.signature.internal.c.a.i.internal.jpeg2.BlockData;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegComponentState;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.ScanContext;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.ScanInfo;
import com.belvovio.signature.internal.shaded.core.imaging.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.shaded.core.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.imaging.jpeg3.JpegConstants;
import com.belvovio.signature.internal.shaded.core.imaging.internal.jpeg3.ZigZag;
import com.belvovio.signature.internal.shaded.core.imaging.internal.util.ArrayUtils;

import java.util.Iterator;

public class HuffmanEncoder extends HuffmanCoderBase {
    /**
     * Previous DC coefficient per component, because DC values are coded as differences.
     */
    private final int[] dcPredictions = new int[JpegConstants.defaultPrecision];
    /**
     * Symbol counts per AC table id, created by resetStats and consumed by createTables.
     */
    private final long[][] acFrequencies = new long[JpegConstants.verticalSampling][];
    private final HuffmanTable[] acTables = new HuffmanTable[JpegConstants.verticalSampling];
    private final long[][] dcFrequencies = new long[JpegConstants.verticalSampling][];
    private final HuffmanTable[] dcTables = new HuffmanTable[JpegConstants.verticalSampling];
    /**
     * restartIndex picks n in the RSTn marker, and restartRemaining counts the MCUs left before
     * the next marker.
     */
    private int restartIndex;
    private int restartRemaining;

    public HuffmanEncoder(ScanContext stream) {
        super(stream);
    }

    @Override
    public HuffmanTable[] createTables() {
        List<HuffmanTable> tableList = new List<HuffmanTable>();
        boolean[] dcUsed = new boolean[JpegConstants.verticalSampling];
        boolean[] acUsed = new boolean[JpegConstants.verticalSampling];
        ScanInfo scanInfo = getStream().getCurrentScan();
        for (int compIndex = 0; compIndex < scanInfo.componentIds.length; compIndex++) {
            byte dcId = getStream().getFrame().getComponents()[scanInfo.componentIds[compIndex]].getHighBits();
            byte acId = getStream().getFrame().getComponents()[scanInfo.componentIds[compIndex]].getLowBits();
            if (!dcUsed[dcId & 0xFF]) {
                HuffmanTable dcTable = buildTable(this.dcFrequencies[dcId & 0xFF]);
                dcTable.setTableClass(((byte) 0));
                dcTable.setTableId(dcId);
                tableList.addItem(dcTable);
                dcUsed[dcId & 0xFF] = true;
            }
            if (!acUsed[acId & 0xFF]) {
                HuffmanTable acTable = buildTable(this.acFrequencies[acId & 0xFF]);
                acTable.setTableId(acId);
                acTable.setTableClass(((byte) 1));
                tableList.addItem(acTable);
                acUsed[acId & 0xFF] = true;
            }
        }
        return tableList.toArray(new HuffmanTable[0]);
    }

    @Override
    public void encode(BlockData[] blocks) {
        if (getStream().getSegment() != 0 && this.restartRemaining == 0) {
            emitRestart(this.restartIndex);
        }
        for (int compIndex = 0; compIndex < getStream().getOffset(); compIndex++) {
            int componentId = getStream().getCurrentScan().getComponentIndexes()[compIndex];
            JpegComponentState component = getStream().getFrame().getComponents()[componentId];
            encodeBlock(blocks[compIndex].getCoefficients(), this.dcPredictions[component.getComponentId() & 0xFF], this.dcTables[component.getHighBits() & 0xFF], this.acTables[component.getLowBits() & 0xFF]);
            this.dcPredictions[component.getComponentId() & 0xFF] = blocks[compIndex].getCoefficients()[0];
        }
        // With no restart interval, the restart counters are left untouched.
        if (getStream().getSegment() == 0) {
            return;
        }
        if (this.restartRemaining == 0) {
            this.restartRemaining = getStream().getSegment();
            this.restartIndex++;
            // Marker numbers wrap after 7.
            this.restartIndex &= 7;
        }
        this.restartRemaining--;
    }

    @Override
    public void flush() {
        getStream().getDecoder().flush();
    }

    @Override
    public void encodeSequential(BlockData[] blocks) {
        for (int compIndex = 0; compIndex < blocks.length; compIndex++) {
            int componentId = getStream().getCurrentScan().getComponentIndexes()[compIndex];
            countSymbols(blocks[compIndex].getCoefficients(), this.dcPredictions[componentId], this.dcFrequencies[getStream().getFrame().getComponents()[componentId].getHighBits() & 0xFF], this.acFrequencies[getStream().getFrame().getComponents()[componentId].getLowBits() & 0xFF]);
            this.dcPredictions[componentId] = blocks[compIndex].getCoefficients()[0];
        }
    }

    public void countScanSymbols(BlockData[] blocks) {
        for (int compIndex = 0; compIndex < getStream().getOffset(); compIndex++) {
            int componentId = getStream().getCurrentScan().getComponentIndexes()[compIndex];
            JpegComponentState component = getStream().getFrame().getComponents()[componentId];
            countSymbols(blocks[compIndex].getCoefficients(), this.dcPredictions[componentId], this.dcFrequencies[component.getHighBits() & 0xFF], this.acFrequencies[component.getLowBits() & 0xFF]);
            this.dcPredictions[componentId] = blocks[compIndex].getCoefficients()[0];
        }
    }

    @Override
    public void initScan() {
        int scanComponents = getStream().getOffset();
        int[] componentIndexes = getStream().getCurrentScan().getComponentIndexes();
        JpegComponentState[] frameComponents = getStream().getFrame().getComponents();
        Dictionary.ValueCollection tables = getStream().getTable().getValues();
        // For each scan component, the last matching table of each class in the dictionary wins.
        for (int compIndex = 0; compIndex < scanComponents; compIndex++) {
            JpegComponentState component = frameComponents[componentIndexes[compIndex]];
            Iterator<HuffmanTable> iterator = tables.iterator();
            while (iterator.hasNext()) {
                HuffmanTable table = iterator.next();
                if ((table.getTableClass() & 0xFF) == 1) {
                    if ((table.getTableId() & 0xFF) == (component.getLowBits() & 0xFF)) {
                        this.acTables[component.getLowBits() & 0xFF] = table;
                    }
                } else if ((table.getTableId() & 0xFF) == (component.getHighBits() & 0xFF)) {
                    this.dcTables[component.getHighBits() & 0xFF] = table;
                }
            }
        }
        // DC prediction starts from 0 at the beginning of every scan.
        ArrayUtils.clear(this.dcPredictions, 0, this.dcPredictions.length);
        if (getStream().getSegment() > 0) {
            this.restartRemaining = getStream().getSegment();
        }
    }

    @Override
    public void resetStats() {
        ScanInfo scan = getStream().getCurrentScan();
        JpegComponentState[] frameComponents = getStream().getFrame().getComponents();
        for (int compIndex = 0; compIndex < scan.componentIds.length; compIndex++) {
            JpegComponentState component = frameComponents[scan.componentIds[compIndex]];
            if (this.dcFrequencies[component.getHighBits() & 0xFF] == null) {
                this.dcFrequencies[component.getHighBits() & 0xFF] = new long[257];
            }
            if (this.acFrequencies[component.getLowBits() & 0xFF] == null) {
                this.acFrequencies[component.getLowBits() & 0xFF] = new long[257];
            }
            this.dcPredictions[scan.componentIds[compIndex]] = 0;
        }
    }

    /**
     * Adds one to the DC category count and to each AC run/size symbol this block would emit.
     * Example: DC 13 after 10 gives a difference of 3, category 2. An AC run of 18 zeros followed
     * by a 5 counts one ZRL (240) and then symbol (2 << 4) + 3 = 35. Trailing zeros count one
     * end-of-block symbol at index 0.
     */
    public void countSymbols(short[] coeffs, int prevDC, long[] dcFreq, long[] acFreq) {
        int dcValue = coeffs[0] - prevDC;
        int dcAbs = dcValue;
        if (dcAbs < 0) {
            dcAbs = -dcAbs;
        }
        int category = 0;
        while (dcAbs != 0) {
            category++;
            dcAbs >>= 1;
        }
        dcFreq[category] = dcFreq[category] + 1L;
        int zeroRun = 0;
        for (int coeffIndex = 1; coeffIndex < JpegConstants.blockSize; coeffIndex++) {
            int coefficient = coeffs[ZigZag.order[coeffIndex]];
            if (coefficient == 0) {
                zeroRun++;
            } else {
                // runs longer than 15 zeros are written as ZRL symbols
                while (zeroRun > 15) {
                    acFreq[240] = acFreq[240] + 1;
                    zeroRun -= 16;
                }
                if (coefficient < 0) {
                    coefficient = -coefficient;
                }
                category = 1;
                while ((coefficient >>= 1) != 0) {
                    category++;
                }
                int symbol = (zeroRun << 4) + category;
                acFreq[symbol] = acFreq[symbol] + 1L;
                zeroRun = 0;
            }
        }
        if (zeroRun > 0) {
            acFreq[0] = acFreq[0] + 1L;
        }
    }

    /**
     * Writes RSTn as 0xFF followed by 0xD0 + n after flushing pending bits, then resets DC
     * prediction, matching the decoder's zeroing of lastDc at a restart.
     */
    private void emitRestart(int restartIndex) {
        getStream().getDecoder().flush();
        getStream().getDecoder().writeByte((byte) 0xFF);
        getStream().getDecoder().writeByte((byte) (208 + restartIndex));
        ArrayUtils.clear(this.dcPredictions, 0, this.dcPredictions.length);
    }

    /**
     * Follows the same symbol walk as countSymbols but writes each code and its extra bits.
     * Negative values are passed as value - 1: a DC difference of -3 has category 2 and is passed
     * as -4, whose low two bits are 00.
     */
    private void encodeBlock(short[] coeffs, int prevDC, HuffmanTable dcTable, HuffmanTable acTable) {
        int dcValue = coeffs[0] - prevDC;
        int adjustedDc = dcValue;
        if (adjustedDc < 0) {
            adjustedDc = -adjustedDc;
            dcValue--;
        }
        int category = 0;
        while (adjustedDc != 0) {
            category++;
            adjustedDc >>= 1;
        }
        int categoryLimit = category;
        // DC categories up to maxCategory + 1 are allowed, and anything larger throws.
        if (categoryLimit > maxCategory + 1) {
            throw new com.belvovio.signature.internal.shaded.core.imaging.internal.Exceptions.Exception("Bad DCT coef");
        }
        getStream().getDecoder().writeBits(dcTable.getCodes()[categoryLimit], dcTable.getCodeSizes()[categoryLimit]);
        if (categoryLimit != 0) {
            getStream().getDecoder().writeBits(dcValue, categoryLimit);
        }
        int zeroRun = 0;
        for (int coeffIndex = 1; coeffIndex < JpegConstants.blockSize; coeffIndex++) {
            dcValue = coeffs[ZigZag.order[coeffIndex]];
            if (dcValue == 0) {
                zeroRun++;
            } else {
                while (zeroRun > 15) {
                    getStream().getDecoder().writeBits(acTable.getCodes()[240], acTable.getCodeSizes()[240]);
                    zeroRun -= 16;
                }
                int acValue = dcValue;
                if (dcValue < 0) {
                    dcValue = -dcValue;
                    acValue--;
                }
                int acCategory = 1;
                while ((dcValue >>= 1) != 0) {
                    acCategory++;
                }
                // AC categories are limited to maxCategory.
                if (acCategory > maxCategory) {
                    throw new com.belvovio.signature.internal.shaded.core.imaging.internal.Exceptions.Exception("Bad dct coef");
                }
                int symbol = (zeroRun << 4) + acCategory;
                getStream().getDecoder().writeBits(acTable.getCodes()[symbol], acTable.getCodeSizes()[symbol]);
                getStream().getDecoder().writeBits(acValue, acCategory);
                zeroRun = 0;
            }
        }
        // Only trailing zeros produce the end-of-block code, so a block whose last coefficient is
        // nonzero ends without one.
        if (zeroRun > 0) {
            getStream().getDecoder().writeBits(acTable.getCodes()[0], acTable.getCodeSizes()[0]);
        }
    }
}
