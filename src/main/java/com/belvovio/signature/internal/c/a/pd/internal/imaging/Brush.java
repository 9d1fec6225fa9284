package com.belvovio.signature.internal.c.a.pd.internal.imaging;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.support.ObjectCloner;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.SerializableAttribute;

/** 
 Base class of brushes.
*/
@SerializableAttribute
public abstract class Brush extends DisposableObject
{
	/** 
	 Gets or sets the opacity of the brush.
	*/
	private float opacity;
	public float getOpacity()
	{
		return opacity;
	}
	/**
	 * No range check. Any float is stored.
	 */
	public void setOpacity(float value)
	{
		opacity = value;
	}

	/** 
	 Creates clone of current object.
	 
	 @return Instance of stored class
	*/
	public Brush deepClone()
	{
		// The copy is made by ObjectCloner and cast to Brush.
		return (Brush) ObjectCloner.deepClone(this);
	}
}
