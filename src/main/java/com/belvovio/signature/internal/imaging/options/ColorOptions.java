package com.belvovio.signature.internal.imaging.options;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.embedded.runtime.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageOptionsBase2;

public class ColorOptions extends ImageOptionsBase2
{
	/**
	 * visible and enabled start as true. Every other field starts as false or zero.
	 */
	private boolean visible = true;
	private byte threshold;
	private byte sampling;
	private boolean dithered;
    private boolean grayscale;
    private boolean enabled = true;
    private byte colorResolution;
    
    public ColorOptions(){}
    public ColorOptions(ColorOptions op)
    {
        super(op);
        visible = op.visible;
        threshold = op.threshold;
        sampling = op.sampling;
        this.grayscale = op.grayscale;
        colorResolution = op.colorResolution;
    }
    
    /// <summary>Enables the color output (true if enabled)</summary>
    public boolean isEnabled()
    {
        return enabled;
    }
    
    public void setEnabled(boolean value)
    {
        enabled = value;
    }
    
    /// <summary>The number of most significant bits (from left to right) in each RGB palette entry (0..7).</summary>
    public byte getColorResolution()
    {
        return colorResolution;
    }
    
    public void setColorResolution(byte value)
    {
        // Only an upper bound of 7 is enforced on the converted value. A larger value throws and
        // leaves the current resolution unchanged.
        if (TypeHelper.toInt32(value, 6) > 7) throw new ArgumentOutOfRangeException2("value", "The maximal value for color resolution is 7.");
        colorResolution = value;
    }
    
   /// <summary>Should be only grayscale color (true if used)</summary>
   public boolean isGrayscale()
    {
        return grayscale;
    }
    
   public void setGrayscale(boolean value)
    {
        grayscale = value;
    }

    /// <summary>The amount of bits which should be zeroed for converted color.</summary>
    public byte getSampling()
    {
        return sampling;
    }
    
    public void setSampling(byte value)
    {
        // There is no range check here, so any byte is stored as given.
        sampling = value;
    }
    
    public byte getThreshold()
    {
        return threshold;
    }
    
    /// <summary>The alpha threshold above which the given color will be considered as transparent.</summary>
    public void setThreshold(byte value)
    {
        // There is no range check here, so any byte is stored as given.
        threshold = value;
    }
    
    /// <summary>The value indicating whether the transparent color is visible.</summary>
    public boolean isVisible()
    {
        return visible;
    }
    
    public void setVisible(boolean value)
    {
        visible = value;
    }
    
    public boolean isDithered()
	{
		return dithered;
	}
	public void setDithered(boolean dithered)
	{
		this.dithered = dithered;
	}
}
