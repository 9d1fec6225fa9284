package com.belvovio.signature.internal.c.a.pd.internal.imaging.imagefilters.filteroptions;

// Base class for convolution filter options.
public abstract class ConvolutionFilterOptions extends FilterOptionsBase
{
    /**
     * Subclasses that never set these keep factor 1.0 and bias 0.
     */
    private double factor = 1.0f;
    private int bias = 0;

    // Gets or sets the factor.
    public double getFactor()
    {
        return factor;
    }

    public void setFactor(double value)
    {
        factor = value;
    }

    // Gets or sets the bias.
    public int getBias()
    {
        return bias;
    }

    public void setBias(int value)
    {
        bias = value;
    }
}
