package com.belvovio.signature.internal.c.a.pd.internal.imaging.brushes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Brush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Color;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.SerializableAttribute;

/**
 * Defines a brush of a single color.
 */
@SerializableAttribute
public final class SolidBrush extends Brush
{

	/** 
	 Solid brush color.
	*/
	private final Color color = new Color();

	/** 
	 Initializes a new instance of the <see cref="SolidBrush" /> class with the default color.
	*/
	public SolidBrush()
	{
	}

	/** 
	 Initializes a new instance of the <see cref="SolidBrush" /> class with the specified color.
	 
	 @param color Color of this <see cref="SolidBrush" />.
	*/
	public SolidBrush(Color color)
	{
		// The color is copied into the final field, so later changes to the caller's Color object
		// do not reach the brush.
		color.CloneTo(this.color);
	}

	/** 
	 Gets the color of this <see cref="SolidBrush" />.
	 
	 @return the color
	*/
	public Color getColor()
	{
		return this.color;
	}

	/** 
	 Sets the color of this <see cref="SolidBrush" />.
	 
	 @param value the color to set
	*/
	public void setColor(Color value)
	{
		// The same copy rule applies, and getColor keeps returning the one field instance.
		value.CloneTo(this.color);
	}
}
