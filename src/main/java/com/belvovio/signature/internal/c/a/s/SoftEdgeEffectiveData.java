/*
 * Soft-edge effective data holding a single radius in a ValueHolder. The radius is NaN until it is
 * filled from a SoftEdge through applyData or from another instance through copyFrom.
 * getPresentationVersion, emptyFor and createDefaultEffective all return one shared EMPTY instance
 * whose radius is 0. getOrCreate asks a cache keyed by the SoftEdge and supplies a factory for
 * NaN-radius instances.
 */
package com.belvovio.signature.internal.c.a.s;

public class SoftEdgeEffectiveData extends EffectEffectiveData implements ISoftEdgeEffectiveData {
	private ValueHolder <Double>  radiusValue = new ValueHolder <Double>();

	SoftEdgeEffectiveData(SoftEdge softEdge) {
		super(softEdge);
		initRadius();
	}

	/**
	 * getRadius returns NaN until setFromEdge or copyDataFrom assigns a value.
	 */
	private void initRadius() {
		radiusValue = new ValueHolder <Double>(Double.NaN);
	}

	@Override
	void resetDefaults() {
		this.radiusValue.resetTo(Double.NaN);
	}

	@Override
	public final double getRadius() {
		return radiusValue.getValue()
				.doubleValue();
	}

	SoftEdgeEffectiveData getPresentationVersion() {
		return EMPTY;
	}

	static SoftEdgeEffectiveData themeChanged() {
		SoftEdgeEffectiveData effectiveData = new SoftEdgeEffectiveData(null);
		effectiveData.radiusValue.setValue(0.0);
		return effectiveData;
	}

	/**
	 * Ignores softEdge and returns the shared EMPTY, so every caller gets the same object.
	 */
	SoftEdgeEffectiveData emptyFor(SoftEdge softEdge) {
		return getPresentationVersion();
	}

	void copyDataFrom(SoftEdgeEffectiveData data) {
		com.belvovio.signature.internal.core.engine.slides.internal.diagnostics.DebugAssert.check(data != null);
		// Copies the holder's whole state rather than just its value; data must be non-null.
		radiusValue.setState(data.radiusValue.getState());
	}

	/**
	 * Base effect data is applied before the radius; data must be non-null because getRadius is
	 * called on it.
	 */
	void setFromEdge(SoftEdge data) {
		super.applyData(data);
		radiusValue.setFromSource(data, data.getRadius());
	}

	@Override
	public void resolveStyledColors(IBaseSlide slide, StyleResolver styleResolver) {
	}

	@Override
	public void resolveFontDatas(IBaseSlide slide) {
	}

	boolean equalsData(SoftEdgeEffectiveData data) {
		if (data == null) {
			return false;
		}

		if (com.belvovio.signature.internal.core.engine.slides.ms.System.ObjectHelper.referenceEquals(this, data)) {
			return true;
		}
		// NaN never equals NaN, so two distinct instances with unset radii compare unequal; only
		// the reference check above matches them.
		return getRadius() == data.getRadius();
	}

	static SoftEdgeEffectiveData getOrCreate(SoftEdge softEdge) {
		return (SoftEdgeEffectiveData) defaultInstance.getCached(softEdge, new EffectiveDataCache.CreateEmptyEffective() {

			@Override
			public String getDelegateId() {
				return "Aspose.Slides.Effects.SoftEdgeEffectiveData.CreateEmpty()";
			}

			public SoftEdgeEffectiveData createEmpty() {
				return newInstance();
			}

			@Override
			public Object invoke() {
				return createEmpty();
			}
		}, 1);
	}

	private static SoftEdgeEffectiveData newInstance() {
		return new SoftEdgeEffectiveData(null);
	}

	/**
	 * Returns target unchanged.
	 */
	@Override
	public EffectTarget apply(EffectTarget target) {
		return target;
	}

	@Override
	public String getStringData() {
		// The radius follows the base string after a space, so a change in radius changes the
		// string.
		return com.belvovio.signature.internal.core.engine.slides.ms.System.StringHelper.concat(super.getStringData(), ' ',
				com.belvovio.signature.internal.core.engine.slides.ms.System.DoubleHelper
				.toString(radiusValue.getValue()
					.doubleValue()));
	}

	/**
	 * Static fields initialize in text order, so EMPTY is built before defaultInstance; both use a
	 * null SoftEdge.
	 */
	private static final SoftEdgeEffectiveData EMPTY = themeChanged();
	private static final SoftEdgeEffectiveData defaultInstance = new SoftEdgeEffectiveData(null);

	@Override
	AccessibleEffectiveData createEffectiveFromLocal(Object effective) {
		return emptyFor((SoftEdge) effective);
	}

	@Override
	AccessibleEffectiveData createDefaultEffective() {
		return getPresentationVersion();
	}

	@Override
	boolean equalsEffective(BaseEffectiveData effective) {
		return equalsData((SoftEdgeEffectiveData) effective);
	}

	@Override
	void applyData(Object from) {
		setFromEdge((SoftEdge) from);
	}

	@Override
	void copyFrom(BaseEffectiveData from) {
		copyDataFrom((SoftEdgeEffectiveData) from);
	}
}
