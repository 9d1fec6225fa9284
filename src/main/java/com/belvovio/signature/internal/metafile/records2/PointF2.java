/*
 * Holds a point as two floats, x and y, and each one is set through its own setter.
 */
package com.belvovio.signature.internal.metafile.records2;

/**
 * Represents the point data.
 */
public class PointF2 extends ValueRecordBase
{
	private float x;
	private float y;
	
	public void setX(float x)
	{
    	this.x = x;
	}
    
    public void setY(float y)
    {
    	 this.y = y;
    }

}
