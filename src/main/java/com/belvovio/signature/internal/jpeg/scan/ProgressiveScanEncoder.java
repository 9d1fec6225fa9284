package com.belvovio.signature.internal.jpeg.scan;

import com.belvovio.signature.internal.vendor.imaging.core.internal.arrayutil.Decoder;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ComponentSpec;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegHuffmanTable;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.vendor.imaging.core.internal.jpeg2.ScanRegion;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ShortTable;
import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.CodecLimits;
import com.belvovio.signature.internal.vendor.imaging.core.internal.jpegcommon.ZigZagOrder;

/**
 * Progressive JPEG Encoder
 */
public class ProgressiveScanEncoder extends HuffmanTableBuilder {
    /**
     * Capacity of the correction-bit buffer used by AC refinement scans.
     */
    private static final int BUFFER_SIZE = 1000;

    /**
     * Symbol counts per Huffman table id 0..3. DC and AC scans share these arrays, since a scan
     * codes only one kind.
     */
    private final long[][] symbolCounts;
    private int bufferUsed;
    /**
     * Number of blocks ending in end-of-band whose run symbol has not yet been emitted.
     */
    private int eobRun;
    private int[] correctionBits;
    private byte tableSelector;
    private int scanMode;
    /**
     * When true, the emit methods only count symbols; when false they write bits. loadBlocks sets
     * it for the counting pass, and getTables clears it for the writing pass.
     */
    private boolean counting;
    /**
     * Indexed by getPredictors() values. startScan replaces it with one slot per component of the
     * scan.
     */
    private int[] lastDc = new int[CodecLimits.ShiftD + 1];

    /**
     * Initializes a new instance of the ProgressiveScanEncoder class.
     *
     * @param reader The scan reader.
     */
    public ProgressiveScanEncoder(ScanRegion reader) {
        super(reader);
        symbolCounts = new long[4][];
    }

    /**
     * Returns a list of tables that should be written before scan block elements.
     *
     * @return list of tables.
     */
    @Override
    public JpegHuffmanTable[] getTables() {
        GenericList<JpegHuffmanTable> tablist = new GenericList<JpegHuffmanTable>();
        // The pending end-of-band run is flushed first, so its symbol is counted before the tables
        // are built.
        flushEobRun();

        // build the table data
        boolean[] taken = new boolean[CodecLimits.ShiftE];
        JpegScanComponent scanComp = getReader().getScanComponent();
        boolean foundDc = (scanComp.spectralStart & 0xff) == 0; // DC is always included in first of spectral scans
        for (int assoc = 0; assoc < scanComp.componentIds.length; assoc++) {
            ComponentSpec comp =
                    getReader().getFrame().getComponents()[scanComp.componentIds[assoc]];
            JpegHuffmanTable tab = null;
            byte huffTabId = comp.getHorizontalFactor();
            // dc would be included in first of spectral scans
            if (!taken[huffTabId & 0xff]) {
                // With spectralStart 0 the scan codes DC, so the table is a DC one keyed by
                // getVerticalFactor().
                if (foundDc) {
                    // so we need one dc and an ac
                    if (scanComp.getDcTable() != 0) {
                        // A nonzero getDcTable() selects DC refinement, which writes raw bits only
                        // and needs no Huffman table.
                        continue;
                    }

                    huffTabId = comp.getVerticalFactor();
                    // add dc info
                    if (taken[huffTabId & 0xff]) {
                        continue;
                    }

                    tab = buildHuffmanTable(symbolCounts[huffTabId & 0xff]);
                    tab.setType((byte) 0);
                    tab.setId(huffTabId);
                } else {
                    tab = buildHuffmanTable(symbolCounts[huffTabId]);
                    tab.setType((byte) 1);
                    tab.setId(huffTabId);
                }

                tablist.append(tab);
                taken[huffTabId & 0xff] = true;
            }
        }

        // From here on, storeBlocks writes bits with the tables just returned.
        counting = false;
        return tablist.toArray(new JpegHuffmanTable[0]);
    }

