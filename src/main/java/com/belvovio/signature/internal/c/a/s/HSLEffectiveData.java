/*
 * Holds the resolved hue shift, saturation and luminance of an HSL effect and applies them to raw
 * pixel data. An instance is filled from an HSL object by loadFrom, copied by copyFrom and
 * compared by equalsData. The package-level base hooks (loadObject, copyBase, equalsBase) cast
 * their argument and forward to these typed methods. createCached gets instances through a shared
 * empty instance's getOrCreateEffective and hands it a factory for blank objects. Components start
 * as NaN, while the shared default instance holds zero for each.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.diagnostics.Debug;
import com.belvovio.signature.internal.c.a.s.internal.helpers.FloatUtils;
import com.belvovio.signature.internal.c.a.s.internal.util.ByteConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.FloatConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class HSLEffectiveData extends EffectEffectiveData implements IHSLEffectiveData
{
	private ValueHolder<Float> hue = new ValueHolder<Float>();

	private ValueHolder<Float> saturation = new ValueHolder<Float>();

	private ValueHolder<Float> luminance = new ValueHolder<Float>();

	/**
	 * Built once when the class is initialized, with zero in every component;
	 * createDefaultEffective returns this same object.
	 */
	private static final HSLEffectiveData defaultInstance = themeChanged();

	/**
	 * Blank instance that only serves as the receiver of getOrCreateEffective in createCached.
	 */
	private static final HSLEffectiveData emptyCache = new HSLEffectiveData(null);

	HSLEffectiveData(HSL effectDataObject)
	{
		super(effectDataObject);

		initFields();

	}

	private void initFields()
	{
		// Replaces the holders made by the field initializers, so every component starts as NaN
		// until it is loaded, copied or initialized.
		this.hue = new ValueHolder<Float>(Float.NaN);
		this.saturation = new ValueHolder<Float>(Float.NaN);
		this.luminance = new ValueHolder<Float>(Float.NaN);

	}

	@Override
	void resetDefaults()
	{
		// Restores the same NaN state that initFields sets up.
		this.hue.setValue(Float.NaN);
		this.saturation.setValue(Float.NaN);
		this.luminance.setValue(Float.NaN);

	}

	/**
	 * The hue, in degrees
	 */
	@Override
	public final float getHue()
	{
		return this.hue.getValue();

	}

	/**
	 * The saturation, as a percentage. 1 means 1%.
	 */
	@Override
	public final float getSaturation()
	{
		return this.saturation.getValue();

	}

	/**
	 * The luminance, as a percentage. 1 means 1%.
	 */
	@Override
	public final float getLuminance()
	{
		return this.luminance.getValue();

	}

	HSLEffectiveData getPresentationVersion()
	{
		return defaultInstance;
	}

	static HSLEffectiveData themeChanged()
	{
		HSLEffectiveData tempVar = new HSLEffectiveData(null);
		tempVar.hue.initValue(0f);
		tempVar.saturation.initValue(0f);
		tempVar.luminance.initValue(0f);
		HSLEffectiveData result = tempVar;
		return result;
	}

	HSLEffectiveData fromHsl(HSL hsl)
	{
		return getPresentationVersion();
	}

	void copyFrom(HSLEffectiveData source)
	{
		Debug.check(source != null);

		// Debug.check states the non-null precondition; each holder's raw value then moves across
		// one to one.
		this.hue.setRawValue(source.hue.getRawValue());
		this.saturation.setRawValue(source.saturation.getRawValue());
		this.luminance.setRawValue(source.luminance.getRawValue());
	}

	void loadFrom(HSL effectDataObject)
	{
		// Calls the base implementation explicitly, because this class's own loadObject forwards
		// to loadFrom and would recurse.
		super.loadObject(effectDataObject);

		this.hue.loadValue(effectDataObject, effectDataObject.getHueInternal());
		this.saturation.loadValue(effectDataObject, effectDataObject.getSaturationInternal());
		this.luminance.loadValue(effectDataObject, effectDataObject.getLuminanceInternal());
	}

	@Override
	public void resolveStyledColors(IBaseSlide slide, StyleResolver styleResolver)
	{
		// nothing to do
	}

	@Override
	public void resolveFontDatas(IBaseSlide slide)
	{
		// nothing to do
	}

	boolean equalsData(HSLEffectiveData source)
	{
		// Components are compared with ==, and NaN never equals NaN, so two unloaded instances
		// differ unless they are the same reference.
		if (source == null)
			return false;

		if (ObjectHelper.referenceEquals(this, source))
			return true;

		return this.getHue() == source.getHue() && this.getSaturation() == source.getSaturation() &&
				this.getLuminance() == source.getLuminance();
	}

	static HSLEffectiveData createCached(HSL obj)
	{
		// The anonymous factory gives an identifying string and builds blank instances through
		// createEmpty and createNew when the cache needs a new one.
		return (HSLEffectiveData)emptyCache.getOrCreateEffective(obj, new EffectiveDataCache.CreateEmptyEffective()
				{
					@Override
					public java.lang.String getDelegateId()
					{
						return "Aspose.Slides.Effects.HSLEffectiveData.CreateEmpty()";
					}

					public HSLEffectiveData createEmpty()
					{
						return createNew();
					}

					@Override
					public Object invoke()
					{
						return createEmpty();
					}
				}, 1);

	}

	private static HSLEffectiveData createNew()
	{
		return new HSLEffectiveData(null);
	}

	@Override
	public EffectTarget apply(EffectTarget target)
	{
		// Percentages become factors: 100 keeps a channel unchanged, and 50 halves it.
		float satMult = this.saturation.getValue() / 100f;
		float lumMult = this.luminance.getValue() / 100f;
		float h = 0, s = 0, l = 0;

		// Pixels are stored as 4 bytes each, with blue first and red third.
		for (int i = 0; i < target.getPixelData().length; i += 4)
		{
			// The one-element arrays act as output parameters for rgbToHls, which fills hue,
			// luminance and saturation in that order.
			float[] H = new float[1]; H[0] = h;
			float[] L = new float[1]; L[0] = l;
			float[] S = new float[1]; S[0] = s;
			// Masking with 0xFF reads each signed byte as 0..255, so byte -1 becomes 255 and then
			// 1.0. The fourth byte of each pixel is never read or written.
			ColorFormat.rgbToHls((target.getPixelData()[i + 2] & 0xFF) / 255f, (target.getPixelData()[i + 1] & 0xFF) / 255f,
					(target.getPixelData()[i] & 0xFF) / 255f, H, L, S);
			h = H[0];
			s = S[0];
			l = L[0];

			// The shift is reduced modulo 360 and a negative sum is wrapped: a hue of 10 with a
			// shift of -30 gives -20, which becomes 340.
			h = h + (this.hue.getValue() % 360f);
			if (h < 0)
				h += 360f;
			// Scaled luminance and saturation are clamped to 0..1, so l = 0.8 with luminance 150
			// gives 1.2, which is clamped to 1.
			RgbColor resColor = ColorFormat.hlsToRgb(
					h,
					FloatUtils.clamp(l * lumMult, 0f, 1f),
					FloatUtils.clamp(s * satMult, 0f, 1f));

			// Results go back into the same byte positions they were read from: red at i+2, green
			// at i+1 and blue at i.
			target.getPixelData()[i + 2] = ByteConverter.roundToByte(resColor.red * 255f, 13);
			target.getPixelData()[i + 1] = ByteConverter.roundToByte(resColor.green * 255f, 13);
			target.getPixelData()[i] = ByteConverter.roundToByte(resColor.blue * 255f, 13);
		}
		return target;
	}

	@Override
	public String getStringData()
	{
		// Appends hue, saturation and luminance to the base string, each separated by a space.
		return StringHelper.concatAll(super.getStringData(), (char)' ', FloatConverter.format(this.hue.getValue().floatValue()),
				(char)' ', FloatConverter.format(this.saturation.getValue().floatValue()), (char)' ',
				FloatConverter.format(this.luminance.getValue().floatValue()));

	}

	@Override
	AccessibleEffectiveData fromObject(Object obj)
	{
		return fromHsl((HSL)obj);
	}

	@Override
	AccessibleEffectiveData createDefaultEffective()
	{
		return getPresentationVersion();
	}

	@Override
	boolean equalsBase(BaseEffectiveData other)
	{
		// Any argument that is not an HSLEffectiveData raises ClassCastException here.
		return equalsData((HSLEffectiveData)other);
	}

	@Override
	void loadObject(Object effectDataObject)
	{
		loadFrom((HSL)effectDataObject);
	}

	@Override
	void copyBase(BaseEffectiveData source)
	{
		copyFrom((HSLEffectiveData)source);
	}
}
