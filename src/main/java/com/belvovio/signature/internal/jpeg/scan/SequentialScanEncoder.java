package com.belvovio.signature.internal.jpeg.scan;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ComponentSpec;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegHuffmanTable;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.vendor.imaging.core.internal.jpeg2.ScanRegion;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ShortTable;
import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.CodecLimits;
import com.belvovio.signature.internal.vendor.imaging.core.internal.jpegcommon.ZigZagOrder;

/**
 * Sequential JPEG Encoder
 */
public class SequentialScanEncoder extends HuffmanTableBuilder {
    /**
     * DC predictors, one slot per index, holding the last DC value each block's difference is
     * taken against. They are cleared at scan start, at every restart marker and in finishScan.
     */
    private final int[] lastDc = new int[CodecLimits.DepthLimit];
    /**
     * Symbol counts per Huffman table id, filled by countSymbols. finishScan allocates them with
     * 257 entries, so AC symbols 0x00..0xFF fit.
     */
    private final long[][] acFreqs = new long[CodecLimits.ShiftE][];
    /**
     * Tables used for writing, indexed by table id. startScan fills them from the reader's tables.
     */
    private final JpegHuffmanTable[] acTables = new JpegHuffmanTable[CodecLimits.ShiftE];
    private final long[][] dcFreqs = new long[CodecLimits.ShiftE][];
    private final JpegHuffmanTable[] dcTables = new JpegHuffmanTable[CodecLimits.ShiftE];
    private int restartPhase;
    private int restartRemaining;

    /**
     * Initializes a new instance of the SequentialScanEncoder class.
     *
     * @param reader The scan reader used to encode scan into the stream.
     */
    public SequentialScanEncoder(ScanRegion reader) {
        super(reader);
    }

    /**
     * Returns list of tables that should be written before scanblock elements
     *
     * @return List of tables
     */
    @Override
    public JpegHuffmanTable[] getTables() {
        // Builds one DC table (type 0) and one AC table (type 1) per distinct id. Components that
        // share an id share one table, so each id appears once. The DC id is read from
        // getVerticalFactor() and the AC id from getHorizontalFactor(), as everywhere in this
        // class.
        GenericList<JpegHuffmanTable> tablist = new GenericList<JpegHuffmanTable>();

        // set up the Huffman tables as needed
        boolean[] dctaken = new boolean[CodecLimits.ShiftE];
        boolean[] actaken = new boolean[CodecLimits.ShiftE];
        JpegScanComponent scanComp = getReader().getScanComponent();
        for (int assoc = 0; assoc < scanComp.componentIds.length; assoc++) {
            byte dcHuffmanTableId =
                    getReader().getFrame().getComponents()[scanComp.componentIds[assoc]].getVerticalFactor();
            byte acHuffmanTableId =
                    getReader().getFrame().getComponents()[scanComp.componentIds[assoc]].getHorizontalFactor();
            // Ids are bytes, so & 0xff keeps them non-negative as array indexes.
            if (!dctaken[dcHuffmanTableId & 0xff]) {
                JpegHuffmanTable tab = buildHuffmanTable(dcFreqs[dcHuffmanTableId & 0xff]);
                tab.setType((byte) 0);
                tab.setId(dcHuffmanTableId);
                tablist.append(tab);
                dctaken[dcHuffmanTableId & 0xff] = true;
            }

            if (!actaken[acHuffmanTableId & 0xff]) {
                JpegHuffmanTable tab = buildHuffmanTable(acFreqs[acHuffmanTableId & 0xff]);
                tab.setId(acHuffmanTableId);
                tab.setType((byte) 1);
                tablist.append(tab);
                actaken[acHuffmanTableId & 0xff] = true;
            }
        }

        return tablist.toArray(new JpegHuffmanTable[0]);
    }

    /**
     * Encodes MCU blocks into scan block elements
     *
     * @param blocks Blocks to encode
     */
    @Override
    public void storeBlocks(ShortTable[] blocks) {
        // With a restart interval set, a marker is written before this MCU when no MCUs remain
        // before the next restart.
        switch (getReader().getRestartInterval()) {
            case 0:
                break;
            default:
                if (restartRemaining == 0) {
                    writeRestartMarker(restartPhase);
                }
                break;
        }

        for (int comp = 0; comp < getReader().getComponentCount(); comp++) {
            int blockComp = getReader().getScanComponent().getPredictors()[comp];
            ComponentSpec c = getReader().getFrame().getComponents()[blockComp];

            //now encode the image data accordingly
            encodeBlock(blocks[comp].getValues(), lastDc[c.getHuffmanTableId() & 0xff],
                    dcTables[c.getVerticalFactor() & 0xff],
                    acTables[c.getHorizontalFactor() & 0xff]);

            //last dc coefficient
            lastDc[c.getHuffmanTableId() & 0xff] = blocks[comp].getValues()[0];
        }

        // A zero interval means restarts are off, so the counter and phase are left untouched.
        switch (getReader().getRestartInterval()) {
            case 0:
                return;
        }

        if (getReader().getRestartInterval() != 0 && restartRemaining == 0) {
            restartRemaining = getReader().getRestartInterval();
            restartPhase++;
            // The phase cycles 0..7 to give markers RST0..RST7: after 7 comes (8 & 7) = 0.
            restartPhase &= 7;
        }
        restartRemaining--;
    }

