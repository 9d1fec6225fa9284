package com.belvovio.signature.internal.metafile.records2;

import com.belvovio.signature.internal.c.a.a.g.imaging.AffineMatrix;

/**
 * Represents sub-record object with brush data.
 */
public final class BrushData extends ObjectBase
{
	/**
	 * Both fields start as null and are held by reference; the getters return the stored objects
	 * themselves, so changes made through them affect this record.
	 */
	private AffineMatrix brush;
	private LayoutRecord colors;

    /**
     * Gets Brush
     * @return Brush.
     */
    public final AffineMatrix getBrush()
    {
    	return brush;
    }
    
    /**
     * Sets brush
     * @param value Brush to set.
     */
    public final void setBrush(AffineMatrix value)
    {
    	brush = value;
    }
    
    /**
     * Gets colors
     * @return Colors.
     */
    public final LayoutRecord getColors()
    {
    	return colors;
    }
    
    /**
     * Sets colors
     * @param value Colors to set.
     */
    public final void setColors(LayoutRecord value)
    {
    	colors = value;
    }
}
