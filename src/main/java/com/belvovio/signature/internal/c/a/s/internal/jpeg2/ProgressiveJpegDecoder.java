/*
 * Decodes the entropy-coded blocks of progressive JPEG scans. prepare reads the current scan
 * header, picks one of four modes from whether the spectral band starts at 0 and whether the high
 * approximation bit is 0, and loads the Huffman tables. decodeBlocks then sends each call to the
 * DC first-pass, AC first-pass, DC refinement or AC refinement decoder. All four share the
 * bit-reader state, the per-component DC predictors, the end-of-band run counter and the restart
 * countdown, so prepare must run before the first block of every scan. Each decoder returns -1
 * when the bit reader cannot supply the bits it needs.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.codec.jpeg2.DecodeContext;
import com.belvovio.signature.internal.codec.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.c.a.s.internal.jpeg3.CssCallback;
import com.belvovio.signature.internal.c.a.s.internal.jpeg6.HuffmanDecoderBase;

public class ProgressiveJpegDecoder extends HuffmanDecoderBase
{
    /**
     * DC Huffman tables indexed by a component's DC table selector, so selectors must be 0 to 3;
     * prepare fills them only during a DC first-pass scan.
     */
    private final HuffmanTable[] dcTables = new HuffmanTable[4];
    /**
     * Blocks still to be skipped in the current end-of-band run; prepare and readRestartMarker
     * reset it to 0. The AC first-pass decoder counts the current block out when it sets the run,
     * while the refinement decoder counts it after finishing that block.
     */
    private int eobRun;
    /**
     * AC table of the scan; prepare assigns it once for each scan component in a scan whose band
     * does not start at 0, so with several components the last one's table is used.
     */
    private HuffmanTable acTable;
    /**
     * 0 is DC first pass, 1 AC first pass, 2 DC refinement and 3 AC refinement; prepare sets it
     * and decodeBlocks reads it.
     */
    private int scanMode;
    /**
     * Blocks left before the next restart marker is expected; each decoder decrements it once per
     * call, and when state.getCount() is non-zero and this reaches 0 the next call reads the
     * marker first.
     */
    private int restartRemaining;
    /**
     * Bit-reader position used by the base class methods, which receive it in a one-element array;
     * after each call the array's element is copied back into this object.
     */
    private BitState bitState = new BitState();

    /**
     * Starts with ten components' worth of 64-entry arrays set to -1; ensureCapacity replaces them
     * when a scan names a component index above 9.
     */
    public ProgressiveJpegDecoder(DecodeContext state)
    {
        super(state);
        int[][] pixels = new int[10][];

        for (int i = 0; i < pixels.length; i++)
        {
            int[] currentPixels = new int[64];
            for (int j = 0; j < currentPixels.length; j++)
            {
                currentPixels[j] = -1;
            }

            pixels[i] = currentPixels;
        }

        state.setPixels(pixels);
    }

    /**
     * Decodes one block's spectral band for the first pass of an AC scan into output[0]. Returns 1
     * after decoding a band, 0 when the block lies inside an end-of-band run and is left
     * untouched, and -1 when bits run out.
     */
    public final int decodeAcFirst(short[][] output)
    {
        if (state.getCount() != 0)
        {
            if (restartRemaining == 0)
            {
                readRestartMarker();
            }
        }

        int result = 0;
        // While an end-of-band run is pending, the block reads no bits at all.
        if (eobRun <= 0)
        {
            byte startSpecInt = state.getHeader().spectralStart;
            byte endSpecInt = state.getHeader().spectralEnd;
            short[] current = output[0];
            int shift = state.getHeader().getApproxLow();

            int k;
            for (k = startSpecInt & 255; k <= (endSpecInt & 255); k++)
            {
                boolean b;
                int r;
                int s;
                int[] r_ = new int[1];
                {
                    BitState[] tempRef_bitState = new BitState[]{
                            bitState
                    };
                    b = !decodeHuffman(acTable, r_, tempRef_bitState);
                    tempRef_bitState[0].copyTo(bitState);
                }

                r = r_[0];
                if (b)
                {
                    return -1;
                }

                // Each symbol packs a zero-run length in its high nibble and an amplitude bit
                // count in its low nibble; for example 0x23 means skip 2 zeros and then read 3
                // bits.
                s = r & 15;
                r >>= 4;

                if (s == 0)
                {
                    if (r != 15)
                    {
                        // End of band: a non-zero run size starts an EOB run
                        if (r != 0)
                        {
                            // The run is 2^r plus r extra bits, minus 1 for the current block:
                            // symbol 0x30 with extra bits 5 gives 8 + 5 - 1 = 12 further blocks to
                            // skip.
                            eobRun = 1 << r;
                            {
                                BitState[] bitState_ = new BitState[] {bitState};
                                b = !ensureBits(r, bitState_);
                                bitState_[0].copyTo(bitState);
                                if (b)
                                {
                                    return -1;
                                }
                            }

                            int r_2;
                            {
                                BitState[] bitState_ = new BitState[] {bitState};
                                r_2 = receiveBits(r, bitState_);
                                bitState_[0].copyTo(bitState);
                            }

                            eobRun += r_2;
                            --eobRun;
                        }

                        // With r equal to 0 only the rest of this block is zero, and eobRun keeps
                        // its value.
                        break;
                    }
                    // Symbol 0xF0: together with the loop increment this moves k past 16 zero
                    // coefficients.
                    k += 15;
                }
                else
                {
                    k += r;
                    // A run that passes the band end stops the block without reading the amplitude
                    // bits.
                    if (k > (endSpecInt & 255))
                    {
                        break;
                    }

                    {
                        BitState[] bitState_ = new BitState[] {bitState};
                        b = !ensureBits(s, bitState_);
                        bitState_[0].copyTo(bitState);
                        if (b)
                        {
                            return -1;
                        }
                    }

                    int v;
                    {
                        BitState[] bitState_ = new BitState[] {bitState};
                        int r_2 = receiveBits(s, bitState_);
                        v = r_2;
                        bitState_[0].copyTo(bitState);
                    }

                    // extend turns the s raw bits into a signed amplitude, and the shift by the
                    // low approximation bit puts it at this pass's precision before it is stored
                    // at its natural-order position.
                    v = extend(v, s);
                    current[CssCallback.naturalOrder()[k]] = (short) (v << shift);
                }
            }

            result = 1;
        }
        else
        {
            --eobRun;
        }

        // The restart countdown drops for every block, whether it was skipped or decoded.
        --restartRemaining;
        return result;
    }

    /**
     * Runs the decoder that prepare chose; any other mode value throws
     * ArgumentOutOfRangeException.
     */
    @Override
    public int decodeBlocks(short[][] blocks)
    {
        switch (scanMode)
        {
            case 0:
                return decodeDcFirst(blocks);
            case 1:
                return decodeAcFirst(blocks);
            case 2:
                return decodeDcRefine(blocks);
            case 3:
                return decodeAcRefine(blocks);
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * Resets the per-scan state from the current header and must run before the scan's first
     * decodeBlocks call.
     */
    @Override
    public void prepare()
    {
        // Grows the block arrays and the DC predictors so that every component id in the header is
        // a valid index.
        ensureCapacity(state.getHeader().componentIds);
        // The countdown is reloaded only for a non-zero count; with a count of 0 the decoders skip
        // their restart checks.
        if (state.getCount() > 0)
        {
            restartRemaining = state.getCount();
        }

        // True when the spectral band starts at coefficient 0, which selects DC mode 0 or 2 below.
        boolean firstScan = (state.getHeader().spectralStart & 255) == 0;

        for (int i = 0; i < state.getHeader().componentIds.length; i++)
        {
            int comp = state.getHeader().componentIds[i];
            for (int j = (int) (state.getHeader().spectralStart & 255); j <= (int) (state.getHeader().spectralEnd & 255);
                    j++)
            {
                // Records the scan's low approximation bit for each coefficient in the band,
                // overwriting the -1 starting value.
                state.getPixels()[comp][j] = state.getHeader().getApproxLow();
            }

            // Each component named in the header starts its DC prediction again from 0.
            dcPredictors[comp] = 0;
        }

        // A high approximation bit of 0 means a first pass, and a non-zero one means a refinement
        // pass; for example a band starting at 1 with a high bit of 2 gives mode 3.
        if (state.getHeader().getApproxHigh() == 0)
        {
            scanMode = firstScan ? 0 : 1;
        }
        else
        {
            scanMode = firstScan ? 2 : 3;
        }

        for (int i = 0; i < state.getHeader().getComponentsInScan(); i++)
        {
            int comp = state.getHeader().getScanComponents()[i];
            JpegScanComponent t = state.getStream().getComponents()[comp];
            if (firstScan)
            {
                // DC refinement reads raw bits, so DC tables are loaded only on a first pass, with
                // the selector itself as the cache key.
                if (state.getHeader().getApproxHigh() == 0)
                {
                    dcTables[t.getDcTableSelector() & 255] = (HuffmanTable) state.getCache().get_Item
                            (
                                    0
                                            | t.getDcTableSelector() & 255);
                }
            }
            else
            {
                // AC tables are cached under 0x10 combined with the selector, so selector 1 is key
                // 0x11.
                acTable = (HuffmanTable) state.getCache().get_Item(0x10 | t.getAcTableSelector() & 255);
            }
        }

        eobRun = 0;

        // A fresh bit state drops any bits buffered from the previous scan.
        bitState = new BitState();
    }

    /**
     * Refines one block of an AC refinement scan in output[0]: each existing non-zero coefficient
     * in the band takes one correction bit, and zero coefficients may become plus or minus 2^Al.
     * Returns 1, or -1 when bits run out.
     */
    public final int decodeAcRefine(short[][] output)
    {
        // With a low bit of 1, posBit is 2 and negBit is -2; these are both the values of new
        // coefficients and the corrections added to existing ones.
        int posBit = 1 << state.getHeader().getApproxLow();
        int negBit = -1 << state.getHeader().getApproxLow();
        if (state.getCount() != 0)
        {
            if (restartRemaining == 0)
            {
                readRestartMarker();
            }
        }

        int startSpecInt = state.getHeader().spectralStart & 255;
        int endSpecInt = state.getHeader().spectralEnd & 255;
        int r;
        int k = startSpecInt;
        // Symbols are read only when no end-of-band run is pending; otherwise k stays at the band
        // start and the whole band is only corrected below.
        if (eobRun == 0)
        {
            int s;
            for (k = startSpecInt; k <= endSpecInt; k++)
            {
                int[] r_ = new int[1];
                boolean b;
                {
                    BitState[] tempRef_bitState = new BitState[]
                            {
                                    bitState
                            };
                    b = !decodeHuffman(acTable, r_, tempRef_bitState);
                    tempRef_bitState[0].copyTo(bitState);
                }

                r = r_[0];
                if (b)
                {
                    return -1;
                }

                s = r & 15;
                r >>= 4;

                if (s == 0)
                {
                    if (r != 15)
                    {
                        // Unlike the first pass, the current block is not subtracted here; the
                        // section below corrects the rest of this band and then decrements the
                        // run.
                        eobRun = 1 << r;

                        if (r != 0)
                        {
                            {
                                BitState[] bitState_ = new BitState[] {bitState};
                                b = !ensureBits(r, bitState_);
                                bitState_[0].copyTo(bitState);

                                if (b)
                                {
                                    return -1;
                                }
                            }

                            int r_2;
                            {
                                BitState[] bitState_ = new BitState[] {bitState};
                                r_2 = receiveBits(r, bitState_);
                                bitState_[0].copyTo(bitState);
                            }

                            eobRun += r_2;
                        }

                        break;
                    }
                }
                else
                {
                    {
                        BitState[] bitState_ = new BitState[] {bitState};
                        b = !ensureBits(1, bitState_);
                        bitState_[0].copyTo(bitState);
                        if (b)
                        {
                            return -1;
                        }
                    }

                    int r_2;
                    {
                        BitState[] bitState_ = new BitState[] {bitState};
                        r_2 = receiveBits(1, bitState_);
                        bitState_[0].copyTo(bitState);
                    }

                    // A new coefficient always has magnitude 1 at this pass's precision, and the
                    // single bit gives its sign.
                    s = r_2 != 0 ? posBit : negBit;
                }

                // Refine already non-zero coefficients while skipping the zero run
                do
                {
                    int k2 = CssCallback.naturalOrder()[k];
                    short existing = output[0][k2];
                    // Non-zero coefficients are refined but do not count toward the zero run, so
                    // the loop stops on the (r+1)th zero, which is where a new coefficient goes;
                    // for symbol 0xF0 it passes 16 zeros and places nothing.
                    if (existing != 0)
                    {
                        {
                            BitState[] bitState_ = new BitState[] {bitState};
                            b = !ensureBits(1, bitState_);
                            bitState_[0].copyTo(bitState);
                            if (b)
                            {
                                return -1;
                            }
                        }

                        int r_2;
                        {
                            BitState[] bitState_ = new BitState[] {bitState};
                            r_2 = receiveBits(1, bitState_);
                            bitState_[0].copyTo(bitState);
                        }

                        if (r_2 != 0)
                        {
                            // A correction moves the value away from zero by posBit unless that
                            // bit is already set: with a low bit of 1, 4 becomes 6 and -4 becomes
                            // -6.
                            if ((existing & posBit) == 0)
                            {
                                if (existing >= 0)
                                {
                                    output[0][k2] += (short) posBit;
                                }
                                else
                                {
                                    output[0][k2] += (short) negBit;
                                }
                            }
                        }
                    }
                    else if (--r < 0)
                    {
                        break;
                    }

                    k++;
                }
                while (k <= endSpecInt);

                // If the band ends before the zero run is used up, no new value is written.
                if (s != 0 && k <= endSpecInt)
                {
                    int k2 = CssCallback.naturalOrder()[k];
                    output[0][k2] = (short) s;
                }
            }
        }

        // Runs both for a block skipped by a pending run and right after an end-of-band symbol,
        // correcting each remaining non-zero coefficient from k to the band end.
        if (eobRun > 0)
        {
            boolean b;
            for (; k <= endSpecInt; k++)
            {
                int k2 = CssCallback.naturalOrder()[k];
                short existingValue = output[0][k2];
                if (existingValue != 0)
                {
                    {
                        BitState[] bitState_ = new BitState[] {bitState};
                        b = !ensureBits(1, bitState_);
                        bitState_[0].copyTo(bitState);
                        if (b)
                        {
                            return -1;
                        }
                    }

                    int r_2;
                    {
                        BitState[] bitState_ = new BitState[] {bitState};
                        r_2 = receiveBits(1, bitState_);
                        bitState_[0].copyTo(bitState);
                    }

                    if (r_2 != 0)
                    {
                        if ((existingValue & posBit) == 0)
                        {
                            if (existingValue >= 0)
                            {
                                output[0][k2] += (short) posBit;
                            }
                            else
                            {
                                output[0][k2] += (short) negBit;
                            }
                        }
                    }
                }
            }

            // The current block counts as one block of the run.
            --eobRun;
        }

        --restartRemaining;
        return 1;
    }

    /**
     * Adds one more bit to each scan component's DC value: a set bit ORs 2^Al into output[i][0],
     * where i is the component's position in the scan. Returns the number of components in the
     * scan, or -1 when bits run out.
     */
    public final int decodeDcRefine(short[][] output)
    {
        if (state.getCount() != 0)
        {
            if (restartRemaining == 0)
            {
                readRestartMarker();
            }
        }

        int componentsInScan = state.getHeader().getComponentsInScan();
        int shift = state.getHeader().getApproxLow();
        for (int i = 0; i < componentsInScan; i++)
        {
            {
                BitState[] bitState_ = new BitState[] {bitState};
                boolean b = !ensureBits(1, bitState_);
                bitState_[0].copyTo(bitState);
                if (b)
                {
                    return -1;
                }
            }

            int r_2;
            {
                BitState[] bitState_ = new BitState[] {bitState};
                r_2 = receiveBits(1, bitState_);
                bitState_[0].copyTo(bitState);
            }

            if (r_2 != 0)
            {
                output[i][0] |= (short) (1 << shift);
            }
        }

        --restartRemaining;
        return componentsInScan;
    }

    /**
     * Decodes the DC difference of each scan component, adds it to that component's predictor and
     * stores the predictor shifted by the low bit in output[i][0]. Returns the number of scan
     * components, or -1 when bits run out.
     */
    private int decodeDcFirst(short[][] output)
    {
        if (state.getCount() != 0)
        {
            if (restartRemaining == 0)
            {
                readRestartMarker();
            }
        }

        int componentsInScan = state.getHeader().getComponentsInScan();

        for (int i = 0; i < componentsInScan; i++)
        {
            int comp = state.getHeader().getScanComponents()[i];

            int s;
            int[] r_ = new int[1];
            {
                BitState[] bitState_ = new BitState[] {bitState};
                boolean b = !decodeHuffman(
                        dcTables[state.getStream().getComponents()[comp].getDcTableSelector() & 255],
                        r_, bitState_);
                s = r_[0];
                bitState_[0].copyTo(bitState);
                if (b)
                {
                    return -1;
                }
            }

            // Category 0 means a difference of 0 and no extra bits.
            if (s != 0)
            {
                {
                    BitState[] bitState_ = new BitState[] {bitState};
                    boolean b = !ensureBits(s, bitState_);
                    bitState_[0].copyTo(bitState);
                    if (b)
                    {
                        return -1;
                    }
                }

                int receivedBits;
                {
                    BitState[] bitState_ = new BitState[] {bitState};
                    receivedBits = receiveBits(s, bitState_);

                    bitState_[0].copyTo(bitState);
                }

                s = extend(receivedBits, s);
            }

            // Predictors are kept by component index, so interleaved components stay separate:
            // predictor 10 with difference -3 gives 7, stored as 14 when the low bit is 1.
            dcPredictors[comp] = s + dcPredictors[comp];
            int predictor = dcPredictors[comp];
            output[i][0] =
                    (short) (predictor << state.getHeader().getApproxLow());
        }

        --restartRemaining;
        return componentsInScan;
    }

    /**
     * Discards buffered bits, reloads the countdown and reads one byte that must be a restart
     * code, then resets the DC predictors and the end-of-band run; any other byte throws.
     */
    private void readRestartMarker()
    {
        // Drops any bits left over from before the marker, so decoding resumes with the bytes
        // after it.
        bitState.count = 0;
        restartRemaining = state.getCount();

        byte marker = reader.readByte();
        // Restart markers RST0..RST7 (0xD0..0xD7)
        if ((marker & 255) >= 208 && (marker & 255) <= 215)
        {
            for (int i = 0; i < dcPredictors.length; i++)
            {
                dcPredictors[i] = 0;
            }

            eobRun = 0;
        }
        else
        {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Invalid jpeg marker");
        }
    }

    /**
     * Replaces the block arrays with componentCount new 64-entry arrays set to -1; earlier entries
     * are not carried over.
     */
    private void allocateBlockBuffers(int componentCount)
    {
        int[][] pixels = new int[componentCount][];

        for (int i = 0; i < componentCount; i++)
        {
            int[] currentPixels = pixels[i] = new int[64];
            for (int j = 0; j < 64; j++)
            {
                currentPixels[j] = -1;
            }
        }

        state.setPixels(pixels);
    }

    /**
     * Only grows the arrays, to the largest index plus one: ids {1, 2, 3} need 4 entries. Growing
     * replaces dcPredictors with a new array of zeros.
     */
    private void ensureCapacity(int[] componentIndices)
    {
        int maxIndex = maxValue(componentIndices);

        if (state.getPixels().length < (maxIndex + 1))
        {
            allocateBlockBuffers(maxIndex + 1);
        }

        if (dcPredictors.length < (maxIndex + 1))
        {
            dcPredictors = new int[maxIndex + 1];
        }
    }

    /**
     * Largest element, starting from 0, so an empty or all-negative array gives 0.
     */
    private int maxValue(int[] data)
    {
        int max = 0;

        for (int i : data)
        {
            if (i > max)
            {
                max = i;
            }
        }

        return max;
    }
}
