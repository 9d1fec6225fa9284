package com.belvovio.signature.internal.slides;

/**
 * Mutable point data. getCoordinates returns the stored array itself, so writes through it change
 * this point. Coordinates stay null until set.
 */
class FloatPoint
{
	/// <summary>
	/// Gets or sets the coordinates.
	/// </summary>
	private float[] coordinates;	
	/// <summary>
	/// Gets or sets the coordinates.
	/// </summary>
	public final float[] getCoordinates()
	{
		return this.coordinates;
	}
	public final void setCoordinates(float[] value)
	{
		this.coordinates = value;
	}

	/// <summary>
	/// Gets or sets the rotation.
	/// </summary>
	private float rotation;	
	/// <summary>
	/// Gets or sets the rotation.
	/// </summary>
	public final float getRotation()
	{
		return this.rotation;
	}
	public final void setRotation(float value)
	{
		this.rotation = value;
	}

	/// <summary>
	/// Gets or sets the order.
	/// </summary>
	private int order;
	/// <summary>
	/// Gets or sets the order.
	/// </summary>
	public final int getOrder()
	{
		return this.order;
	}
	public final void setOrder(int value)
	{
		this.order = value;
	}
}
