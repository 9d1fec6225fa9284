/*
 * Produces the entropy-coded data of progressive JPEG scans in two passes that share the same
 * encode methods. While countOnly is set, through resetFrequencies and countFrequencies,
 * emitSymbol only tallies symbols per table. getTables then builds Huffman tables from those
 * counts and clears countOnly, after which the same calls write codes and bits to the BitWriter.
 * assignTables and resetFrequencies pick one of four modes from the current scan header, and
 * encodeBlocks dispatches on that mode. End-of-band runs and their correction bits are held back
 * across blocks; flushPending writes them, and flush calls it before flushing the writer.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg6;

import com.belvovio.signature.internal.core.api.shared.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.api.shared.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.codec.jpeg2.BitWriter;
import com.belvovio.signature.internal.codec.jpeg2.FrameState;
import com.belvovio.signature.internal.codec.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.codec.jpeg2.ScanHeader;
import com.belvovio.signature.internal.core.api.shared.internal.jpeg3.ZigZag;
import com.belvovio.signature.internal.core.api.shared.ms.System.SystemArray;

/**
 * Encodes progressive huffman data.
 */
public class ProgressiveHuffmanEncoder extends HuffmanEncoderBase {
    /**
     * Symbol counts for table ids 0..3, with 257 counters each, created and zeroed for the tables
     * each scan uses.
     */
    private final long[][] frequencies = new long[4][];

    /**
     * The table id.
     */
    private byte tableId;

    /**
     * The mode.
     */
    private int encodeMode;

    /**
     * Value indicator only count frequencies, or also writes output.
     */
    private boolean countOnly;

    /**
     * The pending end-of-band run length.
     */
    private int restartCounter;

    /**
     * The pending bits.
     */
    private int[] pendingBits;

    /**
     * The pending count.
     */
    private int pendingCount;

    /**
     * Previous DC coefficients.
     */
    private int[] lastDc = new int[5];

    /**
     * Initializes a new instance of the {@link ProgressiveHuffmanEncoder} class.
     *
     * @param state    The state.
     * @param rawData The raw data.
     */
    public ProgressiveHuffmanEncoder(FrameState state, BitWriter rawData) {
        super(state, rawData);
    }

    /**
     * Gets the required huffman tables.
     *
     * @return The tables.
     */
    @Override
    public HuffmanTable[] getTables() {
        List<HuffmanTable> res = new List<HuffmanTable>();
        // Flushing any pending EOB run first makes its symbol part of the counts.
        flushPending();
        boolean[] processed = new boolean[4];
        ScanHeader scan = getState().getCurrent();
        boolean firstScan = (scan.spectralStart & 0xFF) == 0;
        for (int i = 0; i < scan.componentIds.length; i++) {
            JpegScanComponent comp = getState().getStream().getComponents()[scan.componentIds[i]];
            byte tableId = 0x00;
            tableId = comp.getLowNibble();
            // A table id already handled is skipped, so components that share a selector produce
            // one table.
            if (!processed[tableId & 0xFF]) {
                HuffmanTable table = null;
                if (firstScan) {
                    // DC refinement sends raw bits only, so it needs no table.
                    if (scan.getApproxHigh() != 0) {
                        continue;
                    }
                    tableId = comp.getHighNibble();
                    if (processed[tableId & 0xFF]) {
                        continue;
                    }
                    table = HuffmanEncoderBase.buildHuffmanTable(frequencies[tableId & 0xFF]);
                    table.setClassType((byte) 0);
                    table.setId(tableId);
                } else {
                    table = HuffmanEncoderBase.buildHuffmanTable(frequencies[tableId & 0xFF]);
                    table.setClassType((byte) 1);
                    table.setId(tableId);
                }
                res.addItem(table);
                processed[tableId & 0xFF] = true;
            }
        }
        // From here on, the encode methods write output instead of counting.
        countOnly = false;
        return (HuffmanTable[]) res.toArray(new HuffmanTable[0]);
    }

