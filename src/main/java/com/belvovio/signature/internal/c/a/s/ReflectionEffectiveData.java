/*
 * Holds the values of a reflection effect: blur, distance, direction, skew, scale, start and end
 * position alphas, fade direction, start and end opacities, a rotate-with-shape flag and rectangle
 * alignment. Unlike the shadow data it keeps no color record, so resolveStyledColors does nothing
 * and equality and copying cover the holders alone. initFields seeds unset markers, loadFrom fills
 * the holders from a Reflection, copyFrom copies another instance, and resetDefaults restores the
 * markers. One static instance built by themeChanged holds concrete defaults and is returned by
 * getPresentationVersion, createEmpty and createDefaultEffective.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.ms.System.DoubleExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.FloatExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

public class ReflectionEffectiveData extends EffectEffectiveData implements IReflectionEffectiveData {
	private ValueHolder<Double> blurRadius = new ValueHolder<Double>();
	private ValueHolder<Double> distance = new ValueHolder<Double>();
	private ValueHolder<Float> direction = new ValueHolder<Float>();
	private ValueHolder<Double> skewHorizontal = new ValueHolder<Double>();
	private ValueHolder<Double> skewVertical = new ValueHolder<Double>();
	private ValueHolder<Double> scaleHorizontal = new ValueHolder<Double>();
	private ValueHolder<Double> scaleVertical = new ValueHolder<Double>();
	private ValueHolder<Float> startPosAlpha = new ValueHolder<Float>();
	private ValueHolder<Float> endPosAlpha = new ValueHolder<Float>();
	private ValueHolder<Float> fadeDirection = new ValueHolder<Float>();
	private ValueHolder<Float> startReflectionOpacity = new ValueHolder<Float>();
	private ValueHolder<Float> endReflectionOpacity = new ValueHolder<Float>();
	private ValueHolder<Byte> rotateShadowWithShape = new ValueHolder<Byte>();
	private ValueHolder<Byte> rectangleAlign = new ValueHolder<Byte>();

	/**
	 * effect may be null, because themeChanged and createNew both pass null. initFields then
	 * replaces the holders with ones seeded with their unset markers.
	 */
	ReflectionEffectiveData(Reflection effect) {
		super(effect);
		initFields();
	}

	/**
	 * NaN marks an unset double or float, and -1 marks an unset byte. loadFrom writes only 1 or 0
	 * into the rotate flag, so -1 there means nothing has been loaded.
	 */
	private void initFields() {
		blurRadius = new ValueHolder<Double>(Double.NaN);
		distance = new ValueHolder<Double>(Double.NaN);
		direction = new ValueHolder<Float>(Float.NaN);
		skewHorizontal = new ValueHolder<Double>(Double.NaN);
		skewVertical = new ValueHolder<Double>(Double.NaN);
		scaleHorizontal = new ValueHolder<Double>(Double.NaN);
		scaleVertical = new ValueHolder<Double>(Double.NaN);
		startPosAlpha = new ValueHolder<Float>(Float.NaN);
		endPosAlpha = new ValueHolder<Float>(Float.NaN);
		fadeDirection = new ValueHolder<Float>(Float.NaN);
		startReflectionOpacity = new ValueHolder<Float>(Float.NaN);
		endReflectionOpacity = new ValueHolder<Float>(Float.NaN);
		rotateShadowWithShape = new ValueHolder<Byte>((byte) -1);
		rectangleAlign = new ValueHolder<Byte>((byte) -1);
	}

	/**
	 * Restores the same markers as initFields. There is no color record to reset here.
	 */
	@Override
	void resetDefaults() {
		this.blurRadius.reset(Double.NaN);
		this.distance.reset(Double.NaN);
		this.direction.reset(Float.NaN);
		this.skewHorizontal.reset(Double.NaN);
		this.skewVertical.reset(Double.NaN);
		this.scaleHorizontal.reset(Double.NaN);
		this.scaleVertical.reset(Double.NaN);
		this.startPosAlpha.reset(Float.NaN);
		this.endPosAlpha.reset(Float.NaN);
		this.fadeDirection.reset(Float.NaN);
		this.startReflectionOpacity.reset(Float.NaN);
		this.endReflectionOpacity.reset(Float.NaN);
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
	 * True only for the stored byte 1. Both 0 and the unset -1 read as false.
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

	@Override
	public final float getStartPosAlpha() {
		return this.startPosAlpha.getValue();
	}

	@Override
	public final float getEndPosAlpha() {
		return this.endPosAlpha.getValue();
	}

	@Override
	public final float getFadeDirection() {
		return this.fadeDirection.getValue();
	}

	@Override
	public final float getStartReflectionOpacity() {
		return this.startReflectionOpacity.getValue();
	}

	@Override
	public final float getEndReflectionOpacity() {
		return this.endReflectionOpacity.getValue();
	}

	/**
	 * Returns the shared static default instance, not anything derived from this one. Every caller
	 * receives the same object.
	 */
	ReflectionEffectiveData getPresentationVersion() {
		return defaultData;
	}

	/**
	 * This field is built when the class initializes, before cache. themeChanged only constructs a
	 * new instance and never reads cache.
	 */
	private static final ReflectionEffectiveData defaultData = themeChanged();
	private static final ReflectionEffectiveData cache = new ReflectionEffectiveData(null);

	/**
	 * Builds the defaults on a new instance: zero blur, distance, direction, skew, alphas, fade
	 * direction and opacities, scale 100 on both axes, the rotate flag set to 1 and alignment 0.
	 * Every field gets a concrete number, so the shared defaults contain no NaN.
	 */
	static ReflectionEffectiveData themeChanged() {
		ReflectionEffectiveData defaultEffective = new ReflectionEffectiveData(null);
		defaultEffective.blurRadius.setValue(0.0);
		defaultEffective.distance.setValue(0.0);
		defaultEffective.direction.setValue(0f);
		defaultEffective.skewHorizontal.setValue(0.0);
		defaultEffective.skewVertical.setValue(0.0);
		defaultEffective.scaleHorizontal.setValue(100.0);
		defaultEffective.scaleVertical.setValue(100.0);
		defaultEffective.startPosAlpha.setValue(0f);
		defaultEffective.endPosAlpha.setValue(0f);
		defaultEffective.fadeDirection.setValue(0f);
		defaultEffective.startReflectionOpacity.setValue(0f);
		defaultEffective.endReflectionOpacity.setValue(0f);
		defaultEffective.rotateShadowWithShape.setValue((byte) 1);
		defaultEffective.rectangleAlign.setValue((byte) 0);
		return defaultEffective;
	}

	/**
	 * effect is ignored; the shared defaults are returned.
	 */
	ReflectionEffectiveData createEmpty(Reflection effect) {
		return this.getPresentationVersion();
	}

	/**
	 * Copies each of the fourteen holder states from originalEffective. There is no assertion
	 * here, so a null argument fails with NullPointerException on the first copy.
	 */
	void copyFrom(ReflectionEffectiveData originalEffective) {
		this.blurRadius.setState(originalEffective.blurRadius.getState());
		this.distance.setState(originalEffective.distance.getState());
		this.direction.setState(originalEffective.direction.getState());
		this.skewHorizontal.setState(originalEffective.skewHorizontal.getState());
		this.skewVertical.setState(originalEffective.skewVertical.getState());
		this.scaleHorizontal.setState(originalEffective.scaleHorizontal.getState());
		this.scaleVertical.setState(originalEffective.scaleVertical.getState());
		this.startPosAlpha.setState(originalEffective.startPosAlpha.getState());
		this.endPosAlpha.setState(originalEffective.endPosAlpha.getState());
		this.fadeDirection.setState(originalEffective.fadeDirection.getState());
		this.startReflectionOpacity.setState(originalEffective.startReflectionOpacity.getState());
		this.endReflectionOpacity.setState(originalEffective.endReflectionOpacity.getState());
		this.rotateShadowWithShape.setState(originalEffective.rotateShadowWithShape.getState());
		this.rectangleAlign.setState(originalEffective.rectangleAlign.getState());
	}

	/**
	 * The base part is loaded through super.loadFromObject, because this class's override would
	 * call loadFrom again and recurse. Each holder is then assigned from the effect, with the
	 * rotate boolean stored as 1 or 0.
	 */
	void loadFrom(Reflection effect) {
		super.loadFromObject(effect);
		this.blurRadius.assign(effect, effect.getBlurRadius());
		this.distance.assign(effect, effect.getDistance());
		this.direction.assign(effect, effect.getDirection());
		this.skewHorizontal.assign(effect, effect.getSkewHorizontal());
		this.skewVertical.assign(effect, effect.getSkewVertical());
		this.scaleHorizontal.assign(effect, effect.getScaleHorizontal());
		this.scaleVertical.assign(effect, effect.getScaleVertical());
		this.startPosAlpha.assign(effect, effect.getStartPosAlpha());
		this.endPosAlpha.assign(effect, effect.getEndPosAlpha());
		this.fadeDirection.assign(effect, effect.getFadeDirection());
		this.startReflectionOpacity.assign(effect, effect.getStartReflectionOpacity());
		this.endReflectionOpacity.assign(effect, effect.getEndReflectionOpacity());
		this.rotateShadowWithShape.assign(effect, effect.getRotateShadowWithShape() ? (byte) 1 : (byte) 0);
		this.rectangleAlign.assign(effect, effect.getRectangleAlign());
	}

	/**
	 * There is no color record, so there is nothing to resolve.
	 */
	@Override
	public void resolveStyledColors(IBaseSlide slide, StyleResolver styleResolver) {
	}

	@Override
	public void resolveFontDatas(IBaseSlide slide) {
	}

	/**
	 * After the null and same-reference checks, all fourteen values are compared. With ==, a NaN
	 * field never matches, so distinct instances holding any unset value compare unequal.
	 */
	boolean isEqualTo(ReflectionEffectiveData other) {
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
				&& this.getStartPosAlpha() == other.getStartPosAlpha()
				&& this.getEndPosAlpha() == other.getEndPosAlpha()
				&& this.getFadeDirection() == other.getFadeDirection()
				&& this.getStartReflectionOpacity() == other.getStartReflectionOpacity()
				&& this.getEndReflectionOpacity() == other.getEndReflectionOpacity();
	}

	/**
	 * When the cache needs a new instance, the factory supplies one built with a null effect. The
	 * id string and 1 are passed to getFromCache unchanged.
	 */
	static ReflectionEffectiveData getCached(Reflection effect) {
		return (ReflectionEffectiveData) cache.getFromCache(
				effect, new EffectiveDataCache.CreateEmptyEffective() {
					@Override
					public String getDelegateId() {
						return "Aspose.Slides.Effects.ReflectionEffectiveData.CreateEmpty()";
					}

					public ReflectionEffectiveData createEmptyInstance() {
						return createNew();
					}

					@Override
					public Object invoke() {
						return createEmptyInstance();
					}
				}, 1);
	}

	private static ReflectionEffectiveData createNew() {
		return new ReflectionEffectiveData(null);
	}

	/**
	 * The target is returned unchanged.
	 */
	@Override
	public EffectTarget apply(EffectTarget target) {
		return target;
	}

	/**
	 * Only the base string, blur radius, distance and direction appear, separated by spaces. Skew,
	 * scale, alphas, fade, opacities, the flag and alignment are left out, so instances that
	 * differ only in those give the same text.
	 */
	@Override
	public String getStringData() {
		return StringExtensions.concat(super.getStringData()
	                , ' '
	                , DoubleExtensions.format((double)this.blurRadius.getValue())
	                , ' '
					, DoubleExtensions.format((double)this.distance.getValue())
	                , ' '
					, FloatExtensions.format((float)this.direction.getValue()));
	}

	/**
	 * A non-null effect that is not a Reflection throws ClassCastException. The result is the
	 * shared defaults regardless of the effect.
	 */
	@Override
	AccessibleEffectiveData createEffectiveFrom(Object effect) {
		return this.createEmpty((Reflection) effect);
	}

	/**
	 * Returns the same shared object as createEmpty and getPresentationVersion.
	 */
	@Override
	AccessibleEffectiveData createDefaultEffective() {
		return this.getPresentationVersion();
	}

	@Override
	boolean isEqualToBase(BaseEffectiveData other) {
		return this.isEqualTo((ReflectionEffectiveData) other);
	}

	@Override
	void loadFromObject(Object effect) {
		this.loadFrom((Reflection) effect);
	}

	@Override
	void copyFromBase(BaseEffectiveData originalEffective) {
		this.copyFrom((ReflectionEffectiveData) originalEffective);
	}
}
