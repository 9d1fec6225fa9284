package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

/**
 * Sets the current true color from three single bytes, in red, green, blue order.
 */
public class SubentTrueColor extends CadBinaryReader
{

	/**
	 * Initializes a new instance of the com.belvovio.signature.internal.c.a.i.internal.cad.entities.SubentTrueColor class.
	 * 
	 * @param entityData The entity data.
	 */
	public SubentTrueColor(byte[] entityData) {
		super(entityData);
		this.setEntityType(EntityType.SUBENT_TRUE_COLOR);
	}

	private int red;

	/**
	 * Gets the Red
	 * 
	 * @return The red.
	 */
	public final int getRed()
	{
		return this.red;
	}

	/**
	 * Sets the Red
	 * 
	 * @param value The red.
	 */
	public final void setRed(int value)
	{
		this.red = value;
	}

	private int green;

	/**
	 * Gets the Green
	 * 
	 * @return The green.
	 */
	public final int getGreen()
	{
		return this.green;
	}

	/**
	 * Sets the Green
	 * 
	 * @param value The green.
	 */
	public final void setGreen(int value)
	{
		this.green = value;
	}

	private int blue;

	/**
	 * Gets the Blue
	 * 
	 * @return The blue.
	 */
	public final int getBlue()
	{
		return this.blue;
	}

	/**
	 * Sets the Blue
	 * 
	 * @param value The blue.
	 */
	public final void setBlue(int value)
	{
		this.blue = value;
	}

	@Override
	public void read()
	{
		// bytes are read as unsigned values
		this.red = readByte() & 0xff;
		// The mask keeps each channel between 0 and 255, so a byte read as -1 becomes 255.
		this.green = readByte() & 0xff;
		this.blue = readByte() & 0xff;
	}

}
