/*
 * Represents a grayscale effect that has no settings of its own, so its only real work is in
 * apply. apply converts each 4-byte pixel of the target buffer to gray in place. Every instance
 * compares equal to every other, and createEffective and createDefaultEffective both return one
 * shared instance.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.diagnostics.Debug;
import com.belvovio.signature.internal.c.a.s.internal.numerics.Rounding;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;

public class GrayScaleEffectiveData
		extends EffectEffectiveData implements IGrayScaleEffectiveData
{

	GrayScaleEffectiveData getPresentationVersion()
	{
		// Returns the same shared instance on every call.
		return sharedInstance;
	}

	private static final GrayScaleEffectiveData sharedInstance = themeChanged();

	static GrayScaleEffectiveData themeChanged()
	{
		return new GrayScaleEffectiveData(null);
	}

	GrayScaleEffectiveData createEffective(GrayScale source)
	{
		return getPresentationVersion();
	}

	private static final GrayScaleEffectiveData emptyInstance = new GrayScaleEffectiveData(null);

	/**
	 * Passes a factory that creates a new, unloaded instance and is identified by its id string.
	 */
	static GrayScaleEffectiveData fromGrayScale(GrayScale source)
	{
		return (GrayScaleEffectiveData) emptyInstance.getOrCreateEffective(source, new EffectiveDataCache.CreateEmptyEffective()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.Effects.GrayScaleEffectiveData.CreateEmpty()";
			}

			public GrayScaleEffectiveData createEmpty()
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

	private static GrayScaleEffectiveData newInstance()
	{
		return new GrayScaleEffectiveData(null);
	}

	GrayScaleEffectiveData(GrayScale source)
	{
		super(source);
		init();
	}

	private void init()
	{
	}

	@Override
	void resetDefaults()
	{
	}

	void copyFrom(GrayScaleEffectiveData source)
	{
		// There is no state to copy, so only the non-null check is made.
		Debug.assertTrue(source != null);
	}

	void loadFrom(GrayScale source)
	{
		super.applyData(source);
	}

	boolean isEqualTo(GrayScaleEffectiveData other)
	{
		if (other == null)
			return false;
		if (ObjectExtensions.referenceEquals(this, other))
			return true;
		// With no fields to compare, any two non-null instances are equal.
		return true;
	}

	@Override
	public void resolveFontDatas(IBaseSlide slide)
	{

	}

	@Override
	public void resolveStyledColors(IBaseSlide slide, StyleResolver resolver)
	{

	}

	@Override
	public EffectTarget apply(EffectTarget effectTarget)
	{
		// Each pixel takes 4 bytes; bytes i, i+1 and i+2 are weighted as blue, green and red, and
		// the fourth byte is left as it is. The loop reads i+2, so the buffer length must be a
		// multiple of 4.
		for (int i = 0; i < effectTarget.getPixels().length; i += 4)
		{
			// & 0xff reads the bytes as 0 to 255. The weights add up to 0.9999: pure red 255 gives
			// 54.213, which rounds to 54, and white gives 254.97, which rounds to 255.
			int gray = Rounding.roundToInt(0.2126
					* (effectTarget.getPixels()[i + 2] & 0xff)
					+ 0.7151 * (effectTarget.getPixels()[i + 1] & 0xff)
					+ 0.0722
					* (effectTarget.getPixels()[i] & 0xff),
					14);
			// The same gray value goes into all three color bytes.
			effectTarget.getPixels()[i + 2] =
					(byte) gray;
			effectTarget.getPixels()[i + 1] =
					(byte) gray;
			effectTarget.getPixels()[i] =
					(byte) gray;
		}

		return effectTarget;
	}

	@Override
	public String getStringData()
	{
		// With no settings of its own, the string data comes from the base class alone.
		return super.getStringData();
	}

	@Override
	AccessibleEffectiveData createEffectiveFromLocal(Object data)
	{
		return createEffective((GrayScale) data);
	}

	@Override
	AccessibleEffectiveData createDefaultEffective()
	{
		return getPresentationVersion();
	}

	@Override
	boolean equalsEffective(BaseEffectiveData other)
	{
		return isEqualTo((GrayScaleEffectiveData) other);
	}

	@Override
	void applyData(Object data)
	{
		loadFrom(((GrayScale) data));
	}

	@Override
	void copyFrom(BaseEffectiveData other)
	{
		copyFrom((GrayScaleEffectiveData) other);
	}
}
