/*
 * Huffman-encodes the four kinds of progressive JPEG scan (DC first, AC first, DC refinement, AC
 * refinement), one scan at a time. The kind is chosen from the current scan header's spectral
 * start and successive high bit. While counting is true, symbols only bump per-table frequency
 * counters and no bits reach the writer. getHuffmanTables builds tables from those counts and
 * clears counting, after which the same block methods write real codes. AC scans hold end-of-band
 * runs, and in refinement also correction bits, in shared fields that flushEobRun emits before the
 * next symbol or at finish.
 */
package com.belvovio.signature.internal.c.a.i.internal.huffman;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.jpeg4.BitWriter2;
import com.belvovio.signature.internal.jpeg4.FrameComponent;
import com.belvovio.signature.internal.jpeg4.HuffmanTable;
import com.belvovio.signature.internal.jpeg4.JpegScanState;
import com.belvovio.signature.internal.jpeg4.ScanHeader;
import com.belvovio.signature.internal.c.a.i.internal.zigzag.ZigZag;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Arrays;

public class JpegHuffmanEncoder extends HuffmanEncoderBase {
    /**
     * Capacity of the buffer that holds correction bits of AC refinement scans.
     */
    private static final int MAX_BUFFERED_BLOCKS = 1000;
    private static final String BAD_DCT_COEF = "Bad DCT coef";
    /**
     * Symbol frequencies per table index (0–3), each with 257 slots so any run/size byte up to
     * 0xFF can be counted; filled only while counting.
     */
    private final long[][] counts = new long[4][];
    /**
     * Number of correction bits held at the front of bits for blocks already folded into the
     * pending end-of-band run; it is zero whenever that run is zero.
     */
    private int pendingZeroRun;
    /**
     * Length of the pending end-of-band run, in blocks; the AC methods flush it on reaching 32767.
     */
    private int bufferedBits;
    /**
     * Correction-bit buffer for AC refinement scans, one bit per int.
     */
    private int[] bits;
    /**
     * Table index for the symbols of AC scans, set by reset and flushBuffer from the scan's
     * components.
     */
    private byte tableId;
    private int mode;
    /**
     * When true, emitSymbol only counts and no bits are written.
     */
    private boolean counting;
    /**
     * Last DC value per predictor slot, which DC first scans take differences against; reset
     * replaces it with zeros.
     */
    private int[] lastDc = new int[5];

    public JpegHuffmanEncoder(final JpegScanState state, final BitWriter2 writer) {
        super(state, writer);
    }

    /**
     * Builds one table per distinct table index used by the scan, from the counts gathered so far.
     * AC scans give class 1 tables from the getDcTableIndex index, DC first scans give class 0
     * tables from the getAcTableIndex index, and DC refinement scans give none.
     */
    @Override
    public HuffmanTable[] getHuffmanTables() {
        List<HuffmanTable> list = new List<HuffmanTable>();
        // Flushing first counts the symbol of any pending end-of-band run, so that symbol is
        // present in the built table.
        flushEobRun();
        boolean[] visited = new boolean[4];
        ScanHeader scan = getEncoderState().getCurrent();
        // A spectral start of 0 marks a DC scan
        boolean done = (scan.spectralStart & 0xFF) == 0;
        for (int i = 0; i < (scan.colorComponents.length); i++) {
            FrameComponent comp = getEncoderState().getFrameHeader().getFrameComponents()[(scan.colorComponents[i])];
            byte tableId = comp.getDcTableIndex();
            if (!visited[((int) tableId & 0xFF)]) {
                int tableClass = 0;
                if (!done) {
                    tableClass = 1;
                } else {
                    // DC refinement scans write only raw bits and no Huffman symbols, so there is
                    // nothing to build.
                    if (scan.getSuccessiveHigh() != 0) {
                        continue;
                    }

                    tableId = comp.getAcTableIndex();
                    if (visited[((int) tableId & 0xFF)]) {
                        continue;
                    }
                }

                // Indexes marked visited are skipped, so components sharing a table produce it
                // once.
                HuffmanTable ht = HuffmanEncoderBase.buildHuffmanTable(counts[((int) tableId & 0xFF)]);
                ht.setTableClass((byte) tableClass);
                ht.setTableId(tableId);
                list.addItem(ht);
                visited[((int) tableId & 0xFF)] = true;
            }
        }

        // From here on symbols are written with the new tables instead of counted.
        counting = false;
        return list.toArray(new HuffmanTable[0]);
    }

