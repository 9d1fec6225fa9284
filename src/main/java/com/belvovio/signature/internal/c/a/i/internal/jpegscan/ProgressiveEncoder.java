/*
 * Encodes progressive JPEG scans in the same four modes from BlockData coefficients, running two
 * passes through one code path. While counting is true, every Huffman symbol only raises a
 * per-table frequency count and no bits are written. createTables then builds tables from those
 * counts and clears counting, so the next encode writes codes through the stream's writer.
 * initScan or resetStats must run first to pick the mode and table ids for the current scan.
 * End-of-band runs, and in AC refinement the buffered correction bits, are held across blocks
 * until flushEobRun emits them, so flush is needed after the last block.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegscan;

import com.belvovio.signature.internal.lib.imaging.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.lib.imaging.core.internal.Exceptions.Exception;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.BlockData;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegComponentState;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.ScanContext;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.ScanInfo;
import com.belvovio.signature.internal.imaging.jpeg3.JpegConstants;
import com.belvovio.signature.internal.lib.imaging.core.internal.jpeg3.ZigzagTable;
import com.belvovio.signature.internal.lib.imaging.core.internal.util.ArrayHelper;
import com.belvovio.signature.internal.lib.imaging.core.system.Enum;
import com.belvovio.signature.internal.lib.imaging.core.system.collections.Generic.List;

public class ProgressiveEncoder extends HuffmanCoderBase {
    /**
     * Capacity of bitBuffer for correction bits held during an AC refinement end-of-band run.
     */
    private static final int MAX_BUFFER = 1000;
    /**
     * Symbol frequencies per table id, 257 counts each, gathered while counting is true and read
     * by createTables.
     */
    private final long[][] freqCounts;
    /**
     * Number of correction bits in bitBuffer that belong to blocks already in the pending
     * end-of-band run.
     */
    private int bufferCount;
    /**
     * Blocks in the pending end-of-band run that are not yet written; kept below 0x7FFF.
     */
    private int eobRunLength;
    private int[] bitBuffer;
    /**
     * AC table id for the current scan, used by every AC symbol and end-of-band run.
     */
    private byte tableIndex;
    private int encodeMode;
    /**
     * True while gathering statistics: symbols are counted and no bits are written.
     */
    private boolean counting;
    /**
     * DC values already shifted by successiveLow, last seen per component index, for first DC
     * scans.
     */
    private int[] lastDc;

    public ProgressiveEncoder(ScanContext stream) {
        super(stream);
        // Four slots, one per table id, each allocated on first use by initScan or resetStats.
        this.freqCounts = new long[4][];
        this.lastDc = new int[JpegConstants.horizontalSampling + 1];
    }

    @Override
    public HuffmanTable[] createTables() {
        List<HuffmanTable> list = new List<HuffmanTable>();
        // Any pending end-of-band run is emitted first, so while counting its symbol lands in the
        // statistics.
        flushEobRun();
        // Tracks table ids already built so components sharing a table get one table.
        boolean[] seen = new boolean[JpegConstants.verticalSampling];
        ScanInfo scan = getStream().getCurrentScan();
        boolean isDc = (scan.spectralStart & 0xff) == 0;
        for (int i = 0; i < scan.componentIds.length; i++) {
            JpegComponentState component = getStream().getFrame().getComponents()[scan.componentIds[i]];
            HuffmanTable table = null;
            byte id = component.getLowBits();
            if (!seen[id & 0xff]) {
                if (isDc) {
                    // DC refinement scans send raw bits and get no table.
                    if (scan.getSuccessiveHigh() != 0) continue;
                    id = component.getHighBits();
                    if (seen[id & 0xff]) continue;
                    table = buildTable(freqCounts[id & 0xff]);
                    // Class 0 marks a DC table, class 1 an AC table.
                    table.setTableClass((byte)0);
                    table.setTableId(id);
                } else {
                    table = buildTable(freqCounts[id]);
                    table.setTableClass((byte)1);
                    table.setTableId(id);
                }

                list.addItem(table);
                seen[id & 0xff] = true;
            }
        }

        // Later encode calls write real codes using the tables built here.
        this.counting = false;
        return list.toArray(new HuffmanTable[0]);
    }

    @Override
    public void encode(BlockData[] blocks) {
        switch (encodeMode) {
            case EncoderMode.DC_FIRST:
                encodeDcFirst(blocks);
                break;
            case EncoderMode.AC_FIRST:
                encodeAcFirst(blocks);
                break;
            case EncoderMode.DC_REFINE:
                encodeDcRefine(blocks);
                break;
            case EncoderMode.AC_REFINE:
                encodeAcRefine(blocks);
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    @Override
    public void flush() {
        flushEobRun();
        flushBits();
    }

    @Override
    public void encodeSequential(BlockData[] blocks) {
        this.counting = true;
        encode(blocks);
    }

    @Override
    public void initScan() {
        // DC predictions start from zero for each scan.
        this.lastDc = new int[JpegConstants.horizontalSampling + 1];
        boolean isDc = (getStream().getCurrentScan().spectralStart & 0xff) == 0;
        ScanInfo scan = getStream().getCurrentScan();
        for (int i = 0; i < scan.componentIds.length; i++) {
            int index = scan.componentIds[i];
            JpegComponentState component = getStream().getFrame().getComponents()[index];
            // DC scans use each component's getHighBits() as table id, AC scans its getLowBits().
            byte tableId = isDc ? component.getHighBits() : component.getLowBits();
            if (!isDc) {
                this.tableIndex = tableId;
                // The correction-bit buffer is allocated once here and reused.
                if (bitBuffer == null) {
                    bitBuffer = new int[MAX_BUFFER];
                }
            }

            if (freqCounts[tableId & 0xff] == null) {
                freqCounts[tableId & 0xff] = new long[257];
            }

            ArrayHelper.clear(freqCounts[tableId & 0xff], 0, 257);
        }

        // successiveHigh 0 means a first scan of these bits, nonzero a refinement.
        if (scan.getSuccessiveHigh() == 0) {
            encodeMode = isDc ? EncoderMode.DC_FIRST : EncoderMode.AC_FIRST;
            return;
        }

        encodeMode = isDc ? EncoderMode.DC_REFINE : EncoderMode.AC_REFINE;
    }

    @Override
    public void resetStats() {
        // Switches to statistics gathering; unlike initScan, lastDc is not reset, and an AC
        // refinement scan gets a new bitBuffer.
        this.counting = true;
        boolean isDc = (getStream().getCurrentScan().spectralStart & 0xff) == 0;
        ScanInfo scan = getStream().getCurrentScan();
        for (int i = 0; i < scan.componentIds.length; i++) {
            int index = scan.componentIds[i];
            JpegComponentState component = getStream().getFrame().getComponents()[index];
            byte tableId = isDc ? component.getHighBits() : component.getLowBits();
            this.tableIndex = tableId;
            if (freqCounts[tableId & 0xff] == null) {
                freqCounts[tableId & 0xff] = new long[257];
            }

            ArrayHelper.clear(freqCounts[tableId & 0xff], 0, freqCounts[tableId & 0xff].length);
        }

        if (scan.getSuccessiveHigh() == 0) {
            encodeMode = isDc ? EncoderMode.DC_FIRST : EncoderMode.AC_FIRST;
            return;
        }

        encodeMode = isDc ? EncoderMode.DC_REFINE : EncoderMode.AC_REFINE;
        if (!isDc) {
            bitBuffer = new int[MAX_BUFFER];
        }
    }

    /**
     * Encodes one block's AC band for a first scan: each value still nonzero after dropping
     * successiveLow bits becomes a run/size symbol plus its bits, and trailing zeros add the block
     * to the end-of-band run.
     */
    public void encodeAcFirst(BlockData[] blocks) {
        int zeroRun = 0;
        for (int k = getStream().getCurrentScan().spectralStart & 0xff; k <= (getStream().getCurrentScan().spectralEnd & 0xff); k++) {
            short coef = blocks[0].getCoefficients()[ZigzagTable.order[k]];
            if (coef == 0) {
                zeroRun++;
            } else {
                int magnitude;
                int bits;
                // Negative values send the ones' complement of their magnitude, e.g. -5 with
                // successiveLow 0 has magnitude 5 and sends ~5, whose low three bits are 010.
                if (coef < 0) {
                    magnitude = -coef >> getStream().getCurrentScan().getSuccessiveLow();
                    bits = ~magnitude;
                } else {
                    magnitude = coef >> getStream().getCurrentScan().getSuccessiveLow();
                    bits = magnitude;
                }

                // A value that shifts to 0 counts as zero in this scan.
                if (magnitude == 0) {
                    zeroRun++;
                } else {
                    // A pending end-of-band run must be written before any coefficient of this
                    // block.
                    if (eobRunLength > 0) {
                        flushEobRun();
                    }

                    // Each full 16 zeros goes out as symbol 0xF0.
                    for (; zeroRun > 15; zeroRun -= 16) {
                        emitSymbol(false, tableIndex, 0xF0);
                    }

                    // Bit length of the magnitude, e.g. 5 (101) gives 3.
                    int bitLength = 1;
                    while ((magnitude >>= 1) != 0) {
                        bitLength++;
                    }

                    if (bitLength > maxCategory) {
                        throw new Exception("Bad dct coef");
                    }

                    // The symbol packs the run in the high nibble and the size in the low, e.g.
                    // run 2 with size 3 gives 0x23.
                    emitSymbol(false, tableIndex, (zeroRun << 4) + bitLength);
                    writeBits(bits, bitLength);
                    zeroRun = 0;
                }
            }
        }

        // A block ending in zeros joins the end-of-band run instead of sending its own end of
        // block; the run is written at 0x7FFF, the longest flushEobRun can code.
        if (zeroRun > 0) {
            eobRunLength++;
            if (eobRunLength == 0x7FFF) {
                flushEobRun();
            }
        }
    }

    /**
     * Encodes one DC difference per block for the first getOffset() blocks, after dropping
     * successiveLow bits.
     */
    public void encodeDcFirst(BlockData[] blocks) {
        for (int i = 0; i < getStream().getOffset(); i++) {
            int temp = blocks[i].getCoefficients()[0] >> getStream().getCurrentScan().getSuccessiveLow();
            int diff = temp - lastDc[getStream().getCurrentScan().getComponentIndices()[i]];
            lastDc[getStream().getCurrentScan().getComponentIndices()[i]] = temp;
            // For a negative difference the bits are diff - 1, e.g. -3 gives bits from -4 with
            // length 2, so the low bits sent are 00.
            int bits = diff;
            if (diff < 0) {
                diff = -diff;
                bits--;
            }

            int bitLength = 0;
            for (; diff != 0; diff >>= 1) {
                bitLength++;
            }

            // The limit here is one more than for AC sizes.
            if (bitLength > maxCategory + 1) {
                throw new Exception("Bad dct coef");
            }

            int component = getStream().getCurrentScan().getComponentIndices()[i];
            // A DC symbol is the bit length alone, coded with the component's getHighBits() table.
            emitSymbol(true, getStream().getFrame().getComponents()[component].getHighBits(), bitLength);
            if (bitLength != 0) {
                writeBits(bits, bitLength);
            }
        }
    }

    /**
     * Encodes one block in an AC refinement scan: a coefficient whose shifted magnitude is 1 is
     * newly nonzero and gets a symbol and a sign bit, while larger ones add only a correction bit,
     * held in bitBuffer until the next symbol or the end-of-band run is written.
     */
    public void encodeAcRefine(BlockData[] blocks) {
        int lastOne = 0;
        int[] absShifted = new int[JpegConstants.blockSize];
        ScanInfo scan = getStream().getCurrentScan();
        for (int k = scan.spectralStart & 0xff; k <= (scan.spectralEnd & 0xff); k++) {
            int value = blocks[0].getCoefficient(ZigzagTable.order[k]);
            if (value < 0) {
                value = -value;
            }

            int shifted = value >> scan.getSuccessiveLow();
            absShifted[k] = shifted;
            // lastOne is the last newly nonzero position; zero runs past it go into the
            // end-of-band run instead of 0xF0 symbols.
            if (shifted == 1) {
                lastOne = k;
            }
        }

        int zeroRun = 0;
        int correctionCount = 0;
        // This block's correction bits are appended after those already pending for the
        // end-of-band run.
        int bufferStart = this.bufferCount;
        for (int k = scan.spectralStart & 0xff; k <= (scan.spectralEnd & 0xff); k++) {
            int absValue = absShifted[k];
            if (absValue == 0) {
                zeroRun++;
            } else {
                // Before each 0xF0 the pending run and its older corrections are flushed, then the
                // corrections gathered so far in this block follow the symbol.
                while (zeroRun > 15 && k <= lastOne) {
                    flushEobRun();
                    emitSymbol(false, tableIndex, 0xF0);
                    zeroRun -= 16;
                    emitBufferedBits(bufferStart, correctionCount);
                    // After emitting, buffering restarts at index 0, which flushEobRun has already
                    // emptied.
                    bufferStart = 0;
                    correctionCount = 0;
                }

                // A coefficient that was nonzero before sends only its new low bit and does not
                // break the zero run.
                if (absValue > 1) {
                    bitBuffer[bufferStart + correctionCount] = (char) (absValue & 1);
                    correctionCount++;
                    continue;
                }

                flushEobRun();
                emitSymbol(false, tableIndex, (zeroRun << 4) + 1);
                // Sign bit is 1 for positive and 0 for negative, followed by the corrections that
                // came before this coefficient.
                writeBits(blocks[0].getCoefficients()[ZigzagTable.order[k]] < 0 ? 0 : 1, 1);
                emitBufferedBits(bufferStart, correctionCount);
                bufferStart = 0;
                correctionCount = 0;
                zeroRun = 0;
            }
        }

        // A block with trailing zeros or unsent corrections joins the end-of-band run and its
        // corrections stay in bitBuffer; the run is flushed at 0x7FFF blocks or once fewer than
        // blockSize - 1 free slots remain, so the next block's bits fit.
        if (zeroRun > 0 || correctionCount > 0) {
            eobRunLength++;
            bufferCount += correctionCount;
            if (eobRunLength == 0x7FFF || bufferCount > MAX_BUFFER - JpegConstants.blockSize + 1) {
                flushEobRun();
            }
        }
    }

    /**
     * Sends one bit per block: the DC coefficient shifted right by successiveLow, written with a
     * count of one.
     */
    public void encodeDcRefine(BlockData[] blocks) {
        for (int i = 0; i < getStream().getOffset(); i++) {
            writeBits(blocks[i].getCoefficients()[0] >> getStream().getCurrentScan().getSuccessiveLow(), 1);
        }
    }

    /**
     * All bit output goes through here and is dropped while counting.
     */
    private void writeBits(int value, int count) {
        if (!counting) {
            getStream().getDecoder().write(value, count);
        }
    }

    private void emitBufferedBits(int start, int count) {
        if (counting) {
            return;
        }

        for (int k = 0; k < count; k++) {
            writeBits(bitBuffer[start + k], 1);
        }
    }

    private void flushBits() {
        if (!counting) {
            getStream().getDecoder().flush();
        }
    }

    /**
     * The run is coded as symbol nbits << 4 plus nbits bits, where nbits is floor(log2 run), e.g.
     * run 5 gives nbits 2, symbol 0x20, and 5 written in two bits; 0x7FFF gives 14, the largest
     * accepted.
     */
    private void flushEobRun() {
        if (eobRunLength > 0) {
            int temp = eobRunLength;
            int nbits = 0;
            while ((temp >>= 1) != 0) {
                nbits++;
            }

            if (nbits > 14) {
                throw new Exception("Huff missing code");
            }

            emitSymbol(false, tableIndex, nbits << 4);
            if (nbits != 0) {
                writeBits(eobRunLength, nbits);
            }

            eobRunLength = 0;
            // Corrections held for blocks in the run follow the run's code.
            emitBufferedBits(0, bufferCount);
            bufferCount = 0;
        }
    }

    /**
     * While counting, only the frequency is raised; otherwise AC ids are shifted to key 0x10 + id
     * to find the table whose code and length for value are written.
     */
    private void emitSymbol(boolean dc, byte tableId, int value) {
        if (counting) {
            freqCounts[tableId & 0xff][value]++;
        } else {
            if (!dc) {
                tableId = (byte)(0x10 + (tableId & 0xff));
            }

            writeBits(((HuffmanTable)getStream().getTable().get_Item(tableId)).getCodeByValue()[value], ((HuffmanTable)getStream().getTable().get_Item(tableId)).getLengthByValue()[value]);
        }
    }

    /**
     * Unlike flush, this calls the writer's flush directly, even while counting.
     */
    private void flushRunAndWriter() {
        flushEobRun();
        getStream().getDecoder().flush();
    }

    /**
     * Int constants for encodeMode, registered by name with the Enum base.
     */
    private static final class EncoderMode extends Enum {
        public static final int DC_FIRST = 0;
        public static final int AC_FIRST = 1;
        public static final int DC_REFINE = 2;
        public static final int AC_REFINE = 3;

        static {
            register(new SimpleEnum(EncoderMode.class, Integer.class) {
                {
                    addConstant("DCFirstEncoder", 0L);
                    addConstant("ACFirstEncoder", 1L);
                    addConstant("DCRefineEncoder", 2L);
                    addConstant("ACRefineEncoder", 3L);
                }
            });
        }
    }
}
