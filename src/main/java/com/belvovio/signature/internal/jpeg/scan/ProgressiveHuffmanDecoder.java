/*
 * Decodes progressive JPEG scans. Before each scan, initTables picks one of four modes from the
 * scan header (first or refining pass, DC or AC band). It also looks up the Huffman tables and
 * writes the scan's successive-low value into the per-component coefficient table kept in the
 * JpegContext. decodeMcu then dispatches to that mode's method, which reads from the shared bit
 * buffer. Refinement passes change values written by earlier passes, so they act on blocks that
 * kept those values. A pending end-of-band run in eobRun carries across calls until a new scan or
 * a restart clears it.
 */
package com.belvovio.signature.internal.jpeg.scan;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.CodecLimits;
import com.belvovio.signature.internal.imaging.codecs.core.internal.constants.ZigzagTable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ComponentSpec;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegContext;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegHuffmanTable;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.RecordArrayHolder;

public class ProgressiveHuffmanDecoder extends AbstractHuffmanDecoder {

    /**
     * DC Huffman tables used by the current scan.
     */
    private final JpegHuffmanTable[] dcTables = new JpegHuffmanTable[CodecLimits.ShiftE];

    /**
     * AC Huffman table used by the current scan.
     */
    private JpegHuffmanTable acTable;

    /**
     * How many data units that has to be skipped to accomodate the EOB symbol.
     */
    private int eobRun;

    /**
     * One of the DecoderKind values; set by initTables and read by decodeMcu.
     */
    private int mode;

    public ProgressiveHuffmanDecoder(JpegContext context) {
        super(context);
        allocateCoefficients(CodecLimits.DepthLimit);
    }

    /**
     * First pass over an AC band for one component; only the first block in xx1 is written. A
     * symbol's high nibble is a zero run and its low nibble a bit count. Example: symbol 0x32
     * skips 3 positions and reads 2 bits; 01 extends to -2, and -2 shifted left by successiveLow
     * is stored where ZigzagTable maps k.
     */
    public boolean decodeAcFirst(RecordArrayHolder xx1) {
        if (scanInfo.getPrecision() != 0 && restartCounter == 0) {
            restartDecoder();
        }

        // Once the data has run out, the block is left unchanged, but the MCU still counts toward
        // the restart.
        if (!eofReached) {
            // This block is inside an end-of-band run, so none of its coefficients are coded.
            if (eobRun > 0) {
                eobRun--;
            } else {
                for (int k = (scanInfo.getScanHeader().spectralStart & 0xff);
                     k <= lastCoefficient(); k++) {
                    int symbol = 0;
                    {
                        boolean result;

                        int[] ref = new int[]{symbol};
                        IntPair[] bitPairRefs = new IntPair[]{bitBuffer};

                        result = decodeSymbol(acTable, ref, bitPairRefs);

                        symbol = ref[0];
                        bitPairRefs[0].copyTo(bitBuffer);
                        if (!result) {
                            return false;
                        }
                    }

                    int rstAc = (symbol >> 4); // 0-15
                    int cat = (symbol & 0xf); // number of additional bits

                    if (cat != 0) {
                        k += rstAc;
                        // A run past the band end returns false.
                        if (k > lastCoefficient()) {
                            return false;
                        }
                        boolean result = false;

                        IntPair[] bitPairRefs = new IntPair[]{bitBuffer};
                        result = !ensureBits(cat, bitPairRefs);
                        bitPairRefs[0].copyTo(bitBuffer);
                        if (result) {
                            return false;
                        }

                        bitPairRefs[0] = bitBuffer;
                        int bits = readBits(cat, bitPairRefs);
                        bitPairRefs[0].copyTo(bitBuffer);
                        bits = extend(bits, cat);
                        int unzigzag = ZigzagTable.ZIGZAG[k];
                        xx1.getItems()[0].getValues()[unzigzag] = (short) (bits << scanInfo.getScanHeader().getSuccessiveLow());
                    } else {
                        // With bit count 0, run 15 skips 16 positions and any other run ends the
                        // band.
                        if (rstAc != 15) {
                            if (rstAc != 0) {
                                // The run is 2^r plus r extra bits, minus this block. Example: r 2
                                // with extra bits 01 gives 4 + 1 - 1 = 3 further blocks skipped; r
                                // 0 ends only this block.
                                eobRun = (1 << rstAc);
                                boolean result = false;

                                IntPair[] bitPairRefs = new IntPair[]{bitBuffer};
                                result = !ensureBits(rstAc, bitPairRefs);
                                bitPairRefs[0].copyTo(bitBuffer);
                                if (result) {
                                    return false;
                                }

                                bitPairRefs[0] = bitBuffer;
                                int cBits = readBits(rstAc, bitPairRefs);
                                bitPairRefs[0].copyTo(bitBuffer);
                                eobRun += cBits;
                                eobRun--;
                            }
                            break;
                        }

                        // Together with the loop's k++, this skips 16 zero coefficients.
                        k += 15;
                    }
                }
            }
        }

        restartCounter--;
        return true;
    }

