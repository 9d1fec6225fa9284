package com.belvovio.signature.internal.c.a.pd.internal.imaging.imagefilters.filteroptions;

// The gaussian blur filter options.
public class GaussianBlurFilterOptions extends ConvolutionFilterOptions {

    /**
     * With the no-argument constructor both stay 0, while factor and bias keep the base defaults
     * 1.0 and 0.
     */
    private int radius;
    private double sigma;

    // Gets or sets radius for the kernel.
    public int getRadius() {
        return radius;
    }

    public void setRadius(int value) {
        radius = value;
    }

    // Gets or sets the sigma value.
    public double getSigma() {
        return sigma;
    }

    public void setSigma(double value) {
        sigma = value;
    }

    // Initializes a new instance of the GaussianBlurFilterOptions class.
    public GaussianBlurFilterOptions(int radius, double sigma) {
        // Values are stored unchecked, so a zero or negative radius is accepted here.
        this.radius = radius;
        this.sigma = sigma;
    }

    // Initializes a new instance of the GaussianBlurFilterOptions class.
    public GaussianBlurFilterOptions() {
    }
}
