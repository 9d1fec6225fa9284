package com.belvovio.signature.internal.c.a.b.internal.layout2;

import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PointF2;

/** 
 Represents a render context.
*/
public class RenderContext2 extends AbstractHeader
{
	/** 
	 Represents the origin x-coordinate.
	*/
	private int mOriginX;

	/**
	 Gets the origin x-coordinate.

	 @return The origin x-coordinate.
	*/
	public final int getOriginX()
	{
		return mOriginX;
	}

	/**
	 Sets the origin x-coordinate.

	 @param value The origin x-coordinate.
	*/
	public final void setOriginX(int value)
	{
		mOriginX = value;
	}
	/** 
	 Represents the origin y-coordinate.
	*/
	private int mOriginY;

	/**
	 Gets the origin y-coordinate.

	 @return The origin y-coordinate.
	*/
	public final int getOriginY()
	{
		return mOriginY;
	}

	/**
	 Sets the origin y-coordinate.

	 @param value The origin y-coordinate.
	*/
	public final void setOriginY(int value)
	{
		mOriginY = value;
	}
	/** 
	 Represents the stride.
	*/
	private int mStride;

	/**
	 Gets the stride.

	 @return The stride.
	*/
	public final int getStride()
	{
		return mStride;
	}

	/**
	 Sets the stride.

	 @param value The stride.
	*/
	public final void setStride(int value)
	{
		// No relation to the pixel count is enforced.
		mStride = value;
	}
	/** 
	 Represents the color map.
	*/
	private PointF2 mColorMap = new PointF2();

	/**
	 Gets the color map.

	 @return The color map.
	*/
	public final PointF2 getColorMap()
	{
		// Returns the held instance, not a copy. It is created with the context and has no setter,
		// so it is never null.
		return mColorMap;
	}

	/**
	 Copies the color map to a buffer.

	 @param buffer The destination buffer.
	*/
	public final void copyColorMapTo(PointF2 buffer)
	{
		// Fills the caller's buffer from this map; the buffer must not be null.
		buffer.copyFrom(mColorMap);
	}
	/** 
	 Represents the pixel count.
	*/
	private int mPixelCount;

	/**
	 Sets the pixel count.

	 @param value The pixel count.
	*/
	public final void setPixelCount(int value)
	{
		mPixelCount = value;
	}

	/**
	 Gets the pixel count.

	 @return The pixel count.
	*/
	public final int getPixelCount()
	{
		return mPixelCount;
	}
	/** 
	 Represents the pixels.
	*/
	private int[] mPixels;

	/**
	 Gets the pixels.

	 @return The pixels.
	*/
	public final int[] getPixels()
	{
		// Returns the stored array itself; writes through it change this context.
		return mPixels;
	}

	/**
	 Sets the pixels; the pixel count becomes their length.

	 @param value The pixels.
	*/
	public final void setPixels(int[] value)
	{
		// The pixel count follows the array length here; a later setPixelCount can make them
		// disagree. A null array throws after the field was cleared.
		mPixels = value;
		mPixelCount = value.length;
	}
	/** 
	 Represents a frame.
	*/
	private Frame mFrame;

	/**
	 Gets a frame.

	 @return A frame.
	*/
	public final Frame getFrame()
	{
		return mFrame;
	}

	/**
	 Sets a frame.

	 @param value A frame.
	*/
	public final void setFrame(Frame value)
	{
		mFrame = value;
	}
	/** 
	 Represents a brush.
	*/
	private LinkRecord mBrush;

	/**
	 Gets a brush.

	 @return A brush.
	*/
	public final LinkRecord getBrush()
	{
		return mBrush;
	}

	/**
	 Sets a brush.

	 @param value A brush.
	*/
	public final void setBrush(LinkRecord value)
	{
		mBrush = value;
	}
}
