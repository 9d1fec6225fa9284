/*
 * Holds the resolved hue and amount of a tint effect and recolors pixel buffers with them. New
 * instances start with both values NaN; fillFrom reads them from a Tint, copyFrom copies another
 * instance's state, and obtain fetches a cached instance through a shared empty prototype. One
 * static instance with both values 0 is returned as the default and empty version.
 */
package com.belvovio.signature.internal.c.a.s;

public class TintEffectiveData extends EffectEffectiveData implements ITintEffectiveData
{
	/**
	 * Both holders are replaced by NaN-seeded ones in initValues during construction.
	 */
	private ValueHolder<Float> hue = new ValueHolder<Float>();
	private ValueHolder<Float> amount = new ValueHolder<Float>();
	private static final TintEffectiveData EMPTY;

	/**
	 * This static block runs before EMPTY_INSTANCE below is initialized, since static initializers
	 * run in text order.
	 */
	static
	{
		EMPTY = themeChanged();
	}

	private static final TintEffectiveData EMPTY_INSTANCE = new TintEffectiveData(null);

	TintEffectiveData(Tint source)
	{
		super(source);
		initValues();
	}

	private void initValues()
	{
		hue = new ValueHolder<Float>(Float.NaN);
		amount = new ValueHolder<Float>(Float.NaN);
	}

	@Override
	void resetDefaults()
	{
		hue.resetTo(Float.NaN);
		amount.resetTo(Float.NaN);
	}

	@Override
	public final float getHue()
	{
		return hue.getValue();
	}

	@Override
	public final float getAmount()
	{
		return amount.getValue();
	}

	TintEffectiveData getPresentationVersion()
	{
		return EMPTY;
	}

	/**
	 * Builds the zeroed instance held in EMPTY; getPresentationVersion, getEmptyFor and
	 * createDefaultEffective all return that one shared object.
	 */
	static TintEffectiveData themeChanged()
	{
		TintEffectiveData data = new TintEffectiveData(null);

		data.hue.setValue(0.0f);
		data.amount.setValue(0.0f);

		return data;
	}

	TintEffectiveData getEmptyFor(Tint source)
	{
		return getPresentationVersion();
	}

	void copyFrom(TintEffectiveData data)
	{
		com.belvovio.signature.internal.c.a.s.internal.diagnostics.Debug.assertTrue(data != null);
		hue.setState(data.hue.getState());
		amount.setState(data.amount.getState());
	}

	void fillFrom(Tint source)
	{
		super.fillFromEffect(source);
		hue.setFromSource(source, source.getHueValue());
		amount.setFromSource(source, source.getAmountValue());
	}

	@Override
	public void resolveStyledColors(IBaseSlide sld, StyleResolver resolver)
	{
	}

	@Override
	public void resolveFontDatas(IBaseSlide sld)
	{
	}

	boolean equalsData(TintEffectiveData data)
	{
		if (data == null)
		{
			return false;
		}

		if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectHelper.referenceEquals(this, data))
		{
			return true;
		}

		// Values are compared with ==, so two distinct instances both still holding NaN compare
		// unequal.
		return getHue() == data.getHue() && getAmount() == data.getAmount();
	}

	static TintEffectiveData obtain(Tint source)
	{
		// The factory yields a NaN-valued instance, unlike the zeroed EMPTY; its delegate id is a
		// fixed string naming the factory.
		return (TintEffectiveData) EMPTY_INSTANCE.getCached(source,
				new EffectiveDataCache.CreateEmptyEffective()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.Effects.TintEffectiveData.CreateEmpty()";
			}

			public TintEffectiveData createEmpty()
			{
				return newEmpty();
			}

			@Override
			public Object invoke()
			{
				return createEmpty();
			}
		},
		1);
	}

	private static TintEffectiveData newEmpty()
	{
		return new TintEffectiveData(null);
	}

	// Pixels are stored as BGRA; each pixel's hue is moved toward the tint hue by the tint amount.
	@Override
	public EffectTarget apply(EffectTarget target)
	{
		// Amount is a percentage: 50 gives 0.5, moving each pixel's hue half way toward the tint
		// hue.
		float percent = amount.getValue() / 100;
		float new_hue = 0;
		float saturation = 0;
		float luminance = 0;

		for (int i = 0; i < target.getPixelData().length; i += 4)
		{
			// One-element arrays serve as out-parameters for rgbToHsl; their seed values are
			// overwritten for each pixel.
			final float[] pHue = new float[] { new_hue };
			final float[] pSaturation = new float[] { saturation };
			final float[] pLuminescence = new float[] { luminance };
			// Channels are masked with 0xFF to read bytes as 0 to 255, then scaled to 0 to 1;
			// alpha at i+3 is neither read nor written.
			ColorFormat.rgbToHsl((float)(target.getPixelData()[i + 2] & 0xFF) / 255,
					(float)(target.getPixelData()[i + 1] & 0xFF) / 255,
					(float)(target.getPixelData()[i] & 0xFF) / 255,
					pHue,
					pSaturation,
					pLuminescence);
			new_hue = pHue[0];
			saturation = pSaturation[0];
			luminance = pLuminescence[0];

			// The difference is wrapped into -180 to 180 so the hue turns the short way: tint 350
			// and pixel 10 give 340, then -20, and at amount 50 the new hue is 10 - 10 = 0.
			float delta_hue = (hue.getValue() - new_hue) % 360;
			if (delta_hue < -180)
			{
				delta_hue += 360;
			}
			else if (delta_hue > 180)
			{
				delta_hue -= 360;
			}

			// Java's % keeps the sign, so a hue stepping below 0 stays negative, e.g. 5 + (-65 *
			// 0.5) = -27.5, and is passed to hslToRgb as is.
			new_hue = (new_hue + delta_hue * percent) % 360;

			FloatRgb targetColor = ColorFormat.hslToRgb(new_hue, saturation, luminance);

			// Each channel is scaled back to 0 to 255 and written to its BGRA slot.
			target.getPixelData()[i + 2] = com.belvovio.signature.internal.c.a.s.internal.helpers.Operators.castToByte(targetColor.red * 255, 13);
			target.getPixelData()[i + 1] = com.belvovio.signature.internal.c.a.s.internal.helpers.Operators.castToByte(targetColor.green * 255, 13);
			target.getPixelData()[i] = com.belvovio.signature.internal.c.a.s.internal.helpers.Operators.castToByte(targetColor.blue * 255, 13);
		}

		return target;
	}

	@Override
    public String getStringData()
    {
        // Appends hue and then amount to the base string, each after a space.
        return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(super.
                getStringData(), ' ', com.belvovio.signature.internal.c.a.s.ms.System.FloatHelper.format
                (hue.getValue()), ' ', com.belvovio.signature.internal.c.a.s.ms.System.FloatHelper.format(amount.getValue()));
    }

    @Override
    AccessibleEffectiveData getEmptyForObject(Object object)
    {
        return getEmptyFor((Tint)object);
    }

    @Override
    AccessibleEffectiveData createDefaultEffective()
    {
        return getPresentationVersion();
    }

    @Override
    boolean equalsBase(BaseEffectiveData data)
    {
        return equalsData((TintEffectiveData)data);
    }

    @Override
    void fillFromObject(Object source)
    {
        fillFrom((Tint)source);
    }

    @Override
    void copyFromBase(BaseEffectiveData data)
    {
        copyFrom((TintEffectiveData)data);
    }
}
