/*
 * Models one gradient stop, a position clamped to the range 0 to 1 plus a color format, and tracks
 * changes through a version number that combines its own counter with the color's version. Copy
 * helpers take values from another stop or from effective data. The parent presentation component
 * is found through an ancestor search and cached.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

class GradientStopImpl implements IGradientStop, VersionedPresentationComponent
{
	private final IParentElement parent;
	private float __position;
	private final ColorFormat __color;

	GradientStopImpl(IParentElement parent, ColorFormat color)
	{
		this.parent = parent;
		this.__color = color;
		this.setPosition(0);
	}

	GradientStopImpl(IParentElement parent, float position, ColorFormat color)
	{
		this.parent = parent;
		this.__color = color;
		this.setPosition(position);
	}

	public final float getPosition()
	{
		return __position;
	}

	/**
	 * Out-of-range input is clamped rather than rejected: 1.5 is stored as 1 and -0.2 as 0. Each
	 * call bumps the version, even when the value is unchanged.
	 */
	public final void setPosition(float value)
	{
		if (value < 0)
		{
			value = 0;
		}
		if (value > 1)
		{
			value = 1;
		}
		__position = value;
		markChanged();
	}

	public final IColorFormat getColor()
	{
		return __color;
	}

	final void copyFrom(IGradientStop from)
	{
		this.copyPositionAndColor(from);
		this.markChanged();
	}

	/**
	 * Copies without the clamp and without bumping this stop's own counter, though the color's own
	 * version may still change. copyFrom adds that bump.
	 */
	final void copyPositionAndColor(IGradientStop from)
	{
		__position = from.getPosition();
		this.__color.assignFormat(from.getColor());
	}

	final void copyFromEffectiveData(IGradientStopEffectiveData from)
	{
		__position = from.getPosition();
		this.__color.assignFormatDeep(((GradientStopEffectiveData) from).getColorValue().getColorFormat());
		markChanged();
	}

	private long __version;

	public final long getVersion()
	{
		// The sum wraps at 32 bits, so a change to either the stop or its color changes the
		// result.
		return (__version & 0xFFFFFFFFL) + (__color.getVersion() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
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
		// A null search result is not cached, so the ancestor search runs again on the next call.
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

	@Override
	public boolean equals(Object obj)
	{
		IGradientStop andObj = (IGradientStop) TypeHelper.tryCast(obj, IGradientStop.class);
		if (andObj == null)
		{
			// Objects that are not gradient stops fall back to Object.equals, which is identity.
			return super.equals(obj);
		}

		if (!(__position == andObj.getPosition()))
		{
			return false;
		}

		return this.__color.equals(andObj.getColor());
	}

	@Override
	public int hashCode()
	{
		// A constant hash stays consistent with equals whatever the position or color.
		return 23456;
	}
}
