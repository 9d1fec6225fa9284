/*
 * Holds the values of a preset shadow effect: a preset number, distance, direction and a color
 * record created on first use. initFields seeds the holders with starting markers, loadFrom fills
 * them from a PresetShadow, copyFrom copies another instance, and resetDefaults restores the
 * markers. themeChanged, createEmpty and createDefaultEffective all return one shared default
 * instance built by fontSchemeChanged. The base-class hooks at the end cast their arguments and
 * forward to the typed methods.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.diagnostics.Debug;
import com.belvovio.signature.internal.c.a.s.internal.drawing.ColorValue;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.FloatExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import java.awt.Color;

public class PresetShadowEffectiveData extends EffectEffectiveData implements IPresetShadowEffectiveData {
	private ValueHolder<Integer> preset = new ValueHolder<Integer>();
	private ValueHolder<Double> distance = new ValueHolder<Double>();
	private ValueHolder<Float> direction = new ValueHolder<Float>();

	PresetShadowEffectiveData(PresetShadow effect) {
		super(effect);
		initFields();
	}

	/**
	 * The preset starts at 0, which is also the value fontSchemeChanged stores as its default, so
	 * an unset preset cannot be told apart from preset 0. Distance and direction start at NaN.
	 */
	private void initFields() {
		preset = new ValueHolder<Integer>(0);
		distance = new ValueHolder<Double>(Double.NaN);
		direction = new ValueHolder<Float>(Float.NaN);
	}

	@Override
	void resetDefaults() {
		// The color record is reset only if it exists, so a reset never creates one.
		if (colorData != null) {
			colorData.reset(this);
		}

		this.preset.reset(0);
		this.distance.reset(Double.NaN);
		this.direction.reset(Float.NaN);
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
	public final Color getShadowColor() {
		return ColorValue.toColor(getPresentationVersion());
	}

	ColorValue getPresentationVersion() {
		return getFormatData().getColor();
	}

	@Override
	public final int getPreset() {
		return preset.getValue();
	}

	/**
	 * Returns the shared static instance, so every caller gets the same object and must not change
	 * it.
	 */
	PresetShadowEffectiveData themeChanged() {
		return defaultData;
	}

	private static final PresetShadowEffectiveData defaultData = fontSchemeChanged();
	private static final PresetShadowEffectiveData cache = new PresetShadowEffectiveData(null);

	/**
	 * Builds the defaults on a new instance: its own copy of the default color, preset 0, distance
	 * 0 and direction 0.
	 */
	static PresetShadowEffectiveData fontSchemeChanged() {
		PresetShadowEffectiveData defaultEffective = new PresetShadowEffectiveData(null);
		defaultEffective.getFormatData().setColor(ColorValue.getDefault().copy());

		defaultEffective.preset.setValue(0);
		defaultEffective.distance.setValue(0.0);
		defaultEffective.direction.setValue(0f);
		return defaultEffective;
	}

	/**
	 * effect is ignored; the shared defaults are returned.
	 */
	PresetShadowEffectiveData createEmpty(PresetShadow effect) {
		return this.themeChanged();
	}

	/**
	 * The assertion states the non-null precondition. Holder states are copied, then the color
	 * data, which creates color records on both sides if missing.
	 */
	void copyFrom(PresetShadowEffectiveData originalEffective) {
		Debug.assertTrue(originalEffective != null);

		this.preset.setState(originalEffective.preset.getState());
		this.distance.setState(originalEffective.distance.getState());
		this.direction.setState(originalEffective.direction.getState());
		this.getFormatData().copyFrom(originalEffective.getFormatData());
	}

	/**
	 * super.loadFromObject is used because this class's override of loadFromObject calls loadFrom
	 * again. The shadow color must be a ColorFormat for the cast to succeed.
	 */
	void loadFrom(PresetShadow effect) {
		super.loadFromObject(effect);

		this.preset.assign(effect, effect.getPreset());
		this.distance.assign(effect, effect.getDistance());
		this.direction.assign(effect, effect.getDirection());
		this.getFormatData().loadFrom((ColorFormat) effect.getShadowColor());
	}

	EffectColorData colorData;

	@Override
	public void resolveStyledColors(IBaseSlide slide, StyleResolver styleResolver) {
		colorData.resolveStyledColors(slide, styleResolver);
	}

	@Override
	public void resolveFontDatas(IBaseSlide slide) {
	}

	/**
	 * Because == is used, a NaN distance or direction never matches. Only the reference check
	 * above makes such an instance equal to itself.
	 */
	boolean isEqualTo(PresetShadowEffectiveData other) {
		if (other == null)
			return false;
		if (ObjectExtensions.referenceEquals(this, other))
			return true;

		return this.getPreset() == other.getPreset()
				&& this.getDistance() == other.getDistance()
				&& this.getDirection() == other.getDirection()
				&& this.getFormatData().isEqualTo(other.getFormatData());
	}

	/**
	 * When the cache needs a new instance, the factory yields one built with a null effect. The id
	 * string and 1 are passed to getFromCache unchanged.
	 */
	static PresetShadowEffectiveData getCached(PresetShadow effect) {
		return (PresetShadowEffectiveData) cache.getFromCache(
				effect, new EffectiveDataCache.CreateEmptyEffective() {
					@Override
					public String getDelegateId() {
						return "Aspose.Slides.Effects.PresetShadowEffectiveData.CreateEmpty()";
					}

					public PresetShadowEffectiveData createEmptyInstance() {
						return createNew();
					}

					@Override
					public Object invoke() {
						return createEmptyInstance();
					}
				}, 1);
	}

	private static PresetShadowEffectiveData createNew() {
		return new PresetShadowEffectiveData(null);
	}

	/**
	 * Creates the color record lazily and reuses it on every later call.
	 */
	final EffectColorData getFormatData() {
		if (this.colorData == null) {
			this.colorData = new EffectColorData(this);
		}
		return this.colorData;
	}

	@Override
	public EffectTarget apply(EffectTarget target) {
		return target;
	}

	/**
	 * Joins with spaces the base string, the PresetShadowType constant name for the stored preset
	 * number, distance, direction and the color text. The color part is empty when no record
	 * exists, and the field is read directly so no record is created.
	 */
	@Override
	public String getStringData() {
		return StringExtensions.concat(super.getStringData()
	                , ' '
	                , EnumExtensions.getName(PresetShadowType.class, this.preset.getValue())
	                , ' '
					, DoubleExtensions.format((double)this.distance.getValue())
	                , ' '
					, FloatExtensions.format((float)this.direction.getValue())
	                , ' '
					, this.colorData != null ? this.colorData.toString() : "");
	}

	/**
	 * Casting to PresetShadow throws ClassCastException for another effect type. The value
	 * returned is the shared defaults regardless of the effect.
	 */
	@Override
	AccessibleEffectiveData createEffectiveFrom(Object effect) {
		return this.createEmpty((PresetShadow) effect);
	}

	@Override
	AccessibleEffectiveData createDefaultEffective() {
		return this.themeChanged();
	}

	@Override
	boolean isEqualToBase(BaseEffectiveData other) {
		return this.isEqualTo((PresetShadowEffectiveData) other);
	}

	@Override
	void loadFromObject(Object effect) {
		this.loadFrom((PresetShadow) effect);
	}

	@Override
	void copyFromBase(BaseEffectiveData originalEffective) {
		this.copyFrom((PresetShadowEffectiveData) originalEffective);
	}
}
