/*
 * Holds the values of an outer shadow effect: blur radius, distance, direction, skew, scale, a
 * rotate-with-shape flag, rectangle alignment and a color record that is created on first use.
 * Each value lives in a ValueHolder that starts at NaN or -1 to mark it as unset. loadFrom fills
 * the holders from an OuterShadow, copyFrom copies them from another instance, and resetDefaults
 * returns them to the unset markers. One static instance built by fontSchemeChanged holds concrete
 * defaults, and themeChanged, createEmpty and createDefaultEffective all return it. The base-class
 * hooks at the end cast their arguments and forward to the typed methods.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.diagnostics.Debug;
import com.belvovio.signature.internal.c.a.s.internal.drawing.ColorValue;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.FloatExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import java.awt.Color;

public class OuterShadowEffectiveData extends EffectEffectiveData implements IOuterShadowEffectiveData {
	private ValueHolder<Double> blurRadius = new ValueHolder<Double>();
	private ValueHolder<Double> distance = new ValueHolder<Double>();
	private ValueHolder<Float> direction = new ValueHolder<Float>();
	private ValueHolder<Double> skewHorizontal = new ValueHolder<Double>();
	private ValueHolder<Double> skewVertical = new ValueHolder<Double>();
	private ValueHolder<Double> scaleHorizontal = new ValueHolder<Double>();
	private ValueHolder<Double> scaleVertical = new ValueHolder<Double>();
	private ValueHolder<Byte> rotateShadowWithShape = new ValueHolder<Byte>();
	private ValueHolder<Byte> rectangleAlign = new ValueHolder<Byte>();

	/**
	 * effect may be null, because fontSchemeChanged and createNew both pass null. The base
	 * constructor runs first, then initFields replaces the holders with ones seeded with their
	 * unset markers.
	 */
	OuterShadowEffectiveData(OuterShadow effect) {
		super(effect);
		initFields();
	}

	/**
	 * NaN marks an unset double or float and -1 marks an unset byte. loadFrom only ever writes 1
	 * or 0 into the rotate flag, so -1 there means nothing has been loaded.
	 */
	private void initFields() {
		blurRadius = new ValueHolder<Double>(Double.NaN);
		distance = new ValueHolder<Double>(Double.NaN);
		direction = new ValueHolder<Float>(Float.NaN);
		skewHorizontal = new ValueHolder<Double>(Double.NaN);
		skewVertical = new ValueHolder<Double>(Double.NaN);
		scaleHorizontal = new ValueHolder<Double>(Double.NaN);
		scaleVertical = new ValueHolder<Double>(Double.NaN);
		rotateShadowWithShape = new ValueHolder<Byte>((byte) -1);
		rectangleAlign = new ValueHolder<Byte>((byte) -1);
	}

	@Override
	void resetDefaults() {
		// The color record is reset only if it already exists. Calling getFormatData here instead
		// would create a record just to reset it.
		if (colorData != null) {
			colorData.reset(this);
		}
		// These are the same markers initFields uses, so after a reset the getters return NaN or
		// -1 until loadFrom or copyFrom runs again.
		this.blurRadius.reset(Double.NaN);
		this.distance.reset(Double.NaN);
		this.direction.reset(Float.NaN);
		this.skewHorizontal.reset(Double.NaN);
		this.skewVertical.reset(Double.NaN);
		this.scaleHorizontal.reset(Double.NaN);
		this.scaleVertical.reset(Double.NaN);
		this.rotateShadowWithShape.reset((byte) -1);
		this.rectangleAlign.reset((byte) -1);
	}

	@Override
	public final double getBlurRadius() {
		return blurRadius.getValue();
	}

	@Override
	public final float getDirection() {
		return direction.getValue();
	}

	@Override
	public final double getDistance() {
		return distance.getValue();
	}

	/**
	 * The color is read through getFormatData, so the first call creates the color record if none
	 * exists yet.
	 */
	@Override
	public final Color getShadowColor() {
		return ColorValue.toColor(getPresentationVersion());
	}

	ColorValue getPresentationVersion() {
		return getFormatData().getColor();
	}

	@Override
	public final byte getRectangleAlign() {
		return this.rectangleAlign.getValue();
	}

	@Override
	public final double getSkewHorizontal() {
		return this.skewHorizontal.getValue();
	}

	@Override
	public final double getSkewVertical() {
		return this.skewVertical.getValue();
	}

	/**
	 * Only the stored byte 1 reads as true. Both 0 and the unset marker -1 give false.
	 */
	@Override
	public final boolean getRotateShadowWithShape() {
		return this.rotateShadowWithShape.getValue() == 1;
	}

	@Override
	public final double getScaleHorizontal() {
		return this.scaleHorizontal.getValue();
	}

	@Override
	public final double getScaleVertical() {
		return this.scaleVertical.getValue();
	}

	/**
	 * Returns the shared static default instance instead of building a new one. Every caller gets
	 * the same object, so changing its values would change the defaults for all callers.
	 */
	OuterShadowEffectiveData themeChanged() {
		return defaultData;
	}

	/**
	 * This field is initialized before cache, in textual order. fontSchemeChanged only constructs
	 * a fresh instance and never reads cache.
	 */
	private static final OuterShadowEffectiveData defaultData = fontSchemeChanged();
	private static final OuterShadowEffectiveData cache = new OuterShadowEffectiveData(null);

	/**
	 * Builds the default values on a new instance. It holds its own copy of the default color,
	 * zero blur, distance, direction and skew, scale 100 on both axes, the rotate flag set to 1
	 * and alignment 0, so no field holds an unset marker.
	 */
	static OuterShadowEffectiveData fontSchemeChanged() {
		OuterShadowEffectiveData defaultEffective = new OuterShadowEffectiveData(null);
		defaultEffective.getFormatData().setColor(ColorValue.getDefault().copy());
		defaultEffective.blurRadius.setValue(0.0);
		defaultEffective.distance.setValue(0.0);
		defaultEffective.direction.setValue(0f);
		defaultEffective.skewHorizontal.setValue(0.0);
		defaultEffective.skewVertical.setValue(0.0);
		defaultEffective.scaleHorizontal.setValue(100.0);
		defaultEffective.scaleVertical.setValue(100.0);
		defaultEffective.rotateShadowWithShape.setValue((byte) 1);
		defaultEffective.rectangleAlign.setValue((byte) 0);
		return defaultEffective;
	}

	/**
	 * effect is ignored; the result is always the shared defaults from themeChanged.
	 */
	OuterShadowEffectiveData createEmpty(OuterShadow effect) {
		return this.themeChanged();
	}

	/**
	 * The assertion states the precondition that originalEffective is non-null. Holder states are
	 * copied first, then the color data. getFormatData on both sides creates a color record if one
	 * is missing.
	 */
	void copyFrom(OuterShadowEffectiveData originalEffective) {
		Debug.assertTrue(originalEffective != null);
		this.blurRadius.setState(originalEffective.blurRadius.getState());
		this.distance.setState(originalEffective.distance.getState());
		this.direction.setState(originalEffective.direction.getState());
		this.skewHorizontal.setState(originalEffective.skewHorizontal.getState());
		this.skewVertical.setState(originalEffective.skewVertical.getState());
		this.scaleHorizontal.setState(originalEffective.scaleHorizontal.getState());
		this.scaleVertical.setState(originalEffective.scaleVertical.getState());
		this.rotateShadowWithShape.setState(originalEffective.rotateShadowWithShape.getState());
		this.rectangleAlign.setState(originalEffective.rectangleAlign.getState());
		this.getFormatData().copyFrom(originalEffective.getFormatData());
	}

	/**
	 * The base part is loaded through super.loadFromObject, because this class's own
	 * loadFromObject override dispatches back to loadFrom and would recurse. Each holder is then
	 * assigned from the effect, with the rotate boolean stored as 1 or 0. The shadow color must be
	 * a ColorFormat for the cast at the end to succeed.
	 */
	void loadFrom(OuterShadow effect) {
		super.loadFromObject(effect);
		this.blurRadius.assign(effect, effect.getBlurRadius());
		this.distance.assign(effect, effect.getDistance());
		this.direction.assign(effect, effect.getDirection());
		this.skewHorizontal.assign(effect, effect.getSkewHorizontal());
		this.skewVertical.assign(effect, effect.getSkewVertical());
		this.scaleHorizontal.assign(effect, effect.getScaleHorizontal());
		this.scaleVertical.assign(effect, effect.getScaleVertical());
		this.rotateShadowWithShape.assign(effect, effect.getRotateShadowWithShape() ? (byte) 1 : (byte) 0);
		this.rectangleAlign.assign(effect, effect.getRectangleAlign());
		this.getFormatData().loadFrom((ColorFormat) effect.getShadowColor());
	}

	@Override
	public void resolveStyledColors(IBaseSlide slide, StyleResolver styleResolver) {
		colorData.resolveStyledColors(slide, styleResolver);
	}

	@Override
	public void resolveFontDatas(IBaseSlide slide) {
	}

	/**
	 * After the null and same-reference checks, every value and the color data are compared.
	 * Because == is used, a NaN (unset) field never matches. Two distinct instances with any unset
	 * field therefore compare unequal, and only the reference check makes an instance equal to
	 * itself.
	 */
	boolean isEqualTo(OuterShadowEffectiveData other) {
		if (other == null)
			return false;
		if (ObjectExtensions.referenceEquals(this, other))
			return true;

		return this.getBlurRadius() == other.getBlurRadius()
				&& this.getDistance() == other.getDistance()
				&& this.getDirection() == other.getDirection()
				&& this.getSkewHorizontal() == other.getSkewHorizontal()
				&& this.getSkewVertical() == other.getSkewVertical()
				&& this.getScaleHorizontal() == other.getScaleHorizontal()
				&& this.getScaleVertical() == other.getScaleVertical()
				&& this.getRotateShadowWithShape() == other.getRotateShadowWithShape()
				&& this.getRectangleAlign() == other.getRectangleAlign()
				&& this.getFormatData().isEqualTo(other.getFormatData());
	}

	/**
	 * Looks up an instance through the static cache object. When the cache needs a new instance,
	 * the anonymous factory supplies one built with a null effect. The id string and the final
	 * argument 1 are passed to getFromCache unchanged.
	 */
	static OuterShadowEffectiveData getCached(OuterShadow effect) {
		return (OuterShadowEffectiveData) cache.getFromCache(
				effect, new EffectiveDataCache.CreateEmptyEffective() {
					@Override
					public String getDelegateId() {
						return "Aspose.Slides.Effects.OuterShadowEffectiveData.CreateEmpty()";
					}

					public OuterShadowEffectiveData createEmptyInstance() {
						return createNew();
					}

					@Override
					public Object invoke() {
						return createEmptyInstance();
					}
				}, 1);
	}

	private static OuterShadowEffectiveData createNew() {
		return new OuterShadowEffectiveData(null);
	}

	EffectColorData colorData;

	/**
	 * Creates the color record on first use and keeps it, so every later call returns the same
	 * object.
	 */
	final EffectColorData getFormatData() {
		if (this.colorData == null) {
			this.colorData = new EffectColorData(this);
		}
		return this.colorData;
	}

	/**
	 * The target is returned unchanged.
	 */
	@Override
	public EffectTarget apply(EffectTarget target) {
		return target;
	}

	/**
	 * Builds space-separated text from the base string, blur radius, distance, direction and the
	 * color record's text. The color part is empty when no record exists. The field is read
	 * directly so that building the text never creates a record.
	 */
	@Override
	public String getStringData() {
		return StringExtensions.concat(super.getStringData()
	                , ' '
	                , DoubleExtensions.format((double)this.blurRadius.getValue())
	                , ' '
					, DoubleExtensions.format((double)this.distance.getValue())
	                , ' '
					, FloatExtensions.format((float)this.direction.getValue())
	                , ' '
					, this.colorData != null ? this.colorData.toString() : "");
	}

	/**
	 * NaN compares unequal to 0, so an unset skew also makes this return true.
	 */
	final boolean hasSkew() {
		return getSkewHorizontal() != 0 || getSkewVertical() != 0;
	}

	/**
	 * True when at least one scale differs from 100 and at least one scale is a number. For
	 * example, (150, 100) gives true, and (100, NaN) also gives true because NaN != 100 and the
	 * horizontal value is not NaN. (NaN, NaN) and (100, 100) both give false.
	 */
	final boolean hasNonDefaultScale() {
		return (this.scaleHorizontal.getValue() != 100 || this.scaleVertical.getValue() != 100)
			   && (!DoubleExtensions.isNaN(this.scaleHorizontal.getValue()) || !DoubleExtensions.isNaN(this.scaleVertical.getValue()));
	}

	/**
	 * A non-null effect that is not an OuterShadow throws ClassCastException. Otherwise the result
	 * is the shared defaults whatever the effect holds.
	 */
	@Override
	AccessibleEffectiveData createEffectiveFrom(Object effect) {
		return this.createEmpty((OuterShadow) effect);
	}

	@Override
	AccessibleEffectiveData createDefaultEffective() {
		return this.themeChanged();
	}

	@Override
	boolean isEqualToBase(BaseEffectiveData other) {
		return this.isEqualTo((OuterShadowEffectiveData) other);
	}

	@Override
	void loadFromObject(Object effect) {
		this.loadFrom((OuterShadow) effect);
	}

	@Override
	void copyFromBase(BaseEffectiveData originalEffective) {
		this.copyFrom((OuterShadowEffectiveData) originalEffective);
	}
}
