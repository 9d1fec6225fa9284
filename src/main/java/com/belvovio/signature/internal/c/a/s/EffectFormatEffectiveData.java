/*
 * Keeps a snapshot of up to eight shape effects: blur, fill overlay, glow, inner, outer and preset
 * shadow, reflection and soft edge. copyFrom reads each effect from a source
 * IEffectFormatEffectiveData and rebuilds it as a new object, or stores null when the source has
 * none. The getters return these snapshots, and equals compares them.
 */
package com.belvovio.signature.internal.c.a.s;

public class EffectFormatEffectiveData implements IEffectFormatEffectiveData {

	BlurEffectiveData blur;
	FillOverlayEffectiveData fillOverlay;
	GlowEffectiveData glow;
	InnerShadowEffectiveData innerShadow;
	OuterShadowEffectiveData outerShadow;
	PresetShadowEffectiveData presetShadow;
	ReflectionEffectiveData reflection;
	SoftEdgeEffectiveData softEdge;

	/**
	 * All eight fields stay null until copyFrom runs.
	 */
	EffectFormatEffectiveData() {
	}

	final void copyFrom(IEffectFormatEffectiveData source) {
		IBlurEffectiveData blur = source.gHP();
		IFillOverlayEffectiveData fillOverlay = source.gHQ();
		IGlowEffectiveData glow = source.gHR();
		IInnerShadowEffectiveData innerShadow = source.gHS();
		IOuterShadowEffectiveData outerShadow = source.gHT();
		IPresetShadowEffectiveData presetShadow = source.gHU();
		IReflectionEffectiveData reflection = source.gHV();
		ISoftEdgeEffectiveData softEdge = source.gHW();

		// Each effect is rebuilt from the source's getter values, so after copying no field refers
		// to the source's own effect object; a null source effect gives a null field here.
		this.blur = blur != null ? new BlurEffectiveData(blur.gyD(), blur.gyE()) : null;
		this.fillOverlay = fillOverlay != null
				? new FillOverlayEffectiveData(fillOverlay.gIY(), fillOverlay.gIW()) : null;
		// Glow, inner shadow, outer shadow and preset shadow are cast to o6, tg, y3 and adm to
		// reach gTa(), so a source effect of another class throws ClassCastException. Blur, fill
		// overlay, reflection and soft edge use only interface getters.
		this.glow = glow != null ? new GlowEffectiveData(glow.gyD(), ((o6) glow).gTa().hLD()) : null;
		this.innerShadow = innerShadow != null
				? new InnerShadowEffectiveData(innerShadow.gLU(), innerShadow.gLV(), innerShadow.getDistance(),
				((tg) innerShadow).gTa().hLD()) : null;
		this.outerShadow = outerShadow != null
				? new OuterShadowEffectiveData(outerShadow.gNi(), outerShadow.gLU(), outerShadow.gLV(),
				outerShadow.getDistance(), outerShadow.gNj(), outerShadow.gNk(), outerShadow.gNl(),
				outerShadow.gNm(), outerShadow.gNn(), ((y3) outerShadow).gTa().hLD()) : null;
		this.presetShadow = presetShadow != null
				? new PresetShadowEffectiveData(presetShadow.gLV(), presetShadow.getDistance(),
				presetShadow.gOA(), ((adm) presetShadow).gTa().hLD()) : null;
		this.reflection = reflection != null
				? new ReflectionEffectiveData(reflection.gNi(), reflection.gLU(), reflection.gLV(),
				reflection.getDistance(), reflection.gOI(), reflection.gOJ(), reflection.gOK(),
				reflection.gOL(), reflection.gOM(), reflection.gNj(), reflection.gNk(), reflection.gNl(),
				reflection.gNm(), reflection.gNn()) : null;
		this.softEdge = softEdge != null ? new SoftEdgeEffectiveData(softEdge.gyD()) : null;
	}

	@Override
	public final IBlurEffectiveData gHP() {
		return blur;
	}

	@Override
	public final IFillOverlayEffectiveData gHQ() {
		return fillOverlay;
	}

	@Override
	public final IGlowEffectiveData gHR() {
		return glow;
	}

	@Override
	public final IInnerShadowEffectiveData gHS() {
		return innerShadow;
	}

	@Override
	public final IOuterShadowEffectiveData gHT() {
		return outerShadow;
	}

	@Override
	public final IPresetShadowEffectiveData gHU() {
		return presetShadow;
	}

	@Override
	public final IReflectionEffectiveData gHV() {
		return reflection;
	}

	@Override
	public final ISoftEdgeEffectiveData gHW() {
		return softEdge;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		EffectFormatEffectiveData other = com.belvovio.signature.internal.c.a.s.internal.mt.for_.t(obj, EffectFormatEffectiveData.class);
		if (other == null) {
			return false;
		}
		// Fields are compared by reference, so two instances filled by separate copyFrom calls are
		// equal only where both sides hold null; for example, two copies of the same source that
		// has a blur still give false.
		if (blur == other.blur && fillOverlay == other.fillOverlay && glow == other.glow
				&& innerShadow == other.innerShadow && outerShadow == other.outerShadow
				&& presetShadow == other.presetShadow && reflection == other.reflection
				&& softEdge == other.softEdge) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// The hash is one constant for every instance, so it never disagrees with equals.
		return 23454;
	}
}
