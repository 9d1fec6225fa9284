/*
 * Gauss-Wiener deconvolution options that add a radius and a smooth value to the inherited
 * deconvolution settings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imagefilters.filteroptions;

public class GaussWienerFilterOptions extends DeconvolutionFilterOptions {

    private int radius;
    private double smooth;

    /**
     * Leaves radius at 0 and smooth at 0.0; both constructors still apply the parent defaults.
     */
    public GaussWienerFilterOptions() {
    }

    public GaussWienerFilterOptions(int radius, double smooth) {
        this.radius = radius;
        this.smooth = smooth;
    }

    public int getRadius() {
        return this.radius;
    }

    public void setRadius(int value) {
        this.radius = value;
    }

    public double getSmooth() {
        return this.smooth;
    }

    public void setSmooth(double value) {
        this.smooth = value;
    }
}
