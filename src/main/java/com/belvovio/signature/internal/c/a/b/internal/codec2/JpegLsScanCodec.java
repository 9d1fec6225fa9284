/*
 * Writes image samples to a bit stream through the inherited coder, cast to BitWriter, using
 * adaptive context models. predictValue codes one sample against a prediction. countRunLength and
 * countRowRun code stretches of samples that repeat their left neighbour, then code the sample
 * that ends the stretch. Run coding writes reconstructed values back into the sample arrays and
 * predictValue returns its reconstruction, so later predictions use those values. Run coding also
 * moves a shared level through incrementLevel and decrementLevel, and that level selects the
 * contextTable entry.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;

public class JpegLsScanCodec extends PredictiveImageCoder {

    public JpegLsScanCodec(AbstractJpegCodec jpegCodec, ComponentInfo info, LiftingFilter filter) {
        super(jpegCodec, info, filter);
    }

    /**
     * The sign of i decides whether values are negated, so i and -i share one model. k and the
     * predicted bit are read from the model's state before update is called. The returned value is
     * the reconstruction, which is asserted to equal rcc within tolerance.
     */
    @Override
    protected int predictValue(int i, int rcc, int rbb) {
        int signMask = BitMath.signMask(i);
        AdaptiveBitModel model = contexts[conditionalNegate(i, signMask)];
        int k = model.computeShift();
        int px = getSource().wrap(rbb + conditionalNegate(model.getState(), signMask));
        int errVal = getSource().quantize(conditionalNegate(rcc - px, signMask));
        int pred = model.getPredictedBit(k | getSource().getNear());
        int mapped = pred ^ errVal;
        medianPredict(k, mapSigned(mapped), getSource().getMaxBits());
        model.update(errVal, getSource().getNear(), getSource().getReset());
        int value = getSource().reconstruct(px, conditionalNegate(errVal, signMask));
        Debug2.assertTrueWithMessage(getSource().isEqual(value, rcc), "The reconstructed pixel is not equal to actual pixel.");
        return value;
    }

    /**
     * Samples equal to the left neighbour ra within tolerance are overwritten with ra and counted,
     * up to limit. A run that reaches limit returns its length. Otherwise the sample that ends the
     * run is coded, the level drops, and the returned count includes that sample.
     */
    @Override
    protected int countRunLength(int i, byte[] data, int j) {
        int limit = params.getQuantScales()[i] - j;
        int jpos = getCurOffset() + j;
        int bpos = getTopOffset() + j;
        int ra = data[jpos - 1] & 0xff;
        int runLen = 0;
        while (getSource().isEqual(data[jpos + runLen] & 0xff, ra)) {
            data[jpos + runLen] = (byte) ((ra < 0 ? ra + 256 : ra) & 0xFF);
            if (++runLen == limit) {
                break;
            }
        }
        writeRunLength(runLen, runLen == limit);
        if (runLen == limit) {
            return runLen;
        }
        data[jpos + runLen] = (byte) (computeContextIndex(data[jpos + runLen] & 0xff, ra, data[bpos + runLen] & 0xff) & 0xFF);
        decrementLevel();
        return runLen + 1;
    }

    /**
     * Works like countRunLength, but a position joins the run only if every row matches its own
     * left neighbour. At the break, each row's sample is coded in turn.
     */
    @Override
    protected int countRowRun(byte[][] data, int j) {
        int limit = params.getOriginX() - j;
        int jpos = getCurOffset() + j;
        int bpos = getTopOffset() + j;
        int runLen = 0;
        do {
            boolean match = true;
            for (int i = 0; i < params.getRows(); i++) {
                int off = jpos + runLen;
                int ra = data[i][off - 1] & 0xff;
                if (!getSource().isEqual(data[i][off] & 0xff, ra)) {
                    match = false;
                    break;
                }
            }
            if (!match) {
                break;
            }
            for (int i = 0; i < params.getRows(); i++) {
                int off = jpos + runLen;
                data[i][off] = data[i][off - 1];
            }
        } while (++runLen != limit);
        writeRunLength(runLen, runLen == limit);
        if (runLen == limit) {
            return runLen;
        }
        for (int i = 0; i < params.getRows(); i++) {
            int off = jpos + runLen;
            int ra = data[i][off - 1] & 0xff;
            data[i][off] = (byte) (computeContextIndex(data[i][off] & 0xff, ra, data[i][bpos + runLen] & 0xff) & 0xFF);
        }
        decrementLevel();
        return runLen + 1;
    }

    /**
     * Each full block of 2^contextTable[getPosition()] samples costs one 1 bit and raises the
     * level. A run that ends at limit adds a 1 only if samples remain. An interrupted run writes
     * its remainder in entry + 1 bits; for example, remainder 3 with entry 2 gives 011.
     */
    private void writeRunLength(int runHit, boolean fullRun) {
        BitWriter writer = (BitWriter) coder;

        while (runHit >= (1 << contextTable[getPosition()])) {
            writer.writeOnes(1);
            runHit -= 1 << contextTable[getPosition()];
            incrementLevel();
        }

        if (fullRun) {
            if (runHit > 0) {
                writer.writeOnes(1);
            }
        } else {
            writer.writeBits(runHit, contextTable[getPosition()] + 1);
        }
    }

    /**
     * Called with the sample, then its left neighbour, then the sample above. With precision 2, or
     * a gap larger than near, it predicts from the third argument, takes the sign from their order
     * and uses model 0. Otherwise it predicts from the second argument and uses model 1.
     */
    private int computeContextIndex(int rc, int rb, int ra) {
        if (params.getPrecision() == 2 || MathUtil.abs(rb - ra) > getSource().getNear()) {
            int errVal = getSource().quantize((rc - ra) * BitMath.signOrOne(ra - rb));
            encodeErrorValue(residualModels[0], errVal);
            return getSource().reconstruct(ra, errVal * BitMath.signOrOne(ra - rb));
        } else {
            int errVal = getSource().quantize(rc - rb);
            encodeErrorValue(residualModels[1], errVal);
            return getSource().reconstruct(rb, errVal);
        }
    }

    private void encodeErrorValue(ResidualModel ctx, int errVal) {
        int k = ctx.computeShift();
        int err = ctx.computeMap(errVal, k);
        int emErrorVal = 2 * MathUtil.abs(errVal) - ctx.getBias() - err;
        Debug2.assertTrueWithMessage(errVal == ctx.decodeResidual(emErrorVal + ctx.getBias(), k), "The condition errVal == ctx.ComputeErrVal(emErrVal + ctx.RItype, k) is violated.");
        medianPredict(k, emErrorVal, getSource().getMaxBits() - contextTable[getPosition()] - 1);
        ctx.update(errVal, emErrorVal);
    }

    /**
     * Writes the high part value >> k in unary, then the low k bits. When the high part reaches
     * limit - qbpp - 1, an escape prefix is written instead, followed by value - 1 in qbpp bits.
     * Prefixes are split so no writeBits call exceeds 31 bits: a high part of 40 writes 20 zeros,
     * then the value 1 in 21 bits.
     */
    private void medianPredict(int k, int value, int limit) {
        BitWriter writer = (BitWriter) coder;

        int high = value >> k;
        if (high < limit - getSource().getQbpp() - 1) {
            if (high + 1 > 31) {
                writer.writeBits(0, high / 2);
                high -= high / 2;
            }

            writer.writeBits(1, high + 1);
            writer.writeBits(value & ((1 << k) - 1), k);
        } else {
            if (limit - getSource().getQbpp() > 31) {
                writer.writeBits(0, 31);
                writer.writeBits(1, limit - getSource().getQbpp() - 31);
            } else {
                writer.writeBits(1, limit - getSource().getQbpp());
            }

            writer.writeBits((value - 1) & ((1 << getSource().getQbpp()) - 1), getSource().getQbpp());
        }

    }
}
