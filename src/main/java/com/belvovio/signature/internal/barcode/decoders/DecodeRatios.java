/*
 * Fixed tuning values for code-sequence decoding: start and stop code lengths of 4 each, and a set
 * of float ratio limits. Each is exposed as a getter on this abstract base.
 */
package com.belvovio.signature.internal.barcode.decoders;

abstract class DecodeRatios extends CodeSequenceHelper {

    public int getStartCodeLength() {
        return 4;
    }

    public int getStopCodeLength() {
        return 4;
    }

    /**
     * A subclass changes a threshold by overriding its getter; the constant returned here is only
     * the default.
     */
    public float getFirstRatio() {
        return 0.6F;
    }

    public float getWideRatio() {
        return 3.7F;
    }

    public float getSecondRatio() {
        return 0.6F;
    }

    public float getMaxRatio() {
        return 2.0F;
    }

    public float getMinRatio() {
        return 0.25F;
    }

    public float getUpperRatio() {
        return 1.2F;
    }

    public float getLowerRatio() {
        return 0.25F;
    }

    public float getSecondUpperRatio() {
        return 1.2F;
    }

    public float getLargeRatio() {
        return 4.0F;
    }

    public float getHighRatio() {
        return 1.8F;
    }

    public float getPeakRatio() {
        return 2.5F;
    }

    public float getSmallRatio() {
        return 0.35F;
    }

    public float getLimitRatio() {
        return 6.1F;
    }
}
