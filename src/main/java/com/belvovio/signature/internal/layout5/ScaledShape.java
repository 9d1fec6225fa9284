/*
 * GraphicsState that also keeps an original width and height and its own offset, so scale factors
 * can be reported as current size over original size. captureOriginal snapshots the current size
 * and offset; scaleAndTransform and translate keep the stored offset and original size moving with
 * the shape; copy carries them to the new instance. Points travel as longs packed by FloatBits,
 * with x read from the low 32 bits and y read by unpackY.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

class ScaledShape extends GraphicsState
{
	final Transform3 buildPath(double handle, double dispatcher)
	{
		Transform3 result = new Transform3();
		long pivot = this.getCenterPacked();
		long original = getPackedCenter();
		
		// The calls move the center of the original box to the origin, scale it, and then move it
		// to the inherited current center. Example: with the original center at (10,10) and
		// factors 2,2, the point (12,10) becomes (2,0), then (4,0), and is then offset by the
		// current center.
		result.translate(-Float.intBitsToFloat((int)pivot), -FloatBits.unpackY(pivot), 1);
		result.scale((float)handle, (float)dispatcher, 1);
		result.translate(Float.intBitsToFloat((int)original), FloatBits.unpackY(original), 1);

		return result;
	}

	/**
	 * Until this runs, the original sizes are 0, and getScaleX and getScaleY return 1.
	 */
	final void captureOriginal()
	{
		this.setOriginalWidth(getWidth());
		this.setOriginalHeight(getHeight());
		this.setOffsetX3(getOffsetX());
		this.setOffsetY3(getOffsetY());
	}

	@Override
	final void scaleAndTransform(double scaleX, double scaleY)
	{
		super.scaleAndTransform(scaleX, scaleY);
		
		// Scale the stored offset around the current center.
		Transform3 matrix = new Transform3();
		long center = getPackedCenter();
		
		matrix.translate(-Float.intBitsToFloat((int)center), -FloatBits.unpackY(center), 1);
		matrix.scale((float)scaleX, (float)scaleY, 1);
		matrix.translate(Float.intBitsToFloat((int)center), FloatBits.unpackY(center), 1);
		
		// Example: with the center at (5,5), the offset at (1,1) and factors 2,2, the offset moves
		// to (-4,-4), is scaled to (-8,-8), and ends at (-3,-3).
		long update = matrix.transformPoint(this.packOffset());
		this.unpackOffset(update);
		
		this.setOriginalWidth(this.getOriginalWidth() * scaleX);
		this.setOriginalHeight(this.getOriginalHeight() * scaleY);
	}

	@Override
	final GraphicsState copy()
	{
		ScaledShape result = new ScaledShape();
		this.copyDimensionsTo(result);
		return result;
	}

	@Override
	final void translate(float offsetX, float offsetY)
	{
		super.translate(offsetX, offsetY);
		this.setOffsetX3(this.getOffsetX3() + (double)offsetX);
		this.setOffsetY3(this.getOffsetY4() + (double)offsetY);
	}

	private void copyDimensionsTo(ScaledShape target)
	{
		super.copyTo(target);
		target.setOriginalHeight(getOriginalHeight());
		target.setOriginalWidth(getOriginalWidth());
		target.setOffsetX3(getOffsetX3());
		target.setOffsetY3(getOffsetY4());
	}

	private double originalWidth;

	final double getOriginalWidth()
	{
		return originalWidth;
	}

	final void setOriginalWidth(double value)
	{
		originalWidth = value;
	}

	private double originalHeight;

	final double getOriginalHeight()
	{
		return originalHeight;
	}

	final void setOriginalHeight(double value)
	{
		originalHeight = value;
	}

	private double offsetX4;

	private double offsetY4;

	/**
	 * Packing narrows the offset to floats, so a round trip through unpackOffset loses double
	 * precision.
	 */
	private long packOffset()
	{
		return FloatBits.pack((float)offsetX4, (float)offsetY4);
	}

	private void unpackOffset(long value)
	{
		offsetX4 = (double)Float.intBitsToFloat((int)value);
		offsetY4 = (double)FloatBits.unpackY(value);
	}

	final double getOffsetX3()
	{
		return offsetX4;
	}

	final void setOffsetX3(double value)
	{
		offsetX4 = value;
	}

	final double getOffsetY4()
	{
		return offsetY4;
	}

	final void setOffsetY3(double value)
	{
		offsetY4 = value;
	}

	private float computeScaleY()
	{
		// Returns 1 if either size is zero, which avoids dividing by zero; otherwise a height of
		// 30 over an original of 20 gives 1.5.
		if (!MathUtils.isZero(getHeight()) && !MathUtils.isZero(originalHeight))
		{
			return (float)(this.getHeight() / originalHeight);
		}

		return 1f;
	}

	private float computeScaleX()
	{
		if (!MathUtils.isZero(getWidth()) && !MathUtils.isZero(originalWidth))
		{
			return (float)(this.getWidth() / originalWidth);
		}

		return 1f;
	}

	@Override
	final float getScaleX()
	{
		return this.computeScaleX();
	}

	@Override
	final float getScaleY()
	{
		return this.computeScaleY();
	}

	final long getCenterPacked()
	{
		// If no original size has been captured, the current size is used instead. Example: an
		// offset of (10,20) and a size of 40x60 give a center of (30,50).
		double width = ((originalWidth == 0) ? getWidth() : originalWidth);
		double height = ((originalHeight == 0) ? getHeight() : originalHeight);

		return FloatBits.pack((float)(offsetX4 + width / (double)2f),
				(float)(offsetY4 + height / (double)2f));
	}
}
