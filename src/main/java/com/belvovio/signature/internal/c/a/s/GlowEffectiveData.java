/*
 * Holds the computed glow of an effect: a radius and a color format that is created on first use.
 * Radius starts as NaN, meaning unset, until loadFrom reads it from a Glow or copyFrom takes it
 * from another instance. createEffective and createDefaultEffective ignore their input and return
 * one shared empty glow with an empty color and radius 0. apply leaves the pixels unchanged, so
 * this class only carries data.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.diagnostics.Debug;
import com.belvovio.signature.internal.c.a.s.internal.drawing.DrawingColor;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import java.awt.Color;

public class GlowEffectiveData extends EffectEffectiveData implements IGlowEffectiveData
{

	@Override
	public final double getRadius()
	{
		// Returns NaN until a radius is loaded or copied; the shared empty glow returns 0.
		return radius.getValue().doubleValue();
	}

	private ValueHolder<Double> radius = new ValueHolder<Double>();

	@Override
	public final Color getColor()
	{
		return DrawingColor.toAwtColor(getPresentationVersion());

	}

	DrawingColor getPresentationVersion()
	{
		return colorFormat3.getColor();
	}

	GlowEffectiveData themeChanged()
	{
		// Returns the same shared instance on every call, whatever this instance holds.
		return emptyGlow;
	}

	/**
	 * Declared before defaultGlow, so it is built first; it has an empty color and radius 0.
	 */
	private static final GlowEffectiveData emptyGlow = fontSchemeChanged();

	static GlowEffectiveData fontSchemeChanged()
	{
		GlowEffectiveData res = new GlowEffectiveData(null);
		res.getColorFormat3().setColorValue(DrawingColor.getEmpty().toArgb());
		res.radius.setValue(0.0);
		return res;
	}

	GlowEffectiveData createEffective(Glow source)
	{
		return themeChanged();
	}

	private static final GlowEffectiveData defaultGlow = new GlowEffectiveData(null);

	static GlowEffectiveData fromGlow(Glow source)
	{
		// Passes a factory that creates a new, unloaded instance and is identified by its id
		// string.
		return (GlowEffectiveData) defaultGlow.getOrCreateEffective(source, new EffectiveDataCache.CreateEmptyEffective()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.Effects.GlowEffectiveData.CreateEmpty()";
			}

			public GlowEffectiveData createEmpty()
			{
				return newInstance();
			}

			@Override
			public Object invoke()
			{
				return createEmpty();
			}
		}, 1);
	}

	private static GlowEffectiveData newInstance()
	{
		return new GlowEffectiveData(null);
	}

	GlowEffectiveData(Glow source)
	{
		super(source);
		// Replaces the holder created by the field initializer with one holding NaN, which marks
		// the radius as unset.
		initRadius();
	}

	private void initRadius()
	{
		radius = new ValueHolder<Double>(Double.NaN);
	}

	@Override
	void resetDefaults()
	{
		// The color format is reset only if it already exists, so no color format is created here.
		if (colorFormat3 != null)
		{
			colorFormat3.reset(this);
		}
		radius.resetTo(Double.NaN);
	}

	void copyFrom(GlowEffectiveData source)
	{
		Debug.assertTrue(source != null);
		// Copies the holder's state rather than only its value.
		radius.setState(source.radius.getState());
		getColorFormat3().copyFrom(source.getColorFormat3());
	}

	void loadFrom(Glow source)
	{
		super.applyData(source);
		// The base data is loaded first, then the radius, then the color, which is cast to
		// ColorFormat.
		radius.setFromSource(source, source.getRadius());
		getColorFormat3().loadFrom((ColorFormat) source.getColor());
	}

	boolean isEqualTo(GlowEffectiveData other)
	{
		if (other == null)
			return false;
		if (ObjectExtensions.referenceEquals(this, other))
			return true;
		return getRadius() == other.getRadius()
				&& getColorFormat3().isEqualTo(other.getColorFormat3());
	}

	private EffectiveColorFormat colorFormat3;

	final EffectiveColorFormat getColorFormat3()
	{
		// Created on first access with this object as its owner; resetDefaults and getStringData
		// read the field directly, so they never create it.
		if (colorFormat3 == null)
		{
			colorFormat3 = new EffectiveColorFormat(this);
		}
		return colorFormat3;
	}

	@Override
	public void resolveFontDatas(IBaseSlide slide)
	{

	}

	@Override
	public void resolveStyledColors(IBaseSlide slide, StyleResolver resolver)
	{
		colorFormat3.resolveStyledColors(slide, resolver);
	}

	@Override
	public EffectTarget apply(EffectTarget effectTarget)
	{
		// Returns the target unchanged; no pixels are altered.
		return effectTarget;
	}

	@Override
	public String getStringData()
	{
		// Joins the base data, the radius and the color text with spaces; the color part is empty
		// when no color format exists.
		return StringExtensions.concatValues(super.getStringData(),
				' ',
				DoubleExtensions.convertToString(radius.getValue().doubleValue()),
				' ',
				((this.colorFormat3 != null) ? this.colorFormat3.toString()
						: ""));
	}

	@Override
	AccessibleEffectiveData createEffectiveFromLocal(Object data)
	{
		// Ignores data and returns the shared empty glow through createEffective.
		return createEffective((Glow) data);
	}

	@Override
	AccessibleEffectiveData createDefaultEffective()
	{
		return themeChanged();
	}

	@Override
	boolean equalsEffective(BaseEffectiveData other)
	{
		return isEqualTo((GlowEffectiveData) other);
	}

	@Override
	void applyData(Object data)
	{
		loadFrom(((Glow) data));
	}

	@Override
	void copyFrom(BaseEffectiveData other)
	{
		copyFrom((GlowEffectiveData) other);
	}
}
