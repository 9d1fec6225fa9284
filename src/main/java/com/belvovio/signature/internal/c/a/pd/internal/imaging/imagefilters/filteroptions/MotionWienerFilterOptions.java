/*
 * Motion-Wiener deconvolution options that add a length, a smooth value and an angle to the
 * inherited deconvolution settings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imagefilters.filteroptions;

public class MotionWienerFilterOptions extends DeconvolutionFilterOptions {

    private int length;
    private double smooth;
    private double angle;

    /**
     * The only constructor requires all three values. The parent constructor runs first and sets
     * the snr, brightness and grayscale defaults.
     */
    public MotionWienerFilterOptions(int length, double smooth, double angle) {
        this.length = length;
        this.smooth = smooth;
        this.angle = angle;
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int value) {
        this.length = value;
    }

    public double getSmooth() {
        return this.smooth;
    }

    public void setSmooth(double value) {
        this.smooth = value;
    }

    public double getAngle() {
        return this.angle;
    }

    public void setAngle(double value) {
        this.angle = value;
    }
}
