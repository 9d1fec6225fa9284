package com.belvovio.signature.internal.c.a.i.internal.edges;

import com.belvovio.signature.internal.c.a.i.imagefilters.filteroptions.FilterOptionsBase;

/**
 * Settings for CannyEdgeDetector. The thresholds are compared with grey levels 0 to 255 after
 * masking, so values above 127 are passed as (byte) casts.
 */
public class CannyFilterOptions extends FilterOptionsBase {
    /// <summary>
    /// Low Threshold
    /// </summary>
    private byte lowThreshold = 0;
    /// <summary>
    /// High Threshold
    /// </summary>
    private byte highThreshold = 0;
    /// <summary>
    /// Radius
    /// </summary>
    private int radius = 0;
    /// <summary>
    /// Sigma
    /// </summary>
    private double sigma = 0;

    /// <summary>
    /// Initializes a new instance of the class
    /// </summary>
    public CannyFilterOptions(byte lowThreshold, byte highThreshold) {
        // The blur radius defaults to 2 when it is not given.
        this(lowThreshold, highThreshold, (int) 2, (double) 1.4);
    }

    /// <summary>
    /// Initializes a new instance of the class
    /// </summary>
    public CannyFilterOptions(byte lowThreshold, byte highThreshold, double sigma) {
        this(lowThreshold, highThreshold, (int) 2, sigma);
    }

    /// <summary>
    /// Initializes a new instance of the class
    /// </summary>
    public CannyFilterOptions(byte lowThreshold, byte highThreshold, int radius, double sigma) {
        // No order between the thresholds is enforced. If low is above high, every pixel below
        // high is cleared, so only high takes effect.
        this.lowThreshold = lowThreshold;
        this.highThreshold = highThreshold;
        this.radius = radius;
        this.sigma = sigma;
    }

    public CannyFilterOptions() {
        // Defaults are low 20, high 100, radius 2 and sigma 1.4.
        this((byte) 20, (byte) 100, (int) 2, (double) 1.4);
    }

    /// <summary>
    /// Gets or sets Low Threshold
    /// </summary>
    public final byte getLowThreshold() {
        return lowThreshold;
    }

    public final void setLowThreshold(byte value) {
        lowThreshold = value;
    }

    /// <summary>
    /// Gets or sets High Threshold
    /// </summary>
    public final byte getHighThreshold() {
        return highThreshold;
    }

    public final void setHighThreshold(byte value) {
        highThreshold = value;
    }

    /// <summary>
    /// Gets or sets Radius
    /// </summary>
    public final int getRadius() {
        return radius;
    }

    public final void setRadius(int value) {
        radius = value;
    }

    /// <summary>
    /// Gets or sets Sigma
    /// </summary>
    public final double getSigma() {
        return sigma;
    }

    public final void setSigma(double value) {
        sigma = value;
    }
}
