/*
 * Abstract base for deconvolution filter options: signal-to-noise ratio, brightness, grayscale
 * mode and a partial-load flag, each a plain field behind accessors that take any value without
 * checks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imagefilters.filteroptions;

public abstract class DeconvolutionFilterOptions extends FilterOptionsBase {

    private double snr;
    private double brightness;
    private boolean grayscale;
    private boolean partialLoaded;

    /**
     * Subclass constructors run this first. partialLoaded is not assigned here, so it starts false
     * by Java's field default.
     */
    protected DeconvolutionFilterOptions() {
        this.snr = 0.007;
        this.brightness = 1.15;
        this.grayscale = false;
    }

    public double getSnr() {
        return this.snr;
    }

    public void setSnr(double value) {
        this.snr = value;
    }

    public double getBrightness() {
        return this.brightness;
    }

    public void setBrightness(double value) {
        this.brightness = value;
    }

    public boolean getGrayscale() {
        return this.grayscale;
    }

    public void setGrayscale(boolean value) {
        this.grayscale = value;
    }

    public boolean isPartialLoaded() {
        return this.partialLoaded;
    }

    public void setPartialLoaded(boolean value) {
        this.partialLoaded = value;
    }
}