    @Override
    public boolean decodeMcu(RecordArrayHolder mcu) {
        // Any value other than the four kinds throws.
        switch (mode) {
            case DecoderKind.DC_FIRST:
                return decodeDcFirst(mcu);
            case DecoderKind.AC_FIRST:
                return decodeAcFirst(mcu);
            case DecoderKind.DC_REFINE:
                return decodeDcRefine(mcu);
            case DecoderKind.AC_REFINE:
                return decodeAcRefine(mcu);
        }

        throw new ArgumentOutOfRangeException2();
    }

    @Override
    public void initTables() {
        // Grows the coefficient table and predictors when the scan names a component index beyond
        // their size.
        this.ensureCapacity(scanInfo.getScanHeader().coefficientIndices);

        if (scanInfo.getPrecision() > 0)
            restartCounter = scanInfo.getPrecision();

        // A band that starts at coefficient 0 is a DC scan.
        boolean dc = ((scanInfo.getScanHeader().spectralStart & 0xff) == 0);

        for (int i = 0; i < scanInfo.getScanHeader().coefficientIndices.length; i++) {
            int i2 = scanInfo.getScanHeader().coefficientIndices[i];

            // Marks each coefficient of the band with this scan's successive-low value.
            for (int j = (scanInfo.getScanHeader().spectralStart & 0xff); j <= lastCoefficient();
                 j++) {
                scanInfo.getCoefficients()[i2][j] = (scanInfo.getScanHeader().getSuccessiveLow());
            }

            dcPredictors[i2] = 0;
        }

        // successiveHigh 0 marks the first pass over the band; any other value marks a refinement.
        if (scanInfo.getScanHeader().getSuccessiveHigh() == 0) {
            mode = dc ? DecoderKind.DC_FIRST : DecoderKind.AC_FIRST;
        } else {
            mode = dc ? DecoderKind.DC_REFINE : DecoderKind.AC_REFINE;
        }

        for (int i = 0; i < scanInfo.getScanHeader().getComponentCount(); i++) {
            int blknum = scanInfo.getScanHeader().getComponentIndices()[i];
            ComponentSpec component = scanInfo.getFrameHeader().getComponents()[blknum];

            // DC refinement reads raw bits, so only first DC passes need a table, stored at the
            // component's getVerticalFactor value.
            if (dc) {
                if (scanInfo.getScanHeader().getSuccessiveHigh() == 0) {
                    dcTables[component.getVerticalFactor() & 0xff] = (JpegHuffmanTable) scanInfo.getHuffmanTables().getTable(Integer.valueOf(
                            component.getVerticalFactor() & 0xff));
                }
            } else {
                // The AC table is looked up under 0x10 ORed with the component's
                // getHorizontalFactor value; with several components, the last one's table is
                // kept.
                acTable = (JpegHuffmanTable) scanInfo.getHuffmanTables().getTable(Integer.valueOf(0x10 | component.getHorizontalFactor() & 0xff));
            }
        }

        // Each scan starts with no pending run, an empty bit buffer and a full restart count.
        eobRun = 0;
        bitBuffer = new IntPair();
        restartCounter = scanInfo.getPrecision();
        stream.resetRestartCount();
    }

