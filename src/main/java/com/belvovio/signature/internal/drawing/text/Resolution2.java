/*
 * Mutable holder of horizontal and vertical resolution as doubles. The values are set through the
 * two-argument constructor or the setters, and the no-argument constructor leaves both at 0.0.
 */
package com.belvovio.signature.internal.drawing.text;


public class 
	Resolution2 
{
	
	private double horizontalResolution;
	
	public double getHorizontalResolution()
	{
		return horizontalResolution;
	}
	
	public void setHorizontalResolution(double value)
	{
		this.horizontalResolution= value;
	}

	private double verticalResolution;
	
	public double getVerticalResolution()
	{
		return verticalResolution;
	}
	

	public void setVerticalResolution(double value)
	{
		this.verticalResolution= value;
	}

	public 
		Resolution2(
		)
	{
	}

	public 
		Resolution2(
		double resolutionX,
		double resolutionY
		)
	{
		this.horizontalResolution = resolutionX;
		this.verticalResolution = resolutionY;
	}
}
