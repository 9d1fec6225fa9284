/*
 * Decodes progressive JPEG scans, where each scan carries either DC or AC coefficients and either
 * a first approximation or one more refinement bit. getHuffmanTables must run at the start of each
 * scan: it grows the block map and predictor array to the largest component id, tags the scan's
 * band with its low approximation bit, chooses one of four modes and loads the needed Huffman
 * tables. encodeBlocks then routes every MCU to the matching decode method; all of them share
 * bitState, the DC predictors, restartCounter and eobRun, and call flush at restart boundaries.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.jpegdecoder;

import com.belvovio.signature.internal.shaded.imaging.core.internal.arrayutil.Decoder;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.DecoderContext;
import com.belvovio.signature.internal.c.a.b.internal.codec2.HuffmanTable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.jpeg.codec.AbstractHuffmanDecoder;
import com.belvovio.signature.internal.shaded.imaging.core.internal.jpegtables.ZigZagOrder;

public class ProgressiveBlockDecoder extends AbstractHuffmanDecoder {
    /**
     * Names the four values held in mode; the static block registers a name for each value with
     * Decoder.
     */
    private static final class ScanType extends Decoder {
        public static final int DC_FIRST = 0;
        public static final int AC_FIRST = 1;
        public static final int DC_REFINE = 2;
        public static final int AC_REFINE = 3;

        static {
            ValueEnumInfo info = new ValueEnumInfo(ProgressiveBlockDecoder.ScanType.class, Integer.class) {
                {
                    addValue("DCFirstDecoder", 0L);
                    addValue("ACFirstDecoder", 1L);
                    addValue("DCRefineDecoder", 2L);
                    addValue("ACRefineDecoder", 3L);
                }
            };

            register(info);
        }
    }

    /**
     * Indexed by DC table id, the high nibble of a component's header, so only ids 0 to 3;
     * getHuffmanTables rejects larger ones.
     */
    private final HuffmanTable[] dcTables = new HuffmanTable[4];

    /**
     * AC scans decode block 0 only, so one table serves the whole scan.
     */
    private HuffmanTable acTable;
    private int mode;
    private BitBuffer bitState;
    private int restartCounter;
    /**
     * Further blocks left in the current end-of-band run; they are skipped in a first AC pass and
     * only receive correction bits in a refinement pass.
     */
    private int eobRun;

    public ProgressiveBlockDecoder(DecoderContext input) {
        super(input);
        bitState = new BitBuffer();
        // Starts with 10 component rows of 64 coefficients, each -1; ensureCapacity replaces it
        // when a scan uses a larger component id.
        int[][] table = new int[10][];
        for (int i = 0; i < table.length; i++) {
            int[] row = new int[64];
            for (int j = 0; j < row.length; j++) {
                row[j] = -1;
            }

            table[i] = row;
        }

        input.setBlockMap(table);
    }

    /**
     * AC first pass for one block. Returns 1 after decoding a block, 0 when the block lies inside
     * an EOB run, and -1 when the bit reader fails, in which case the restart counter is not
     * decremented.
     */
    public final int writeBlocks(short[][] block) {
        if (stream.getRestartInterval() != 0 && restartCounter == 0) {
            flush();
        }

        int blocksCompleted = 0;
        if (eobRun <= 0) {
            byte spectralStart = stream.getQuantTable().spectralStart;
            byte spectralEnd = stream.getQuantTable().spectralEnd;

            short[] blk = block[0];
            int approxLow = stream.getQuantTable().getApproxLow();
            int lastIndex = Math.min(spectralEnd & 0xff, 63);
            for (int k = spectralStart & 0xff; k <= lastIndex; ++k) {
                boolean ok;
                int[] hBitsRef = {0};
                BitBuffer[] tmp = {bitState};
                ok = decodeHuffman(acTable, hBitsRef, tmp);
                int hBits = hBitsRef[0];
                tmp[0].copyTo(bitState);
                if (!ok)
                    return -1;

                int lNumZeroes = hBits >> 4;
                hBits &= 0xf;
                if (hBits != 0) {
                    k += lNumZeroes;

                    tmp[0] = bitState;
                    ok = fillBits(hBits, tmp);
                    tmp[0].copyTo(bitState);
                    if (!ok)
                        return -1;
                    tmp[0] = bitState;
                    int value = receiveBits(hBits, tmp);
                    tmp[0].copyTo(bitState);
                    value = extendSign(value, hBits);

                    if (k > lastIndex)
                        break;
                    // Values are stored pre-scaled: with approxLow 2 a decoded 3 is stored as 12.
                    blk[ZigZagOrder.getZigZagOrder()[k]] = (short) (value << approxLow);

                } else {
                    if (lNumZeroes != 15) {
                        // Run 0 ends just this block; a nonzero run r starts an EOB run of 2^r
                        // plus r extra bits, minus this block: r = 2 with extra bits 3 leaves 4 +
                        // 3 - 1 = 6 blocks to skip.
                        if (lNumZeroes != 0) {
                            eobRun = 1 << lNumZeroes;
                            tmp[0] = bitState;
                            ok = fillBits(lNumZeroes, tmp);
                            tmp[0].copyTo(bitState);
                            if (!ok)
                                return -1;
                            tmp[0] = bitState;
                            eobRun += receiveBits(lNumZeroes, tmp);
                            tmp[0].copyTo(bitState);

                            --eobRun;
                        }
                        break;
                    }

                    // Run 15 with size 0 skips 16 zero coefficients together with the loop
                    // increment.
                    k += 15;
                }
            }

            ++blocksCompleted;
        } else {
            --eobRun;
        }

        // The counter drops once per call whether the block was decoded or skipped.
        restartCounter--;

        return blocksCompleted;
    }

    @Override
    public int encodeBlocks(short[][] blocks) {
        switch (mode) {
            case ScanType.DC_FIRST:
                return decodeDcFirst(blocks);

            case ScanType.AC_FIRST:
                return writeBlocks(blocks);

            case ScanType.DC_REFINE:
                return decodeDcRefine(blocks);

            case ScanType.AC_REFINE:
                return decodeAcRefine(blocks);
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }

    @Override
    public void getHuffmanTables() {
        ensureCapacity(stream.getQuantTable().componentIds);

        // With no restart interval the counter is left as is; it is only consulted when the
        // interval is nonzero.
        if (stream.getRestartInterval() > 0)
            restartCounter = stream.getRestartInterval();

        // A spectral start of 0 marks a DC scan; AC scans start at 1 or later.
        boolean firstScan = (stream.getQuantTable().spectralStart & 0xff) == 0;

        for (int i = 0; i < stream.getQuantTable().componentIds.length; ++i) {
            int id = stream.getQuantTable().componentIds[i];

            int lastIndex = Math.min(stream.getQuantTable().spectralEnd & 0xff, 63);
            for (int k = stream.getQuantTable().spectralStart & 0xff; k <= lastIndex; ++k) {
                // Every coefficient in this scan's band of each component is tagged with the
                // scan's low approximation bit.
                stream.getBlockMap()[id][k] = stream.getQuantTable().getApproxLow();
            }

            dcPredictors[id] = 0;
        }

        // approxHigh 0 means a first pass for the band, anything else a refinement: spectral start
        // 0 with approxHigh 1 selects DC_REFINE.
        if (stream.getQuantTable().getApproxHigh() == 0)
            mode = firstScan ? ScanType.DC_FIRST : ScanType.AC_FIRST;
        else
            mode = firstScan ? ScanType.DC_REFINE : ScanType.AC_REFINE;

        for (int i = 0; i < stream.getQuantTable().getComponentCount(); ++i) {
            int id = stream.getQuantTable().getComponentIds()[i];
            BlockHeader mapping = stream.getPalette().getBlockHeaders()[id];
            if (firstScan) {
                // DC refinement reads raw bits only, so only a first DC scan loads tables.
                if (stream.getQuantTable().getApproxHigh() == 0) {
                    int tableIndex = mapping.getHighNibble() & 0xff;
                    if (tableIndex >= dcTables.length)
                        throw new SystemException3("Invalid jpeg table");
                    dcTables[tableIndex] = (HuffmanTable) stream.getTables().getTable(tableIndex);
                }
            } else {
                // AC tables are looked up under 0x10 ORed with the table id, e.g. id 1 as 0x11,
                // while DC tables use the bare id; with several components the last one's table is
                // kept.
                acTable = (HuffmanTable) stream.getTables().getTable(0x10 | mapping.getLowNibble() & 0xff);
            }
        }


        // Each scan starts with no pending EOB run and an empty bit buffer.
        eobRun = 0;
        bitState = new BitBuffer();
    }

    /**
     * AC refinement for one block. p1 and m1 are the positive and negative steps at the current
     * bit: approxLow 2 gives 4 and -4. Nonzero coefficients already in the band take one
     * correction bit each, while zeros count against the symbol's run so the new value lands on
     * the zero after run zeros. Returns 1 on success, -1 on a read failure.
     */
    public final int decodeAcRefine(short[][] block) {
        int p1 = 1 << stream.getQuantTable().getApproxLow();
        int m1 = -1 << stream.getQuantTable().getApproxLow();

        if (stream.getRestartInterval() != 0 && restartCounter == 0) {
            flush();
        }

        short[] blk = block[0];

        int spectralStart = stream.getQuantTable().spectralStart & 0xff;
        int spectralEnd = Math.min(stream.getQuantTable().spectralEnd & 0xff, 63);
        int k = spectralStart;
        if (eobRun == 0) {
            boolean ok;
            BitBuffer[] tmp = {bitState};
            for (k = spectralStart; k <= spectralEnd; ++k) {
                int[] hBitsRef = {0};
                tmp[0] = bitState;
                ok = decodeHuffman(acTable, hBitsRef, tmp);
                int hBits = hBitsRef[0];
                tmp[0].copyTo(bitState);

                if (!ok)
                    return -1;

                int numZeroes = hBits >> 4;
                int bits = hBits & 0xf;

                if (bits != 0) {
                    tmp[0] = bitState;
                    ok = fillBits(1, tmp);
                    tmp[0].copyTo(bitState);
                    if (!ok)
                        return -1;
                    tmp[0] = bitState;
                    int receivedBit = receiveBits(1, tmp);
                    tmp[0].copyTo(bitState);

                    // Refinement symbols carry one sign bit instead of a magnitude: 1 gives p1, 0
                    // gives m1.
                    if (receivedBit != 0)
                        bits = p1;
                    else
                        bits = m1;
                } else if (numZeroes != 15) {
                    // Unlike the first pass eobRun is not reduced here; the trailing correction
                    // pass below handles this block and then decrements it.
                    eobRun = 1 << numZeroes;
                    if (numZeroes != 0) {
                        tmp[0] = bitState;
                        ok = fillBits(numZeroes, tmp);
                        tmp[0].copyTo(bitState);
                        if (!ok)
                            return -1;
                        tmp[0] = bitState;
                        eobRun += receiveBits(numZeroes, tmp);
                        tmp[0].copyTo(bitState);
                    }

                    break;
                }

                // With run 1 over nonzero, zero, nonzero, zero: both nonzeros take a correction
                // bit, the first zero uses up the run, and the loop stops on the second zero,
                // where the new value is written.
                do {
                    int natural_order = ZigZagOrder.getZigZagOrder()[k];
                    short value = blk[natural_order];
                    if (value != 0) {
                        tmp[0] = bitState;
                        ok = fillBits(1, tmp);
                        tmp[0].copyTo(bitState);
                        if (!ok)
                            return -1;

                        tmp[0] = bitState;
                        int receivedBit = receiveBits(1, tmp);
                        tmp[0].copyTo(bitState);
                        if (receivedBit != 0) {
                            // A correction adds p1 to the magnitude only if that bit is not yet
                            // set, keeping the sign: -8 with p1 4 becomes -12.
                            if ((value & p1) == 0) {
                                if (value >= 0)
                                    blk[natural_order] += (short) p1;
                                else
                                    blk[natural_order] += (short) m1;
                            }
                        }
                    } else {
                        if (--numZeroes < 0)
                            break;
                    }

                    ++k;
                }
                while (k <= spectralEnd);

                if (bits != 0 && k <= spectralEnd) {
                    int natural_order = ZigZagOrder.getZigZagOrder()[k];
                    blk[natural_order] = (short) bits;
                }
            }
        }
        // Inside an EOB run, including one that began at k just now, the rest of the band only
        // receives correction bits for nonzero coefficients.
        if (eobRun > 0) {
            for (int i = k; i <= spectralEnd; ++i) {
                int natural_order = ZigZagOrder.getZigZagOrder()[i];
                short value = blk[natural_order];
                if (value != 0) {
                    BitBuffer[] tmp = {bitState};
                    boolean ok = fillBits(1, tmp);
                    tmp[0].copyTo(bitState);
                    if (!ok)
                        return -1;
                    tmp[0] = bitState;
                    int receivedBit = receiveBits(1, tmp);
                    tmp[0].copyTo(bitState);
                    if (receivedBit != 0) {
                        if ((value & p1) == 0) {
                            if (value >= 0)
                                blk[natural_order] += (short) p1;
                            else
                                blk[natural_order] += (short) m1;
                        }
                    }
                }
            }
            --eobRun;
        }

        restartCounter--;

        return 1;
    }

    /**
     * DC refinement needs no Huffman decoding: one raw bit per scan component is ORed in at the
     * approxLow position, so approxLow 3 adds 8.
     */
    public final int decodeDcRefine(short[][] block) {
        if (stream.getRestartInterval() != 0 && restartCounter == 0) {
            flush();
        }

        int iScanBufLen = stream.getQuantTable().getComponentCount();
        int p = stream.getQuantTable().getApproxLow();

        for (int i = 0; i < iScanBufLen; ++i) {
            BitBuffer[] tmp = {bitState};
            boolean ok = fillBits(1, tmp);
            tmp[0].copyTo(bitState);
            if (!ok)
                return -1;

            tmp[0] = bitState;
            int receivedBit = receiveBits(1, tmp);
            tmp[0].copyTo(bitState);
            if (receivedBit != 0) {
                block[i][0] |= (short) (1 << p);
            }
        }

        restartCounter--;
        return iScanBufLen;
    }

    /**
     * DC first pass: decodes a difference per scan component with the table named by the header's
     * high nibble, adds the predictor and stores the result shifted by approxLow, while the
     * predictor keeps the unshifted value.
     */
    private int decodeDcFirst(short[][] block) {
        if (stream.getRestartInterval() != 0 && restartCounter == 0) {
            flush();
        }

        int blocksDecoded = stream.getQuantTable().getComponentCount();
        for (int i = 0; i < blocksDecoded; ++i) {
            boolean ok;
            int id = stream.getQuantTable().getComponentIds()[i];
            int[] hBitsRef = {0};
            BitBuffer[] tmp = {bitState};
            ok = decodeHuffman(dcTables[stream.getPalette().getBlockHeaders()[id].getHighNibble() & 0xff],
                    hBitsRef, tmp);
            int hBits = hBitsRef[0];
            tmp[0].copyTo(bitState);

            if (!ok)
                return -1;

            if (hBits != 0) {
                tmp[0] = bitState;
                ok = fillBits(hBits, tmp);
                tmp[0].copyTo(bitState);
                if (!ok)
                    return -1;

                tmp[0] = bitState;
                int value = receiveBits(hBits, tmp);
                tmp[0].copyTo(bitState);
                hBits = extendSign(value, hBits);
            }

            hBits += dcPredictors[id];
            dcPredictors[id] = hBits;

            int shift = stream.getQuantTable().getApproxLow();
            // Shifting happens before the short cast: a sum of 20 with approxLow 1 stores 40.
            short data = (short) (hBits << shift);
            block[i][0] = data;
        }

        restartCounter--;
        return blocksDecoded;
    }

    /**
     * Unlike the baseline decoder, any marker outside 0xD0 to 0xD7 throws; EOB runs and DC
     * predictors do not carry across a restart.
     */
    private void flush() {
        bitState.bitCount = 0;
        restartCounter = stream.getRestartInterval();
        byte keep = reader.readMarker();
        if ((keep & 0xff) < 0xD0 || (keep & 0xFF) > 0xD7)
            throw new SystemException3("Invalid jpeg marker");

        for (int i = 0; i < dcPredictors.length; ++i)
            dcPredictors[i] = 0;

        eobRun = 0;
    }

    /**
     * Replaces the block map, so earlier rows are lost and every entry restarts at -1.
     */
    private void allocateTables(int i) {
        int[][] table = new int[i][];
        for (int index = 0; index < i; index++) {
            table[index] = new int[64];
            for (int j = 0; j < 64; j++) {
                table[index][j] = -1;
            }
        }

        stream.setBlockMap(table);
    }

    /**
     * Sizes for the largest component id: ids 1, 2 and 3 need 4 rows. A replaced predictor array
     * starts all zero.
     */
    private void ensureCapacity(int[] componentIds) {
        int maxValue = maxValue(componentIds);
        if (stream.getBlockMap().length < maxValue + 1) {
            allocateTables(maxValue + 1);
        }
        if (dcPredictors.length < maxValue + 1) {
            dcPredictors = new int[maxValue + 1];
        }
    }

    private int maxValue(int[] values) {
        // Starting at 0 means an empty or all-negative array yields 0 and a capacity of 1.
        int max = 0;
        for (int i: values) {
            if (i > max) {
                max = i;
            }
        }
        return max;
    }

}
