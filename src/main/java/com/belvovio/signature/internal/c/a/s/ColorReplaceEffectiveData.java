/*
 * Holds one resolved color for a color-replace effect and applies it by painting every pixel of a
 * BGRA buffer with that color. The color arrives through loadFrom from a ColorReplace, through
 * copyFrom from another instance, or from the shared default whose color is the empty ArgbColor.
 * resolveStyledColors resolves it against a slide's styles. The single EffectiveColorFormat is
 * created lazily by getColorFormat2, but getColor and apply read the field directly, so that
 * getter, loadFrom or copyFrom must run first.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.diagnostics.Debug;
import com.belvovio.signature.internal.c.a.s.internal.drawing.ArgbColor;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import java.awt.Color;

public class ColorReplaceEffectiveData extends EffectEffectiveData
	implements IColorReplaceEffectiveData
{
	EffectiveColorFormat colorFormat2;

	ColorReplaceEffectiveData(ColorReplace defaultLocalData)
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
		// A format that was never created has nothing to reset.
		if (colorFormat2 != null)
			colorFormat2.reset(this);
	}

	@Override
	public final Color getColor()
	{
		return ArgbColor.toJavaColor(getPresentationVersion());
	}

	ArgbColor getPresentationVersion()
	{
		// Reads the field without the lazy getter, so colorFormat2 must already exist.
		return colorFormat2.getColor();

	}

	/**
	 * Built once during class initialization by fontSchemeChanged and returned by themeChanged, so
	 * all callers share this one object.
	 */
	private static final ColorReplaceEffectiveData defaultInstance = fontSchemeChanged();

	ColorReplaceEffectiveData themeChanged()
	{
		return defaultInstance;
	}

	static ColorReplaceEffectiveData fontSchemeChanged()
	{
		ColorReplaceEffectiveData defaultInstance = new ColorReplaceEffectiveData(null);
		defaultInstance.getColorFormat2().setColor(ArgbColor.getEmpty().copy());
		return defaultInstance;
	}

	ColorReplaceEffectiveData fromReplace(ColorReplace colorReplace)
	{
		colorReplace.getParent_IPresentationComponent();
		return themeChanged();
	}

	void copyFrom(ColorReplaceEffectiveData templ)
	{
		// Only a debug check; with a null templ the next line throws NullPointerException.
		Debug.assertTrue(templ != null);

		getColorFormat2().copyFrom(templ.getColorFormat2());
	}

	void loadFrom(ColorReplace defaultLocalData)
	{
		super.loadFrom(defaultLocalData);

		// Throws ClassCastException when the local color is not a ColorFormat.
		getColorFormat2().loadFrom((ColorFormat) defaultLocalData.getColor());
	}


	@Override
	public void resolveStyledColors(IBaseSlide slide, StyleResolver styleResolver)
	{
		getColorFormat2().resolveStyledColors(slide, styleResolver);
	}

	@Override
	public void resolveFontDatas(IBaseSlide slide)
	{
	}

	boolean isEqualTo(ColorReplaceEffectiveData other)
	{
		if (other == null)
			return false;
		if (ObjectExtensions.referenceEquals(this, other))
			return true;
		// Null gave false and the same reference true above; otherwise equality rests on the one
		// color format alone.
		return

		getColorFormat2().equals(other.getColorFormat2());

	}

	static ColorReplaceEffectiveData getCached(ColorReplace forLocal)
	{
		return (ColorReplaceEffectiveData) cacheTemplate.getOrCreateEffective(forLocal, new EffectiveDataCache.CreateEmptyEffective(){ @Override public String getDelegateId (){
		return "Aspose.Slides.Effects.ColorReplaceEffectiveData.CreateEmpty()";}@Override
		public Object invoke() { return createEmpty(); }

		public ColorReplaceEffectiveData createEmpty(){	{ return createNew(); } }}, 1);
	}

	/**
	 * Used only as the receiver of getOrCreateEffective; the delegate in getCached makes fresh
	 * instances through createNew.
	 */
	private static final ColorReplaceEffectiveData cacheTemplate = new ColorReplaceEffectiveData(null);

	private static ColorReplaceEffectiveData createNew()
	{
		return new ColorReplaceEffectiveData(null);
	}

	final EffectiveColorFormat getColorFormat2()
	{
		if (colorFormat2 == null)
			colorFormat2 = new EffectiveColorFormat(this);
		return colorFormat2;
	}

	@Override
	public EffectTarget apply(EffectTarget effectTarget)
	{
		// No pixel is tested first; each step writes the bytes at i through i + 2 in blue, green,
		// red order, so the buffer length must be a multiple of 4.
		ArgbColor siTo = getPresentationVersion().copy();

		// Overwrites the color channels of every pixel; alpha is left as it is.
		for (int i = 0; i < effectTarget.getPixels().length; i += 4)
		{
			effectTarget.getPixels()[i + 2] = siTo.getRed();
			effectTarget.getPixels()[i + 1] = siTo.getGreen();
			effectTarget.getPixels()[i] = siTo.getBlue();
		}

		return effectTarget;
	}


	@Override
	public String getStringData()
	{
		// A format that was never created prints as empty text.
		return StringExtensions.concat(super.getStringData(), ' ',

		colorFormat2 != null ? colorFormat2.toString() : "");
	}

	@Override
	AccessibleEffectiveData fromLocalData(Object defaultLocalData)
	{
		return fromReplace((ColorReplace) defaultLocalData);
	}

	@Override
	AccessibleEffectiveData createDefaultEffective()
	{
		return themeChanged();
	}

	@Override
	boolean isEqualTo(BaseEffectiveData other)
	{
		// The cast here and in the overrides below throws ClassCastException for any other
		// effective data type.
		return isEqualTo((ColorReplaceEffectiveData) other);
	}

	@Override
	void loadFrom(Object defaultLocalData)
	{
		loadFrom((ColorReplace) defaultLocalData);
	}

	@Override
	void copyFrom(BaseEffectiveData templ)
	{
		copyFrom((ColorReplaceEffectiveData) templ);
	}
}
