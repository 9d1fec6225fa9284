/*
 * Holds the picture-fill settings of a shape fill: the picture, fill mode, DPI, and crop and
 * stretch rectangles. The crop and stretch rectangles live in a shared stretch-data object as
 * fractions, while the public accessors use percentages. Each setter bumps a change counter, and
 * getVersion combines that counter with the picture's version and the stretch data's state hash.
 * Copy helpers pull settings from other implementations or from effective data.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.util2.TypeHelper;

class PictureFillFormatImpl implements IPictureFillFormat, VersionedPresentationComponent
{
	private final IParentElement parent;
	private final PictureFillFormatData2 stretchData;
	private int __dpi;
	private int __pictureFillMode;
	private final Picture picture;

	PictureFillFormatImpl(IParentElement parent, Picture picture, PictureFillFormatData2 stretchData)
	{
		this.parent = parent;
		this.picture = picture;
		this.stretchData = stretchData;
		// Defaults: 96 DPI and fill mode 0. resetDefaults restores the same values.
		this.__dpi = 96;
		this.__pictureFillMode = 0;
	}

	public final int getDpi()
	{
		return __dpi;
	}

	public final void setDpi(int value)
	{
		// Values outside -1 to 1000000 are clamped to those limits.
		__dpi = PptHelper.clampInt(value, -1, 1000000);
		markChanged();
	}

	public final int getPictureFillMode()
	{
		return __pictureFillMode;
	}

	public final void setPictureFillMode(int value)
	{
		__pictureFillMode = value;
		markChanged();
	}

	public final ISlidesPicture getPicture()
	{
		return picture;
	}

	public final float getCropLeft()
	{
		return this.getCropRectangle().left;
	}

	public final void setCropLeft(float value)
	{
		// Percent is stored as a fraction, so 25 becomes 0.25 on the tile format's left edge.
		this.getStretchData().getTileFormat().setLeft(value / 100.0f);
		markChanged();
	}

	public final float getCropTop()
	{
		return this.getCropRectangle().top;
	}

	public final void setCropTop(float value)
	{
		this.getStretchData().getTileFormat().setTop(value / 100.0f);
		markChanged();
	}

	/** 
	 * Represents the percentage that the picture is cropped from the right.
	 */
	public final float getCropRight()
	{
		return this.getCropRectangle().right;
	}

	public final void setCropRight(float value)
	{
		// Right and bottom are stored as the complement of the fraction, so 25 becomes 0.75.
		this.getStretchData().getTileFormat().setRight(1 - value / 100.0f);
		markChanged();
	}

	public final float getCropBottom()
	{
		return this.getCropRectangle().bottom;
	}

	public final void setCropBottom(float value)
	{
		this.getStretchData().getTileFormat().setBottom(1 - value / 100.0f);
		markChanged();
	}

	public final FloatRect getCropRectangle()
	{
		// Built from the tile format's bounds: left and top are the min point times 100, and right
		// and bottom are (1 - size) times 100.
		PointPair sourceRect = this.getStretchData().getTileFormat().getBounds().getPointPair();

		return FloatRect.scale(new FloatRect(sourceRect.min.duplicate(), PointF4
			.subtract(PointF4.Unit, sourceRect.getSize()).duplicate()), 100.0f);
	}

	public final void setCropRectangle(FloatRect value)
	{
		// Bounds are stored as a min point and size. Left 10, top 20, right 30, bottom 40 gives
		// min (0.1, 0.2) and size (1-0.1-0.3, 1-0.2-0.4) = (0.6, 0.4).
		PointF4 newMin = PointF4.divide(new PointF4(value.left, value.top), 100).duplicate();
		PointF4 newSize = PointF4.subtract(
			PointF4.subtract(PointF4.Unit, newMin),
			PointF4.divide(new PointF4(value.right, value.bottom), 100)).duplicate();
		PointPair result = new PointPair(newMin.duplicate(), newSize.duplicate());

		this.getStretchData().getTileFormat().setBounds(result.copy());
		markChanged();
	}

	public final float getStretchOffsetLeft()
	{
		return this.getStretchOffsets().left;
	}

	public final void setStretchOffsetLeft(float value)
	{
		// Reads all four offsets, replaces one side, and writes the whole rectangle back through
		// setStretchOffsets.
		FloatRect result = this.getStretchOffsets().copy();
		result.left = value;

		this.setStretchOffsets(result.copy());
	}

	public final float getStretchOffsetTop()
	{
		return this.getStretchOffsets().top;
	}

	public final void setStretchOffsetTop(float value)
	{
		FloatRect result = this.getStretchOffsets().copy();
		result.top = value;

		this.setStretchOffsets(result.copy());
	}

	public final float getStretchOffsetRight()
	{
		return this.getStretchOffsets().right;
	}

	public final void setStretchOffsetRight(float value)
	{
		FloatRect result = this.getStretchOffsets().copy();
		result.right = value;

		this.setStretchOffsets(result.copy());
	}

	public final float getStretchOffsetBottom()
	{
		return this.getStretchOffsets().bottom;
	}

	public final void setStretchOffsetBottom(float value)
	{
		FloatRect result = this.getStretchOffsets().copy();
		result.bottom = value;

		this.setStretchOffsets(result.copy());
	}

	public final FloatRect getStretchOffsets()
	{
		// Uses the same layout as getCropRectangle, but reads the stretch transform instead of the
		// tile format.
		PointPair transRectangle = this.getStretchData().getTransform().getPointPair();
		return FloatRect.scale(
			new FloatRect(transRectangle.min.duplicate(), PointF4.subtract(PointF4.Unit, transRectangle
				.getSize()).duplicate()), 100.0f);
	}

	public final void setStretchOffsets(FloatRect value)
	{
		PointF4 newMin = PointF4.divide(new PointF4(value.left, value.top), 100).duplicate();
		// Same arithmetic as setCropRectangle: size is 1 minus the right/bottom fraction minus the
		// min.
		PointF4 newSize = PointF4.subtract(
			PointF4.subtract(PointF4.Unit, PointF4.divide(new PointF4(value.right, value.bottom), 100)),
			newMin).duplicate();

		this.getStretchData().setTransform(new PointPair(newMin.duplicate(), newSize.duplicate()));
		markChanged();
	}

	final PictureFillFormatData2 getStretchData()
	{
		return stretchData;
	}

	final RectangleF2 computeRectangle(int effectiveWidth, int effectiveHeight)
	{
		// Maps a box of the given pixel size, anchored at the origin, through the tile format's
		// transform.
		return this.getStretchData().getTileFormat().transform(new RectangleF2(0, 0, (float)effectiveWidth,
			(float)effectiveHeight));
	}

	/** 
	 Resets the format, handles data directly.
	 
	*/
	final void resetDefaults()
	{
		this.getStretchData().resetTransform();
		this.picture.clear();
		this.__pictureFillMode = 0;
		this.__dpi = 96;
		markChanged();
	}

	/**
	 * Stretch data is copied only from this class or PictureFillFormat; for other sources only the
	 * picture, fill mode and DPI are taken. The source's picture must be a Picture for the cast to
	 * succeed.
	 */
	final void copyFrom(IPictureFillFormat from)
	{
		if (TypeHelper.isInstance(from, PictureFillFormatImpl.class))
		{
			PictureFillFormatImpl fastCopy = (PictureFillFormatImpl) from;
			this.getStretchData().assignFrom(fastCopy.getStretchData());
		}
		else if (TypeHelper.isInstance(from, PictureFillFormat.class))
		{
			PictureFillFormat nativePictureFillFormat = (PictureFillFormat) from;
			this.getStretchData().assignFrom(nativePictureFillFormat.getStretchData());
		}

		this.picture.assign((Picture) from.getPicture());
		this.__pictureFillMode = from.getPictureFillMode();
		this.__dpi = from.getDpi();
		markChanged();
	}

	final void copyFromEffectiveData(IPictureFillFormatEffectiveData from)
	{
		// Only PictureFillFormatData supplies crop bounds, transform, rotation, transparency,
		// scale and translation; other effective data updates just the picture, mode and DPI.
		if (TypeHelper.isInstance(from, PictureFillFormatData.class))
		{
			PictureFillFormatData newPictureFillFormatData = (PictureFillFormatData) from;
			stretchData.getTileFormat().setBounds(newPictureFillFormatData.getCropSource().getBounds()
				.getPointPair());
			stretchData.setTransform(newPictureFillFormatData.getFillSettings().getTransform().getPointPair());
			stretchData.setRotation(newPictureFillFormatData.getAlignFlags());
			stretchData.setTransparency(newPictureFillFormatData.getTileFlags());
			stretchData.setScale(newPictureFillFormatData.getEffects().getScale());
			stretchData.setTranslation(newPictureFillFormatData.getBlipSettings().getTranslation());
		}

		picture.assign(from.getPicture());
		this.__pictureFillMode = from.getPictureFillMode();
		this.__dpi = from.getDpi();
		markChanged();
	}

	private long __version;

	public final long getVersion()
	{
		// Edits made directly to the stretch data, such as through getStretchData, also change the
		// version through its state hash, without markChanged. All three parts are summed modulo
		// 2^32.
		return ((__version & 0xFFFFFFFFL) + (picture.getVersion() & 0xFFFFFFFFL) & 0xFFFFFFFFL) + (stretchData.getStateHash() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
	}

	private void markChanged()
	{
		__version++;
	}

	public final IParentElement getParent_Immediate()
	{
		return parent;
	}

	private IPresentationComponent $parentComponent;
	public final IPresentationComponent getParent_IPresentationComponent()
	{
		// A null search result is not cached, so the ancestor search repeats until a parent
		// component is found.
		if ($parentComponent == null)
		{
			IPresentationComponent u = null;
			IPresentationComponent[] t = new IPresentationComponent[] { u };
			AncestorSearch.<IPresentationComponent>findAncestor(IPresentationComponent.class, parent, t);
			u = t[0];

			$parentComponent = u;
		}
		return $parentComponent;
	}
}