    /**
     * Reset state of the encoder
     */
    @Override
    public void resetState() {
        // Flushes pending bits so the scan data ends on a byte boundary.
        getReader().getBitWriter().flush();
    }

    /**
     * Load the MCU blocks into memory
     *
     * @param blocks MCU blocks
     */
    @Override
    public void loadBlocks(ShortTable[] blocks) {
        //count frequencies of the Huffman symbols
        for (int comp = 0; comp < blocks.length; comp++) {
            // This walks blocks.length rather than the component count, so blocks must have no
            // more entries than getPredictors().
            int blockComp = getReader().getScanComponent().getPredictors()[comp];
            countSymbols(blocks[comp].getValues(), lastDc[blockComp],
                    dcFreqs[getReader().getFrame().getComponents()[blockComp].getVerticalFactor()
                            & 0xff],
                    acFreqs[getReader().getFrame().getComponents()[blockComp].getHorizontalFactor()
                            & 0xff]);

            //last dc coefficient
            lastDc[blockComp] = blocks[comp].getValues()[0];
        }
    }

    /**
     * Counts the Huffman symbol frequencies of the scan blocks
     *
     * @param blocks The image blocks
     */
    public void writeScanBlocks(ShortTable[] blocks) {
        // Same counting as loadBlocks, but over the reader's component count. Keep both in step
        // with encodeBlock so every symbol it looks up has a code.
        for (int comp = 0; comp < getReader().getComponentCount(); comp++) {
            int blockComp = getReader().getScanComponent().getPredictors()[comp];
            ComponentSpec c = getReader().getFrame().getComponents()[blockComp];

            //count the symbols
            countSymbols(blocks[comp].getValues(), lastDc[blockComp],
                    dcFreqs[c.getVerticalFactor() & 0xff],
                    acFreqs[c.getHorizontalFactor() & 0xff]);

            //last dc coefficient
            lastDc[blockComp] = blocks[comp].getValues()[0];
        }
    }

    /**
     * Starts a scan
     */
    @Override
    public void startScan() {
        //assign Huffman tables
        for (int comp = 0; comp < getReader().getComponentCount(); comp++) {
            int blockComp = getReader().getScanComponent().getPredictors()[comp];
            ComponentSpec c = getReader().getFrame().getComponents()[blockComp];

            // Type 1 tables are AC and are matched to getHorizontalFactor(). Every other type is
            // treated as DC and matched to getVerticalFactor(). A later table with the same id
            // replaces an earlier one.
            for (JpegHuffmanTable t1 : getReader().getHuffmanTables().getAll())
                if ((t1.getType() & 0xff) == 1) {
                    if ((t1.getId() & 0xff) ==
                            (c.getHorizontalFactor() & 0xff)) {
                        acTables[c.getHorizontalFactor() & 0xff] = t1;
                    }
                } else {
                    if ((t1.getId() & 0xff) == (c.getVerticalFactor() & 0xff)) {
                        dcTables[c.getVerticalFactor() & 0xff] = t1;
                    }
                }
        }

        //clear the last dc
        DotNetArray.clear(lastDc, 0, lastDc.length);

        //restart encoding
        if (getReader().getRestartInterval() > 0) {
            // storeBlocks writes a marker only when restartRemaining is zero.
            restartRemaining = getReader().getRestartInterval();
        }
    }

    /**
     * Finishes a scan
     */
    @Override
    public void finishScan() {
        //clean up scan data

        JpegScanComponent scanComp = getReader().getScanComponent();
        // Frequency arrays already present keep their counts; only missing ones are allocated.
        for (int i = 0; i < scanComp.componentIds.length; i++) {
            if (dcFreqs[getReader().getFrame().getComponents()[scanComp.componentIds[i]]
                    .getVerticalFactor() & 0xff] == null) {
                dcFreqs[getReader().getFrame().getComponents()[scanComp.componentIds[i]]
                        .getVerticalFactor() & 0xff] = new long[257];
            }

            if (acFreqs[getReader().getFrame().getComponents()[scanComp.componentIds[i]]
                    .getHorizontalFactor() & 0xff] == null) {
                acFreqs[getReader().getFrame().getComponents()[scanComp.componentIds[i]]
                        .getHorizontalFactor() & 0xff] = new long[257];
            }
            //clear lastdc
            lastDc[scanComp.componentIds[i]] = 0;
        }
    }

