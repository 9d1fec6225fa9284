package com.belvovio.signature.internal.jpeg.codec;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BitWriter2;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.HuffmanTable;
import com.belvovio.signature.internal.vendor.imaging.core.internal.codec2.PatternMatcher;
import com.belvovio.signature.internal.c.a.b.internal.codec2.ScanHeader;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.collections2.GenericList;

import java.util.Iterator;

/**
 * Represents an encoder for DC coefficients.
 */
public class DcCoefficientEncoder {
    /**
     * Indexed by the DC table id (a component's high nibble), so ids must lie in 0 to 3.
     */
    private final long[][] dcStatistics = new long[4][];
    private final HuffmanTable[] dcTables = new HuffmanTable[4];

    private PatternMatcher encoderState;
    private BitWriter2 rawDataWriter;

    /**
     * Create a new instance of {@link DcCoefficientEncoder} class with the specified encoding state.
     *
     * @param encoderState  the state of the encoder
     * @param rawDataWriter the writer of the raw data stream
     */
    public DcCoefficientEncoder(PatternMatcher encoderState, BitWriter2 rawDataWriter) {
        if (encoderState == null) {
            throw new ArgumentNullException2("encoderState");
        }

        if (rawDataWriter == null) {
            throw new ArgumentNullException2("rawDataWriter");
        }

        this.encoderState = encoderState;
        this.rawDataWriter = rawDataWriter;
    }

    /**
     * Checks that all components have a statistics. Allocates memory for absent statistics.
     */
    public final void allocateStatistics() {
        ScanHeader scanHeader = this.encoderState.getScanHeader();
        for (int i = 0; i < scanHeader.componentIndices.length; i++) {
            int tableId = this.encoderState.getFrame().getComponents()[scanHeader.componentIndices[i]]
                    .getHighNibble() & 0xFF;

            if (dcStatistics[tableId] == null) {
                dcStatistics[tableId] = new long[257];
            }
        }
    }

    /**
     * Collect statistics of DC coefficients for Huffman table.
     *
     * @param dcValues the DC values, one per scan component
     */
    public final void collectDcStatistics(short[] dcValues) {
        ScanHeader scanHeader = this.encoderState.getScanHeader();
        // dcValues[i] belongs to the i-th scan component, in the order of the scan's coefficient
        // list.
        for (int i = 0; i < this.encoderState.getComponentCount(); i++) {
            int componentIdx = scanHeader.getCoefficients()[i];
            BlockHeader component = this.encoderState.getFrame().getComponents()[componentIdx];
            countMagnitude(dcValues[i], dcStatistics[component.getHighNibble() & 0xFF]);
        }
    }

    /**
     * Updates the DC statistics with a new value.
     *
     * @param dcValue New DC value.
     */
    public final void countDcValue(short dcValue) {
        // Always uses the first component of the frame, whatever the scan contains.
        BlockHeader component = this.encoderState.getFrame().getComponents()[0];
        countMagnitude(dcValue, dcStatistics[component.getHighNibble() & 0xFF]);
    }

    /**
     * Returns Huffman tables built for DC coefficients statistics.
     *
     * @return the built DC Huffman tables
     */
    public final HuffmanTable[] buildHuffmanTables() {
        GenericList<HuffmanTable> tables = new GenericList<HuffmanTable>();
        boolean[] tableRefs = new boolean[4];

        ScanHeader scanHeader = this.encoderState.getScanHeader();
        for (int i = 0; i < scanHeader.componentIndices.length; i++) {
            int componentIdx = scanHeader.componentIndices[i];
            byte tableId = this.encoderState.getFrame().getComponents()[componentIdx].getHighNibble();

            // A table id shared by several components yields only one table.
            if (!tableRefs[tableId & 0xFF]) {
                HuffmanTable table = BlockCoder.buildHuffmanTable(dcStatistics[tableId & 0xFF]);
                table.setTableClass((byte) 0x00);
                table.setTableId(tableId);
                tables.append(table);
                tableRefs[tableId & 0xFF] = true;
            }
        }

        return tables.toArray(new HuffmanTable[]{});
    }

    /**
     * For each scan component, takes the first table whose id matches the component's DC table id.
     */
    public final void resolveTables() {
        for (int i = 0; i < encoderState.getComponentCount(); i++) {
            int componentIdx = encoderState.getScanHeader().getCoefficients()[i];
            BlockHeader component = encoderState.getFrame().getComponents()[componentIdx];

            Iterator tables = encoderState.getTableSet().getTables().iterator();
            try {
                while (tables.hasNext()) {
                    HuffmanTable table = (HuffmanTable) tables.next();
                    // Null entries in the table set are skipped.
                    if (table == null) {
                        continue;
                    }

                    if (table.getTableId() == component.getHighNibble()) {
                        dcTables[component.getHighNibble() & 0xFF] = table;
                        // Only the first table whose id matches is taken.
                        break;
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(tables, Releasable.class)) {
                    ((Releasable) tables).release();
                }
            }
        }
    }

    /**
     * Flushes the underlying raw data writer.
     */
    public final void flush() {
        rawDataWriter.flush();
    }

    /**
     * Writes DC values to the underlying raw data stream.
     *
     * @param dcValues the DC values, one per scan component
     */
    public final void encodeDcBlocks(short[] dcValues) {
        ScanHeader scanHeader = this.encoderState.getScanHeader();
        // Iterates over dcValues, so its length must not exceed the scan's coefficient list.
        for (int i = 0; i < dcValues.length; i++) {
            int componentIdx = scanHeader.getCoefficients()[i];
            BlockHeader component = this.encoderState.getFrame().getComponents()[componentIdx];
            writeDcValue(dcValues[i], dcTables[component.getHighNibble() & 0xFF]);
        }
    }

    /**
     * Writes a particular DC value to the underlying raw data stream.
     *
     * @param dcValue the DC value to write
     */
    public final void encodeDcValue(short dcValue) {
        // As with countDcValue, this uses the frame's first component.
        BlockHeader component = this.encoderState.getFrame().getComponents()[0];
        writeDcValue(dcValue, dcTables[component.getHighNibble() & 0xFF]);
    }

    /**
     * Calculates magnitude (number of bits) for a value and adds it into array of statistics.
     *
     * @param value      the value to measure
     * @param statistics the statistics to update
     */
    private static void countMagnitude(short value, long[] statistics) {
        // Widened to int before negating, so -32768 has magnitude 32768 and size 16, still within
        // the 257-entry array.
        int val = value;
        if (val < 0) {
            val = -val;
        }

        int size = 0;
        while (val != 0) {
            size++;
            val >>= 1;
        }

        statistics[size] += 1;
    }

    private void writeDcValue(short dcValue, HuffmanTable huffmanTable) {
        // The value is coded as given; no previous value is subtracted here.
        int dcDiff = dcValue;
        int saveDiff = dcDiff;
        if (dcDiff < 0) {
            dcDiff = -dcDiff;
            // A negative value is sent as value - 1 in bitCount bits. For example, -2 gives size 2
            // and -3, whose low two bits are 01.
            saveDiff--;
        }

        int bitCount = 0;
        while (dcDiff != 0) {
            bitCount++;
            dcDiff >>= 1;
        }

        rawDataWriter.writeBits(huffmanTable.getLookupCodes()[bitCount], huffmanTable.getLookupSizes()[bitCount]);

        // A zero value is sent as size 0 alone, with no extra bits.
        if (bitCount != 0) {
            rawDataWriter.writeBits(saveDiff, bitCount);
        }
    }
}
