/*
 * A solid brush pattern used as an image mask. Its color is either fixed white or the inherited
 * color, which is black when unset, and the brush opacity is set as its alpha.
 */
package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;

/**
 * A solid brush.
 */
public class SolidBrush2 extends RasterPattern
{
	boolean white;

	public SolidBrush2()
	{
		super(BrushType2.SOLID1);
		imageMask = true;
	}

	public SolidBrush2(boolean white)
	{
		super(BrushType2.SOLID2);
		this.white = white;
		imageMask = true;
	}

	@Override
	public FontSpec getColor()
	{
		FontSpec clr = null;
		// The white flag overrides any color that has been set.
		if (white)
		{
			clr = new FontSpec(255, 255, 255);
		}
		else
		{
			if (color == null)
			{
				clr = new FontSpec(0, 0, 0);
			}
			else
			{
				clr = (FontSpec) color.clone();
			}
		}
		clr.setAlpha(opacity);
		return clr;
	}
}
