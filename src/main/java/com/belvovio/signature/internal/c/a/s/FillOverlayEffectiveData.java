/*
 * Holds the resolved blend mode and fill format of a fill overlay effect. Instances are obtained
 * through fromOverlay, which asks a static prototype to look up or build the effective data,
 * supplying a factory for empty instances; applyOverlay then takes base effect data, the blend and
 * the fill format from a local overlay. The untyped overrides at the end cast their arguments and
 * forward to the typed methods, so an argument of another type fails with ClassCastException. A
 * shared default instance, with a finished default fill format and blend 0, is what
 * createEffectiveFromLocal and createDefaultEffective return.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.diagnostics.Assert;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Strings;

/**
 * Implements effective data for value of <seealso cref="FillOverlay"/> object.
 */
public class FillOverlayEffectiveData extends EffectEffectiveData implements IFillOverlayEffectiveData {
    private FillFormatEffectiveData fillFormat;
    /**
     * The holder made here is replaced in initialize, which the constructor calls, by one that
     * holds 0.
     */
    private ValueHolder<Integer> blend = new ValueHolder<Integer>();

    FillOverlayEffectiveData(FillOverlay local) {
        super(local);

        initialize();
    }

    private void initialize() {
        // The fill format is created with this object passed in, so every instance gets its own.
        fillFormat = new FillFormatEffectiveData(this);
        blend = new ValueHolder<Integer>(Integer.valueOf(0));
    }

    /**
     * Resets the state to default.
     */
    @Override
    void resetDefaults() {
        // Resets both parts so the instance carries no earlier blend or fill values.
        fillFormat.resetDefaults();
        blend.resetTo(0);
    }

    @Override
    public final int getBlend() {
        return blend.get().intValue();
    }

    @Override
    public final IFillFormatEffectiveData getFillFormat() {
        return fillFormat;
    }

    FillOverlayEffectiveData getPresentationVersion() {
        return defaultInstance;
    }

    static FillOverlayEffectiveData createDefault() {
        // Built with no local data; this instance backs defaultInstance.
        FillOverlayEffectiveData effectiveData = new FillOverlayEffectiveData(null);

        effectiveData.fillFormat = new FillFormatEffectiveData((FillFormat) null).finish();
        effectiveData.blend.setDefaultValue(0);

        return effectiveData;
    }

    FillOverlayEffectiveData createEffectiveFromLocal(FillOverlay local) {
        return getPresentationVersion();
    }

    void copyValues(FillOverlayEffectiveData other) {
        // other must be non-null; its blend state and fill format are copied into this instance.
        Assert.isTrue(other != null);

        blend.setState(other.blend.getState());
        fillFormat.assignFrom(other.fillFormat);
    }

    void applyOverlay(FillOverlay local) {
        // Base effect data is applied before the blend and the fill format, which are read from
        // the overlay's own getters.
        super.applyData(local);

        blend.setFromOverlay(local, local.getBlend());
        fillFormat.setFromFormat((FillFormat) local.getFillFormat());
    }

    @Override
    public void resolveStyledColors(IBaseSlide slide, StyleResolver styleResolver) {
        fillFormat.resolveStyledColors(slide, styleResolver);

    }

    @Override
    public void resolveFontDatas(IBaseSlide slide) {
        fillFormat.resolveFontDatas(slide);
    }

    boolean equalsOverlay(FillOverlayEffectiveData other) {
        // Equality is by value: the same reference is equal, otherwise blend and fill format must
        // both match; null is never equal.
        if (other == null) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, other)) {
            return true;
        }

        return getBlend() == other.getBlend() &&
                fillFormat.matchesFormat(other.fillFormat);
    }

    /**
     * Instance holding the default data of FillOverlayEffectiveData type.
     */
    private static final FillOverlayEffectiveData defaultInstance = FillOverlayEffectiveData.createDefault();

    /**
     * Prototype instance on which effective data lookups of FillOverlayEffectiveData type are performed.
     */
    private static final FillOverlayEffectiveData prototype = new FillOverlayEffectiveData(null);

    /**
     * Gets the effective data for the given local overlay.
     */
    static FillOverlayEffectiveData fromOverlay(FillOverlay local) {
        // The factory's class name cuts to FillOverlayEffectiveData at its '$', so in the cache it
        // shares a pool key with instances of this class that are given back.
        return (FillOverlayEffectiveData) prototype.getOrCreateEffective(
                local,
                new EffectiveDataCache.CreateEmptyEffective<FillOverlayEffectiveData>() {
                    @Override
                    public String getDelegateId() {
                        return "Aspose.Slides.Effects.FillOverlayEffectiveData.CreateEmpty()";
                    }

                    public FillOverlayEffectiveData createEmpty() {
                        return FillOverlayEffectiveData.newInstance();
                    }

                    @Override
                    public FillOverlayEffectiveData invoke() {
                        return createEmpty();
                    }
                },
                1);
    }

    private static FillOverlayEffectiveData newInstance() {
        return new FillOverlayEffectiveData(null);
    }

    /**
     * Applies and tracks effective value of the data to the specified target.
     * On default does nothing and returns the target.
     *
     * @param target Target for applying the property value.
     * @return The target instance.
     */
    @Override
    public EffectTarget apply(EffectTarget target) {
        // Leaves the target unchanged.
        return target;
    }

    /**
     * Gets full string view of this object data.
     *
     * @return The string view of the data.
     */
    @Override
    public String getStringData() {
        // The result is the base data, the fill format and the blend value's FillBlendMode name,
        // separated by single spaces.
        return Strings.concat(super.getStringData(), ' ',
                fillFormat.toString(),
                ' ',
                EnumHelper.getName(FillBlendMode.class, blend.get().intValue()));
    }


    @Override
    AccessibleEffectiveData createEffectiveFromLocal(Object local) {
        return createEffectiveFromLocal((FillOverlay) local);
    }

    @Override
    AccessibleEffectiveData createDefaultEffective() {
        return getPresentationVersion();
    }

    @Override
    boolean equalsEffective(BaseEffectiveData other) {
        return equalsOverlay((FillOverlayEffectiveData) other);
    }

    @Override
    void applyData(Object data) {
        applyOverlay((FillOverlay) data);
    }

    @Override
    void copyFrom(BaseEffectiveData other) {
        copyValues((FillOverlayEffectiveData) other);
    }

}