    /**
     * Dispatches on the mode chosen by reset or flushBuffer; any other value throws.
     */
    @Override
    public void encodeBlock(short[][] block) {
        switch (mode) {
            case ScanMode.DC_FIRST:
                encodeDcFirst(block);
                break;
            case ScanMode.AC_FIRST:
                encodeAcFirst(block);
                break;
            case ScanMode.DC_REFINE:
                encodeDcRefine(block);
                break;
            case ScanMode.AC_REFINE:
                encodeAcRefine(block);
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * The pending end-of-band run and its correction bits must be written before the writer is
     * flushed.
     */
    @Override
    public void finish() {
        flushEobRun();
        flushBits();
    }

    /**
     * Runs a block through the counting pass.
     */
    @Override
    public void encodeAcBlock(short[][] block) {
        counting = true;
        encodeBlock(block);
    }

    /**
     * Prepares a new scan: zeroes the DC predictors and the counts of every table the scan uses,
     * picks the mode and, for AC scans, the table index. The counting flag is left as it was.
     */
    @Override
    public void reset() {
        lastDc = new int[5];

        boolean done = (getEncoderState().getCurrent().spectralStart & 0xFF) == 0;

        ScanHeader scan = getEncoderState().getCurrent();
        for (int i = 0; i < scan.colorComponents.length; i++) {
            int n = scan.colorComponents[i];
            FrameComponent comp = getEncoderState().getFrameHeader().getFrameComponents()[n];
            // DC scans use the getAcTableIndex index and AC scans the getDcTableIndex one,
            // matching the lookups in getHuffmanTables and encodeDcFirst.
            byte t = (done) ? comp.getAcTableIndex() : comp.getDcTableIndex();

            if (!done) {
                tableId = t;
                if (bits == null) {
                    bits = new int[MAX_BUFFERED_BLOCKS];
                }
            }

            // Counts arrays are created on first use and afterwards cleared rather than
            // reallocated.
            if (counts[((int) t & 0xFF)] == null) {
                counts[((int) t & 0xFF)] = new long[256 + 1];
            }

            Arrays.fill(counts[((int) t & 0xFF)], 0);
        }

        // A successive high of 0 means a first scan; otherwise the scan refines earlier bits.
        if (scan.getSuccessiveHigh() == 0) {
            mode = (done) ? ScanMode.DC_FIRST : ScanMode.AC_FIRST;
        } else {
            mode = (done) ? ScanMode.DC_REFINE : ScanMode.AC_REFINE;
        }
    }

    /**
     * Like reset, but switches into counting mode, sets the table index for every scan and gives
     * AC refinement scans a fresh correction-bit buffer; the DC predictors are not cleared.
     */
    @Override
    public void flushBuffer() {
        counting = true;

        boolean done = (getEncoderState().getCurrent().spectralStart & 0xFF) == 0;

        ScanHeader scan = getEncoderState().getCurrent();
        for (int i = 0; i < scan.colorComponents.length; i++) {
            int n = scan.colorComponents[i];
            FrameComponent comp = getEncoderState().getFrameHeader().getFrameComponents()[n];
            byte table = (done) ? comp.getAcTableIndex() : comp.getDcTableIndex();

            tableId = table;
            if (counts[((int) table & 0xFF)] == null) {
                counts[((int) table & 0xFF)] = new long[256 + 1];
            }

            Arrays.fill(counts[((int) table & 0xFF)], 0);
        }

        if (scan.getSuccessiveHigh() == 0) {
            mode = (done) ? ScanMode.DC_FIRST : ScanMode.AC_FIRST;
        } else {
            mode = (done) ? ScanMode.DC_REFINE : ScanMode.AC_REFINE;

            if (!done) {
                bits = new int[MAX_BUFFERED_BLOCKS];
            }
        }

        setInitialized(true);
    }

    /**
     * Encodes coefficients spectralStart..spectralEnd of one block in zigzag order after shifting
     * by the successive low bit; trailing zeros add the block to the end-of-band run instead of
     * writing anything.
     */
    private void encodeAcFirst(short[][] block) {
        int zeroRun = 0;
        int bits = getEncoderState().getHuffmanTable().getBitsPerChannel() & 0xFF;
        ScanHeader scan = getEncoderState().getCurrent();
        int se = scan.spectralEnd & 0xFF;
        for (int k = scan.spectralStart & 0xFF; k <= se; k++) {
            short coef = block[0][ZigZag.NATURAL_ORDER[k]];
            int absVal;
            int value;

            if (coef == 0) {
                zeroRun++;
            } else {
                if (coef < 0) {
                    // Negatives keep the one's complement of the magnitude, e.g. -5 with low bit 0
                    // gives absVal 5 and value -6.
                    absVal = -coef >> scan.getSuccessiveLow();
                    value = ~absVal;
                } else {
                    absVal = coef >> scan.getSuccessiveLow();
                    value = absVal;
                }

                // A coefficient that shifts down to zero counts as part of the zero run.
                if (absVal == 0) {
                    zeroRun++;
                } else {
                    // A pending end-of-band run must precede the first nonzero symbol of this
                    // block.
                    if (this.bufferedBits > 0) {
                        flushEobRun();
                    }

                    // Each run of 16 zeros becomes a ZRL symbol 0xF0, since a run/size symbol
                    // holds a run of at most 15.
                    while (zeroRun > 15) {
                        emitSymbol(false, tableId, 0xF0);
                        zeroRun -= 16;
                    }

                    // size is the bit length of the magnitude, e.g. 5 (101) gives 3.
                    int size = 1;
                    while ((absVal >>= 1) != 0) {
                        size++;
                    }

                    // Sizes above the base-class limit for the sample precision are rejected; only
                    // 8- and 12-bit precision are accepted.
                    if (bits == 8) {
                        if (size > dcChromaBits) {
                            throw new Exception(BAD_DCT_COEF);
                        }
                    } else {
                        if (bits == 12) {
                            if (size > acChromaBits) {
                                throw new Exception(BAD_DCT_COEF);
                            }
                        } else {
                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                    }

                    // Run and size share one byte, e.g. run 2 and size 3 give 0x23, followed by
                    // size bits of value.
                    emitSymbol(false, tableId, (zeroRun << 4) + size);
                    emitBits(value, size);
                    zeroRun = 0;
                }
            }
        }

        if (zeroRun > 0) {
            bufferedBits++;
            // 32767 gives size 14, the largest flushEobRun can encode, so the run is flushed on
            // reaching it.
            if (bufferedBits == 32767) {
                flushEobRun();
            }
        }
    }

    /**
     * Encodes the DC coefficient of each component in the block as a difference from its predictor
     * slot.
     */
    private void encodeDcFirst(short[][] block) {
        // The getBitOffset value is used as the number of components in the block.
        int n = getEncoderState().getBitOffset();
        int bits = getEncoderState().getHuffmanTable().getBitsPerChannel() & 0xFF;
        for (int csi = 0; csi < n; csi++) {
            int value = (block[csi][0])
                    >> getEncoderState().getCurrent().getSuccessiveLow();
            // The slot comes from the scan's getDcPredictors and is updated to the new value.
            int diff = value - lastDc[getEncoderState().getCurrent().getDcPredictors()[csi]];
            lastDc[getEncoderState().getCurrent().getDcPredictors()[csi]] = value;
            int add = diff;
            // For a negative difference the magnitude sets size and diff - 1 supplies the bits,
            // e.g. -3 gives size 2 and bits from -4.
            if (diff < 0) {
                diff = -diff;
                add--;
            }

            // size is the bit length of the magnitude, 0 for a zero difference, in which case only
            // the symbol is written.
            int size = 0;
            while (diff != 0) {
                size++;
                diff >>= 1;
            }

            if (bits == 8) {
                if (size > dcLumaBits) {
                    throw new Exception(BAD_DCT_COEF);
                }
            } else {
                if (bits == 12) {
                    if (size > acLumaBits) {
                        throw new Exception(BAD_DCT_COEF);
                    }
                } else {
                    throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                }
            }

            int compIndex = getEncoderState().getCurrent().getDcPredictors()[csi];
            byte entropyIndex = getEncoderState().getFrameHeader().getFrameComponents()[compIndex].getAcTableIndex();
            // The symbol is the size alone, taken from the DC table at the component's index.
            emitSymbol(true, entropyIndex, size);
            if (size != 0) {
                emitBits(add, size);
            }
        }
    }

    /**
     * Encodes an AC refinement scan of successive approximation.
     * <p>
     * Correction bits of coefficients that were already significant are buffered
     * and written after the next run/size symbol, before a ZRL symbol or when the
     * EOB run is flushed.
     * </p>
     */
    private void encodeAcRefine(short[][] block) {
        // Indexed by zigzag position k; holds magnitudes after the successive low shift.
        int[] absVal = new int[64];
        int zeroRun = 0;
        int lastAlmostZero = 0;
        int corrBitPos = 0;
        ScanHeader scan = getEncoderState().getCurrent();

        for (int k = scan.spectralStart & 0xFF; k <= (scan.spectralEnd & 0xFF); k++) {
            int value = block[0][ZigZag.NATURAL_ORDER[k]];
            if (value < 0) {
                value = -value;
            }

            value >>= scan.getSuccessiveLow();
            absVal[k] = value;

            if (value == 1) {
                // lastAlmostZero is the last position that becomes significant in this scan; ZRL
                // is emitted only before it.
                lastAlmostZero = k;
            }
        }

        // This block's correction bits are appended after those already buffered for the pending
        // end-of-band run.
        corrBitPos = pendingZeroRun;
        zeroRun = 0;
        int corrBitCount = 0;
        for (int k = scan.spectralStart & 0xFF; k <= (scan.spectralEnd & 0xFF); k++) {
            int value = absVal[k];

            // Nothing to write. Just count the zero run.
            if (value == 0) {
                zeroRun++;
                continue;
            }

            // Runs of 16 zeros before the last newly significant coefficient are
            // emitted as ZRL, after the EOB run and followed by the buffered
            // correction bits.
            while (zeroRun > 15 && k <= lastAlmostZero) {
                flushEobRun();
                emitSymbol(false, tableId, 0xF0);
                zeroRun -= 16;
                emitBufferedBits(corrBitPos, corrBitCount);
                corrBitPos = 0;
                corrBitCount = 0;
            }

            // If the absolute value truncated by the successive approximation
            // is greater than 1, it is stored as a correction bit.
            // Else, it is a newly significant coefficient, and it is emitted with the zero run.
            if (value > 1) {
                // Only the lowest bit of the shifted magnitude is kept.
                bits[corrBitPos + corrBitCount] = (char) (value & 0x01);
                corrBitCount++;
            } else {
                // The pending run is flushed first, so its buffered bits precede this symbol; this
                // block's bits start at corrBitPos and are not touched.
                flushEobRun();
                emitSymbol(false, tableId, (zeroRun << 4) + 1);
                // Sign bit: 1 for positive, 0 for negative.
                emitBits(block[0][ZigZag.NATURAL_ORDER[k]] < 0 ? 0 : 1, 1);

                // The buffered correction bits follow the sign bit.
                emitBufferedBits(corrBitPos, corrBitCount);
                corrBitPos = 0;
                corrBitCount = 0;
                zeroRun = 0;
            }
        }

        // If there was no ZRL or correction bit, then there is no
        // need to write anything
        if (zeroRun > 0 || corrBitCount > 0) {
            // The block joins the end-of-band run, and its correction bits stay buffered behind
            // earlier ones.
            bufferedBits++;
            pendingZeroRun += corrBitCount;
            // 1000 - 63 = 937 leaves room for the up to 63 bits the next block may add.
            if (bufferedBits == 32767 || (pendingZeroRun > MAX_BUFFERED_BLOCKS - 63)) {
                // If chances of buffer overflow
                flushEobRun();
            }
        }
    }

    /**
     * Writes one bit of each component's DC coefficient after the successive low shift, with no
     * Huffman symbol.
     */
    private void encodeDcRefine(short[][] block) {
        int n = getEncoderState().getBitOffset();
        for (int csi = 0; csi < n; csi++) {
            emitBits((block[csi][0])
                    >> getEncoderState().getCurrent().getSuccessiveLow(), 1);
        }
    }

    /**
     * In counting mode bits are dropped.
     */
    private void emitBits(int bit, int len) {
        if (!counting) {
            rawDataWriter.writeBits(bit, len);
        }
    }

    /**
     * Writes len buffered correction bits starting at pos, one bit each; nothing in counting mode.
     */
    private void emitBufferedBits(int pos, int len) {
        if (counting) {
            return;
        }
        while (len > 0) {
            emitBits(bits[pos++], 1);
            len--;
        }
    }

    private void flushBits() {
        if (!counting) {
            rawDataWriter.flush();
        }
    }

    /**
     * Emits the pending end-of-band run as symbol size << 4 plus size extra bits, then the
     * correction bits buffered for it.
     */
    private void flushEobRun() {
        if (bufferedBits <= 0) {
            // There are no buffered values to emit.
            return;
        }

        // size is one less than the run's bit length, e.g. a run of 5 (101) gives 2 and symbol
        // 0x20, while a run of 1 gives size 0 and no extra bits.
        int value = bufferedBits;
        int size = 0;
        while ((value >>= 1) != 0) {
            size++;
        }

        // EOBRUN cant be codified
        if (size > 14) {
            throw new Exception("Huff missing code");
        }

        // Guarantees that size<16 for the symbol parameter
        emitSymbol(false, tableId, size << 4);
        if (size != 0) {
            emitBits(bufferedBits, size); // EOBRn
        }

        bufferedBits = 0;
        // Buffered correction bits follow the run symbol and are read from index 0, after which
        // the buffer counts as empty.
        emitBufferedBits(0, pendingZeroRun);
        pendingZeroRun = 0;
    }

    /**
     * In counting mode increments the frequency of symbol b; otherwise writes its code and length
     * from the encoder state's components list.
     */
    private void emitSymbol(boolean dc, byte table, int b) {
        if (counting) {
            counts[((int) table & 0xFF)][b]++;
        } else {
            if (!dc) {
                // AC tables sit 16 entries after DC tables in that list, so AC table 1 is entry
                // 17.
                table += 16;
            }
            emitBits(((HuffmanTable) getEncoderState().getComponents().get(table)).getCodesByValue()[b], ((HuffmanTable) getEncoderState().getComponents().get(table)).getLengthsByValue()[b]);
        }
    }

    /**
     * Represents the type of scan that is being processed.
     */
    private static final class ScanMode {
        final static int DC_FIRST = 0;
        final static int AC_FIRST = 1;
        final static int DC_REFINE = 2;
        final static int AC_REFINE = 3;
    }
}
