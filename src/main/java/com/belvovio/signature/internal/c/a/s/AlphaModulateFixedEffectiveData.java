/*
 * Holds the resolved scale factor of an alpha modulate fixed effect and multiplies each pixel's
 * alpha by it. loadFrom reads the amount from the source effect into a value holder and clamps it
 * so it is never negative. copyFrom copies the holder's state, while equality and getStringData
 * read its value. Instances come from create through the shared cache, while getEmptyFor and
 * createDefaultEffective return one shared default whose amount is 0.
 */
package com.belvovio.signature.internal.c.a.s;

/**
 Effective data for alpha modulate fixed effect.
*/
public class AlphaModulateFixedEffectiveData extends EffectEffectiveData implements IAlphaModulateFixedEffectiveData
{
	/**
	 * The constructor's call to init replaces this holder with one holding NaN, so a new instance
	 * reads NaN until loadFrom or copyFrom sets the amount.
	 */
	private ValueHolder<Float> amount = new ValueHolder<Float>();
	private static final AlphaModulateFixedEffectiveData defaultInstance = themeChanged();
	private static final AlphaModulateFixedEffectiveData factory = new AlphaModulateFixedEffectiveData(null);

	AlphaModulateFixedEffectiveData(AlphaModulateFixed alphaModulateFixed)
	{
		super(alphaModulateFixed);
		init();
	}

	private void init()
	{
		amount = new ValueHolder<Float>(Float.NaN);
	}

	@Override
	void resetDefaults()
	{
		// Puts the amount back to NaN, the same value init starts with.
		amount.reset(Float.NaN);
	}

	/**
	 Amount by which the alpha channel is scaled, in percent.
	*/
	@Override
	public final float getAmount()
	{
		return amount.getValue();
	}

	AlphaModulateFixedEffectiveData getPresentationVersion()
	{
		return defaultInstance;
	}

	static AlphaModulateFixedEffectiveData themeChanged()
	{
		AlphaModulateFixedEffectiveData data = new AlphaModulateFixedEffectiveData(null);
		// The shared default uses 0, so applying it would scale every alpha to 0.
		data.amount.setValue(0f);
		return data;
	}

	AlphaModulateFixedEffectiveData getEmptyFor(AlphaModulateFixed alphaModulateFixed)
	{
		return getPresentationVersion();
	}

	void copyFrom(AlphaModulateFixedEffectiveData other)
	{
		com.belvovio.signature.internal.c.a.s.internal.debug.Debug.assertTrue(other != null);
		amount.copyState(other.amount.getState());
	}

	void loadFrom(AlphaModulateFixed alphaModulateFixed)
	{
		super.loadFrom(alphaModulateFixed);
		// Clamping to the range from 0 to positive infinity removes negative amounts, so -20 is
		// stored as 0, while values above 100 pass through unchanged.
		amount.setFrom(alphaModulateFixed, com.belvovio.signature.internal.c.a.s.internal.math.MathUtils.clamp(alphaModulateFixed.getAmount(), 0f, Float.POSITIVE_INFINITY));
	}

	@Override
	public void resolveStyledColors(IBaseSlide slideBase, StyleResolver styleResolver)
	{
	}

	@Override
	public void resolveFontDatas(IBaseSlide slideBase)
	{
	}

	boolean equalsData(AlphaModulateFixedEffectiveData obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectHelper.referenceEquals(this, obj))
		{
			return true;
		}
		// Float == is false whenever either amount is NaN, so two distinct instances that were
		// never loaded compare unequal.
		return getAmount() == obj.getAmount();
	}

	static AlphaModulateFixedEffectiveData create(AlphaModulateFixed alphaModulateFixed)
	{
		// The static factory instance serves only as the receiver for the cache lookup; the
		// anonymous creator supplies an empty instance when one is needed.
		return (AlphaModulateFixedEffectiveData)factory.getOrCreateEffective(alphaModulateFixed, new EffectiveDataCache.CreateEmptyEffective()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.Effects.AlphaModulateFixedEffectiveData.CreateEmpty()";
			}

			public AlphaModulateFixedEffectiveData createEmpty()
			{
				return AlphaModulateFixedEffectiveData.newEmpty();
			}

			@Override
			public Object invoke()
			{
				return createEmpty();
			}
		}, 1);
	}

	private static AlphaModulateFixedEffectiveData newEmpty()
	{
		return new AlphaModulateFixedEffectiveData(null);
	}

	@Override
	public EffectTarget apply(EffectTarget input)
	{
		// The amount is a percentage, so an amount of 50 gives a factor of 0.5.
		float mod = amount.getValue()/100f;

		input.prepareForAlpha();
		// Example: alpha 200 with amount 50 becomes 100, while with amount 150 it becomes 300 and
		// is clamped to 255. The mask reads the signed byte as 0 to 255 before scaling.
		for (int i = 0; i < input.getPixels().length; i+= 4)
		{
			//mod alpha channel by the amount
			input.getPixels()[i + 3] = com.belvovio.signature.internal.c.a.s.internal.conversion.Cast.toByte(com.belvovio.signature.internal.c.a.s.internal.math.MathUtils.clamp(((input.getPixels()[i + 3]&0xFF)*mod), 0f, 255f), 13);
		}

		return input;
	}

	@Override
	public String getStringData()
	{
		return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(super.getStringData(), ' ', com.belvovio.signature.internal.c.a.s.ms.System.FloatHelper.toString(amount.getValue()));
	}

	@Override
	AccessibleEffectiveData getEmptyFor(Object source)
	{
		// Throws ClassCastException if source is not an AlphaModulateFixed; equalsBase, loadFrom
		// and copyFromBase cast their arguments the same way.
		return getEmptyFor((AlphaModulateFixed)source);
	}

	@Override
	AccessibleEffectiveData createDefaultEffective()
	{
		return getPresentationVersion();
	}

	@Override
	boolean equalsBase(BaseEffectiveData obj)
	{
		return equalsData((AlphaModulateFixedEffectiveData)obj);
	}

	@Override
	void loadFrom(Object source)
	{
		loadFrom((AlphaModulateFixed)source);
	}

	@Override
	void copyFromBase(BaseEffectiveData other)
	{
		copyFrom((AlphaModulateFixedEffectiveData)other);
	}

}
