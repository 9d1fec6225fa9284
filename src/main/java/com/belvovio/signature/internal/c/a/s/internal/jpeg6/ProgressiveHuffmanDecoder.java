/*
 * Decodes the entropy-coded data of progressive JPEG scans one block or unit at a time. prepare
 * must run once per scan. It reads the scan header from the shared DecodeContext and picks one of
 * four modes: DC first, AC first, DC refinement or AC refinement. It also loads the Huffman tables
 * and resets the predictors, the EOB run and the bit reader. decodeBlocks then sends each call to
 * that mode's method, which reads bits through the base-class helpers and writes coefficients into
 * dest. Every call counts down the restart interval; once the counter reaches zero, the next call
 * first consumes a restart marker.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg6;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.api.shared.exceptions.Exception;
import com.belvovio.signature.internal.codec.jpeg2.DecodeContext;
import com.belvovio.signature.internal.codec.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.core.api.shared.internal.jpeg3.ZigZag;

public class ProgressiveHuffmanDecoder extends HuffmanDecoderBase {
    public ProgressiveHuffmanDecoder(DecodeContext state) {
        super(state);
        // The context starts with ten component slots of 64 entries, each set to -1. prepare later
        // writes approxLow over each scanned spectral range, and ensureCapacity replaces the whole
        // array if a component id needs more slots.
        int[][] pixels = new int[10][];
        for (int i = 0; i < pixels.length; i++) {
            int[] array = new int[64];
            for (int j = 0; j < array.length; j++) {
                array[j] = -1;
            }
            pixels[i] = array;
        }
        state.setPixels(pixels);
    }

    /**
     * DC tables indexed by the component's high-nibble selector; only selectors 0..3 fit.
     */
    private final HuffmanTable[] dcTables = new HuffmanTable[4];
    /**
     * The single AC table for the scan, which is the one assigned last in prepare.
     */
    private HuffmanTable acTable;
    /**
     * 0 is DC first, 1 is AC first, 2 is DC refinement and 3 is AC refinement, chosen in prepare
     * from spectralStart and approxHigh.
     */
    private int decodeMode;
    /**
     * Blocks left before the next restart marker. It counts down once per decode call and is
     * refilled from state.getCount() in prepare and resetAfterRestart.
     */
    private int restartCounter;
    /**
     * Number of further blocks whose band an earlier end-of-band symbol already closed. In the
     * first AC pass, such blocks read nothing from the stream.
     */
    private int eobRun;
    /**
     * Bit-buffer state shared by every decode step. The helpers take it in a one-element holder,
     * and the updated state is copied back after each call.
     */
    private HuffmanDecoderBase.BitState bitReader = new HuffmanDecoderBase.BitState();

    /**
     * First pass over one block's AC band. Returns 1 when the block was read, 0 when a pending EOB
     * run covers it and nothing is read, and -1 when the helpers report too few bits. Values are
     * stored at their zigzag position, shifted left by approxLow.
     */
    public final int decodeAcFirst(short[][] dest) {
        // A count of 0 means no restart interval; otherwise, a counter at zero means a marker
        // precedes this block.
        if (state.getCount() != 0 && restartCounter == 0) {
            resetAfterRestart();
        }
        if (eobRun <= 0) {
            byte blockEnd = state.getHeader().spectralEnd;
            byte blockStart = state.getHeader().spectralStart;
            short block[] = dest[0];

            int shift = state.getHeader().getApproxLow();
            for (int k = blockStart & 0xFF; k <= (blockEnd & 0xFF); k++) {
                int t;
                int[] result = {0};
                BitState[] bufferBitState = {bitReader};
                boolean decoded = decodeHuffman(acTable, result, bufferBitState);
                t = result[0];
                bufferBitState[0].copyTo(bitReader);
                if (!decoded) {
                    return -1;
                }
                // The low nibble is the value's size in bits and the high nibble is the zero run
                // before it. Example: t = 0x23 skips two positions, then reads a 3-bit value.
                int s = t & 0x0F;
                int r = t >> 4;
                if (s != 0) {
                    k += r;
                    if (k > 63) {
                        throw new Exception("Invalid jpeg data");
                    }
                    bufferBitState[0] = bitReader;
                    decoded = !ensureBits(s, bufferBitState);
                    bufferBitState[0].copyTo(bitReader);
                    if (decoded) {
                        return -1;
                    }
                    bufferBitState[0] = bitReader;
                    t = receiveBits(s, bufferBitState);
                    bufferBitState[0].copyTo(bitReader);
                    int value = extend(t, s);
                    block[ZigZag.getOrder()[k]] = (short) (value << shift);
                } else {
                    // s = 0 with r = 15 means sixteen zeros: k += 15 plus the loop's k++ skip 16
                    // positions.
                    if (r != 15) {
                        // The end-of-band run is 2^r blocks plus r extra bits. Example: r = 2 with
                        // extra bits 3 gives 7; the current block is one of them, so the next 6
                        // calls return 0.
                        eobRun = 1 << r;
                        if (r != 0) {
                            bufferBitState[0] = bitReader;
                            decoded = !ensureBits(r, bufferBitState);
                            bufferBitState[0].copyTo(bitReader);
                            if (decoded) {
                                return -1;
                            }
                            bufferBitState[0] = bitReader;
                            int temp = receiveBits(r, bufferBitState);
                            bufferBitState[0].copyTo(bitReader);
                            eobRun += temp;
                        }
                        eobRun--;
                        break;
                    }
                    k += 15;
                }
            }
            restartCounter--;
            return 1;
        } else {
            // A skipped block still counts against the restart interval.
            restartCounter--;
            eobRun--;
            return 0;
        }
    }

    /**
     * Dispatches on the mode set in prepare; any value outside 0..3 throws.
     */
    @Override
    public int decodeBlocks(short[][] dest) {
        switch (decodeMode) {
            case 0:
                return decodeDcFirst(dest);
            case 1:
                return decodeAcFirst(dest);
            case 2:
                return decodeDcRefine(dest);
            case 3:
                return decodeAcRefine(dest);
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * Must run before the scan's first decodeBlocks call.
     */
    @Override
    public void prepare() {
        // Grows the per-component arrays so that the largest component id in the scan is a valid
        // index.
        ensureCapacity(state.getHeader().componentIds);
        if (state.getCount() > 0) {
            restartCounter = state.getCount();
        }
        // A scan starting at coefficient 0 is a DC scan. Together with approxHigh, which is 0 on a
        // band's first pass, this picks the mode.
        boolean firstScan = (state.getHeader().spectralStart & 0xFF) == 0;
        if ((state.getHeader().spectralEnd & 0xFF) > 63) {
            throw new Exception("Invalid jpeg scan");
        }
        for (int i = 0; i < state.getHeader().componentIds.length; i++) {
            int ci = state.getHeader().componentIds[i];
            int z = state.getHeader().spectralStart & 0xFF;
            while (z <= (state.getHeader().spectralEnd & 0xFF)) {
                // Writes approxLow into every coefficient position that this scan covers in the
                // component's slot.
                state.getPixels()[ci][z++] = state.getHeader().getApproxLow();
            }
            dcPredictors[ci] = 0;
        }
        if (state.getHeader().getApproxHigh() == 0) {
            decodeMode = firstScan ? 0 : 1;
        } else {
            decodeMode = firstScan ? 2 : 3;
        }
        // Walks the header's getEobRun() count of entries in getCoefficients(). DC tables load
        // only for first DC passes, because decodeDcRefine reads raw bits without Huffman codes.
        for (int i = 0; i < state.getHeader().getEobRun(); i++) {
            int compIndex = state.getHeader().getCoefficients()[i];
            JpegScanComponent component = state.getStream().getComponents()[compIndex];
            if (firstScan) {
                if (state.getHeader().getApproxHigh() == 0) {
                    dcTables[component.getHighNibble() & 0xFF] = (HuffmanTable) state.getCache().get_Item(component.getHighNibble() & 0xFF);
                }
            } else {
                // AC tables are keyed with 0x10 added to the table id
                acTable = (HuffmanTable) state.getCache().get_Item((0x10) | (component.getLowNibble() & 0xFF));
            }
        }
        // Each scan starts with no pending EOB run and a fresh bit buffer.
        eobRun = 0;
        bitReader = new HuffmanDecoderBase.BitState();
    }

    /**
     * Refinement pass over the AC band. Each nonzero coefficient may get one more bit, and new
     * magnitude-1 values are placed among the zeros. Returns 1 per block, or -1 when bits run
     * short.
     */
    public final int decodeAcRefine(short[][] dest) {
        int k;
        // Example with approxLow = 1: posOne = 2 and negOne = -2. A new coefficient takes one of
        // these values, and an existing one is refined by adding it.
        int posOne = 1 << state.getHeader().getApproxLow();
        int negOne = -1 << state.getHeader().getApproxLow();
        if (state.getCount() != 0 && restartCounter == 0) {
            resetAfterRestart();
        }
        int blockStart = state.getHeader().spectralStart & 0xFF;
        int blockEnd = state.getHeader().spectralEnd & 0xFF;
        if (blockEnd > 63) {
            throw new Exception("Invalid jpeg scan");
        }
        k = blockStart;
        if (eobRun == 0) {
            for (k = blockStart; k <= blockEnd; k++) {
                int t;
                int[] result = {0};
                BitState[] bufferBitState = {bitReader};
                boolean decoded = decodeHuffman(acTable, result, bufferBitState);
                t = result[0];
                bufferBitState[0].copyTo(bitReader);
                if (!decoded) {
                    return -1;
                }
                int s = t & 0x0F;
                int r = t >> 4;
                // In refinement the size is 1, so only a sign bit follows: 1 gives posOne and 0
                // gives negOne. s then holds the value to place.
                if (s != 0) {
                    bufferBitState[0] = bitReader;
                    decoded = !ensureBits(1, bufferBitState);
                    bufferBitState[0].copyTo(bitReader);
                    if (decoded) {
                        return -1;
                    }
                    bufferBitState[0] = bitReader;
                    t = receiveBits(1, bufferBitState);
                    bufferBitState[0].copyTo(bitReader);
                    s = t != 0 ? posOne : negOne;
                } else {
                    // EOB run: from here to blockEnd only correction bits are read, in the eobRun
                    // > 0 branch below.
                    if (r != 15) {
                        eobRun = 1 << r;
                        if (r != 0) {
                            bufferBitState[0] = bitReader;
                            decoded = !ensureBits(r, bufferBitState);
                            bufferBitState[0].copyTo(bitReader);
                            if (decoded) {
                                return -1;
                            }
                            bufferBitState[0] = bitReader;
                            t = receiveBits(r, bufferBitState);
                            bufferBitState[0].copyTo(bitReader);
                            eobRun += t;
                        }
                        break;
                    }
                }
                // Walks forward from k. Nonzero coefficients take a correction bit, and zero ones
                // use up the run r; the zero reached when r drops below 0 receives the new value.
                // With r = 15 and s = 0, the walk stops at the sixteenth zero and places nothing
                // there.
                do {
                    int index = ZigZag.getOrder()[k];
                    short curval = dest[0][index];
                    if (curval != 0) {
                        bufferBitState[0] = bitReader;
                        decoded = !ensureBits(1, bufferBitState);
                        bufferBitState[0].copyTo(bitReader);
                        if (decoded) {
                            return -1;
                        }
                        bufferBitState[0] = bitReader;
                        t = receiveBits(1, bufferBitState);
                        bufferBitState[0].copyTo(bitReader);
                        // A correction is added only if that bit is not already set, and it moves
                        // the value away from zero in its own sign.
                        if (t != 0 && ((int) curval & posOne) == 0) {
                            if (curval >= 0) {
                                dest[0][index] += (short) posOne;
                            } else {
                                dest[0][index] += (short) negOne;
                            }
                        }
                    } else if (--r < 0) {
                        break;
                    }
                } while (++k <= blockEnd);
                if (s != 0) {
                    // The new value needs a zero position inside the band.
                    if (k > blockEnd) {
                        throw new Exception("Invalid jpeg data");
                    }
                    int index = ZigZag.getOrder()[k];
                    dest[0][index] = (short) s;
                }
            }
        }
        // Inside an EOB run, either from block start (k was set to blockStart) or after an EOB
        // symbol, each nonzero coefficient up to blockEnd still reads one correction bit.
        if (eobRun > 0) {
            for (; k <= blockEnd; k++) {
                int index = ZigZag.getOrder()[k];
                short curval = dest[0][index];
                if (curval != 0) {
                    BitState[] bufferBitState = {bitReader};
                    boolean decoded = !ensureBits(1, bufferBitState);
                    bufferBitState[0].copyTo(bitReader);
                    if (decoded) {
                        return -1;
                    }
                    bufferBitState[0] = bitReader;
                    int bit = receiveBits(1, bufferBitState);
                    bufferBitState[0].copyTo(bitReader);
                    if (bit != 0 && ((int) curval & posOne) == 0) {
                        if (curval >= 0) {
                            dest[0][index] += (short) posOne;
                        } else {
                            dest[0][index] += (short) negOne;
                        }
                    }
                }
            }
            eobRun--;
        }
        restartCounter--;
        return 1;
    }

    /**
     * Reads one raw bit per block in the unit and ORs it in as bit approxLow of the DC value.
     * Returns the header's getEobRun() count.
     */
    public final int decodeDcRefine(short[][] dest) {
        if (state.getCount() != 0 && restartCounter == 0) {
            resetAfterRestart();
        }
        int blockNum = state.getHeader().getEobRun();
        int shift = state.getHeader().getApproxLow();
        for (int k = 0; k < blockNum; k++) {
            int bit;
            BitState[] bufferBitState = {bitReader};
            boolean decoded = !ensureBits(1, bufferBitState);
            bufferBitState[0].copyTo(bitReader);
            if (decoded) {
                return -1;
            }
            bufferBitState[0] = bitReader;
            bit = receiveBits(1, bufferBitState);
            bufferBitState[0].copyTo(bitReader);
            if (bit != 0) {
                dest[k][0] |= (short) (1 << shift);
            }
        }
        restartCounter--;
        return blockNum;
    }

    /**
     * Decodes each block's DC difference, adds it to the component's predictor, and stores the
     * result shifted by approxLow. Example: predictor 10 and difference -2 leave predictor 8 and
     * store 16 when approxLow is 1.
     */
    private int decodeDcFirst(short[][] dest) {
        if (state.getCount() != 0 && restartCounter == 0) {
            resetAfterRestart();
        }
        int blockNum = state.getHeader().getEobRun();
        for (int k = 0; k < blockNum; k++) {
            boolean decoded;
            int t;
            int ci = state.getHeader().getCoefficients()[k];
            int[] result = {0};
            BitState[] bufferBitState = {bitReader};
            decoded = decodeHuffman(dcTables[state.getStream().getComponents()[ci].getHighNibble() & 0xff], result, bufferBitState);
            t = result[0];
            bufferBitState[0].copyTo(bitReader);
            if (!decoded) {
                return -1;
            }
            // Category 0 means a zero difference with no extra bits.
            if (t != 0) {
                bufferBitState[0] = bitReader;
                decoded = !ensureBits(t, bufferBitState);
                bufferBitState[0].copyTo(bitReader);
                if (decoded) {
                    return -1;
                }
                bufferBitState[0] = bitReader;
                int diff = receiveBits(t, bufferBitState);
                bufferBitState[0].copyTo(bitReader);
                t = extend(diff, t);
            }
            t += dcPredictors[ci];
            dcPredictors[ci] = t;
            dest[k][0] = (short) (t << state.getHeader().getApproxLow());
        }
        restartCounter--;
        return blockNum;
    }

    /**
     * Restart markers 0xD0..0xD7 clear the DC predictors and any EOB run, so later blocks decode
     * independently of earlier ones. Any other marker throws.
     */
    private void resetAfterRestart() {
        restartCounter = state.getCount();
        byte marker = BitState.readMarker();
        if ((marker & 0xFF) >= 0xD0 && (marker & 0xFF) <= 0xD7) {
            for (int k = 0; k < dcPredictors.length; k++) {
                dcPredictors[k] = 0;
            }
            eobRun = 0;
        } else {
            throw new Exception("Invalid jpeg marker");
        }
    }

    /**
     * Replaces the pixel arrays with n fresh slots of 64 entries set to -1; earlier contents are
     * not kept.
     */
    private void allocateTables(int n) {
        int[][] result = new int[n][];
        for (int i = 0; i < n; i++) {
            int[] array = new int[64];
            for (int j = 0; j < 64; j++) {
                array[j] = -1;
            }
            result[i] = array;
        }
        state.setPixels(result);
    }

    private void ensureCapacity(int[] array) {
        // maxValue starts at 0, so an empty or all-negative id list still gives one slot.
        int size = maxValue(array) + 1;
        if (state.getPixels().length < size) {
            allocateTables(size);
        }
        // The predictors are replaced by a zeroed array only when too short.
        if (dcPredictors.length < size) {
            dcPredictors = new int[size];
        }
    }

    private int maxValue(int[] value) {
        int max = 0;
        for (int val : value) {
            if (val > max) {
                max = val;
            }
        }
        return max;
    }
}
