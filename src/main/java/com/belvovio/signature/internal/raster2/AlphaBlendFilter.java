package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;

/**
 * Passes each part on to the target, then premultiplies the non-opaque pixels in the caller's
 * array.
 */
class AlphaBlendFilter implements IntSegmentWriter
{
	/** 
	 The target writer.
	
	*/
	private final IntSegmentWriter target;
	
	/** 
	 Initializes a new instance of the AlphaBlendFilter class.
	 
	 @param target The target.
	
	*/
	AlphaBlendFilter(IntSegmentWriter target)
	{
		this.target = target;
	}
	
	/** 
	 Writes the specified bounding rectangle.
	 
	 @param boundings The bounding rectangle.
	 @param values The target result values.
	 @param topLeft The top-left position of the result start.
	 @param bottomRight The bottom-right position of the result start.
	
	*/
	public final void write(Rect2 boundings, int[] values, IntPoint topLeft, IntPoint bottomRight)
	{
		long opaque = 0xFF000000L;
		// The target receives the values before blending; the caller's array holds blended values
		// only after this call returns.
		this.target.write(boundings.getBounds(), values, topLeft.copy(), bottomRight.copy());
		for (int i = 0; i < values.length; i++)
		{
			// Fully opaque pixels are left as they are.
			if (((long)(values[i] & opaque) & 0xFFFFFFFFL) != 0xFF000000L)
			{
				values[i] = blendPixel(values[i]);
			}
		}
	}
	
	/** 
	 Blends pixel with alpha-value.
	 
	 @param value The pixel value.
	 @return The pixel value.
	
	*/
	public static int blendPixel(int value)
	{
		int opacity = (int)(((long)value & 0xFFFFFFFFL) >> 24);
		int r = (int)((long)(((long)value & 0xFFFFFFFFL) >> 16) & (long)0xFF & 0xFFFFFFFFL);
		int g = (int)((long)(((long)value & 0xFFFFFFFFL) >> 8) & (long)0xFF & 0xFFFFFFFFL);
		int b = (value & 0xFF);
		// An opacity of 0 turns every channel into 0.
		if (opacity != 255)
		{
			// premultiply the color channels by the alpha value
			r = scaleChannel(r, opacity);
			g = scaleChannel(g, opacity);
			b = scaleChannel(b, opacity);
		}
		
		return (int)((((long)opacity & 0xFFFFFFFFL) << 24) | (((long)r & 0xFFFFFFFFL) << 16) | (((long)g & 0xFFFFFFFFL) << 8) | ((long)b & 0xFFFFFFFFL));
	}
	
	/** 
	 Scales the channel.
	 
	 @param color The color.
	 @param alpha The alpha.
	 @return The scaled channel value.
	
	*/
	public static int scaleChannel(int color, int alpha)
	{
		// Rounded color * alpha / 255 without a division. Example: color 255, alpha 128: temp
		// 32768, (32768 + 128) >> 8 = 128.
		int temp = (color * alpha) + 128;
		return (temp + (temp >> 8)) >> 8;
	}
}
