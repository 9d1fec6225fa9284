/*
 * Holds the resolved settings of an inner shadow effect: blur radius, distance, direction and a
 * color holder that is created lazily. Data arrives from an InnerShadow through loadFrom, is
 * copied by copyFrom and is compared by equalsData. The base hooks (loadObject, copyBase,
 * equalsBase) cast their argument and forward to these methods. getShadowColor reads the holder's
 * color and converts it to java.awt.Color. apply leaves the target unchanged.
 */
package com.belvovio.signature.internal.c.a.s;

import java.awt.Color;

import com.belvovio.signature.internal.c.a.s.internal.diagnostics.Debug;
import com.belvovio.signature.internal.c.a.s.internal.drawing.ColorValue;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.FloatConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class InnerShadowEffectiveData extends EffectEffectiveData implements IInnerShadowEffectiveData
{
	/**
	 * Created on first use by getColorFormat4 and otherwise null, which is why resetDefaults and
	 * getStringData check it first.
	 */
	private EffectiveColorHolder colorFormat4;

	/**
	 * Blur radius.
	 */
	private ValueHolder<Double> blurRadius = new ValueHolder<Double>();

	/**
	 * Distance.
	 */
	private ValueHolder<Double> distance = new ValueHolder<Double>();

	/**
	 * Direction.
	 */
	private ValueHolder<Float> direction = new ValueHolder<Float>();

	/**
	 * Built once at class initialization by fontSchemeChanged; themeChanged and
	 * createDefaultEffective both return it.
	 */
	private static final InnerShadowEffectiveData defaultInstance = fontSchemeChanged();

	private static final InnerShadowEffectiveData emptyCache = new InnerShadowEffectiveData(null);

	InnerShadowEffectiveData(InnerShadow effectDataObject)
	{
		super(effectDataObject);

		initFields();

	}

	private void initFields()
	{
		this.blurRadius = new ValueHolder<Double>(Double.NaN);
		this.distance = new ValueHolder<Double>(Double.NaN);
		this.direction = new ValueHolder<Float>(Float.NaN);

	}

	@Override
	void resetDefaults()
	{
		// Resets the color only when a holder already exists, so a reset never creates one.
		if (this.colorFormat4 != null)
			this.colorFormat4.reset(this);

		this.blurRadius.setValue(Double.NaN);
		this.distance.setValue(Double.NaN);
		this.direction.setValue(Float.NaN);

	}

	/**
	 * Blur radius.
	 */
	@Override
	public final double getBlurRadius()
	{
		return this.blurRadius.getValue();

	}

	/**
	 * Direction.
	 */
	@Override
	public final float getDirection()
	{
		return this.direction.getValue();

	}

	/**
	 * Distance.
	 */
	@Override
	public final double getDistance()
	{
		return this.distance.getValue();

	}

	/**
	 * Shadow color.
	 */
	@Override
	public final Color getShadowColor()
	{
		// getColorFormat4 creates the holder on demand, so the color lookup never sees a null
		// holder.
		return ColorValue.toJavaColor(getPresentationVersion());
	}

	ColorValue getPresentationVersion()
	{
		return this.getColorFormat4().getColor();
	}

	InnerShadowEffectiveData themeChanged()
	{
		return defaultInstance;
	}

	static InnerShadowEffectiveData fontSchemeChanged()
	{
		InnerShadowEffectiveData tempVar = new InnerShadowEffectiveData(null);
		// Sets the default color value and zero for the three numeric settings.
		tempVar.getColorFormat4().setColor(ColorValue.getDefault().getValue());
		tempVar.blurRadius.initValue(0d);
		tempVar.distance.initValue(0d);
		tempVar.direction.initValue(0f);
		InnerShadowEffectiveData result = tempVar;
		return result;
	}

	InnerShadowEffectiveData fromShadow(InnerShadow shadow)
	{
		return themeChanged();
	}

	void copyFrom(InnerShadowEffectiveData source)
	{
		Debug.check(source != null);

		this.blurRadius.setRawValue(source.blurRadius.getRawValue());
		this.distance.setRawValue(source.distance.getRawValue());
		this.direction.setRawValue(source.direction.getRawValue());
		// getColorFormat4 is called on both objects, so after a copy each of them has a color
		// holder.
		this.getColorFormat4().copyFrom(source.getColorFormat4());
	}

	void loadFrom(InnerShadow effectDataObject)
	{
		super.loadObject(effectDataObject);

		this.blurRadius.loadValue(effectDataObject, effectDataObject.getBlurRadius());
		this.distance.loadValue(effectDataObject, effectDataObject.getDistance());
		this.direction.loadValue(effectDataObject, effectDataObject.getDirection());
		// The shadow color of the source must be a ColorFormat, or the cast fails.
		this.getColorFormat4().loadFrom((ColorFormat)effectDataObject.getShadowColor());
	}

	@Override
	public void resolveStyledColors(IBaseSlide slide, StyleResolver styleResolver)
	{
		this.colorFormat4.resolveColors(slide, styleResolver);
	}

	@Override
	public void resolveFontDatas(IBaseSlide slide)
	{
		// nothing to do
	}

	boolean equalsData(InnerShadowEffectiveData source)
	{
		if (source == null)
			return false;

		if (ObjectHelper.referenceEquals(this, source))
			return true;

		// Numbers are compared with ==, so NaN values never match; the color is compared through
		// equalsColor, which creates holders on both sides.
		return this.getBlurRadius() == source.getBlurRadius() && this.getDistance() == source.getDistance() &&
				this.getDirection() == source.getDirection() && this.getColorFormat4().equalsColor(source.getColorFormat4());
	}

	static InnerShadowEffectiveData createCached(InnerShadow obj)
	{
		return (InnerShadowEffectiveData)emptyCache.getOrCreateEffective(obj, new EffectiveDataCache.CreateEmptyEffective()
				{
					@Override
					public java.lang.String getDelegateId()
					{
						return "Aspose.Slides.Effects.InnerShadowEffectiveData.CreateEmpty()";
					}

					public InnerShadowEffectiveData createEmpty()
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

	private static InnerShadowEffectiveData createNew()
	{
		return new InnerShadowEffectiveData(null);
	}

	final EffectiveColorHolder getColorFormat4()
	{
		// The holder is constructed with this object as its argument.
		if (this.colorFormat4 == null)
			this.colorFormat4 = new EffectiveColorHolder(this);
		return this.colorFormat4;
	}

	@Override
	public EffectTarget apply(EffectTarget target)
	{
		// Not implemented; the target is returned unchanged.
		return target;
	}

	@Override
	public String getStringData()
	{
		// When no holder exists, the color part is an empty string, and no holder is created just
		// to print it.
		return StringHelper.concatAll(super.getStringData(), (char)' ', DoubleConverter.format(this.blurRadius.getValue().doubleValue()),
				(char)' ', DoubleConverter.format(this.distance.getValue().doubleValue()), (char)' ',
				FloatConverter.format(this.direction.getValue().floatValue()), (char)' ',
				this.colorFormat4 != null ? this.colorFormat4.toString() : "");

	}

	@Override
	AccessibleEffectiveData fromObject(Object obj)
	{
		return fromShadow((InnerShadow)obj);
	}

	@Override
	AccessibleEffectiveData createDefaultEffective()
	{
		return themeChanged();
	}

	@Override
	boolean equalsBase(BaseEffectiveData other)
	{
		return equalsData((InnerShadowEffectiveData)other);
	}

	@Override
	void loadObject(Object effectDataObject)
	{
		loadFrom((InnerShadow)effectDataObject);
	}

	@Override
	void copyBase(BaseEffectiveData source)
	{
		copyFrom((InnerShadowEffectiveData)source);
	}
}
