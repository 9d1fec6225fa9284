/*
 * Decodes one unit of a progressive JPEG scan at a time, Huffman-decoding entropy-coded bits into
 * the zigzag-ordered coefficients of FolderLayer blocks. init must run before each scan. It reads
 * the scan's spectral band and successive-approximation bits, picks one of four routines (DC
 * first, AC first, DC refine, AC refine), binds the Huffman tables, and resets the bit state and
 * end-of-band run. decode then sends every call to that routine, which reads bits through the
 * inherited bitState with the ensureBits, takeBits and decodeValue helpers and steps
 * restartCounter down. eobRun carries across calls, so a run of blocks with no further AC data is
 * skipped without reading bits.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegscan;

import com.belvovio.signature.internal.lib.imaging.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.lib.imaging.core.internal.jpeg2.FolderLayer;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegContext;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegComponentState;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.ScanInfo;
import com.belvovio.signature.internal.imaging.jpeg3.JpegConstants;
import com.belvovio.signature.internal.lib.imaging.core.internal.jpeg3.ZigzagTable;
import com.belvovio.signature.internal.lib.imaging.core.system.Enum;
import com.belvovio.signature.internal.lib.imaging.core.system.collections.Generic.Dictionary;

public class ProgressiveDecoder extends HuffmanDecoderBase {
    /**
     * DC Huffman tables by table id, filled by init for first DC scans and read by decodeDcFirst
     * through each component's getHighBits().
     */
    private final HuffmanTable[] dcTables = new HuffmanTable[JpegConstants.verticalSampling];
    /**
     * Blocks still to be skipped under an end-of-band run; it persists between decode calls and is
     * cleared by init and resetDecoder.
     */
    private int eobRun;
    /**
     * AC table for the current scan, looked up by init under key 0x10 | the component's
     * getLowBits(); with several components, the last one set wins.
     */
    private HuffmanTable currentTable;
    /**
     * One of the DecoderMode constants, chosen by init and used by decode to dispatch.
     */
    private int decodeMode;

    public ProgressiveDecoder(JpegContext context) {
        super(context);
        allocateTables(JpegConstants.defaultPrecision);
    }

    /**
     * Decodes AC coefficients spectralStart..lastCoefficientIndex() of a single block in a first
     * AC scan; returns false when the bit reader fails, leaving the block partly filled.
     */
    public boolean decodeAcFirst(FolderLayer layer) {
        // When frame.getDensityY() is nonzero and the counter has run down to zero, resetDecoder
        // runs before this block.
        if (frame.getDensityY() != 0 && this.restartCounter == 0) {
            resetDecoder();
        }

        // After end of data no bits are read, but the counter below still steps down.
        if (!endOfData) {
            // a pending end-of-band run skips this block
            if (this.eobRun > 0) {
                this.eobRun--;
            } else {
                for (int k = frame.getScan().spectralStart & 0xff; k <= lastCoefficientIndex(); k++) {
                    // The one-element arrays act as out-parameters for the base helpers; the
                    // updated state is copied back into bitState after every call.
                    int[] symbolHolder = new int[]{0};
                    BitState[] stateHolder = new BitState[]{this.bitState};
                    boolean failed = !decodeValue(this.currentTable, symbolHolder, stateHolder);
                    int symbol = symbolHolder[0];
                    stateHolder[0].copyTo(this.bitState);
                    if (failed) {
                        return false;
                    }

                    // The high nibble is the count of zero coefficients to skip, the low nibble
                    // the bit size of the value that follows.
                    int run = symbol >> 4;
                    int size = symbol & 0xf;
                    if (size != 0) {
                        // Skips the zero run so k lands on the coefficient being decoded.
                        k += run;
                        stateHolder[0] = this.bitState;
                        boolean failed2 = !ensureBits(size, stateHolder);
                        stateHolder[0].copyTo(this.bitState);
                        if (failed2) {
                            return false;
                        }

                        stateHolder[0] = this.bitState;
                        int bits = takeBits(size, stateHolder);
                        stateHolder[0].copyTo(this.bitState);
                        int value = extend(bits, size);
                        // Corrupt data can push k past the band; the value is then read but not
                        // stored.
                        if (k <= lastCoefficientIndex()) {
                            // Stored scaled up by successiveLow at its natural position from the
                            // zigzag table, e.g. 3 with successiveLow 1 becomes 6.
                            layer.getBlocks()[0].getCoefficients()[ZigzagTable.order[k]] = (short) (value
                                    << frame.getScan().getSuccessiveLow());
                        }
                    } else {
                        // Size 0 with run 15 means sixteen zeros (k += 15 plus the loop's k++);
                        // any other run ends the band here.
                        if (run != 15) {
                            // Run 0 is an end of block for this block only and leaves eobRun at 0.
                            if (run != 0) {
                                // For run r the run length is 2^r plus r extra bits, minus one for
                                // this block, e.g. r = 2 with bits 3 gives 4 + 3 - 1 = 6 more
                                // blocks to skip.
                                this.eobRun = 1 << run;
                                stateHolder[0] = this.bitState;
                                boolean failed3 = !ensureBits(run, stateHolder);
                                stateHolder[0].copyTo(this.bitState);
                                if (failed3) {
                                    return false;
                                }

                                BitState[] runHolder = new BitState[]{this.bitState};
                                int bits = takeBits(run, runHolder);
                                runHolder[0].copyTo(this.bitState);
                                this.eobRun += bits;
                                this.eobRun--;
                            }

                            break;
                        }

                        k += 15;
                    }
                }
            }
        }

        // Steps down once per call, including skipped blocks and calls after end of data.
        this.restartCounter--;
        return true;
    }

    @Override
    public boolean decode(FolderLayer layer) {
        // decodeMode is 0 (DC_FIRST) until init sets it; any value outside the four constants
        // throws.
        switch (decodeMode) {
            case DecoderMode.DC_FIRST:
                return decodeDcFirst(layer);
            case DecoderMode.AC_FIRST:
                return decodeAcFirst(layer);
            case DecoderMode.DC_REFINE:
                return decodeDcRefine(layer);
            case DecoderMode.AC_REFINE:
                return decodeAcRefine(layer);
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    @Override
    public void init() {
        ScanInfo scan = frame.getScan();
        // Tables are grown to cover the largest component id in the scan before they are indexed
        // below.
        ensureTableCapacity(scan.componentIds);
        if (frame.getDensityY() > 0) {
            this.restartCounter = frame.getDensityY();
        }

        // A band starting at coefficient 0 is a DC scan; successiveHigh of 0 marks a first scan,
        // nonzero a refinement.
        boolean isDc = (scan.spectralStart & 0xff) == 0;
        for (int i = 0; i < scan.componentIds.length; i++) {
            int component = scan.componentIds[i];
            // Records successiveLow for each coefficient of the band for this component, replacing
            // the -1 placed by allocateTables.
            for (int k = scan.spectralStart & 0xff; k <= lastCoefficientIndex(); k++) {
                frame.getSamplingFactors()[component][k] = scan.getSuccessiveLow();
            }

            // DC prediction restarts from zero for each component in this scan.
            this.lastDc[component] = 0;
        }

        if (scan.getSuccessiveHigh() == 0) {
            this.decodeMode = isDc ? DecoderMode.DC_FIRST : DecoderMode.AC_FIRST;
        } else {
            this.decodeMode = isDc ? DecoderMode.DC_REFINE : DecoderMode.AC_REFINE;
        }
        int count = scan.getComponentCount();
        int[] componentIndices = scan.getComponentIndices();
        JpegComponentState[] components = frame.getFrame().getComponents();
        Dictionary<Integer, HuffmanTable> dictionary = frame.getEntries();
        for (int i = 0; i < count; i++) {
            JpegComponentState component = components[componentIndices[i]];
            if (isDc) {
                if (scan.getSuccessiveHigh() == 0) {
                    // DC tables are bound only for first DC scans; refinement reads raw bits and
                    // needs none.
                    dcTables[component.getHighBits() & 0xFF] = dictionary.get_Item(component.getHighBits() & 0xFF);
                }
            } else {
                // Because & binds tighter than |, the key is 0x10 | (lowBits & 0xff), the AC entry
                // for that id.
                this.currentTable = dictionary.get_Item(0x10 | component.getLowBits() & 0xff);
            }
        }

        // Clears state left by a previous scan; restartCounter takes getDensityY() whatever its
        // sign, and the reader moves to a byte boundary before the first entropy-coded bit.
        this.eobRun = 0;
        this.bitState = new BitState();
        this.restartCounter = frame.getDensityY();
        this.reader.alignToByte();
    }

    /**
     * Refines one block in an AC refinement scan: each nonzero coefficient gets one correction
     * bit, and each decoded symbol with a size places one new coefficient of magnitude 1 <<
     * successiveLow.
     */
    public boolean decodeAcRefine(FolderLayer layer) {
        // Value of the bit being added, e.g. successiveLow 2 gives +4 and -4.
        int positive = 1 << frame.getScan().getSuccessiveLow();
        int negative = -1 << frame.getScan().getSuccessiveLow();
        if (frame.getDensityY() != 0 && this.restartCounter == 0) {
            resetDecoder();
        }

        if (!endOfData) {
            int k = frame.getScan().spectralStart & 0xff;
            // Symbols are read only when no end-of-band run is pending; otherwise k stays at
            // spectralStart and the whole band goes to the refinement loop further down.
            if (this.eobRun == 0) {
                for (; k <= lastCoefficientIndex(); k++) {
                    int[] symbolHolder = new int[]{0};
                    BitState[] stateHolder = new BitState[]{this.bitState};
                    boolean failed = !decodeValue(this.currentTable, symbolHolder, stateHolder);
                    int symbol = symbolHolder[0];
                    stateHolder[0].copyTo(this.bitState);
                    if (failed) {
                        return false;
                    }

                    int run = symbol >> 4;
                    int correction = symbol & 0xf;
                    // A nonzero size carries one sign bit for a new coefficient: 1 gives positive,
                    // 0 negative.
                    if (correction != 0) {
                        stateHolder[0] = this.bitState;
                        boolean failed2 = !ensureBits(1, stateHolder);
                        stateHolder[0].copyTo(this.bitState);
                        if (failed2) {
                            return false;
                        }

                        stateHolder[0] = this.bitState;
                        int bit = takeBits(1, stateHolder);
                        stateHolder[0].copyTo(this.bitState);
                        correction = bit != 0 ? positive : negative;
                    } else if (run != 15) {
                        this.eobRun = 1 << run;
                        if (run != 0) {
                            stateHolder[0] = this.bitState;
                            boolean failed3 = !ensureBits(run, stateHolder);
                            stateHolder[0].copyTo(this.bitState);
                            if (failed3) {
                                return false;
                            }

                            stateHolder[0] = this.bitState;
                            int bits = takeBits(run, stateHolder);
                            stateHolder[0].copyTo(this.bitState);
                            this.eobRun += bits;
                        }

                        break;
                    }

                    // Walks forward from k: each nonzero coefficient uses a correction bit, each
                    // zero uses up run, and the walk stops on the zero after run zeros, where the
                    // new coefficient goes.
                    do {
                        int zz = ZigzagTable.order[k];
                        short coef = layer.getBlocks()[0].getCoefficients()[zz];
                        boolean updated = false;
                        if (coef != 0) {
                            stateHolder[0] = this.bitState;
                            boolean failed4 = !ensureBits(1, stateHolder);
                            stateHolder[0].copyTo(this.bitState);
                            if (failed4) {
                                return false;
                            }

                            stateHolder[0] = this.bitState;
                            int bit = takeBits(1, stateHolder);
                            stateHolder[0].copyTo(this.bitState);
                            // The bit applies only if that bit is not already set, and it moves
                            // the value away from zero, e.g. -4 with successiveLow 1 becomes -6.
                            if (bit != 0 && (coef & positive) == 0) {
                                if (coef >= 0) {
                                    layer.getBlocks()[0].getCoefficients()[zz] += (short) positive;
                                } else {
                                    layer.getBlocks()[0].getCoefficients()[zz] += (short) negative;
                                }
                            }
                        } else if (--run < 0) {
                            break;
                        }

                        k++;
                    } while (k <= lastCoefficientIndex());

                    // If k has passed the band, the new coefficient is dropped.
                    if (correction != 0 && k <= lastCoefficientIndex()) {
                        int zz = ZigzagTable.order[k];
                        layer.getBlocks()[0].setCoefficient(zz, (short) correction);
                    }
                }
            }

            // Covers blocks inside an end-of-band run and the tail of the block whose symbol
            // started one: only correction bits for nonzero coefficients are read, then one block
            // is taken off the run.
            if (this.eobRun > 0) {
                for (; k <= lastCoefficientIndex(); k++) {
                    int zz = ZigzagTable.order[k];
                    short coef = layer.getBlocks()[0].getCoefficients()[zz];
                    if (coef != 0) {
                        BitState[] stateHolder = new BitState[]{this.bitState};
                        boolean failed = !ensureBits(1, stateHolder);
                        stateHolder[0].copyTo(this.bitState);
                        if (failed) {
                            return false;
                        }

                        stateHolder[0] = this.bitState;
                        int bit = takeBits(1, stateHolder);
                        stateHolder[0].copyTo(this.bitState);
                        if (bit != 0 && (coef & positive) == 0) {
                            if (coef >= 0) {
                                layer.getBlocks()[0].getCoefficients()[zz] += (short) positive;
                            } else {
                                layer.getBlocks()[0].getCoefficients()[zz] += (short) negative;
                            }
                        }
                    }
                }

                this.eobRun--;
            }
        }

        this.restartCounter--;
        return true;
    }

    /**
     * Adds one bit to the DC coefficient of each block in the scan, ORing in 1 << successiveLow
     * when the bit is set; it reads its bits without checking endOfData.
     */
    public boolean decodeDcRefine(FolderLayer layer) {
        if (frame.getDensityY() != 0 && this.restartCounter == 0) {
            resetDecoder();
        }

        // Block index k follows the scan's component order, one block per component.
        for (int k = 0; k < frame.getScan().getComponentCount(); k++) {
            BitState[] stateHolder = new BitState[]{this.bitState};
            boolean failed = !ensureBits(1, stateHolder);
            stateHolder[0].copyTo(this.bitState);
            if (failed) {
                return false;
            }

            stateHolder[0] = this.bitState;
            int bit = takeBits(1, stateHolder);
            stateHolder[0].copyTo(this.bitState);
            if (bit != 0) {
                layer.getBlocks()[k].getCoefficients()[0] |= (short) (1 << frame.getScan().getSuccessiveLow());
            }
        }

        this.restartCounter--;
        return true;
    }

    /**
     * Decodes one DC difference per component in the scan and adds it to that component's previous
     * DC value.
     */
    private boolean decodeDcFirst(FolderLayer layer) {
        if (frame.getDensityY() != 0 && this.restartCounter == 0) {
            resetDecoder();
        }

        if (!endOfData) {
            for (int k = 0; k < frame.getScan().getComponentCount(); k++) {
                int component = frame.getScan().getComponentIndices()[k];
                int[] symbolHolder = new int[]{0};
                BitState[] stateHolder = new BitState[]{this.bitState};
                // The table comes from dcTables through the component's getHighBits(), so init
                // must have bound it for a first DC scan.
                boolean failed = !decodeValue(dcTables[frame.getFrame().getComponents()[component].getHighBits() & 0xFF], symbolHolder, stateHolder);
                int size = symbolHolder[0];
                stateHolder[0].copyTo(this.bitState);
                if (failed) {
                    return false;
                }

                // Size 0 means a difference of 0 and no extra bits.
                if (size != 0) {
                    stateHolder[0] = this.bitState;
                    boolean failed2 = !ensureBits(size, stateHolder);
                    stateHolder[0].copyTo(this.bitState);
                    if (failed2) {
                        return false;
                    }

                    stateHolder[0] = this.bitState;
                    int bits = takeBits(size, stateHolder);
                    stateHolder[0].copyTo(this.bitState);
                    size = extend(bits, size);
                }

                // Prediction is per component, e.g. previous 10 and difference -5 give 5, which is
                // stored as 10 when successiveLow is 1.
                int value = size + this.lastDc[component];
                this.lastDc[component] = value;
                layer.getBlocks()[k].getCoefficients()[0] = (short) (value << frame.getScan().getSuccessiveLow());
            }
        }

        this.restartCounter--;
        return true;
    }

    @Override
    protected void resetDecoder() {
        // A pending end-of-band run is dropped so it does not carry past the reset.
        super.resetDecoder();
        this.eobRun = 0;
    }

    /**
     * Each table has blockSize entries set to -1 until init records a successiveLow; the whole
     * array replaces the frame's tables.
     */
    private void allocateTables(int count) {
        int[][] tables = new int[count][];
        for (int i = 0; i < count; i++) {
            tables[i] = new int[JpegConstants.blockSize];
            for (int k = 0; k < JpegConstants.blockSize; k++) {
                tables[i][k] = -1;
            }
        }

        frame.setSamplingFactors(tables);
    }

    private void ensureTableCapacity(int[] indices) {
        // Growing allocates fresh tables and a fresh zeroed lastDc, so values recorded earlier are
        // not kept.
        int maxIndex = findMax(indices);
        if (frame.getSamplingFactors().length < maxIndex + 1) {
            allocateTables(maxIndex + 1);
        }

        if (this.lastDc.length < maxIndex + 1) {
            this.lastDc = new int[maxIndex + 1];
        }
    }

    private int lastCoefficientIndex() {
        // Clamps the band end so a spectralEnd beyond blockSize - 1 cannot index past the zigzag
        // table.
        return Math.min(frame.getScan().spectralEnd & 0xff, JpegConstants.blockSize - 1);
    }

    private int findMax(int[] values) {
        // Starts at 0, so an empty or all-negative array still yields 0 and a capacity of at least
        // one.
        int max = 0;
        for (int value : values) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Int constants for decodeMode, registered by name with the Enum base.
     */
    private static final class DecoderMode extends Enum {
        public static final int DC_FIRST = 0;
        public static final int AC_FIRST = 1;
        public static final int DC_REFINE = 2;
        public static final int AC_REFINE = 3;

        static {
            register(new SimpleEnum(DecoderMode.class, Integer.class) {
                {
                    addConstant("DCFirstDecoder", 0L);
                    addConstant("ACFirstDecoder", 1L);
                    addConstant("DCRefineDecoder", 2L);
                    addConstant("ACRefineDecoder", 3L);
                }
            });
        }
    }
}