    /**
     * Refinement pass over an AC band: each coefficient that is already nonzero gets one
     * correction bit, and a symbol can make one zero coefficient nonzero at ±2^Al. Example: Al 1
     * gives positive 2 and negative -2; a correction bit of 1 turns a coefficient of 4 into 6 but
     * leaves 6 unchanged, since that bit is already set.
     */
    public boolean decodeAcRefine(RecordArrayHolder xx1) {
        int positive = 1 << scanInfo.getScanHeader().getSuccessiveLow();
        int negative = -1 << scanInfo.getScanHeader().getSuccessiveLow();

        if (scanInfo.getPrecision() != 0 && restartCounter == 0) {
            restartDecoder();
        }

        if (!eofReached) {
            int k = scanInfo.getScanHeader().spectralStart & 0xff;

            if (eobRun == 0) {
                for (; k <= lastCoefficient(); k++) {
                    boolean result;
                    int symbol = 0;

                    int[] ref = new int[]{symbol};
                    IntPair[] bitPairRefs = new IntPair[]{bitBuffer};

                    result = decodeSymbol(acTable, ref, bitPairRefs);
                    symbol = ref[0];
                    bitPairRefs[0].copyTo(bitBuffer);
                    if (!result) {
                        return false;
                    }

                    int rstAc = (symbol >> 4);
                    int cat = (symbol & 0xf);
                    int bits = 0;

                    // A nonzero bit count brings in one new coefficient, whose sign is the next
                    // bit: 1 gives positive, 0 negative.
                    if (cat != 0) {
                        bitPairRefs[0] = bitBuffer;
                        result = !ensureBits(1, bitPairRefs);
                        bitPairRefs[0].copyTo(bitBuffer);
                        if (result) {
                            return false;
                        }

                        bitPairRefs[0] = bitBuffer;
                        int one = readBits(1, bitPairRefs);
                        bitPairRefs[0].copyTo(bitBuffer);
                        bits = (one != 0 ? positive : negative);
                    } else {
                        if (rstAc != 15) {
                            // The run includes this block; the decrement at the end of the method
                            // removes it once the rest of this band is refined. Example: r 1 with
                            // extra bit 1 gives 2 + 1 = 3, leaving 2 further blocks.
                            eobRun = (1 << rstAc);
                            if (rstAc != 0) {
                                bitPairRefs[0] = bitBuffer;
                                result = !ensureBits(rstAc, bitPairRefs);
                                bitPairRefs[0].copyTo(bitBuffer);
                                if (result) {
                                    return false;
                                }

                                bitPairRefs[0] = bitBuffer;
                                int cBits = readBits(rstAc, bitPairRefs);
                                bitPairRefs[0].copyTo(bitBuffer);
                                eobRun += cBits;
                            }
                            break;
                        }
                    }

                    // Walks forward, refining nonzero coefficients and counting the run down over
                    // zero ones; it stops on the zero after run zeros, where the new value goes.
                    // Run 15 with no new value passes 16 zeros.
                    do {
                        int unzigzag = ZigzagTable.ZIGZAG[k];
                        short coef = xx1.getItems()[0].getValues()[unzigzag];
                        if (coef != 0) {
                            bitPairRefs[0] = bitBuffer;
                            result = !ensureBits(1, bitPairRefs);
                            bitPairRefs[0].copyTo(bitBuffer);
                            if (result)
                            {
                                return false;
                            }

                            bitPairRefs[0] = bitBuffer;
                            int one = readBits(1, bitPairRefs);
                            bitPairRefs[0].copyTo(bitBuffer);
                            if (one != 0) {
                                if ((coef & positive) == 0) {
                                    if (coef >= 0)
                                        xx1.getItems()[0].getValues()[unzigzag] += (short) positive;
                                    else
                                        xx1.getItems()[0].getValues()[unzigzag] += (short) negative;
                                }
                            }
                        } else {
                            rstAc--;
                            if (rstAc < 0) {
                                break;
                            }
                        }
                        k++;
                    } while (k <= lastCoefficient());
                    if (bits != 0) {
                        // No zero slot is left in the band for the new value, so the method
                        // returns false.
                        if (k > lastCoefficient()) {
                            return false;
                        }
                        int unzigzag = ZigzagTable.ZIGZAG[k];
                        xx1.getItems()[0].setValue(unzigzag, (short) bits);
                    }
                }
            }

            // For the rest of the band inside an end-of-band run, only existing nonzero
            // coefficients get correction bits; a block wholly inside the run starts at the band
            // start.
            if (eobRun > 0) {
                for (; k <= lastCoefficient(); k++) {
                    int unzigzag = ZigzagTable.ZIGZAG[k];
                    short coef = xx1.getItems()[0].getValues()[unzigzag];
                    if (coef != 0) {
                        boolean result;
                        IntPair[] bitPairRefs = new IntPair[]{bitBuffer};
                        result = !ensureBits(1, bitPairRefs);
                        bitPairRefs[0].copyTo(bitBuffer);
                        if (result) {
                            return false;
                        }

                        bitPairRefs[0] = bitBuffer;
                        int one = readBits(1, bitPairRefs);
                        bitPairRefs[0].copyTo(bitBuffer);
                        if (one != 0) {
                            if ((coef & positive) == 0) {
                                if (coef >= 0)
                                    xx1.getItems()[0].getValues()[unzigzag] += (short) positive;
                                else
                                    xx1.getItems()[0].getValues()[unzigzag] += (short) negative;
                            }
                        }
                    }
                }

                eobRun--;
            }
        }

        restartCounter--;
        return true;
    }

    /**
     * Reads one bit per scan component and ORs it into the DC coefficient at bit successiveLow; no
     * Huffman symbol is decoded.
     */
    public boolean decodeDcRefine(RecordArrayHolder xx1) {
        if (scanInfo.getPrecision() != 0 && restartCounter == 0) {
            restartDecoder();
        }

        for (int i = 0; i < scanInfo.getScanHeader().getComponentCount(); i++) {
            boolean result;
            IntPair[] bitPairRefs = new IntPair[]{bitBuffer};
            result = !ensureBits(1, bitPairRefs);
            bitPairRefs[0].copyTo(bitBuffer);
            if (result)
            {
                return false;
            }

            bitPairRefs[0] = bitBuffer;
            int one = readBits(1, bitPairRefs);
            bitPairRefs[0].copyTo(bitBuffer);
            if (one != 0) {
                xx1.getItems()[i].getValues()[0] = (short) (xx1.getItems()[i].getValues()[0] | (1 << scanInfo.getScanHeader().getSuccessiveLow()));
            }
        }

        restartCounter--;
        return true;
    }