    /**
     * Encode a block using progressive huffman.
     *
     * @param blocks The data.
     */
    @Override
    public void encodeBlocks(short[][] blocks) {
        switch (encodeMode) {
            case 0:
                encodeDcFirst(blocks);
                break;
            case 1:
                encodeAcFirst(blocks);
                break;
            case 2:
                encodeDcRefine(blocks);
                break;
            case 3:
                encodeAcRefine(blocks);
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * Flush pending bits.
     */
    @Override
    public void flush() {
        flushPending();
        flushWriter();
    }

    /**
     * Count frequencies.
     *
     * @param blocks The data.
     */
    @Override
    public void countFrequencies(short[][] blocks) {
        // Runs the normal encode path with output suppressed, so only the tallies in emitSymbol
        // change.
        countOnly = true;
        encodeBlocks(blocks);
    }

    /**
     * Assigns the required tables for this scan.
     */
    @Override
    public void assignTables() {
        lastDc = new int[5];
        ScanHeader scan = getState().getCurrent();
        boolean firstScan = (scan.spectralStart & 0xFF) == 0;
        for (int i = 0; i < scan.componentIds.length; i++) {
            JpegScanComponent comp = getState().getStream().getComponents()[scan.componentIds[i]];
            byte tableId;
            tableId = firstScan ? comp.getHighNibble() : comp.getLowNibble();
            if (!firstScan) {
                this.tableId = tableId;
                // AC refinement buffers its correction bits here; the array is created once and
                // then reused.
                if (pendingBits == null) {
                    pendingBits = new int[1000];
                }
            }
            if (frequencies[tableId & 0xFF] == null) {
                frequencies[tableId & 0xFF] = new long[257];
            }
            SystemArray.clear(frequencies[tableId & 0xFF], 0, 257);
        }
        if (scan.getApproxHigh() == 0) {
            encodeMode = firstScan ? 0 : 1;
        } else {
            encodeMode = firstScan ? 2 : 3;
        }
    }

    /**
     * Reset frequencies for huffman table optimization
     */
    @Override
    public void resetFrequencies() {
        countOnly = true;
        ScanHeader scan = getState().getCurrent();
        boolean firstScan = (scan.spectralStart & 0xFF) == 0;
        for (int i = 0; i < scan.componentIds.length; i++) {
            JpegScanComponent comp = getState().getStream().getComponents()[scan.componentIds[i]];
            byte tableId;
            tableId = firstScan ? comp.getHighNibble() : comp.getLowNibble();
            this.tableId = tableId;
            if (frequencies[tableId & 0xFF] == null) {
                frequencies[tableId & 0xFF] = new long[257];
            }
            SystemArray.clear(frequencies[tableId & 0xFF], 0, frequencies[tableId & 0xFF].length);
        }
        if (scan.getApproxHigh() == 0) {
            encodeMode = firstScan ? 0 : 1;
        } else {
            encodeMode = firstScan ? 2 : 3;
            if (!firstScan) {
                pendingBits = new int[1000];
            }
        }
        setOptimized(true);
    }


    /**
     * First pass over one block's AC band. Each nonzero value, after the approxLow shift, becomes
     * a (run, size) symbol plus its bits. Trailing zeros add the block to the shared EOB run
     * instead of emitting an EOB symbol.
     */
    public final void encodeAcFirst(short[][] blocks) {
        int bits = 0;
        int run = 0;
        int precision = getState().getTable().getPrecision() & 0xFF;
        ScanHeader scan = getState().getCurrent();
        for (int i = scan.spectralStart & 0xFF; i <= (scan.spectralEnd & 0xFF); i++) {
            int coef = blocks[0][ZigZag.getOrder()[i]];
            if (coef == 0) {
                run++;
                continue;
            }
            int v = 0;
            // Negative values send the one's complement of the magnitude. Example: -5 with
            // approxLow 0 gives v = 5 and nBits = 3, and ~5 ends in binary 010.
            if (coef < 0) {
                v = -coef >> scan.getApproxLow();
                bits = ~v;
            } else {
                v = coef >> scan.getApproxLow();
                bits = v;
            }
            // A value that shifts down to 0 counts as a zero in this pass.
            if (v == 0) {
                run++;
                continue;
            }
            // A nonzero value ends any pending EOB run, whose symbol must come before this block's
            // symbols.
            if (restartCounter > 0) {
                this.flushPending();
            }
            // Each 0xF0 symbol stands for 16 zeros. Example: a run of 20 emits one 0xF0 and codes
            // the value with run 4.
            while (run > 15) {
                emitSymbol(false, tableId, 0xF0);
                run -= 16;
            }
            int nBits = 1;
            while ((v >>= 1) != 0) {
                nBits++;
            }
            if (precision == 8) {
                if (nBits > maxAcBits8) {
                    throw new Exception("Bad DCT coef");
                }
            } else if (precision == 12) {
                if (nBits > maxAcBits12) {
                    throw new Exception("Bad DCT coef");
                }
            } else {
                throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
            }
            emitSymbol(false, tableId, (run << 4) + nBits);
            emitBits(bits, nBits);
            run = 0;
        }
        // A block ending in zeros joins the EOB run. At 0x7FFF, which is 2^15 - 1, the run is
        // flushed, since flushPending allows at most 14 extra bits.
        if (run > 0) {
            restartCounter++;
            if (restartCounter == 0x7FFF) {
                flushPending();
            }
        }
    }

    /**
     * Codes each block's shifted DC value as its difference from the same component's previous
     * value. The code is a size-category symbol from the component's DC table, followed by that
     * many bits.
     */
    public final void encodeDcFirst(short[][] blocks) {
        ScanHeader scan = getState().getCurrent();
        for (int i = 0; i < getState().getDepth(); i++) {
            int v = blocks[i][0] >> scan.getApproxLow();
            int diff = v - lastDc[scan.getCoefficients()[i]];
            lastDc[scan.getCoefficients()[i]] = v;
            int bits = diff;
            // Negative differences send diff - 1. Example: diff = -3 gives bits = -4, which ends
            // in binary 00, with nbits = 2.
            if (diff < 0) {
                diff = -diff;
                bits--;
            }
            int nbits = 0;
            while (diff != 0) {
                nbits++;
                diff >>= 1;
            }
            int precision = getState().getTable().getPrecision() & 0xFF;
            if (precision == 8) {
                if (nbits > maxDcBits8) {
                    throw new Exception("Bad DCT coef");
                }
            } else if (precision == 12) {
                if (nbits > maxDcBits12) {
                    throw new Exception("Bad DCT coef");
                }
            } else {
                throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
            }
            int tIndex = scan.getCoefficients()[i];
            emitSymbol(true, getState().getStream().getComponents()[tIndex].getHighNibble(), nbits);
            if (nbits != 0) {
                emitBits(bits, nbits);
            }
        }
    }

    /**
     * Sends the low bit of each DC value, shifted right by approxLow, with no Huffman code, so no
     * symbols are counted.
     */
    public final void encodeDcRefine(short[][] blocks) {
        ScanHeader scan = getState().getCurrent();
        for (int i = 0; i < getState().getDepth(); i++) {
            emitBits(blocks[i][0] >> scan.getApproxLow(), 1);
        }
    }

    /**
     * Refinement pass over the AC band. A value whose shifted magnitude is 1 is new and gets a
     * run/size symbol plus a sign bit. Larger values were sent earlier and only add their next bit
     * as a correction, which is buffered until the next symbol is written.
     */
    public final void encodeAcRefine(short[][] blocks) {
        int r = 0;
        int absVal = 0;
        int eobPos = 0;
        int[] bits = new int[64];
        ScanHeader scan = getState().getCurrent();
        for (int i = scan.spectralStart & 0xFF; i <= (scan.spectralEnd & 0xFF); i++) {
            absVal = blocks[0][ZigZag.getOrder()[i]];
            if (absVal < 0) {
                absVal = -absVal;
            }
            absVal = absVal >> scan.getApproxLow();
            bits[i] = absVal;
            // eobPos ends as the last position of a new coefficient; after it, zeros need no
            // 16-zero symbols because they fold into the EOB run.
            if (absVal == 1) {
                eobPos = i;
            }
        }
        r = 0;
        int bitsPos = 0;
        // This block's correction bits are stored after those still pending from earlier blocks in
        // the run.
        int start = pendingCount;
        for (int i = scan.spectralStart & 0xFF; i <= (scan.spectralEnd & 0xFF); i++) {
            absVal = bits[i];
            if (absVal == 0) {
                r++;
                continue;
            }
            // Before a later new coefficient, every 16 zeros need a 0xF0 symbol. Any pending EOB
            // run is written first, and the corrections buffered so far follow.
            while (r > 15 && i <= eobPos) {
                flushPending();
                emitSymbol(false, tableId, 0xF0);
                r -= 16;
                emitPending(start, bitsPos);
                start = 0;
                bitsPos = 0;
            }
            if (absVal > 1) {
                pendingBits[start + bitsPos++] = absVal & 1;
                continue;
            }
            flushPending();
            emitSymbol(false, tableId, (r << 4) + 1);
            // Sign bit: 1 for zero or positive, 0 for negative, matching the decoder's choice of
            // posOne or negOne.
            emitBits(blocks[0][ZigZag.getOrder()[i]] >= 0 ? 1 : 0, 1);
            emitPending(start, bitsPos);
            start = 0;
            bitsPos = 0;
            r = 0;
        }
        // A block with trailing zeros or unsent corrections joins the EOB run, and its bits stay
        // buffered. 937 is 1000 - 63, so a following block's corrections, at most 63, still fit in
        // pendingBits.
        if (r > 0 || bitsPos > 0) {
            restartCounter++;
            pendingCount += bitsPos;
            if (restartCounter == 0x7FFF || pendingCount > 937) {
                flushPending();
            }
        }
    }

    /**
     * All output passes through here, so counting mode writes nothing.
     */
    private void emitBits(int value, int length) {
        if (!countOnly) {
            rawDataWriter.writeBits(value, length);
        }
    }

    private void emitPending(int start, int count) {
        if (countOnly) {
            return;
        }
        for (int i = 0; i < count; i++) {
            emitBits(pendingBits[start + i], 1);
        }
    }

    private void flushWriter() {
        if (!countOnly) {
            rawDataWriter.flush();
        }
    }

    /**
     * Writes the pending EOB run as symbol nBits << 4, where nBits = floor(log2(run)), then the
     * run's low nBits bits and all buffered corrections. Example: a run of 5 gives nBits = 2,
     * symbol 0x20 and bits 01, which the decoder reads back as 4 + 1.
     */
    private void flushPending() {
        if (restartCounter > 0) {
            int nBits = 0;
            int numBits = restartCounter;
            while ((numBits >>= 1) != 0) {
                nBits++;
            }
            if (nBits > 14) {
                throw new Exception("Huff missing code");
            }
            emitSymbol(false, tableId, nBits << 4);
            if (nBits != 0) {
                emitBits(restartCounter, nBits);
            }
            restartCounter = 0;
            emitPending(0, pendingCount);
            pendingCount = 0;
        }
    }

    /**
     * Write a huffman symbol to the raw data.
     *
     * @param dc       Value indicator it's a DC symbol, otherwise AC.
     * @param tableId  The table id.
     * @param symbol The symbol.
     */
    private void emitSymbol(boolean dc, byte tableId, int symbol) {
        if (countOnly) {
            // Counting keeps the plain id for both DC and AC symbols.
            frequencies[tableId & 0xFF][symbol]++;
        } else {
            if (!dc) {
                // AC tables are looked up under their id plus 16, so DC id 1 and AC id 1 stay
                // separate keys.
                tableId += (byte) 16;
            }
            emitBits(((HuffmanTable) getLookup().get_Item(tableId)).getCodes()[symbol],
                    ((HuffmanTable) getLookup().get_Item(tableId)).getLengths()[symbol]);
        }
    }
}
