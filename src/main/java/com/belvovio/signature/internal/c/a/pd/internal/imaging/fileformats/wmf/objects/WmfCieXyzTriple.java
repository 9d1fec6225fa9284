package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * Red, green and blue CIEXYZ values.
 */
public class WmfCieXyzTriple
{
	
	/**
	 * The fields are final and are never replaced. Setters write into them through CloneTo.
	 */
	private final WmfCieXyz blue = new WmfCieXyz();
	private final WmfCieXyz green = new WmfCieXyz();
	private final WmfCieXyz red = new WmfCieXyz();

	/**
	 * Gets the RED CIEXYZ
	 * @return The RED CIEXYZ
	 */
	public WmfCieXyz getCiexyzRed()
	{
		// Returns the held instance, so changes made through it alter this triple.
		return red;
	}

	/**
	 * Sets the RED CIEXYZ
	 * @param value The RED CIEXYZ to set
	 */
	public void setCiexyzRed(WmfCieXyz value)
	{
		// Throws NullPointerException when value is null.
		value.CloneTo(red);
	}

	/**
	 * Gets the Green <c>CieXyz</c>
	 * @return The Green <c>CieXyz</c>
	 */
	public WmfCieXyz getCiexyzGreen()
	{
		return green;
	}

	/**
	 * Sets the Green <c>CieXyz</c>
	 * @param value The Green <c>CieXyz</c> to set
	 */
	public void setCiexyzGreen(WmfCieXyz value)
	{
		value.CloneTo(green);
	}

	/**
	 * Gets the BLUE <c>CieXyz</c>
	 * @return The BLUE <c>CieXyz</c>
	 */ 
	public WmfCieXyz getCiexyzBlue()
	{
		return blue;
	}

	/**
	 * Sets the BLUE <c>CieXyz</c>
	 * @param value The BLUE <c>CieXyz</c> to set
	 */
	public void setCiexyzBlue(WmfCieXyz value)
	{
		value.CloneTo(blue);
	}

	/**
	 * Constructor. Initializes a new instance of the <c>WMFCIEXYZTRIPLE</c> class.
	 */
	public WmfCieXyzTriple()
	{
	}
}
