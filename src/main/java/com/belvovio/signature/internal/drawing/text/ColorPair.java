/*
 * Holds two Color2 instances, primary and secondary, each starting empty and kept for the pair's
 * whole life.
 */
package com.belvovio.signature.internal.drawing.text;

/**
 * Pair of colors
 */
public final class ColorPair
{
    private Color2 primary = new Color2();
    private Color2 secondary = new Color2();

    public Color2 getSecondary()
    {
        return secondary;
    }
    
    public void setSecondary(Color2 value)
    {
    	// Copies into the held object, so earlier getter results see the change.
    	value.copyTo(secondary);
    }

    public Color2 getPrimary()
    {
        return primary;
    }
    
    public void setPrimary(Color2 value)
    {
    	value.copyTo(primary);
    }
}