    /**
     * Count symbols for generation of Huffman table
     *
     * @param cat  Symbol
     * @param dc   DC Symbol
     * @param dctr DC statistics
     * @param actr AC statistics
     */
    public void countSymbols(short[] cat, int dc, long[] dctr, long[] actr) {
        int temp;
        int nbits, r, i;

        // encode the DC coefficient difference per section K.2
        temp = cat[0] - dc;
        // The DC category is the bit length of |difference|: 0 means no change, and a difference
        // of -6 gives 110b, category 3.
        if (temp < 0) {
            temp = -temp; // temp is abs value of input
        }

        nbits = 0;
        while (temp != 0) {
            nbits++;
            temp >>= 1;
        }
        dctr[nbits]++; // inc histogram count

        r = 0; //r = run length of zeros
        // Coefficients 1..SizeLimit-1 are visited in zig-zag order, so runs count zeros in that
        // order.
        for (i = 1; i < CodecLimits.SizeLimit; i++) {
            if ((temp = cat[ZigZagOrder.ZIGZAG[i]]) == 0) {
                r++;
            } else {
                // if run length > 15, must emit special run-length-16 codes (0xF0)
                while (r > 15) {
                    // A run of 37 zeros before a nonzero value gives two 0xF0 symbols and then run
                    // 5.
                    actr[0xF0]++;
                    r -= 16;
                }

                if (temp < 0) {
                    temp = -temp; // temp is abs value of input
                }

                // find the number of bits needed for the magnitude of the coefficient
                nbits = 1; // there must be at least one 1 bit

                while ((temp >>= 1) != 0) {
                    nbits++;
                }

                // The run goes in the high nibble and the size in the low nibble: run 2, size 3
                // gives 0x23.
                actr[(r << 4) + nbits]++; // write symbol r, nbits
                r = 0;
            }
        }

        // Trailing zeros end with symbol 0 (end of block). A block whose last coefficient is
        // nonzero needs none.
        if (r > 0) {
            actr[0]++; // output EOB; r = 0
        }
    }

    private void writeRestartMarker(int hw) {
        //write the restart marker
        getReader().getBitWriter().flush();
        // hw must be 0..7 to keep the byte within 0xD0..0xD7. Flushing first puts the marker on a
        // byte boundary. Clearing lastDc restarts DC prediction from zero, as decoders do after a
        // restart.
        getReader().getBitWriter().writeByte((byte) 0xFF);
        getReader().getBitWriter().writeByte((byte) (0xD0 + hw));
        DotNetArray.clear(lastDc, 0, lastDc.length);
    }

    private void encodeBlock(short[] acdest, int dc, JpegHuffmanTable dctable,
                             JpegHuffmanTable actable) {
        int temp, temp2;
        int nbits, r, i;
        int code;
        int len;

        // encode the DC coefficient difference per section K.2
        temp = temp2 = acdest[0] - dc;
        if (temp < 0) {
            temp = -temp; // temp is abs value of input
            // A negative value is sent as the low nbits bits of value - 1: -3 has magnitude 11b
            // and is sent as 00b.
            temp2--; // for negative numbers, emit ones complement
        }

        nbits = 0;
        while (temp != 0) {
            nbits++;
            temp >>= 1;
        }

        // DC differences may use one bit more than AC coefficients: MAX_TABLE_COUNT + 1 here,
        // against MAX_TABLE_COUNT below.
        if (nbits > MAX_TABLE_COUNT + 1) {
            throw new SystemException3("Bad DCT coef");
        }
        // startScan supplies the tables. An id used by the scan without a matching table leaves a
        // null entry here.
        code = dctable.getLookupCode()[nbits]; // lookup code for length
        len = dctable.getLookupLength()[nbits]; // lookup length of the code
        getReader().getBitWriter().writeBits(code, len); // emit bits matching the dc code
        // Category 0 carries no extra bits.
        if (nbits != 0) {
            getReader().getBitWriter().writeBits(temp2, nbits);
        }

        r = 0; //r = run length of zeros
        for (i = 1; i < CodecLimits.SizeLimit; i++) {
            if ((temp = acdest[ZigZagOrder.ZIGZAG[i]]) == 0) {
                r++;
            } else {
                // if run length > 15, must emit special run-length-16 codes (0xF0)
                while (r > 15) {
                    code = actable.getLookupCode()[0xF0]; // lookup code
                    len = actable.getLookupLength()[0xF0]; // lookup length of the code
                    getReader().getBitWriter().writeBits(code, len);

                    r -= 16;
                }

                temp2 = temp;

                if (temp < 0) {
                    temp = -temp; // temp is abs value of input
                    temp2--; // this is ones complement like above
                }

                // find the number of bits needed for the magnitude of the coefficient
                nbits = 1; // there must be at least one 1 bit
                while ((temp >>= 1) != 0) {
                    nbits++;
                }

                if (nbits > MAX_TABLE_COUNT) {
                    throw new SystemException3("Bad dct coef");
                }
                // write symbol r, nbits
                code = actable.getLookupCode()[(r << 4) + nbits]; // lookup code
                len = actable.getLookupLength()[(r << 4) + nbits]; // lookup length of the code
                getReader().getBitWriter().writeBits(code, len);

                // emit nbits of value temp
                getReader().getBitWriter().writeBits(temp2, nbits);

                r = 0;
            }
        }

        // if there are trailing zeros, emit EOB
        if (r > 0) {
            code = actable.getLookupCode()[0];
            len = actable.getLookupLength()[0];
            getReader().getBitWriter().writeBits(code, len);
        }
    }


}
