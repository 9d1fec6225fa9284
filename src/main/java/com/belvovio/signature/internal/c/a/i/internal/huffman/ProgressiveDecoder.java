/*
 * Decodes progressive JPEG scans, each adding either DC or one band of AC coefficients, as either
 * first bits or a single refinement bit. startScan must run for every scan. It checks the band,
 * records successiveLow in the shared samples table, resets DC predictors, picks one of four modes
 * and caches the needed tables. decodeBlock then dispatches by mode, and each mode returns -1 when
 * the bit source runs short. Each call counts down restartCountdown, and when it reaches zero with
 * restarts enabled, a restart marker is read that clears predictors and the end-of-band run.
 */
package com.belvovio.signature.internal.c.a.i.internal.huffman;

import com.belvovio.signature.internal.shaded.core.imaging.coreexceptions.imageformats.JpegException;
import com.belvovio.signature.internal.shaded.core.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.jpeg4.FrameComponent;
import com.belvovio.signature.internal.jpeg4.HuffmanTable;
import com.belvovio.signature.internal.jpeg4.JpegDecoderState;
import com.belvovio.signature.internal.jpeg4.ScanHeader;
import com.belvovio.signature.internal.shaded.core.imaging.internal.jpegcommon.ZigZagOrder;

import java.util.Arrays;

public class ProgressiveDecoder extends HuffmanDecoderBase {

    /**
     * Tables for DC-first scans, keyed by the component's table index.
     */
    private final HuffmanTable[] acTables = new HuffmanTable[4];
    /**
     * Number of further blocks in the current band that carry no new coefficients. It persists
     * across calls and is cleared by startScan and by restart markers.
     */
    private int eobRun;
    /**
     * Table used by both AC modes, taken from the last scan component in startScan.
     */
    private HuffmanTable currentTable;
    /**
     * One of the ScanMode values 0 to 3.
     */
    private int scanMode;
    /**
     * Blocks left before a restart marker is expected. It is reloaded from getLineCount.
     */
    private int restartCountdown;
    private DecodeState bitState = new DecodeState();

    public ProgressiveDecoder(JpegDecoderState decoderState) {
        super(decoderState);
        // Ten rows of 64 coefficient entries, all starting at -1. startScan writes successiveLow
        // into the entries a scan covers.
        int[][] samples = new int[10][];
        for (int k = 0; k < samples.length; ++k) {
            int[] buffer = samples[k] = new int[64];
            Arrays.fill(buffer, -1);
        }
        decoderState.setSamples(samples);
    }

    public int decodeAcFirst(short[][] block) {
        // A marker is read only when restarts are enabled and the countdown has reached zero.
        if (decoderState.getLineCount() != 0 && restartCountdown == 0) {
            checkRestartMarker();
        }
        int decoded = 0;
        // While an end-of-band run is pending, the block is skipped without reading bits, and 0 is
        // returned.
        if (eobRun > 0) {
            --eobRun;
        } else {
            ScanHeader scanHeader = decoderState.getCurrent();
            byte spectralStart = scanHeader.spectralStart;
            byte spectralEnd = scanHeader.spectralEnd;
            short[] s = block[0];
            int successiveLow = scanHeader.getSuccessiveLow();
            int e = spectralEnd & 255;
            int[] symbol = {0};
            for (int k = spectralStart & 255; k <= e; ++k) {
                symbol[0] = 0;
                boolean b2 = !decodeSymbol(currentTable, symbol, bitState);
                int a = symbol[0];
                if (b2) {
                    return -1;
                }
                // The high nibble is a zero-run length and the low nibble a value size. For
                // example, 0x23 skips two zeros, then reads a three-bit value.
                int r = a >> 4;
                int size = a & 15;
                if (size != 0) {
                    k += r;
                    if (k > e) {
                        throw new JpegException("Invalid jpeg coefficient run");
                    }
                    if (!ensureBits(size, bitState)) {
                        return -1;
                    }
                    int value = extend(readBits(size, bitState), size);
                    // Stores the value at its natural position through the zig-zag table, shifted
                    // up by successiveLow. For example, -3 with successiveLow 1 stores -6.
                    s[ZigZagOrder.order[k]] = (short) (value << successiveLow);
                } else {
                    if (r != 15) {
                        // end of band: this block and the following eobRun blocks have no more coefficients
                        eobRun = 1 << r;
                        // Extra bits lengthen the run. For example, r 2 with bits 01 gives 4 + 1 =
                        // 5, so after this block four more blocks are skipped.
                        if (r != 0) {
                            if (!ensureBits(r, bitState)) {
                                return -1;
                            }
                            int zz = readBits(r, bitState);
                            eobRun += zz;
                        }
                        --eobRun;
                        break;
                    }
                    // run of sixteen zero coefficients
                    k += 15;
                }
            }
            decoded = 1;
        }
        --restartCountdown;
        return decoded;
    }

