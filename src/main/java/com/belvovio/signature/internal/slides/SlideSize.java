/*
 * Keeps the presentation's slide size in EMU, where 12700 EMU make one point, together with a size
 * type; type 6 is the one set for explicit dimensions and its preset pair is 0, 0. Setters change
 * width and height, from the preset table or from point values, and then applyScale compares the
 * old and new point sizes and asks the owning presentation to scale or stretch its content unless
 * scaling is off. A negative width means no size, and getPointSize then reports NaN for both
 * sides.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.Single;
import java.awt.geom.Dimension2D;

public class SlideSize extends DomObject<Presentation> implements ISlideSize
{
	long width = -1;
	long height = -1;
	int type = 6;

	@Override
	public final Dimension2D getSize()
	{
		return SizeF2.toDimension(getPointSize());
	}

	SizeF2 getPointSize()
	{
		if (width < 0)
		{
			return new SizeF2(Float.NaN, Float.NaN);
		}
		// EMU to points, e.g. 9144000 / 12700 gives 720 points wide.
		return new SizeF2((float) (width / 12700.0), (float) (height / 12700.0));
	}

	@Override
	public final int getType()
	{
		return type;
	}

	@Override
	public final int getOrientation()
	{
		// A square size counts as 0, the same as landscape.
		return (width >= height) ? 0 : 1;
	}

	@Override
	public final void setOrientation(int value)
	{
		// Swaps only when the current orientation differs from the one asked for. A 720 by 540
		// slide asked for 1 becomes 540 by 720; ensure-fit then sees x 0.75 and y about 1.33 and
		// scales content by 0.75.
		if ((this.width < height) ^ (value == 1))
		{
			SizeF2 oldSize = getPointSize().copy();

			long w = width;
			width = height;
			height = w;

			applyScale(oldSize.copy(), SCALE_ENSUREFIT);
		}
	}

	@Override
	public final void setSize(int value, int scaleType)
	{
		SizeF2 oldSize = getPointSize().copy();

		type = value;

		if (value != 6)
		{
			// Each preset takes two entries, so type 2 reads 9906000 and 6858000. The larger value
			// goes to width only while the slide is landscape, so the current orientation is kept.
			// A type outside 0 to 16 throws ArrayIndexOutOfBoundsException.
			int idx = 2 * value;
			if (width >= height)
			{
				width = presetDimensions[idx];
				height = presetDimensions[idx + 1];
			}
			else
			{
				width = presetDimensions[idx + 1];
				height = presetDimensions[idx];
			}
		}

		applyScale(oldSize.copy(), scaleType);
	}

	@Override
	public final void setSize(float width, float height, int scaleType)
	{
		// NaN passes this check, because comparisons with NaN are false, and so reaches the branch
		// that clears the size.
		if (width < 1.0 || height < 1.0)
		{
			throw new PptxEditException("Slide size dimensions should be positive.");
		}

		SizeF2 oldSize = getPointSize().copy();
		if (!Single.isNaN(width) && !Single.isNaN(height))
		{
			type = 6;
			// Points to EMU with round-half-to-even, e.g. 720 points give 9144000.
			this.width = TypeHelper.castToInt64(MathUtil.roundToEven(width * 12700.0), 14);
			this.height = TypeHelper.castToInt64(MathUtil.roundToEven(height * 12700.0), 14);
		}
		else
		{
			this.height = -1;
			this.width = -1;
		}
		applyScale(oldSize.copy(), scaleType);
	}

	/**
	 * Reports whether the current size equals the preset at index, ordering the pair by
	 * orientation the same way setSize does.
	 */
	final boolean isPreset(int index)
	{
		int coef = 2 * index;
		long w = -1;
		long h = -1;
		if (width >= height)
		{
			w = presetDimensions[coef];
			h = presetDimensions[coef + 1];
		}
		else
		{
			h = presetDimensions[coef];
			w = presetDimensions[coef + 1];
		}
		return width == w && height == h;
	}

	SlideSize(Presentation obj)
	{
		super(obj);
	}

	// width/height pairs in EMU, indexed by size type
	static final long[] presetDimensions = new long[]{
			9144000, 6858000,
			9144000, 6858000,
			9906000, 6858000,
			10287000, 6858000,
			9144000, 6858000,
			7315200, 914400,
			0, 0,
			12179300, 9134475,
			12801600, 9601200,
			10826750, 8120063,
			7169150, 5376863,
			10972800, 8229600,
			7315200, 5486400,
			4572000, 2971800,
			9144000, 5143500,
			9144000, 5715000,
			12192000, 6858000};

	private static final int SCALE_DONTSCALE = 0;
	private static final int SCALE_BESTFIT = 2;
	private static final int SCALE_ENSUREFIT = 1;

	// scale - check for min and max intervals based on scale type
	private static float computeScale(float xScale, float yScale, int scale)
	{
		// Best fit acts only when the size grows: with both axes above 1 it takes the smaller
		// factor (1.5 and 1.2 give 1.2), with one axis above 1 the larger; otherwise it falls
		// through to 1.
		if (scale == SCALE_BESTFIT)
		{
			if (xScale > 1 && yScale > 1)
			{
				return MathUtil.min(xScale, yScale);
			}

			if (xScale > 1 || yScale > 1)
			{
				return MathUtil.max(xScale, yScale);
			}
		}
		else if (scale == SCALE_ENSUREFIT)
		{
			// Ensure fit acts only when an axis shrinks and takes the smaller factor, so 0.75 and
			// 1.33 give 0.75.
			if (xScale < 1 || yScale < 1)
			{
				return MathUtil.min(xScale, yScale);
			}
		}

		// dont scale
		return 1.0f;
	}

	private void applyScale(SizeF2 oldSize, int scale)
	{
		// Without an owning presentation there is no content to adjust, so only the stored size
		// changes.
		if (parent == null)
		{
			return;
		}

		if (scale == SCALE_DONTSCALE)
		{
			return;
		}

		// A NaN or zero old size fails these checks, so content is left alone when no earlier size
		// existed.
		if (oldSize.getWidth() > 0 && oldSize.getHeight() > 0)
		{
			SizeF2 actualSize = getPointSize().copy();
			float xScale = actualSize.getWidth() / oldSize.getWidth();
			float yScale = actualSize.getHeight() / oldSize.getHeight();
			// An unchanged size, or a new size of zero on either axis, leaves content untouched.
			if ((xScale == 1 && yScale == 1) || xScale == 0 || yScale == 0)
			{
				return;
			}

			float newScale = computeScale(xScale, yScale, scale);

			// When the factor grows the content under best fit, or shrinks it under ensure fit,
			// scaleContent gets it along with both axis ratios; otherwise stretchContent gets the
			// two axis ratios alone.
			if (scale == SCALE_BESTFIT)
			{
				if (newScale > 1)
				{
					parent.scaleContent(xScale, yScale, newScale);
				}
				else
				{
					// scale
					parent.stretchContent(xScale, yScale);
				}
			}
			else if (scale == SCALE_ENSUREFIT)
			{
				if (newScale < 1)
				{
					parent.scaleContent(xScale, yScale, newScale);
				}
				else
				{
					// scale
					parent.stretchContent(xScale, yScale);
				}
			}
		}
	}
}
