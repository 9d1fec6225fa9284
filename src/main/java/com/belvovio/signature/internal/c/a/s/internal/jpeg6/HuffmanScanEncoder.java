/*
 * Huffman-encodes quantized 8x8 blocks of one scan and can also gather symbol statistics to build
 * tables fitted to the data. In that flow, resetFrequencies allocates 257-entry counters per DC
 * and AC selector and clears DC predictions, countFrequencies tallies each block through
 * countBlockSymbols, and getTables builds one table per distinct selector. For writing,
 * assignTables picks tables from the frame's lookup and sets up restart counting, then
 * encodeBlocks emits each block with writeBlock and inserts restart markers. lastDc carries the
 * previous DC value across calls because DC values are coded as differences.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg6;

import com.belvovio.signature.internal.compat.api.shared.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.errors3.WrappedException;
import com.belvovio.signature.internal.codec.jpeg2.BitWriter;
import com.belvovio.signature.internal.codec.jpeg2.FrameState;
import com.belvovio.signature.internal.codec.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.codec.jpeg2.ScanHeader;
import com.belvovio.signature.internal.compat.api.shared.internal.jpeg3.ZigZag;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Int32Helper;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.api.shared.ms.System.SystemArray;

import java.util.Iterator;

public class HuffmanScanEncoder extends HuffmanEncoderBase {
    /**
     * Holds the previous DC value per component slot. Restart markers and assignTables clear all
     * of it, and resetFrequencies clears the scan's components.
     */
    private final int[] lastDc = new int[10];
    /**
     * acFreqs and acCodes are indexed by the AC selector (low nibble), and dcFreqs and dcCodes
     * below by the DC selector (high nibble). The counter arrays exist only after
     * resetFrequencies.
     */
    private final long[][] acFreqs = new long[4][];
    private final HuffmanTable[] acCodes = new HuffmanTable[4];
    private final long[][] dcFreqs = new long[4][];
    private final HuffmanTable[] dcCodes = new HuffmanTable[4];
    /**
     * Holds the restart marker number, kept in the range 0 to 7.
     */
    private int restartCounter;
    /**
     * Counts the encodeBlocks calls left before the next marker. A value of 0 with a nonzero
     * getRows means a marker is due.
     */
    private int restartInterval;
    private int dcMaxBits;
    private int acMaxBits;

    public HuffmanScanEncoder(FrameState state, BitWriter rawDataWriter) {
        super(state, rawDataWriter);

        // Precision defaults to 8 when there is no table; any value other than 8 or 12 is
        // rejected.
        int precision = 8;
        if (state.getTable() != null) {
            precision = state.getTable().getPrecision() & 0xFF;
        }

        if (precision == 8) {
            this.dcMaxBits = maxDcBits8;
            this.acMaxBits = maxAcBits8;
        } else if (precision == 12) {
            this.dcMaxBits = maxDcBits12;
            this.acMaxBits = maxAcBits12;
        } else {
            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
        }
    }

    //Returns the list of huffmanTables used by current scan.
    //Duplicates are eliminated to reduce number of tables.

    @Override
    public HuffmanTable[] getTables() {
        // Needs resetFrequencies first, since otherwise the counters are null. buildHuffmanTable
        // alters the counters, so they do not keep the original statistics afterwards.
        List<HuffmanTable> tables = new List<HuffmanTable>();
        boolean[] usedDc = new boolean[4];
        boolean[] usedAc = new boolean[4];
        ScanHeader scan = this.getState().getCurrent();

        for (int i = 0; i < scan.componentIds.length; i++)  {
            //Find how stream component is signalled in current scan
            JpegScanComponent component = this.getState().getStream().getComponents()[scan.componentIds[i]];
            byte dcId = component.getHighNibble();
            byte acId = component.getLowNibble();

            // DC part
            // check if we have not encoded this dc Huffman table already
            if (!usedDc[dcId & 0xFF]) {
                // build table based on accumulated statistics
                HuffmanTable table = buildHuffmanTable(this.dcFreqs[dcId & 0xFF]);
                // Class 0 marks a DC table and class 1 an AC table.
                table.setClassType((byte) 0);
                table.setId(dcId);
                tables.addItem(table);
                usedDc[dcId & 0xFF] = true;
            }

            // AC part
            // check if we have not encoded this ac Huffman table already
            if (!usedAc[acId & 0xFF]) {
                // build table based on accumulated statistics
                HuffmanTable table = buildHuffmanTable(this.acFreqs[acId & 0xFF]);
                table.setId(acId);
                table.setClassType((byte) 1);
                tables.addItem(table);
                usedAc[acId & 0xFF] = true;
            }

        }

        return tables.toArray(new HuffmanTable[0]);
    }


    //Encodes component blocks one after another using Huffman tables assigned to each component.
    //The same used for DC and AC coefficients in scan.
    //The number of blocks must correspond to observed sampling factors.

    ///<param name="buffer">Blocks of the component.
    //Depending on scan settings can contain all coefficients or DC coefficient only.
    //</param>

    @Override
    public void encodeBlocks(short[][] buffer) {
        FrameState frame = this.getState();
        int blockCount = frame.getDepth();
        int[] coefficients = frame.getCurrent().getCoefficients();
        JpegScanComponent[] components = frame.getStream().getComponents();

        // A marker is written before this call's blocks when the interval has run out. The first
        // call after assignTables skips it because assignTables set the interval.
        if (frame.getRows() != 0 && this.restartInterval == 0) {
            this.writeRestartMarker(this.restartCounter);
        }

        for (int i = 0; i < blockCount; i++) {
            // getDepth gives the block count, and each block's component comes from the scan's
            // coefficients array. Here the DC prediction is keyed by the component tag.
            JpegScanComponent component = components[coefficients[i]];
            this.writeBlock(buffer[i], this.lastDc[component.getTag() & 0xFF],
                    this.dcCodes[component.getHighNibble() & 0xFF], this.acCodes[component.getLowNibble() & 0xFF]);
            this.lastDc[component.getTag() & 0xFF] = buffer[i][0];
        }

        // Example with rows=2: calls 1 and 2 encode plainly. Call 3 writes marker 0, resets the
        // interval to 2 and advances the counter to 1, and call 5 writes marker 1.
        if (frame.getRows() != 0 && this.restartInterval == 0) {
            this.restartInterval = frame.getRows();
            ++this.restartCounter;
            this.restartCounter &= 0x07;
        }
        if (frame.getRows() != 0) {
            --this.restartInterval;
        }
    }

    @Override
    public void flush() {
        // Pushes any buffered bits to the output.
        this.rawDataWriter.flush();
    }


    //Counts frequencies of Huffman encoded tokens for later construction Huffman tables.
    //The number of blocks in buffer must correspond to observed sampling factors.

    ///<param name="buffer">Blocks of the image component.</param>
    @Override
    public void countFrequencies(short[][] buffer) {
        FrameState frame = this.getState();
        int blockCount = frame.getDepth();
        int[] coefficients = frame.getCurrent().getCoefficients();
        JpegScanComponent[] components = frame.getStream().getComponents();

        // When counting, lastDc is keyed by the component index c.
        for (int i = 0; i < blockCount; i++) {
            int c = coefficients[i];
            JpegScanComponent component = components[c];
            this.countBlockSymbols(buffer[i], this.lastDc[c], this.dcFreqs[component.getHighNibble() & 0xFF],
                    this.acFreqs[component.getLowNibble() & 0xFF]);
            this.lastDc[c] = buffer[i][0];
        }
    }

    @Override
    public void resetFrequencies() {
        ScanHeader scan = this.getState().getCurrent();
        // Counters are allocated only on first use, so counts from an earlier scan that shares a
        // selector carry on. DC predictions for these components start at 0.
        for (int i = 0; i < scan.componentIds.length; i++) {
            JpegScanComponent component = this.getState().getStream().getComponents()[scan.componentIds[i]];
            if (this.dcFreqs[component.getHighNibble() & 0xFF] == null) {
                this.dcFreqs[component.getHighNibble() & 0xFF] = new long[257];
            }

            if (this.acFreqs[component.getLowNibble() & 0xFF] == null) {
                this.acFreqs[component.getLowNibble() & 0xFF] = new long[257];
            }

            this.lastDc[scan.componentIds[i]] = 0;
        }

        this.setOptimized(true);
    }

    //Counts frequencies of DC coefficient difference and AC coefficient zero-run-length & magnitude of non-zero coefficient pairs.

    ///<param name="position">64 coefficients of the block.</param>
    public final void countBlockSymbols(short[] position, int prevDc, long[] dc, long[] ac) {
        // The DC category is the bit length of |diff|: diff -5 gives 3, and diff 0 gives category
        // 0.
        int diff = position[0] - prevDc;
        if (diff < 0) {
            diff = -diff;
        }

        int l = 0;

        while (diff != 0) {
            ++l;
            diff >>= 1;
        }

        // Throws WrappedException when the category exceeds the limit chosen for the precision.
        if (l > this.dcMaxBits) {
            throw new WrappedException(StringHelper.concat(new String[]{"The DC coefficient is not valid. The maximum number of bits for DC coefficient is ", Int32Helper.format(this.dcMaxBits)}));
        }

        ++dc[l];

        int run = 0;
        // Walks AC coefficients 1 to 63 in zig-zag order.
        for (int k = 1; k < 64; k++) {
            int t = position[ZigZag.getOrder()[k]];

            if (t == 0) {
                run++;
            } else {
                // Each run of 16 zeros before a nonzero value costs a 0xF0 symbol. For example, 18
                // zeros then 5 give one 0xF0 and then symbol 0x23 (run 2, 3 bits).
                while (run > 15) {
                    run -= 16;
                    ac[0xF0]++;
                }


                if (t < 0) {
                    t = -t;
                }

                int nbits = 1;
                while ((t >>= 1) != 0) {
                    nbits++;
                }

                if (nbits > this.acMaxBits) {
                    throw new WrappedException(StringHelper.concat(new String[]{"The AC coefficient is not valid. The maximum number of bits for AC coefficient is ", Int32Helper.format(this.acMaxBits)}));
                }

                ac[(run << 4) + nbits]++;
                run = 0;
            }
        }

        // Trailing zeros are counted as the end-of-block symbol 0; there is none when the last
        // coefficient is nonzero.
        if (run > 0) {
            ac[0]++;
        }
    }

    /**
     * Pending bits are flushed before the marker bytes 0xFF and 0xD0+marker are written. All DC
     * predictions then reset, so the differences after the marker start from 0.
     */
    private void writeRestartMarker(int marker) {
        this.rawDataWriter.flush();
        this.rawDataWriter.writeByte((byte) 0xFF);
        this.rawDataWriter.writeByte((byte) (0xD0 + marker));
        SystemArray.clearRange(this.lastDc, 0, this.lastDc.length);
    }

    private void writeBlock(short[] position, int prevDc, HuffmanTable dcTable, HuffmanTable acTable) {
        int diff = position[0] - prevDc;
        // For a negative difference the written value is diff-1, whose low l bits form the
        // ones'-complement pattern: diff -3 gives l=2, result -4, low bits 00.
        int result = diff;
        if (result < 0) {
            diff = -diff;
            result--;
        }
        int l = 0;
        while (diff != 0) {
            l++;
            diff >>= 1;
        }

        if (l > this.dcMaxBits) {
            throw new WrappedException(StringHelper.concat(new String[]{"The DC coefficient is not valid. The maximum number of bits for DC coefficient is ", Int32Helper.format(this.dcMaxBits)}));
        }
        // The category code comes first, then l raw bits; category 0 has no raw bits.
        rawDataWriter.writeBits(dcTable.getCodes()[l], dcTable.getLengths()[l]);

        if (l != 0) {
            rawDataWriter.writeBits(result, l);
        }

        int[] acCode = acTable.getCodes();
        int[] acBits = acTable.getLengths();

        int run = 0;
        for (int k = 1; k < 64; k++) {
            int v = position[ZigZag.getOrder()[k]];
            if (v == 0) {
                run++;
                continue;
            }

            while (run > 15) {
                run -= 16;
                rawDataWriter.writeBits(acCode[0xF0], acBits[0xF0]);
            }

            int t = v;
            if (t < 0) {
                t = -t;
                // Negative AC values get the same diff-1 adjustment before nbits of them are
                // written.
                v--;
            }

            int nbits = 1;
            while ((t = t >> 1) != 0) {
                nbits++;
            }
            if (nbits > this.acMaxBits) {
                throw new WrappedException(StringHelper.concat(new String[]{"The AC coefficient is not valid. The maximum number of bits for AC coefficient is ", Int32Helper.format(this.acMaxBits)}));
            }

            // The high nibble holds the zero run and the low nibble the bit size.
            int symbol = (run << 4) + nbits;

            rawDataWriter.writeBits(acCode[symbol], acBits[symbol]);
            rawDataWriter.writeBits(v, nbits);

            run = 0;
        }

        // Trailing zeros end with the end-of-block code, symbol 0.
        if (run > 0) {
            rawDataWriter.writeBits(acCode[0], acBits[0]);
        }
    }

    @Override
    public void assignTables() {
        // For each block's component, every table in the lookup is checked. Class 1 tables fill
        // acCodes by the low nibble, and all others fill dcCodes by the high nibble; later matches
        // overwrite earlier ones.
        for (int i = 0; i < this.getState().getDepth(); i++) {
            int c = this.getState().getCurrent().getCoefficients()[i];
            JpegScanComponent componentInfo = this.getState().getStream().getComponents()[c];

            Iterator iterator = this.getState().getLookup().getValues().iterator();
            try {
                while (iterator.hasNext()) {
                    HuffmanTable huffmanTable = (HuffmanTable) iterator.next();
                    if ((huffmanTable.getClassType() & 0xFF) == 1) {
                        if (huffmanTable.getId() == componentInfo.getLowNibble()) {
                            this.acCodes[componentInfo.getLowNibble() & 0xFF] = huffmanTable;
                        }
                    } else if (huffmanTable.getId() == componentInfo.getHighNibble()) {
                        this.dcCodes[componentInfo.getHighNibble() & 0xFF] = huffmanTable;
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        // DC predictions start from zero, and the restart interval is set from getRows when that
        // is positive.
        SystemArray.clearRange(this.lastDc, 0, this.lastDc.length);

        if (this.getState().getRows() > 0) {
            this.restartInterval = this.getState().getRows();
        }
    }


}