    @Override
    public int decodeBlock(short[][] block) {
        // The mode is fixed per scan by startScan, and any other value throws.
        switch (scanMode) {
            case 0: {
                return decodeDcFirst(block);
            }
            case 1: {
                return decodeAcFirst(block);
            }
            case 2: {
                return decodeDcRefine(block);
            }
            case 3: {
                return decodeAcRefine(block);
            }
        }
        throw new ArgumentOutOfRangeException();
    }

    @Override
    public void startScan() {
        // With no positive interval, the countdown keeps its previous value.
        if (decoderState.getLineCount() > 0) {
            restartCountdown = decoderState.getLineCount();
        }
        ScanHeader scanHeader = decoderState.getCurrent();
        // A block has 64 coefficients, so a band may end at index 63 at most.
        if ((scanHeader.spectralEnd & 255) > 63) {
            throw new JpegException("Invalid jpeg spectral selection");
        }
        boolean isDc = (scanHeader.spectralStart & 255) == 0;
        int[][] samples = decoderState.getSamples();
        // Both the samples row and dcPredictors are indexed here by position within the scan's
        // component list.
        for (int k = 0; k < scanHeader.componentIds.length; ++k) {
            for (int index = scanHeader.spectralStart & 255; index <= (scanHeader.spectralEnd & 255); ++index) {
                samples[k][index] = scanHeader.getSuccessiveLow();
            }
            dcPredictors[k] = 0;
        }
        // successiveHigh 0 marks a first pass. For example, start 1 with high 2 selects AC refine,
        // mode 3.
        if (scanHeader.getSuccessiveHigh() == 0) {
            scanMode = isDc ? 0 : 1;
        } else {
            scanMode = isDc ? 2 : 3;
        }
        int componentCount = scanHeader.getDcPredictorCr();
        int[] componentIds = scanHeader.getDcPredictors();
        FrameComponent[] components = decoderState.getHeader().getComponents();
        IntKeyDictionary segments = decoderState.getSegments();
        for (int k = 0; k < componentCount; ++k) {
            FrameComponent component = components[componentIds[k]];
            if (isDc) {
                // DC refinement reads raw bits only, so it needs no table.
                if (scanHeader.getSuccessiveHigh() != 0) continue;
                acTables[component.getAcTableIndex() & 255] = (HuffmanTable) segments.getValue(component.getAcTableIndex() & 255);
                continue;
            }
            // AC tables are looked up under 16 plus the component's DC table index. With several
            // components, the last one wins.
            currentTable = (HuffmanTable) segments.getValue(16 | component.getDcTableIndex() & 255);
        }
        eobRun = 0;
        // A fresh bit state keeps leftover bits from the previous scan out of this one.
        bitState = new DecodeState();
    }

    public int decodeAcRefine(short[][] block) {
        // The bit this scan adds. For example, successiveLow 2 gives 4 and -4.
        int delta = 1 << decoderState.getCurrent().getSuccessiveLow();
        int negDelta = -1 << decoderState.getCurrent().getSuccessiveLow();
        if (decoderState.getLineCount() != 0 && restartCountdown == 0) {
            checkRestartMarker();
        }
        int startIndex = decoderState.getCurrent().spectralStart & 255;
        int endIndex = decoderState.getCurrent().spectralEnd & 255;
        int coefficientIdx = startIndex;
        if (eobRun == 0) {
            int[] symbolHolder = {0};
            int z;
            for (z = startIndex; z <= endIndex; ++z) {
                symbolHolder[0] = 0;
                boolean b = !decodeSymbol(currentTable, symbolHolder, bitState);
                int a = symbolHolder[0];
                if (b) {
                    return -1;
                }
                int symbol = a >> 4;
                int s = a & 0xF;
                // A new coefficient in a refine scan has magnitude one at this bit position, so
                // only its sign bit is read.
                if (s != 0) {
                    if (!ensureBits(1, bitState)) {
                        return -1;
                    }
                    s = readBits(1, bitState) != 0 ? delta : negDelta;
                } else if (symbol != 15) {
                    // Unlike the first pass, the run is not decremented here, because this block's
                    // remaining coefficients are still refined below.
                    eobRun = 1 << symbol;
                    if (symbol != 0) {
                        if (!ensureBits(symbol, bitState)) {
                            return -1;
                        }
                        int f = readBits(symbol, bitState);
                        eobRun += f;
                    }
                    break;
                }
                // skip the zero run, refining the nonzero coefficients passed on the way
                do {
                    int zze = ZigZagOrder.order[z];
                    short bc = block[0][zze];
                    // Nonzero coefficients take one correction bit each and do not use up the run.
                    // The bit is added away from zero only if it is not already set.
                    if (bc != 0) {
                        if (!ensureBits(1, bitState)) {
                            return -1;
                        }
                        if (readBits(1, bitState) != 0 && (bc & delta) == 0) {
                            if (bc >= 0) {
                                block[0][zze] += (short) delta;
                            } else {
                                block[0][zze] += (short) negDelta;
                            }
                        }
                    } else if (--symbol < 0) {
                        break;
                    }
                } while (++z <= endIndex);
                if (s != 0) {
                    // A new value with no slot left in the band is rejected.
                    if (z > endIndex) {
                        throw new JpegException("Invalid jpeg coefficient run");
                    }
                    int zze = ZigZagOrder.order[z];
                    block[0][zze] = (short) s;
                }
            }
            coefficientIdx = z;
        }
        // Blocks inside an end-of-band run, and the tail of the block that started it, still read
        // one correction bit per nonzero coefficient.
        if (eobRun > 0) {
            for (int i = coefficientIdx; i <= endIndex; ++i) {
                int k = ZigZagOrder.order[i];
                short c = block[0][k];
                if (c == 0) continue;
                if (!ensureBits(1, bitState)) {
                    return -1;
                }
                if (readBits(1, bitState) == 0 || (c & delta) != 0) continue;
                if (c >= 0) {
                    block[0][k] += (short) delta;
                    continue;
                }
                block[0][k] += (short) negDelta;
            }
            --eobRun;
        }
        --restartCountdown;
        // Always returns 1, because refine blocks are never skipped, even inside a run.
        return 1;
    }

