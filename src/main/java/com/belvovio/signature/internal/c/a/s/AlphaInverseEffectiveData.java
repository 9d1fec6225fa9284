/*
 * Holds the resolved state of an alpha inverse effect and applies it to pixel data by flipping
 * each pixel's alpha byte. Its only own state is a color format helper, created on demand through
 * fontSchemeChanged. loadFrom fills that helper from the source effect's color format, copyFrom
 * and equality compare it, and resolveStyledColors forwards to it. Instances come from create,
 * which asks a cache for an existing object or a new empty one. getEmptyFor and
 * createDefaultEffective both hand back one shared default whose color is set to the default
 * color.
 */
package com.belvovio.signature.internal.c.a.s;

/**
 Effective data for alpha inverse effect.
*/
public class AlphaInverseEffectiveData extends EffectEffectiveData implements IAlphaInverseEffectiveData
{
	/**
	 * Stays null until the first call to fontSchemeChanged; resetDefaults and getStringData both
	 * check for null so that they never create it.
	 */
	private ColorFormatData helper;
	/**
	 * Built once at class load by themeChanged; every call to getEmptyFor and
	 * createDefaultEffective returns this same object.
	 */
	private static final AlphaInverseEffectiveData defaultInstance = themeChanged();
	private static final AlphaInverseEffectiveData factory = new AlphaInverseEffectiveData(null);

	AlphaInverseEffectiveData(AlphaInverse alphaInverse)
	{
		super(alphaInverse);
		init();
	}

	private void init()
	{
	}

	@Override
	void resetDefaults()
	{
		// Skips the reset when the helper was never created, so resetting never allocates one.
		if (helper != null)
		{
			helper.reset(this);
		}
	}

	AlphaInverseEffectiveData getPresentationVersion()
	{
		return defaultInstance;
	}

	static AlphaInverseEffectiveData themeChanged()
	{
		AlphaInverseEffectiveData data = new AlphaInverseEffectiveData(null);
		// fontSchemeChanged creates the helper here, so the shared default always carries a color.
		data.fontSchemeChanged().setColor(com.belvovio.signature.internal.c.a.s.internal.colors.DefaultColors.getInstance().getDefaultColor());
		return data;
	}

	AlphaInverseEffectiveData getEmptyFor(AlphaInverse alphaInverse)
	{
		return getPresentationVersion();
	}

	void copyFrom(AlphaInverseEffectiveData other)
	{
		com.belvovio.signature.internal.c.a.s.internal.debug.Debug.assertTrue(other != null);
		// fontSchemeChanged creates any missing helper on both sides, so the copy never meets a
		// null helper.
		fontSchemeChanged().copyFrom(other.fontSchemeChanged());
	}

	void loadFrom(AlphaInverse alphaInverse)
	{
		super.loadFrom(alphaInverse);
		fontSchemeChanged().loadFrom(alphaInverse.getColorFormatInternal());
	}

	@Override
	public void resolveStyledColors(IBaseSlide slideBase, StyleResolver styleResolver)
	{
		fontSchemeChanged().resolveStyledColors(slideBase, styleResolver);
	}

	@Override
	public void resolveFontDatas(IBaseSlide slideBase)
	{
	}

	boolean equalsData(AlphaInverseEffectiveData obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectHelper.referenceEquals(this, obj))
		{
			return true;
		}
		// Calling fontSchemeChanged on both objects creates any missing helper as a side effect of
		// comparing.
		return fontSchemeChanged().equals(obj.fontSchemeChanged());
	}

	static AlphaInverseEffectiveData create(AlphaInverse alphaInverse)
	{
		// The static factory instance serves only as the receiver for the cache lookup; when the
		// lookup needs a new object, the anonymous creator supplies an empty instance through
		// invoke.
		return (AlphaInverseEffectiveData)factory.getOrCreateEffective(alphaInverse, new EffectiveDataCache.CreateEmptyEffective()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.Effects.AlphaInverseEffectiveData.CreateEmpty()";
			}

			public AlphaInverseEffectiveData createEmpty()
			{
				return AlphaInverseEffectiveData.newEmpty();
			}

			@Override
			public Object invoke()
			{
				return createEmpty();
			}
		}, 1);
	}

	private static AlphaInverseEffectiveData newEmpty()
	{
		return new AlphaInverseEffectiveData(null);
	}

	final ColorFormatData fontSchemeChanged()
	{
		if (helper == null)
		{
			helper = new ColorFormatData(this);
		}
		return helper;
	}

	@Override
	public EffectTarget apply(EffectTarget input)
	{
		// Steps four bytes per pixel and changes only the byte at offset 3, the alpha byte, in
		// place. The mask reads the signed byte as 0 to 255, so alpha 255 (stored as -1) becomes 0
		// and alpha 64 becomes 191.
		for (int i = 0; i < input.getPixels().length; i+= 4)
		{
			// Invert alpha-channel value.
			input.getPixels()[i + 3] = (byte)(255 - (input.getPixels()[i + 3] & 255));
		}
		return input;
	}

	@Override
	public String getStringData()
	{
		// Uses the helper only if it already exists, so building the string never creates one.
		return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(super.getStringData(), ' ', helper != null ? helper.toString() : "");
	}

	@Override
	AccessibleEffectiveData getEmptyFor(Object source)
	{
		// The cast throws ClassCastException if source is not an AlphaInverse; equalsBase,
		// loadFrom and copyFromBase below cast their arguments the same way.
		return getEmptyFor((AlphaInverse)source);
	}

	@Override
	AccessibleEffectiveData createDefaultEffective()
	{
		return getPresentationVersion();
	}

	@Override
	boolean equalsBase(BaseEffectiveData obj)
	{
		return equalsData((AlphaInverseEffectiveData)obj);
	}

	@Override
	void loadFrom(Object source)
	{
		loadFrom((AlphaInverse)source);
	}

	@Override
	void copyFromBase(BaseEffectiveData other)
	{
		copyFrom((AlphaInverseEffectiveData)other);
	}

}
