package com.belvovio.signature.internal.metafile.records2;

import com.belvovio.signature.internal.imaging.codec.errors.ArgumentOutOfRangeException2;

public class BrushRecord extends BoundedRecord
{
	private int version;
	/**
	 * Transform and clip data are held by reference, start as null and are not validated when set.
	 */
	private PenTransform transform;
	private TextStyleRecord clipData;
	
    /**
     * Sets version; only zero is accepted.
     * @param value Version to set.
     */
    public final void setVersion(int value)
    {
    	// Non-zero values throw before assignment; since the field starts at 0, it is always 0.
    	if (value != 0) throw new ArgumentOutOfRangeException2("value");
    	version = value;
    }
    
    /**
     * Gets transform
     * @return Gets transform.
     */
    public final PenTransform getTransform()
    {
    	return transform;
    }
    
    /**
     * Sets transform
     * @param value Transform to set.
     */
    public final void setTransform(PenTransform value)
    {
    	transform = value;
    }
    
    /**
     * Gets clip data
     * @return Gets clip data.
     */
    public final TextStyleRecord getClipData()
    {
    	return clipData;
    }
    
    /**
     * Sets clip data
     * @param value Clip data to set.
     */
    public final void setClipData(TextStyleRecord value)
    {
    	clipData = value;
    }
}
