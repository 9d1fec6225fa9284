/*
 * Writes a scan's bits while rebuilding each sample as a reader would. Single samples go through
 * decodePixel, which Golomb-codes a prediction error using a model picked by sign. Runs of samples
 * that match their left neighbour go through the run methods, which emit the run length in chunks
 * and then code the sample that ended the run. All bits pass through writer, which must be a
 * BitWriter2.
 */
package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;

public class LosslessScanDecoder extends BlockReconstructor {
    public LosslessScanDecoder(ContextModel context, JpegFrameInfo frameInfo, ScanSink writer) {
        super(context, frameInfo, writer);
    }

    @Override
    protected int decodePixel(int errVal, int x, int predicted) {
        // s is -1 for a negative errVal and 0 otherwise; it picks the model and is applied through
        // applySign to the bias, the error and the prefix.
        int s = SignBits.signMask(errVal);

        ResidualModel model = models[applySign(errVal, s)];
        int k = model.computeK();

        int px = getContext().restore(predicted + applySign(model.getBias(), s));
        int prefixLen = getContext().encode(applySign(x - px, s));

        int num = model.getCode(k | getContext().getCount());
        int toWriteVal = unmapError(num ^ prefixLen);

        encodeGolomb(k, toWriteVal, getContext().getIndex());

        // The model is updated only after this sample is coded, so k came from the state before
        // it.
        model.update(prefixLen, getContext().getCount(), getContext().getLimit());

        int r = getContext().combine(px, applySign(prefixLen, s));
        // Checks that the value a reader would rebuild matches the input within the context's
        // tolerance.
        Debug2.assertTrue(getContext().matches(r, x), "The reconstructed pixel is not equal to actual pixel.");
        return r;
    }

    /**
     * Runs along one component row from start, overwriting each sample that matches the left
     * neighbour ra with ra. Returns the samples consumed: the run alone if it reaches the row end,
     * otherwise the run plus the coded interrupting sample. Needs at least one sample left and a
     * left neighbour at curOffset - 1.
     */
    @Override
    protected int decodeRunRow(int runIdx, byte[] currentRow, int start) {
        int available = (int) frameInfo.getHorizontalScales()[runIdx] - start;
        int curOffset = getCurrentOffset() + start;
        int prevOffset = getPreviousOffset() + start;

        byte ra = currentRow[curOffset - 1];
        int runLen = 0;

        while (getContext().matches(currentRow[curOffset + runLen] & 0xff, ra & 0xff)) {
            currentRow[curOffset + runLen] = ra;
            runLen++;
            if (runLen == available)
                break;
        }

        encodeRunLength(runLen, runLen == available);

        if (runLen == available)
            return runLen;

        currentRow[curOffset + runLen] = (byte) decodeRunInterrupt(currentRow[curOffset + runLen] & 0xff, ra & 0xff,
                currentRow[prevOffset + runLen] & 0xff);

        advance();
        return runLen + 1;
    }

    /**
     * Works like decodeRunRow, but the run continues only while every component matches its own
     * left neighbour, and the row length is the frame width.
     */
    @Override
    protected int decodeRunRows(byte[][] currentRows, int start) {
        int available = frameInfo.getWidth() - start;
        int curOffset = getCurrentOffset() + start;
        int prevOffset = getPreviousOffset() + start;

        int runLen = 0;

        do {
            boolean match = true;
            // check for run continuance for all components.
            for (int k = 0; k < frameInfo.getSpectralStart(); ++k) {
                byte[] row = currentRows[k];
                byte ra = row[curOffset - 1];
                if (!getContext().matches(row[curOffset + runLen] & 0xff, ra & 0xff)) {
                    match = false;
                    break;
                }
            }

            if (!match)
                break;

            for (int k = 0; k < frameInfo.getSpectralStart(); ++k) {
                byte[] row = currentRows[k];
                row[curOffset + runLen] = row[curOffset - 1];
            }
            ++runLen;
        } while (runLen != available);

        encodeRunLength(runLen, runLen == available);

        if (runLen == available)
            return runLen;

        for (int k = 0; k < frameInfo.getSpectralStart(); ++k) {
            byte[] row = currentRows[k];
            byte ra = row[curOffset - 1];
            row[curOffset + runLen] = (byte) decodeRunInterrupt(row[curOffset + runLen] & 0xff, ra & 0xff,
                    row[prevOffset + runLen] & 0xff);
        }

        advance();
        return runLen + 1;
    }

