/*
 * Supplies fixed start and stop code lengths and width ratios for the PHARMACODE decode type
 * through one shared INSTANCE. Each getter returns a constant and nothing is computed. The start
 * code length is 4 and the stop code length is 16.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

class PharmacodeParameters extends DecodeRatios {
    protected PharmacodeParameters() {
        this.decodeType = DecodeType.PHARMACODE;
    }

    @Override
    public int getStartCodeLength() {
        return 4;
    }

    @Override
    public int getStopCodeLength() {
        return 16;
    }

    /**
     * Three pairs share a value: the first and second ratios are both 0.6, the wide and max ratios
     * are both 3.7, and the upper and second upper ratios are both 1.4.
     */
    @Override
    public float getFirstRatio() {
        return 0.6F;
    }

    @Override
    public float getWideRatio() {
        return 3.7F;
    }

    @Override
    public float getSecondRatio() {
        return 0.6F;
    }

    @Override
    public float getMaxRatio() {
        return 3.7F;
    }

    @Override
    public float getMinRatio() {
        return 0.2F;
    }

    @Override
    public float getUpperRatio() {
        return 1.4F;
    }

    @Override
    public float getLowerRatio() {
        return 0.3F;
    }

    @Override
    public float getSecondUpperRatio() {
        return 1.4F;
    }

    @Override
    public float getLargeRatio() {
        return 5.1F;
    }

    @Override
    public float getHighRatio() {
        return 1.8F;
    }

    @Override
    public float getPeakRatio() {
        return 2.5F;
    }

    @Override
    public float getSmallRatio() {
        return 0.35F;
    }

    @Override
    public float getLimitRatio() {
        return 4.1F;
    }

    public final static PharmacodeParameters INSTANCE = new PharmacodeParameters();
}