    /**
     * Decodes one DC difference per scan component and adds it to that component's predictor.
     * Example: predictor 10, size 3, bits 010 extend to -5, so the predictor becomes 5 and 5
     * shifted left by successiveLow is stored as the block's first coefficient.
     */
    private boolean decodeDcFirst(RecordArrayHolder xx1) {
        if (scanInfo.getPrecision() != 0 && restartCounter == 0) {
            restartDecoder();
        }

        if (!eofReached) {
            for (int i = 0; i < scanInfo.getScanHeader().getComponentCount(); i++) {
                int blknum = scanInfo.getScanHeader().getComponentIndices()[i];
                boolean result;
                int symbol = 0;
                int[] ref = new int[]{symbol};
                IntPair[] bitPairRefs = new IntPair[]{bitBuffer};
                // The table is chosen by the frame component's getVerticalFactor value, matching
                // how initTables stored it.
                result = decodeSymbol(dcTables[scanInfo.getFrameHeader().getComponents()[blknum].getVerticalFactor() & 0xff], ref,
                        bitPairRefs);
                symbol = ref[0];
                bitPairRefs[0].copyTo(bitBuffer);
                if (!result) {
                    return false;
                }

                int dcValue = symbol;
                if (symbol != 0) {
                    bitPairRefs[0] = bitBuffer;
                    result = !ensureBits(symbol, bitPairRefs);
                    bitPairRefs[0].copyTo(bitBuffer);
                    if (result)
                    {
                        return false;
                    }

                    bitPairRefs[0] = bitBuffer;
                    int bits = readBits(symbol, bitPairRefs);
                    bitPairRefs[0].copyTo(bitBuffer);
                    dcValue = extend(bits, symbol);
                }

                dcValue += dcPredictors[blknum];
                dcPredictors[blknum] = dcValue;
                // The predictor keeps the unshifted value, so later differences add to it.
                xx1.getItems()[i].getValues()[0] = (short) (dcValue << scanInfo.getScanHeader().getSuccessiveLow());
            }
        }

        restartCounter--;
        return true;
    }

    @Override
    protected void restartDecoder() {
        super.restartDecoder();
        eobRun = 0;
    }

    /**
     * Replaces the context's coefficient table with count rows of SizeLimit entries, all -1;
     * initTables overwrites the entries each scan covers with that scan's successive-low value.
     */
    private void allocateCoefficients(int count) {
        int[][] result = new int[count][];
        for (int i = 0; i < count; i++) {
            result[i] = new int[CodecLimits.SizeLimit];

            for (int j = 0; j < CodecLimits.SizeLimit; j++) {
                result[i][j] = (int) -1;
            }
        }

        scanInfo.setCoefficients(result);
    }

    /**
     * The size needed is the largest component index plus one; a regrown coefficient table starts
     * every row at -1 again, and regrown predictors start at 0.
     */
    private void ensureCapacity(int[] indices) {
        int maxValue = maxValue(indices);
        if (scanInfo.getCoefficients().length < maxValue + 1) {
            allocateCoefficients(maxValue + 1);
        }

        if (dcPredictors.length < maxValue + 1) {
            dcPredictors = new int[maxValue + 1];
        }
    }

    /**
     * spectralEnd is clamped to SizeLimit - 1 so that band loops stay inside a block.
     */
    private int lastCoefficient() {
        return Math.min(scanInfo.getScanHeader().spectralEnd & 0xff, CodecLimits.SizeLimit - 1);
    }

    /**
     * Returns 0 for an empty or all-negative array, so at least one row is kept.
     */
    private int maxValue(int[] array) {
        int result = 0;

        for (int value : array) {
            if (value > result) {
                result = value;
            }
        }

        return result;
    }

    /**
     * Values for mode; the static block registers a name for each with EnumBase.
     */
    private static final class DecoderKind extends EnumBase {
        public static final int DC_FIRST = 0;
        public static final int AC_FIRST = 1;
        public static final int DC_REFINE = 2;
        public static final int AC_REFINE = 3;

        static {
            register(new ValueEnumInfo(DecoderKind.class, Integer.class) {
                {
                    addValue("DCFirstDecoder", 0L);
                    addValue("ACFirstDecoder", 1L);
                    addValue("DCRefineDecoder", 2L);
                    addValue("ACRefineDecoder", 3L);
                }
            });
        }
    }
}
