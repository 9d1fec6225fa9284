/*
 * Holds the resolved from-color, to-color and alpha flag of a color-change effect. It applies them
 * to a BGRA pixel buffer, giving the to-color to every pixel close to the from-color. Values
 * arrive in one of three ways: through loadFrom from a ColorChange, through copyFrom from another
 * instance, or from the shared default that createDefault builds. resolveStyledColors then
 * resolves both color formats against a slide's styles. The two EffectiveColorFormat objects are
 * created lazily by their getters, but getFromColor, getToColor and apply read the fields
 * directly. So one of those getters, or loadFrom or copyFrom, must run first.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.diagnostics.Debug;
import com.belvovio.signature.internal.c.a.s.internal.drawing.ArgbColor;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import java.awt.Color;

public class ColorChangeEffectiveData extends EffectEffectiveData
	implements IColorChangeEffectiveData
{
	/**
	 * Created lazily by getFromColorFormat and null until then; resetDefaults and getStringData
	 * check for null, other readers do not.
	 */
	EffectiveColorFormat fromColorFormat;
	EffectiveColorFormat toColorFormat;

	ColorChangeEffectiveData(ColorChange defaultLocalData)
	{
		super(defaultLocalData);
		// Runs after the field initializers, so the holder built at the useAlpha declaration is
		// replaced by one holding -1.
		initAlpha();
	}

	private void initAlpha()
	{
		useAlpha = new ValueHolder<Byte>((byte) -1);
	}


	/**
	 * Byte flag where only 1 means alpha is compared and written; 0 and -1 both read as false, and
	 * getStringData prints the byte by its NullableBool name.
	 */
	private ValueHolder<Byte> useAlpha = new ValueHolder<Byte>();

	@Override
	void resetDefaults()
	{
		if (fromColorFormat != null)
			fromColorFormat.reset(this);
		if (toColorFormat != null)
			toColorFormat.reset(this);
		// Goes back to -1, the same value the constructor gives, not the 0 the shared default
		// holds.
		useAlpha.reset((byte) -1);
	}

	@Override
	public final Color getFromColor()
	{
		return ArgbColor.toJavaColor(getPresentationVersion());
	}

	ArgbColor getPresentationVersion()
	{
		// Reads the field without the lazy getter, so fromColorFormat must already exist.
		return fromColorFormat.getColor();

	}

	@Override
	public final Color getToColor()
	{
		return ArgbColor.toJavaColor(themeChanged());
	}

	ArgbColor themeChanged()
	{
		return toColorFormat.getColor();
	}

	@Override
	public final boolean getUseAlpha()
	{
		return useAlpha.getValue() == 1;
	}

	/**
	 * Built once during class initialization and returned by every fontSchemeChanged call, so all
	 * callers share this one object.
	 */
	private static final ColorChangeEffectiveData defaultInstance = createDefault();

	ColorChangeEffectiveData fontSchemeChanged()
	{
		return defaultInstance;
	}

	static ColorChangeEffectiveData createDefault()
	{
		ColorChangeEffectiveData defaultInstance;
		defaultInstance = new ColorChangeEffectiveData(null);
		defaultInstance.getFromColorFormat().setColor(ArgbColor.getEmpty().copy());
		defaultInstance.getToColorFormat().setColor(ArgbColor.getEmpty().copy());

		// Sets 0 explicitly, so the default differs from a fresh instance's -1, though getUseAlpha
		// gives false for both.
		defaultInstance.useAlpha.setValue((byte) 0);
		return defaultInstance;
	}

	ColorChangeEffectiveData fromChange(ColorChange transform)
	{
		transform.getParent_IPresentationComponent();
		return fontSchemeChanged();
	}

	void copyFrom(ColorChangeEffectiveData templ)
	{
		// Only a debug check; with a null templ the next line throws NullPointerException.
		Debug.assertTrue(templ != null);

		useAlpha.setState(templ.useAlpha.getState());
		getFromColorFormat().copyFrom(templ.getFromColorFormat());
		getToColorFormat().copyFrom(templ.getToColorFormat());
	}

	void loadFrom(ColorChange defaultLocalData)
	{
		super.loadFrom(defaultLocalData);

		// The boolean flag is stored as 1 or 0, so after loading getUseAlpha reflects it exactly.
		useAlpha.loadValue(defaultLocalData, (byte) (defaultLocalData.getUseAlphaFlag() ? 1 : 0));
		// Both casts throw ClassCastException when a local color is not a ColorFormat.
		getFromColorFormat().loadFrom((ColorFormat) defaultLocalData.getFromColor());
		getToColorFormat().loadFrom((ColorFormat) defaultLocalData.getToColor());

	}


	@Override
	public void resolveStyledColors(IBaseSlide slide, StyleResolver styleResolver)
	{
		getFromColorFormat().resolveStyledColors(slide, styleResolver);
		getToColorFormat().resolveStyledColors(slide, styleResolver);

	}

	@Override
	public void resolveFontDatas(IBaseSlide slide)
	{
	}

	/**
	 * Null gives false and the same reference true; otherwise the alpha flag is compared as a
	 * boolean, so -1 and 0 count as equal, then both color formats.
	 */
	boolean isEqualTo(ColorChangeEffectiveData other)
	{
		if (other == null)
			return false;
		if (ObjectExtensions.referenceEquals(this, other))
			return true;
		return

		(getUseAlpha() == other.getUseAlpha()) && getFromColorFormat().equals(other.getFromColorFormat())
			&& getToColorFormat().equals(other.getToColorFormat());

	}

	static ColorChangeEffectiveData getCached(ColorChange forLocal)
	{
		// The anonymous delegate gives the cache a factory whose invoke returns a fresh instance
		// from createNew.
		return (ColorChangeEffectiveData) cacheTemplate.getOrCreateEffective(forLocal, new	EffectiveDataCache.CreateEmptyEffective(){ @Override public String getDelegateId (){
		return "Aspose.Slides.Effects.ColorChangeEffectiveData.CreateEmpty()";}@Override
		public Object invoke() { return createEmpty(); }

		public ColorChangeEffectiveData createEmpty(){	{ return createNew(); } }}, 1);
	}

	/**
	 * Used only as the receiver of getOrCreateEffective; it is never loaded with data here.
	 */
	private static final ColorChangeEffectiveData cacheTemplate = new ColorChangeEffectiveData(null);

	private static ColorChangeEffectiveData createNew()
	{
		return new ColorChangeEffectiveData(null);
	}

	/**
	 * Creates the format on first use with this instance as owner, so later calls return that same
	 * object.
	 */
	final EffectiveColorFormat getFromColorFormat()
	{
		if (fromColorFormat == null)
			fromColorFormat = new EffectiveColorFormat(this);
		return fromColorFormat;
	}

	final EffectiveColorFormat getToColorFormat()
	{
		if (toColorFormat == null)
			toColorFormat = new EffectiveColorFormat(this);
		return toColorFormat;
	}

	@Override
	public EffectTarget apply(EffectTarget effectTarget)
	{
		ArgbColor siFrom = getPresentationVersion().copy();
		ArgbColor siTo = themeChanged().copy();

		// A pixel matches when every compared channel lies strictly within 17 of the source color.
		int redMin = (siFrom.getRed() & 0xff) - 17;
		// For a from-red of 100 the bounds are 83 and 117, so pixel reds 84 through 116 match; for
		// a from-red of 0 the lower bound is -17 and reds 0 through 16 match.
		int redMax = (siFrom.getRed() & 0xff) + 17;
		int greenMin = (siFrom.getGreen() & 0xff) - 17;
		int greenMax = (siFrom.getGreen() & 0xff) + 17;
		int blueMin = (siFrom.getBlue() & 0xff) - 17;
		int blueMax = (siFrom.getBlue() & 0xff) + 17;

		// With alpha on, a pixel must also match on alpha and its alpha is overwritten as well;
		// otherwise alpha is neither compared nor written.
		if (getUseAlpha())
		{
			int alphaMin = (siFrom.getAlpha() & 0xff) - 17;
			int alphaMax = (siFrom.getAlpha() & 0xff) + 17;

			// The buffer is read as four-byte groups ordered blue, green, red, alpha, so its
			// length must be a multiple of 4.
			for (int i = 0; i < effectTarget.getPixels().length; i += 4)
			{
				if (alphaMin < (effectTarget.getPixels()[i + 3] & 0xff)
					&& (effectTarget.getPixels()[i + 3] & 0xff) < alphaMax)
				{
					if ((redMin < (effectTarget.getPixels()[i + 2] & 0xff))
						&& ((effectTarget.getPixels()[i + 2] & 0xff) < redMax))
					{
						if ((greenMin < (effectTarget.getPixels()[i + 1] & 0xff))
							&& ((effectTarget.getPixels()[i + 1] & 0xff) < greenMax))
						{
							if ((blueMin < (effectTarget.getPixels()[i] & 0xff))
								&& ((effectTarget.getPixels()[i] & 0xff) < blueMax))
							{
								effectTarget.getPixels()[i + 3] = siTo.getAlpha();
								effectTarget.getPixels()[i + 2] = siTo.getRed();
								effectTarget.getPixels()[i + 1] = siTo.getGreen();
								effectTarget.getPixels()[i] = siTo.getBlue();
							}
						}
					}
				}
			}
		}
		else
		{
			for (int i = 0; i < effectTarget.getPixels().length; i += 4)
			{
				if ((redMin < (effectTarget.getPixels()[i + 2] & 0xff))
					&& ((effectTarget.getPixels()[i + 2] & 0xff) < redMax))
				{
					if ((greenMin < (effectTarget.getPixels()[i + 1] & 0xff))
						&& ((effectTarget.getPixels()[i + 1] & 0xff) < greenMax))
					{
						if ((blueMin < (effectTarget.getPixels()[i] & 0xff))
							&& ((effectTarget.getPixels()[i] & 0xff) < blueMax))
						{
							effectTarget.getPixels()[i + 2] = siTo.getRed();
							effectTarget.getPixels()[i + 1] = siTo.getGreen();
							effectTarget.getPixels()[i] = siTo.getBlue();
						}
					}
				}
			}
		}

		return effectTarget;
	}


	@Override
	public String getStringData()
	{
		// A format that was never created prints as empty text, so an unloaded instance still
		// yields a string.
		return StringExtensions.concat(super.getStringData(), ' ',

		fromColorFormat != null ? fromColorFormat.toString() : "", ' ', toColorFormat != null ? toColorFormat.toString() : "", ' ',

		EnumExtensions.getName(NullableBool.class, useAlpha.getValue().byteValue()));
	}

	@Override
	AccessibleEffectiveData fromLocalData(Object defaultLocalData)
	{
		return fromChange((ColorChange) defaultLocalData);
	}

	@Override
	AccessibleEffectiveData createDefaultEffective()
	{
		return fontSchemeChanged();
	}

	@Override
	boolean isEqualTo(BaseEffectiveData other)
	{
		// This override and the others below cast their argument, so any other effective data type
		// throws ClassCastException.
		return isEqualTo((ColorChangeEffectiveData) other);
	}

	@Override
	void loadFrom(Object defaultLocalData)
	{
		loadFrom((ColorChange) defaultLocalData);
	}

	@Override
	void copyFrom(BaseEffectiveData templ)
	{
		copyFrom((ColorChangeEffectiveData) templ);
	}
}
