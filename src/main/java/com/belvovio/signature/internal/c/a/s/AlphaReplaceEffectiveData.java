/*
 * Holds the resolved alpha percentage of an alpha replace effect and writes that single alpha into
 * every pixel. loadFrom reads the percentage from the source effect into a value holder. copyFrom
 * copies the holder's state, while equality and getStringData read its value. apply first prepares
 * the target as transparent or opaque, depending on whether the percentage is below 100, and then
 * fills the alpha bytes. Instances come from create through the shared cache, while getEmptyFor
 * and createDefaultEffective return one shared default whose alpha is 0.
 */
package com.belvovio.signature.internal.c.a.s;

/**
 Effective data for alpha replace effect.
*/
public class AlphaReplaceEffectiveData extends EffectEffectiveData implements IAlphaReplaceEffectiveData
{
	/**
	 * The constructor's call to init replaces this holder with one holding NaN, so a new instance
	 * reads NaN until loadFrom or copyFrom sets the alpha.
	 */
	private ValueHolder<Float> alpha = new ValueHolder<Float>();
	private static final AlphaReplaceEffectiveData defaultInstance = themeChanged();
	private static final AlphaReplaceEffectiveData factory = new AlphaReplaceEffectiveData(null);

	AlphaReplaceEffectiveData(AlphaReplace alphaReplace)
	{
		super(alphaReplace);
		init();
	}

	private void init()
	{
		alpha = new ValueHolder<Float>(Float.NaN);
	}

	@Override
	void resetDefaults()
	{
		// Puts the alpha back to NaN, the same value init starts with.
		alpha.reset(Float.NaN);
	}

	/**
	 Fixed alpha value, in percent.
	*/
	@Override
	public final float getAlpha()
	{
		return alpha.getValue();
	}

	AlphaReplaceEffectiveData getPresentationVersion()
	{
		return defaultInstance;
	}

	static AlphaReplaceEffectiveData themeChanged()
	{
		AlphaReplaceEffectiveData data = new AlphaReplaceEffectiveData(null);
		// The shared default uses 0, which apply turns into an alpha byte of 0 for every pixel.
		data.alpha.setValue(0f);
		return data;
	}

	AlphaReplaceEffectiveData getEmptyFor(AlphaReplace alphaReplace)
	{
		return getPresentationVersion();
	}

	void copyFrom(AlphaReplaceEffectiveData other)
	{
		com.belvovio.signature.internal.c.a.s.internal.debug.Debug.assertTrue(other != null);
		alpha.copyState(other.alpha.getState());
	}

	void loadFrom(AlphaReplace alphaReplace)
	{
		super.loadFrom(alphaReplace);
		// The percentage is stored without clamping; an out-of-range value is clamped only when
		// apply converts it to a byte.
		alpha.setFrom(alphaReplace, alphaReplace.getAlphaInternal());
	}

	@Override
	public void resolveStyledColors(IBaseSlide slideBase, StyleResolver styleResolver)
	{
	}

	@Override
	public void resolveFontDatas(IBaseSlide slideBase)
	{
	}

	boolean equalsData(AlphaReplaceEffectiveData obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectHelper.referenceEquals(this, obj))
		{
			return true;
		}
		// Float == is false whenever either alpha is NaN, so two distinct instances that were
		// never loaded compare unequal.
		return getAlpha() == obj.getAlpha();
	}

	static AlphaReplaceEffectiveData create(AlphaReplace alphaReplace)
	{
		// The static factory instance serves only as the receiver for the cache lookup; the
		// anonymous creator supplies an empty instance when one is needed.
		return (AlphaReplaceEffectiveData)factory.getOrCreateEffective(alphaReplace, new EffectiveDataCache.CreateEmptyEffective()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.Effects.AlphaReplaceEffectiveData.CreateEmpty()";
			}

			public AlphaReplaceEffectiveData createEmpty()
			{
				return AlphaReplaceEffectiveData.newEmpty();
			}

			@Override
			public Object invoke()
			{
				return createEmpty();
			}
		}, 1);
	}

	private static AlphaReplaceEffectiveData newEmpty()
	{
		return new AlphaReplaceEffectiveData(null);
	}

	/**
	 Called to apply the effect.
	*/
	@Override
	public EffectTarget apply(EffectTarget input)
	{
		byte alphaVal;

		// A value of exactly 100 or more takes the opaque branch, and so does NaN, because every
		// comparison with NaN is false.
		if (alpha.getValue() < 100)
		{
			input.prepareTransparent();
		}
		else
		{
			input.prepareOpaque(); //no transparency, alpha value must be 255
		}

		//calculate new alpha value
		alphaVal =  (byte)com.belvovio.signature.internal.c.a.s.internal.math.MathUtils.clamp(com.belvovio.signature.internal.c.a.s.internal.conversion.Cast.toInt(com.belvovio.signature.internal.c.a.s.ms.System.MathHelper.round((alpha.getValue() * 255f / 100f)), 14), 0, 255);

		// The percentage is mapped to the range 0 to 255 before the loop: 40 gives 40 * 255 / 100
		// = 102, and 120 gives 306, which is clamped to 255. The same byte is then written at
		// offset 3 of each four-byte pixel, leaving the other bytes unchanged.
		for (int i = 0; i < input.getPixels().length; i+= 4)
		{
			input.getPixels()[i + 3] = alphaVal;
		}

		return input;
	}

	@Override
	public String getStringData()
	{
		return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(super.getStringData(), ' ', com.belvovio.signature.internal.c.a.s.ms.System.FloatHelper.toString(alpha.getValue()));
	}

	@Override
	AccessibleEffectiveData getEmptyFor(Object source)
	{
		// Throws ClassCastException if source is not an AlphaReplace; equalsBase, loadFrom and
		// copyFromBase cast their arguments the same way.
		return getEmptyFor((AlphaReplace)source);
	}

	@Override
	AccessibleEffectiveData createDefaultEffective()
	{
		return getPresentationVersion();
	}

	@Override
	boolean equalsBase(BaseEffectiveData obj)
	{
		return equalsData((AlphaReplaceEffectiveData)obj);
	}

	@Override
	void loadFrom(Object source)
	{
		loadFrom((AlphaReplace)source);
	}

	@Override
	void copyFromBase(BaseEffectiveData other)
	{
		copyFrom((AlphaReplaceEffectiveData)other);
	}

}
