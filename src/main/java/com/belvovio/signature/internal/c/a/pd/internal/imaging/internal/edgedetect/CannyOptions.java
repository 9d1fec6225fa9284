package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.edgedetect;

import com.belvovio.signature.internal.c.a.pd.internal.resampling.OptionsBase;

/**
 * Options of Canny edge detection algorithm
 */
public class CannyOptions extends OptionsBase {
    /**
     * The thresholds are signed bytes. CannyFilter masks them with 0xFF, so 128..255 are stored as
     * negative values.
     */
    private byte lowThreshold;
    private byte highThreshold;
    private int kernelSize;
    private double sigma;

    /**
     * Constructor. Kernel Size = 2; Sigma = 1.4
     *
     * @param lowThreshold  byte
     * @param highThreshold byte
     */
    public CannyOptions(byte lowThreshold, byte highThreshold) {
        // This uses the default smoothing: kernel size 2, sigma 1.4.
        this(lowThreshold, highThreshold, 2, 1.4d);
    }

    /**
     * Constructor. Kernel Size = 2
     *
     * @param lowThreshold  byte
     * @param highThreshold byte
     * @param sigma         double
     */
    public CannyOptions(byte lowThreshold, byte highThreshold, double sigma) {
        this(lowThreshold, highThreshold, 2, sigma);
    }

    /**
     * Constructor.
     *
     * @param lowThreshold  byte
     * @param highThreshold byte
     * @param kernelSize    int
     * @param sigma         double
     */
    public CannyOptions(byte lowThreshold, byte highThreshold, int kernelSize, double sigma) {
        this.lowThreshold = lowThreshold;
        this.highThreshold = highThreshold;
        // kernelSize and sigma only configure the smoothing pass that CannyFilter runs before
        // computing gradients.
        this.kernelSize = kernelSize;
        this.sigma = sigma;
    }

    public CannyOptions() {
        // Default thresholds are low 20 and high 100, with the default smoothing.
        this((byte) 20, (byte) 100, 2, 1.4d);
    }

    public final byte getLowThreshold() {
        return lowThreshold;
    }

    public final void setLowThreshold(byte value) {
        lowThreshold = value;
    }

    public final byte getHighThreshold() {
        return highThreshold;
    }

    public final void setHighThreshold(byte value) {
        highThreshold = value;
    }

    public final int getKernelSize() {
        return kernelSize;
    }

    public final void setKernelSize(int value) {
        kernelSize = value;
    }

    public final double getSigma() {
        return sigma;
    }

    public final void setSigma(double value) {
        sigma = value;
    }
}
