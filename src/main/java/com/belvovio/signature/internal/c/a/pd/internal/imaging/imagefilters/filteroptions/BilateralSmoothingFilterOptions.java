package com.belvovio.signature.internal.c.a.pd.internal.imaging.imagefilters.filteroptions;

// Bilateral smoothing filter options.
public class BilateralSmoothingFilterOptions extends FilterOptionsBase
{
    /**
     * None of the setters check ranges, so zero or negative values are stored as given.
     */
    private int size;
    private double spatialFactor;
    private double spatialPower;
    private double colorFactor;
    private double colorPower;
	
	// Initializes a new instance of the BilateralSmoothingFilterOptions class.
	public BilateralSmoothingFilterOptions(int size)
	{
		this.size = size;
		// The float literals widen exactly to double: 10.0, 2.0, 60.0 and 0.5.
		this.spatialFactor = 10.0f;
		this.spatialPower = 2.0f;
		this.colorFactor = 60.0f;
		this.colorPower = 0.5f;
	}
	
	// Initializes a new instance of the BilateralSmoothingFilterOptions class.
	public BilateralSmoothingFilterOptions()
	{
		// Uses size 5 with the same factor and power defaults as the other constructor.
		this(5);
	}

    // Gets or sets the size.
    public int getSize()
    {
        return size;
    }

    public void setSize(int value)
    {
        size = value;
    }


    // Gets or sets the spatial factor.
    public double getSpatialFactor()
    {
        return spatialFactor;
    }

    public void setSpatialFactor(double value)
    {
        spatialFactor = value;
    }

    // Gets or sets the spatial power.
    public double getSpatialPower()
    {
        return spatialPower;
    }

    public void setSpatialPower(double value)
    {
        spatialPower= value;
    }

    // Gets or sets the color factor.
    public double getColorFactor()
    {
        return colorFactor;
    }

    public void setColorFactor(double value)
    {
        colorFactor= value;
    }

    // Gets or sets the color power.
    public double getColorPower()
    {
        return colorPower;
    }

    public void setColorPower(double value)
    {
        colorPower= value;
    }
}