    /**
     * Adds one more bit to each scan component's DC value at position successiveLow when the read
     * bit is 1. For example, successiveLow 3 ORs 8 into block[k][0].
     */
    public int decodeDcRefine(short[][] block) {
        if (decoderState.getLineCount() != 0 && restartCountdown == 0) {
            checkRestartMarker();
        }
        int componentCount = decoderState.getCurrent().getDcPredictorCr();
        int successiveLow = decoderState.getCurrent().getSuccessiveLow();
        for (int k = 0; k < componentCount; ++k) {
            boolean b = !ensureBits(1, bitState);
            if (b) {
                return -1;
            }
            if (readBits(1, bitState) == 0) continue;
            block[k][0] |= (short) (1 << successiveLow);
        }
        --restartCountdown;
        return componentCount;
    }

    /**
     * For each component, decodes a category and its difference bits, adds the difference to the
     * predictor, and stores the result shifted by successiveLow. For example, predictor 10 and
     * difference -3 give 7, stored as 14 when successiveLow is 1.
     */
    private int decodeDcFirst(short[][] block) {
        if (decoderState.getLineCount() != 0 && restartCountdown == 0) {
            checkRestartMarker();
        }
        int componentCount = decoderState.getCurrent().getDcPredictorCr();
        int[] symbol = {0};
        for (int k = 0; k < componentCount; ++k) {
            int componentIndex = decoderState.getCurrent().getDcPredictors()[k];
            symbol[0] = 0;
            boolean b = !decodeSymbol(acTables[decoderState.getHeader().getComponents()[componentIndex].getAcTableIndex() & 255], symbol, bitState);
            int bitCount = symbol[0];
            if (b) {
                return -1;
            }
            if (bitCount != 0) {
                b = !ensureBits(bitCount, bitState);
                if (b) {
                    return -1;
                }
                int bits = readBits(bitCount, bitState);
                bitCount = extend(bits, bitCount);
            }
            // Predictors are keyed by frame component index and persist across blocks until a
            // restart or startScan.
            int dc = bitCount + dcPredictors[componentIndex];
            dcPredictors[componentIndex] = dc;
            block[k][0] = (short) (dc << decoderState.getCurrent().getSuccessiveLow());
        }
        --restartCountdown;
        return componentCount;
    }

    private void checkRestartMarker() {
        // The countdown is reloaded before the marker byte is checked.
        restartCountdown = decoderState.getLineCount();
        byte marker = markerReader.readByte();
        // Only restart markers RST0 to RST7 are accepted. They clear the predictors and any
        // pending end-of-band run, since coding starts over after a restart.
        if ((marker & 0xFF) >= 0xD0 && (marker & 0xFF) <= 0xD7) {
            Arrays.fill(dcPredictors, 0);
            eobRun = 0;
            return;
        }
        // Any other byte ends decoding with the generic Exception type rather than JpegException.
        throw new com.belvovio.signature.internal.shaded.core.imaging.internal.Exceptions.Exception("Invalid jpeg marker");
    }

    /**
     * Names the four scanMode values, while decodeBlock compares against the same plain integers.
     */
    private static final class ScanMode extends com.belvovio.signature.internal.shaded.core.imaging.system.Enum {
        public static final int dcFirst = 0;
        public static final int acFirst = 1;
        public static final int dcRefine = 2;
        public static final int acRefine = 3;

        static {
            com.belvovio.signature.internal.shaded.core.imaging.system.Enum.register(new ScanModeRegistry());
        }

        /**
         * Registers a readable name for each constant with the shaded Enum support.
         */
        private static final class ScanModeRegistry extends com.belvovio.signature.internal.shaded.core.imaging.system.Enum.SimpleEnum {
            ScanModeRegistry() {
                super(ScanMode.class, Integer.class);
                addConstant("DCFirstDecoder", 0L);
                addConstant("ACFirstDecoder", 1L);
                addConstant("DCRefineDecoder", 2L);
                addConstant("ACRefineDecoder", 3L);
            }
        }
    }
}
