package com.belvovio.signature.internal.c.a.pd.internal.imaging.imagefilters.filteroptions;

// Sharpen filter options.
public class SharpenFilterOptions extends ConvolutionFilterOptions {

    /**
     * The no-argument constructor leaves both at 0; factor and bias keep the base defaults.
     */
    private int size;
    private double sigma;

    public SharpenFilterOptions(int size, double sigma) {
        this.size = size;
        this.sigma = sigma;
    }

    public SharpenFilterOptions() {
    }

    // Gets or sets size for the kernel.
    public int getSize() {
        return size;
    }

    public void setSize(int value) {
        size = value;
    }

    // Gets or sets the sigma value.
    public double getSigma() {
        return sigma;
    }

    public void setSigma(double value) {
        sigma = value;
    }
}