    /**
     * Encodes MCU blocks into scan block elements.
     *
     * @param blocks Blocks to encode.
     */
    @Override
    public void storeBlocks(ShortTable[] blocks) {
        // startScan and finishScan set scanMode; any other value throws.
        switch (scanMode) {
            case ScanKind.DC_FIRST:
                encodeDcFirst(blocks);
                break;
            case ScanKind.AC_FIRST:
                encodeAcFirst(blocks);
                break;
            case ScanKind.DC_REFINE:
                encodeDcRefine(blocks);
                break;
            case ScanKind.AC_REFINE:
                encodeAcRefine(blocks);
                break;
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }

    /**
     * Reset state of the Huffman compressor.
     */
    @Override
    public void resetState() {
        flushEobRun();
        // The run symbol has to be written before padding to a byte boundary.
        flushIfNotCounting();
    }

    /**
     * Load the MCU blocks into memory to encode them.
     *
     * @param blocks MCU blocks
     */
    @Override
    public void loadBlocks(ShortTable[] blocks) {
        // Counting pass: the same encode path runs, tallying symbols without writing.
        counting = true;
        storeBlocks(blocks);
    }

    /**
     * Starts a scan.
     */
    @Override
    public void startScan() {
        // Fresh, zeroed predictors, so DC differences restart at zero in every scan.
        lastDc = new int[CodecLimits.ShiftD + 1];
        JpegScanComponent scanComp = getReader().getScanComponent();
        boolean foundDc = (scanComp.spectralStart & 0xff) == 0; // DC is always included in first of spectral scans
        for (int assoc = 0; assoc < scanComp.componentIds.length; assoc++) {
            int compnum = scanComp.componentIds[assoc];
            ComponentSpec comp = getReader().getFrame().getComponents()[compnum];
            byte huffTabId = foundDc ? comp.getVerticalFactor() :
                    comp.getHorizontalFactor();
            if (!foundDc) {
                // AC scans code only blocks[0], so the selector is that component's AC id.
                tableSelector = huffTabId;
                if (correctionBits == null) {
                    // allocate before encode/decode
                    correctionBits = new int[BUFFER_SIZE];
                }
            }
            if (symbolCounts[huffTabId & 0xff] == null) {
                symbolCounts[huffTabId & 0xff] = new long[257];
            }
            // Counts start from zero for every table this scan uses.
            DotNetArray.clear(symbolCounts[huffTabId & 0xff], 0, 257);
        }
        if (scanComp.getDcTable() == 0) {
            scanMode = foundDc ? ScanKind.DC_FIRST :
                    ScanKind.AC_FIRST;
        } else {
            scanMode = foundDc ? ScanKind.DC_REFINE :
                    ScanKind.AC_REFINE;
        }
    }

    /**
     * Finishes a scan.
     */
    @Override
    public void finishScan() {
        // Switches back to counting and clears this scan's counts. The scan mode is recomputed
        // from the current scan settings.
        counting = true;
        JpegScanComponent scanComp = getReader().getScanComponent();
        boolean foundDc = (scanComp.spectralStart & 0xff) == 0; // DC is always included in first of spectral scans
        for (int assoc = 0; assoc < scanComp.componentIds.length; assoc++) {
            int compnum = scanComp.componentIds[assoc];
            ComponentSpec comp = getReader().getFrame().getComponents()[compnum];
            byte huffTabId = foundDc ? comp.getVerticalFactor() :
                    comp.getHorizontalFactor();
            tableSelector = huffTabId;
            if (symbolCounts[huffTabId & 0xff] == null) {
                symbolCounts[huffTabId & 0xff] = new long[257];
            }
            DotNetArray.clear(symbolCounts[huffTabId & 0xff], 0, symbolCounts[huffTabId &
                    0xff].length);
        }

        if (scanComp.getDcTable() == 0) {
            scanMode = foundDc ? ScanKind.DC_FIRST :
                    ScanKind.AC_FIRST;
        } else {
            scanMode = foundDc ? ScanKind.DC_REFINE :
                    ScanKind.AC_REFINE;
            if (!foundDc) {
                // A fresh buffer for AC refinement; bufferUsed is not reset here.
                correctionBits = new int[BUFFER_SIZE];
            }
        }
    }

    /**
     * Encode AC coefficients.
     *
     * @param blocks the image blocks
     */
    public void encodeAcFirst(ShortTable[] blocks) {
        int temp, temp2;
        int nbits, r, k;
        JpegScanComponent scanComp = getReader().getScanComponent();
        short[] block = blocks[0].getValues();
        r = 0; // r = run length of zeros
        for (k = scanComp.spectralStart & 0xff;
             k <= (scanComp.spectralEnd & 0xff); k++) {
            if ((temp = block[ZigZagOrder.ZIGZAG[k]]) == 0) {
                r++;
            } else {
                temp2 = temp;
                // getAcTable() is the point-transform shift al: coefficients are divided by 2^al
                // before coding.
                int al = scanComp.getAcTable();
                if (temp2 < 0) {
                    // The magnitude is shifted first, then ~temp gives its ones' complement: -12
                    // with al 2 gives magnitude 3, sent as 00b in 2 bits.
                    temp = -temp2 >> al;
                    temp2 = ~temp;
                } else {
                    temp = temp2 >> al;
                    temp2 = temp;
                }
                // A coefficient that shifts to zero counts towards the zero run.
                if (temp == 0) { // if the shifted value is zero,
                    r++; // it's like it was a zero
                    continue;
                }
                // if we get here, we have a nonzero coef
                if (eobRun > 0) {
                    // The pending run belongs to earlier blocks, so it has to be written before
                    // this block's first symbol.
                    flushEobRun();
                }
                // if run length > 15, must emit special run-length-16 codes (0xF0)
                while (r > 15) {
                    emitSymbol(false, tableSelector, 0xF0);
                    r -= 16;
                }
                // find the number of bits needed for the coefficient
                nbits = 1; // there must be at least one 1 bit
                while ((temp >>= 1) != 0) {
                    nbits++;
                }

                if (nbits > MAX_TABLE_COUNT) {
                    throw new SystemException3("Bad dct coef");
                }
                // write symbol r, nbits
                emitSymbol(false, tableSelector, (r << 4) + nbits);

                emitBits(temp2, nbits);

                r = 0; //reset r = run length of zeros
            }
        }
        // if there are trailing zeros, increment the eobrun. At the end of
        // this scan we'll check for trailing eobruns and emit codes if there are any
        if (r > 0) {
            eobRun++;
            // The run is capped at 0x7fff, the largest count flushEobRun can code (14 extra bits).
            if (eobRun == 0x7fff) // don't let overflow happen
            {
                flushEobRun();
            }
        }
    }

    /**
     * Encode the first dc coefficient in a progressive scan.
     *
     * @param blocks the image blocks
     */
    public void encodeDcFirst(ShortTable[] blocks) {
        for (int comp = 0; comp < getReader().getComponentCount(); comp++) {
            int temp, temp2;
            // shift right = division by 2^al (point transform)
            int q = blocks[comp].getValues()[0] >> getReader().getScanComponent().getAcTable();
            // The predictor holds the shifted DC, so differences are in point-transformed units:
            // DC 100 with al 1 is stored as 50.
            temp = q - lastDc[getReader().getScanComponent().getPredictors()[comp]]; // the dc diff
            lastDc[getReader().getScanComponent().getPredictors()[comp]] = q;
            temp2 = temp;
            if (temp < 0) {
                temp = -temp; // temp is abs value of input
                temp2--; // for negative numbers, emit ones complement
            }

            int nbits = 0;
            while (temp != 0) {
                nbits++;
                temp >>= 1;
            }
            if (nbits > MAX_TABLE_COUNT + 1) {
                throw new SystemException3("Bad dct coef");
            }

            // this writes the code for nbits
            int compIndex = getReader().getScanComponent().getPredictors()[comp];
            // DC symbols use the DC id from getVerticalFactor() and get no AC key offset in
            // emitSymbol.
            emitSymbol(true,
                    getReader().getFrame().getComponents()[compIndex]
                            .getVerticalFactor(), nbits);

            if (nbits != 0) {
                emitBits(temp2, nbits); // write the bits in temp2 to the huffman code
            }
        }
    }

    /**
     * Encode AC like sequence.
     *
     * @param blocks the image blocks
     */
    public void encodeAcRefine(ShortTable[] blocks) {
        int temp;
        int bufferOffset = bufferUsed;
        int bufferPtr = 0;
        int r = 0;

        short[] values = blocks[0].getValues(); // source of coef information

        JpegScanComponent scanComp = getReader().getScanComponent();

        // find the last coefficient in zig zag order whose shifted
        // absolute value is 1, i.e. that becomes nonzero in this pass
        int lastNzpIx = 0;
        // First pass: store |coef| >> al per zig-zag position and remember the last position equal
        // to 1, the last coefficient that becomes nonzero in this pass.
        int k = scanComp.spectralStart & 0xff;
        int[] absvalues = new int[CodecLimits.SizeLimit];
        while (k <= (scanComp.spectralEnd & 0xff)) {
            // get abs value of zig zag scaled
            temp = blocks[0].getValue(ZigZagOrder.ZIGZAG[k]);
            if (temp < 0) {
                temp = -temp;
            }
            absvalues[k] = temp >> scanComp.getAcTable();
            if (absvalues[k++] == 1) {
                lastNzpIx = k - 1;
            }
        }
        // now we go and encode the abs coefficients
        k = scanComp.spectralStart & 0xff;
        while (k <= (scanComp.spectralEnd & 0xff)) {
            // check it if abs value is 0
            if ((temp = absvalues[k]) == 0) {
                r++;
                k++;
                continue;
            }
            // we have a nonzero coefficient
            while (r > 15 && (k <= lastNzpIx)) {
                // write a special zero code length
                flushEobRun();
                // 0xF0 is emitted only while a newly nonzero coefficient still lies ahead. Past
                // lastNzpIx, the zeros go into the end-of-band run instead.
                emitSymbol(false, tableSelector, 0xF0);
                r -= 16;
                // emit correction bits
                emitCorrectionBits(bufferOffset, bufferPtr);
                bufferOffset = bufferPtr = 0;
            }

            // if abs value temp > 1 then this value is previously coded
            if (temp > 1) {
                // store this bit in the buffer (limited to 1 or 0)
                correctionBits[bufferOffset + bufferPtr] = (char) (temp & 0x01);
                // A coefficient already nonzero from earlier passes (value above 1) sends one
                // correction bit. The bit is buffered until the next symbol and does not break the
                // zero run.
                bufferPtr++;
                k++;
                continue;
            } else {
                // else if abs value is 1, we have a new coef
                // flush the eobrun from last block processing
                flushEobRun();

            }
            emitSymbol(false, tableSelector,
                    (r << 4) + 1);
            // we have to write the sign also. 1 = positive  0 = negative
            emitBits((values[ZigZagOrder.ZIGZAG[k]] < 0 ? 0 :
                    1), 1);

            // Buffered correction bits follow the symbol and sign of the new coefficient.
            emitCorrectionBits(bufferOffset, bufferPtr);
            // clear buffer for next input
            bufferOffset = bufferPtr = 0;
            // we have a new coded coef
            k++;
            // we start over counting zeros again
            r = 0;
        }

        // A block ending in zeros or holding buffered bits joins the end-of-band run. Its bits
        // stay in the buffer after the earlier blocks' bits.
        if (r > 0 || bufferPtr > 0) {
            eobRun++; // if trailing zeros then increment 1 to empty block

            bufferUsed += bufferPtr;

            // AC bands start at 1, so a block adds at most SizeLimit - 1 bits. Flushing above
            // BUFFER_SIZE - SizeLimit + 1 keeps the next block within the 1000 entries.
            if (eobRun == 0x7fff || bufferUsed > (BUFFER_SIZE - CodecLimits.SizeLimit +
                    1)) {
                // will we overflow again or hit 32767 limit
                // more buffer bits than allocated
                flushEobRun();
            }
        }
    }


    /**
     * Encodes scanblock as dc element.
     *
     * @param blocks the image blocks
     */
    public void encodeDcRefine(ShortTable[] blocks) {
        for (int comp = 0; comp < getReader().getComponentCount(); comp++) {
            short temp = blocks[comp].getValues()[0];
            temp = (short) (temp >> getReader().getScanComponent().getAcTable());
            // One raw bit per component: with length 1, the low bit of DC >> al, which is bit al
            // of the coefficient.
            emitBits(temp, 1);
        }
    }

    private void emitBits(int localBits, int nbt) {
        if (!counting) {
            getReader().getBitWriter().writeBits(localBits, nbt);
        }
    }

    private void emitCorrectionBits(int offset, int ptr) {
        if (counting) {
            return;
        }
        // emit the buffered correction bits one by one
        while (ptr > 0) {
            emitBits(correctionBits[offset], 1);
            offset++;
            ptr--;
        }
    }

    private void flushIfNotCounting() {
        if (!counting) {
            getReader().getBitWriter().flush();
        }
    }

    private void flushEobRun() {
        if (eobRun > 0) {
            int temp = eobRun;
            int nbits = 0;
            // nbits is floor(log2(run)) and goes in the high nibble of the symbol. The low nbits
            // bits of the run follow: run 5 (101b) gives symbol 0x20 and bits 01b.
            while ((temp >>= 1) != 0) {
                nbits++;
            }

            if (nbits > 14) {
                throw new SystemException3("Huff missing code");
            }
            // write the runlength code
            emitSymbol(false, tableSelector, nbits << 4);
            if (nbits != 0) {
                emitBits(eobRun, nbits);
            }

            eobRun = 0;
            // The correction bits of every block in the run follow the run code, in block order.
            emitCorrectionBits(0,
                    bufferUsed); // run correction bits in the ac buffer
            bufferUsed = 0; // don't forget to clear the ac buffer
        }
    }

    private void emitSymbol(boolean dc, byte dest, int symbol) {
        if (counting) {
            // Counting indexes symbolCounts by id, so ids must be 0..3.
            symbolCounts[dest & 0xff][symbol]++;
        } else {
            if (!dc) {
                // AC tables are keyed by id + 0x10 in the reader's collection and DC tables by the
                // bare id, so AC id 1 is looked up as 0x11.
                dest += (byte) 0x10;
            }

            emitBits(((JpegHuffmanTable) getReader().getHuffmanTables().get(Byte.valueOf(dest))).getLookupCode()[symbol],
                    ((JpegHuffmanTable) getReader().getHuffmanTables().get(Byte.valueOf(dest))).getLookupLength()[symbol]);
        }
    }

    private void finishScan2() {
        flushEobRun();
        getReader().getBitWriter().flush();
    }

    private static final class ScanKind extends Decoder {
        /**
         * Values of scanMode. The registered names map to the same numbers.
         */
        public static final int DC_FIRST = 0;
        public static final int AC_FIRST = 1;
        public static final int DC_REFINE = 2;
        public static final int AC_REFINE = 3;

        static {
            Decoder.register(new ValueEnumInfo(ScanKind.class, Integer.class) {{
                addValue("DCFirstEncoder", 0L);
                addValue("ACFirstEncoder", 1L);
                addValue("DCRefineEncoder", 2L);
                addValue("ACRefineEncoder", 3L);
            }});
        }
    }
}
