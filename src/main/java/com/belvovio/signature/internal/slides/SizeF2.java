/*
 * An immutable float width and height. The constructor clamps a negative or NaN value to zero, so
 * the getters never return either; for example, (-3, NaN) is stored as (0, 0).
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.SingleUtils;

class SizeF2
{
	private final float width;
    public final float getWidth()
    {
        return width;
    }

	private final float height;
    public final float getHeight()
    {
        return height;
    }

    private static final SizeF2 Empty = new SizeF2(0, 0);

    public SizeF2(float width, float height)
    {
        if (SingleUtils.isNaN(width) || width < 0)
        {
            width = 0;
        }
        if (SingleUtils.isNaN(height) || height < 0)
        {
            height = 0;
        }
        this.width = width;
        this.height = height;
    }
}
