/*
 * Huffman-codes signed values for a scan in a counting pass and an output pass.
 * allocateFrequencies creates one histogram per table used by the current scan, and countSymbols
 * and countDcSymbol add each value's bit-length category to it. buildHuffmanTables turns each
 * histogram into one table per distinct table index. loadTables then copies the matching stored
 * tables into huffmanTables, after which encodeBlock and encodeDcValue write a code for the
 * category followed by the value's low bits. flush pushes pending bits out of the writer.
 */
package com.belvovio.signature.internal.c.a.i.internal.huffman;

import com.belvovio.signature.internal.shaded.core.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.jpeg4.BitWriter2;
import com.belvovio.signature.internal.jpeg4.FrameComponent;
import com.belvovio.signature.internal.jpeg4.HuffmanTable;
import com.belvovio.signature.internal.jpeg4.JpegScanState;
import com.belvovio.signature.internal.jpeg4.ScanHeader;
import com.belvovio.signature.internal.shaded.core.imaging.system.IDisposable;
import com.belvovio.signature.internal.shaded.core.imaging.system.collections.Generic.List;

import java.util.Iterator;

public class HuffmanEncoder {

    /**
     * Histograms indexed by table index. Each has 257 slots: 0 to 16 for categories, and 256
     * reserved for buildHuffmanTable.
     */
    private final long[][] symbolFrequencies = new long[4][];
    /**
     * Tables used during output, filled by loadTables. With four slots, a table index above 3
     * throws.
     */
    private final HuffmanTable[] huffmanTables = new HuffmanTable[4];
    private final JpegScanState encoderState;
    private final BitWriter2 rawDataWriter;

    public HuffmanEncoder(JpegScanState encoderState, BitWriter2 writer) {
        if (encoderState == null) {
            throw new ArgumentNullException("encoderState");
        }
        if (writer == null) {
            throw new ArgumentNullException("rawDataWriter");
        }
        this.encoderState = encoderState;
        this.rawDataWriter = writer;
    }

    public void allocateFrequencies() {
        ScanHeader scanHeader = encoderState.getCurrent();
        for (int k = 0; k < scanHeader.componentIds.length; ++k) {
            int tableIndex = encoderState.getFrameHeader().getComponents()[scanHeader.componentIds[k]].getAcTableIndex() & 255;
            // Several components may share one table, so an existing histogram is kept rather than
            // reset.
            if (symbolFrequencies[tableIndex] != null) continue;
            symbolFrequencies[tableIndex] = new long[257];
        }
    }

    public void countSymbols(short[] data) {
        ScanHeader scanHeader = encoderState.getCurrent();
        // getBitOffset is the loop bound here, and so it sets how many entries of data are
        // counted.
        for (int k = 0; k < encoderState.getBitOffset(); ++k) {
            int componentIndex = scanHeader.getDcPredictors()[k];
            FrameComponent component = encoderState.getFrameHeader().getComponents()[componentIndex];
            countMagnitude(data[k], symbolFrequencies[component.getAcTableIndex() & 255]);
        }
    }

    public void countDcSymbol(short value) {
        // DC values always count against the table of frame component 0, whichever scan component
        // they belong to.
        FrameComponent component = encoderState.getFrameHeader().getComponents()[0];
        countMagnitude(value, symbolFrequencies[component.getAcTableIndex() & 255]);
    }

    /**
     * Builds tables in first-seen order of the scan components. buildHuffmanTable overwrites the
     * histogram it is given, so each histogram can serve only one build.
     */
    public HuffmanTable[] buildHuffmanTables() {
        List<HuffmanTable> tables = new List<HuffmanTable>();
        boolean[] processed = new boolean[4];
        ScanHeader scanHeader = encoderState.getCurrent();
        for (int k = 0; k < scanHeader.componentIds.length; ++k) {
            int componentId = scanHeader.componentIds[k];
            byte tableIndex = encoderState.getFrameHeader().getComponents()[componentId].getAcTableIndex();
            // processed stops a shared table from being built twice, which would otherwise run
            // again on an already merged histogram.
            if (processed[tableIndex & 255]) continue;
            HuffmanTable table = HuffmanEncoderBase.buildHuffmanTable(symbolFrequencies[tableIndex & 255]);
            // Each built table gets class 0 and the id of the table index its counts were gathered
            // for.
            table.setTableClass((byte) 0);
            table.setTableId(tableIndex);
            tables.addItem(table);
            processed[tableIndex & 255] = true;
        }
        return (HuffmanTable[]) tables.toArray(new HuffmanTable[0]);
    }

    public void loadTables() {
        for (int k = 0; k < encoderState.getBitOffset(); ++k) {
            int componentIndex = encoderState.getCurrent().getDcPredictors()[k];
            FrameComponent component = encoderState.getFrameHeader().getComponents()[componentIndex];
            Iterator iterator = encoderState.getComponents().getValues().iterator();
            try {
                while (iterator.hasNext()) {
                    HuffmanTable table = (HuffmanTable) iterator.next();
                    // Null entries are skipped. If no entry matches, the slot keeps its earlier
                    // table.
                    if (table == null || (table.getTableId() & 255) != (component.getAcTableIndex() & 255)) continue;
                    huffmanTables[component.getAcTableIndex() & 255] = table;
                    break;
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    public void flush() {
        rawDataWriter.flush();
    }

    public final void encodeBlock(short[] data, int count) {
        int[] componentIds = encoderState.getCurrent().getDcPredictors();
        FrameComponent[] components = encoderState.getFrameHeader().getComponents();
        for (int k = 0; k < count; ++k) {
            FrameComponent component = components[componentIds[k]];
            // count must not exceed the scan's component list. data[k] is coded with component k's
            // table.
            encodeMagnitude(data[k], huffmanTables[component.getAcTableIndex() & 255]);
        }
    }

    public void encodeDcValue(short dcValue) {
        FrameComponent component = encoderState.getFrameHeader().getComponents()[0];
        encodeMagnitude(dcValue, huffmanTables[component.getAcTableIndex() & 255]);
    }

    /**
     * The category is the bit length of the absolute value. For example, 0 gives 0, 5 (101) gives
     * 3, and -8 gives 4. -32768 gives 16 because negation happens in int and does not overflow.
     */
    private static void countMagnitude(short value, long[] frequencies) {
        int magnitude = value;
        if (magnitude < 0) {
            magnitude = -magnitude;
        }
        int bitCount = 0;
        while (magnitude != 0) {
            magnitude >>= 1;
            ++bitCount;
        }
        ++frequencies[bitCount];
    }

    /**
     * For a negative value the extra bits come from value minus 1. For example, -5 gives temp -6,
     * whose low three bits, 010, are the complement of 101.
     */
    private void encodeMagnitude(short value, HuffmanTable table) {
        int magnitude = value;
        int temp = magnitude;
        if (magnitude < 0) {
            magnitude = -magnitude;
            --temp;
        }
        int bitCount = 0;
        while (magnitude != 0) {
            magnitude >>= 1;
            ++bitCount;
        }
        rawDataWriter.writeBits(table.getCodesByValue()[bitCount], table.getLengthsByValue()[bitCount]);
        // Categories 0 and 16 write the code alone. This matches the decoder, which reads no extra
        // bits for symbols 0 and 16.
        if (bitCount != 0 && bitCount != 16) {
            rawDataWriter.writeBits(temp, bitCount);
        }
    }
}
