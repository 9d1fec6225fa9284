/*
 * Holds two resolved colors for a duotone effect and applies them to a BGRA buffer. Each pixel is
 * placed on the straight line between the two colors according to its luminance, and its alpha is
 * kept. The colors arrive through loadFrom from a Duotone, through copyFrom from another instance,
 * or from the shared default whose colors are both the empty ArgbColor. resolveStyledColors
 * resolves them against a slide's styles. Both EffectiveColorFormat objects are created lazily by
 * their getters, but getColor1, getColor2 and apply read the fields directly, so a getter,
 * loadFrom or copyFrom must run first.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.common.ColorMath;
import com.belvovio.signature.internal.c.a.s.internal.diagnostics.Debug;
import com.belvovio.signature.internal.c.a.s.internal.drawing.ArgbColor;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import java.awt.Color;

public class DuotoneEffectiveData extends EffectEffectiveData
	implements IDuotoneEffectiveData
{
	EffectiveColorFormat color1Format;
	EffectiveColorFormat color2Format;

	DuotoneEffectiveData(Duotone defaultLocalData)
	{
		super(defaultLocalData);
		initialize();
	}

	private void initialize()
	{
	}

	@Override
	void resetDefaults()
	{
		if (color1Format != null)
			color1Format.reset(this);
		if (color2Format != null)
			color2Format.reset(this);
	}

	@Override
	public final Color getColor1()
	{
		return ArgbColor.toJavaColor(getPresentationVersion());
	}

	ArgbColor getPresentationVersion()
	{
		// Reads the field without the lazy getter, so color1Format must already exist.
		return color1Format.getColor();

	}

	@Override
	public final Color getColor2()
	{
		return ArgbColor.toJavaColor(themeChanged());
	}

	ArgbColor themeChanged()
	{
		return color2Format.getColor();
	}

	/**
	 * Built once during class initialization and returned by fontSchemeChanged, so all callers
	 * share this one object.
	 */
	private static final DuotoneEffectiveData defaultInstance = createDefault();

	DuotoneEffectiveData fontSchemeChanged()
	{
		return defaultInstance;
	}

	static DuotoneEffectiveData createDefault()
	{
		DuotoneEffectiveData defaultInstance;
		defaultInstance = new DuotoneEffectiveData(null);
		defaultInstance.getColor1Format().setColor(ArgbColor.getEmpty().copy());
		defaultInstance.getColor2Format().setColor(ArgbColor.getEmpty().copy());

		return defaultInstance;
	}

	DuotoneEffectiveData fromDuotone(Duotone duotone)
	{
		duotone.getParent_IPresentationComponent();
		return fontSchemeChanged();
	}

	void copyFrom(DuotoneEffectiveData templ)
	{
		// Only a debug check; with a null templ the next line throws NullPointerException.
		Debug.assertTrue(templ != null);

		getColor1Format().copyFrom(templ.getColor1Format());
		getColor2Format().copyFrom(templ.getColor2Format());
	}

	void loadFrom(Duotone defaultLocalData)
	{
		super.loadFrom(defaultLocalData);

		// Both casts throw ClassCastException when a local color is not a ColorFormat.
		getColor1Format().loadFrom((ColorFormat) defaultLocalData.getColor1());
		getColor2Format().loadFrom((ColorFormat) defaultLocalData.getColor2());
	}


	@Override
	public void resolveStyledColors(IBaseSlide slide, StyleResolver styleResolver)
	{
		getColor1Format().resolveStyledColors(slide, styleResolver);
		getColor2Format().resolveStyledColors(slide, styleResolver);
	}

	@Override
	public void resolveFontDatas(IBaseSlide slide)
	{
	}

	boolean isEqualTo(DuotoneEffectiveData other)
	{
		if (other == null)
			return false;
		if (ObjectExtensions.referenceEquals(this, other))
			return true;
		// Null gave false and the same reference true above; otherwise both formats must be equal,
		// and the second is not compared when the first differs.
		return

		getColor1Format().equals(other.getColor1Format()) && getColor2Format().equals(other.getColor2Format());

	}

	static DuotoneEffectiveData getCached(Duotone forLocal)
	{
		return (DuotoneEffectiveData) cacheTemplate.getOrCreateEffective(forLocal, new EffectiveDataCache.CreateEmptyEffective(){ @Override public String getDelegateId (){
		return "Aspose.Slides.Effects.DuotoneEffectiveData.CreateEmpty()";}@Override
		public Object invoke() { return createEmpty(); }

		public DuotoneEffectiveData createEmpty(){	{ return createNew(); } }}, 1);
	}

	/**
	 * Used only as the receiver of getOrCreateEffective; the delegate in getCached makes fresh
	 * instances through createNew.
	 */
	private static final DuotoneEffectiveData cacheTemplate = new DuotoneEffectiveData(null);

	private static DuotoneEffectiveData createNew()
	{
		return new DuotoneEffectiveData(null);
	}

	final EffectiveColorFormat getColor1Format()
	{
		if (color1Format == null)
			color1Format = new EffectiveColorFormat(this);
		return color1Format;
	}

	final EffectiveColorFormat getColor2Format()
	{
		if (color2Format == null)
			color2Format = new EffectiveColorFormat(this);
		return color2Format;
	}

	@Override
	public EffectTarget apply(EffectTarget effectTarget)
	{
		// The first color is the end a black pixel maps to and the second the end a white pixel
		// approaches.
		ArgbColor siFrom = getPresentationVersion().copy();
		ArgbColor siTo = themeChanged().copy();

		int red1 = siFrom.getRed() & 0xff;
		// Each second value is the signed distance between the two colors and may be negative:
		// reds of 200 and 50 give red1 200 and red2 -150.
		int red2 = (siTo.getRed() & 0xff) - red1;
		int green1 = siFrom.getGreen() & 0xff;
		int green2 = (siTo.getGreen() & 0xff) - green1;
		int blue1 = siFrom.getBlue() & 0xff;
		int blue2 = (siTo.getBlue() & 0xff) - blue1;

		// Each pixel's luminance picks its place on the gradient from the first to the second color.
		for (int i = 0; i < effectTarget.getPixels().length; i += 4)
		{
			// The weights sum to 0.9999, so grayScale runs from 0 for black to just under 1 for
			// white.
			float grayScale =
				(((effectTarget.getPixels()[i + 2] & 0xff) * 0.2126f) + ((effectTarget.getPixels()[i + 1] & 0xff) * 0.7151f)
					+ ((effectTarget.getPixels()[i] & 0xff) * 0.0722f)) / 255f;

			// Continuing the example, a pixel with grayScale 0.5 gets 200 + (-150 × 0.5) = 125
			// before ColorMath.toByte turns the float into a byte.
			effectTarget.getPixels()[i + 2] = ColorMath.toByte(red1 + (red2 * grayScale), 13);
			effectTarget.getPixels()[i + 1] = ColorMath.toByte(green1 + (green2 * grayScale), 13);
			effectTarget.getPixels()[i] = ColorMath.toByte(blue1 + (blue2 * grayScale), 13);
		}

		return effectTarget;
	}


	@Override
	public String getStringData()
	{
		// A format that was never created prints as empty text.
		return StringExtensions.concat(super.getStringData(), ' ',

		color1Format != null ? color1Format.toString() : "", ' ', color2Format != null ? color2Format.toString() : "");
	}

	@Override
	AccessibleEffectiveData fromLocalData(Object defaultLocalData)
	{
		return fromDuotone((Duotone) defaultLocalData);
	}

	@Override
	AccessibleEffectiveData createDefaultEffective()
	{
		return fontSchemeChanged();
	}

	@Override
	boolean isEqualTo(BaseEffectiveData other)
	{
		// The cast here and in the overrides below throws ClassCastException for any other
		// effective data type.
		return isEqualTo((DuotoneEffectiveData) other);
	}

	@Override
	void loadFrom(Object defaultLocalData)
	{
		loadFrom((Duotone) defaultLocalData);
	}

	@Override
	void copyFrom(BaseEffectiveData templ)
	{
		copyFrom((DuotoneEffectiveData) templ);
	}
}