    /**
     * Each full chunk of 1 << runOrder[runIndex] samples costs one 1 bit and moves runIndex on. At
     * the row end, a leftover partial chunk costs one more 1 bit. Otherwise the remainder goes out
     * in runOrder + 1 bits, so with order 2 a remainder of 3 is written as 3 in 3 bits, with a top
     * bit of 0.
     */
    private void encodeRunLength(int runLen, boolean eor) {
        BitWriter2 output = (BitWriter2) this.writer;

        while (runLen >= (1 << runOrder[getRunIndex()])) {
            output.writeOnes(1);
            runLen -= 1 << runOrder[getRunIndex()];
            advanceRunIndex();
        }

        if (eor) {
            if (runLen > 0) {
                output.writeOnes(1);
            }
        } else {
            output.writeBits(runLen, runOrder[getRunIndex()] + 1);
        }
    }

    /**
     * Predicts from ra when the neighbours are close and the scan mode is not 2. Otherwise it
     * predicts from rb with the error sign turned toward rb - ra; for example, ra 50, rb 40 and x
     * 45 give (45 - 40) * -1 = -5. Each case keeps its own Golomb context.
     */
    private int decodeRunInterrupt(int x, int ra, int rb) {
        if (frameInfo.getScanMode() != 2 &&
                MathUtil.abs(ra - rb) <= getContext().getCount()) {
            int errVal = getContext().encode(x - ra);
            updateErrorContext(golombs[1], errVal);
            return getContext().combine(ra, errVal);
        } else {
            int errVal = getContext().encode((x - rb) * SignBits.signOrOne(rb - ra));
            updateErrorContext(golombs[0], errVal);
            return getContext().combine(rb, errVal * SignBits.signOrOne(rb - ra));
        }
    }

    private void updateErrorContext(AdaptiveGolomb grtCtx, int errVal) {
        int k = grtCtx.computeK();
        int bias = grtCtx.getMapping(errVal, k);
        // Maps the signed error to a non-negative code; for example, errVal 3 with divisor 0 and
        // mapping 1 gives 6 - 0 - 1 = 5.
        int emErrVal = 2 * MathUtil.abs(errVal) - grtCtx.getDivisor() - bias;
        Debug2.assertTrue(errVal == grtCtx.decodeValue(emErrVal + grtCtx.getDivisor(), k),
                "The condition errVal == ctx.ComputeErrVal(emErrVal + ctx.RItype, k) is violated.");

        // The length limit is reduced by runOrder + 1 relative to regular samples.
        encodeGolomb(k, emErrVal, getContext().getIndex() - runOrder[getRunIndex()] - 1);
        grtCtx.update(errVal, emErrVal);
    }

    /**
     * Writes high = val >> k zeros, a 1, and then the k low bits, so k 2 and val 13 give 0001 then
     * 01. When high reaches the limit, an escape of limit - bits - 1 zeros and a 1 is written
     * instead, followed by val - 1 in getBits() bits.
     */
    private void encodeGolomb(int k, int val, int limit) {
        BitWriter2 bitWriter = (BitWriter2)  writer;
        int high = val >> k;

        if (high < limit - getContext().getBits() - 1) {
            if (high + 1 > 31) {
                bitWriter.writeBits(0, high / 2);
                high = high - high / 2;
            }

            bitWriter.writeBits(1, high + 1);
            bitWriter.writeBits(val & ((1 << k) - 1), k); // k low bits
        } else {
            if (limit - getContext().getBits() > 31) {
                bitWriter.writeBits(0, 31);
                bitWriter.writeBits(1, limit - getContext().getBits() - 31);
            } else bitWriter.writeBits(1, limit - getContext().getBits());
            bitWriter.writeBits((val - 1) & ((1 << getContext().getBits()) - 1), getContext().getBits());
        }
    }
}
