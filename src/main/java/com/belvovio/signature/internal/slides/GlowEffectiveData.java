/*
 * Computes a shape's effective glow as a radius plus a lazily created ResolvedColor. copyFrom
 * fills them from an inherited effect and the glow's own settings, and applyTo resolves the color
 * against a slide; getColor reads that resolved color data. DEFAULT starts with radius 0 and black
 * as the inherited color.
 */
package com.belvovio.signature.internal.slides;

import java.awt.Color;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.ColorValue;

final class GlowEffectiveData extends EffectBase<Glow, GlowEffectiveData> implements IGlowEffectiveData
{
	private ResolvedColor format;
	/**
	 * NaN marks a radius that has not been set yet.
	 */
	private double radius = Double.NaN;
	static final GlowEffectiveData DEFAULT = createDefault();

	GlowEffectiveData(Glow glow)
	{
		super(glow, Glow.class, GlowEffectiveData.class);
	}

	@Override
	public final double getRadius()
	{
		return this.radius;
	}

	@Override
	public final Color getColor()
	{
		return ColorValue.toAwtColor(getColorData());
	}

	ColorValue getColorData()
	{
		return this.format.getResolvedColorData();
	}

	static GlowEffectiveData createDefault()
	{
		GlowEffectiveData data = new GlowEffectiveData(null);
		data.getFormat().copyInheritedColorTo(ColorValue.getBlack().copy());
		data.radius = 0.0;
		return data;
	}

	@Override
	void copyFrom(IMarker source, Glow format)
	{
		GlowEffectiveData sourceData = (GlowEffectiveData)source;
		this.radius = sourceData.radius;

		// The inherited radius stays unless the glow's own radius is not NaN; for example,
		// inherited 5 with own NaN keeps 5, while own 8 gives 8.
		if (!ObjectUtils.safeEquals(Double.valueOf(format.getRadius()), Double.valueOf(Double.NaN)))
		{
			this.radius = format.getRadius();
		}
		this.getFormat().inheritFrom(sourceData.getFormat(), (ColorFormat)format.getColor());
	}

	@Override
	public void applyTo(IBaseSlide slide, FillDescriptor ctx)
	{
		this.format.resolve(slide, ctx);
	}

	@Override
	boolean equalsEffect(GlowEffectiveData other)
	{
		if (other == null)
			return false;

		if (ObjectUtils.referenceEquals(this, other))
			return true;

		return this.getRadius() == other.getRadius() &&
			this.getFormat().isSameColor(other.getFormat());
	}

	final ResolvedColor getFormat()
	{
		if (this.format == null)
		{
			this.format = new ResolvedColor();
		}
		return this.format;
	}

	@Override
	public PixelBuffer transform(PixelBuffer sourceData)
	{
		return sourceData;
	}

	@Override
	public String getName()
	{
		// A missing color adds an empty string after the radius.
		return StringHelper.concat(super.getName(),
			' ',
			DoubleUtils.toInvariantString(this.radius),
			' ',
			(this.format != null ? this.format.toString() : ""));
	}
}
