/*
 * Alpha bi-level image effect: apply makes each pixel's alpha either 0 or 255 depending on whether
 * it falls below a threshold scaled by 2.55. The threshold is the class's only state. It is loaded
 * from an AlphaBiLevel by loadFromLevel and copied between instances through copyFrom.
 * createEffective goes through the shared empty instance's getOrCreateEffective, so instances come
 * from the presentation's effective data cache. createEffectiveFromLocal always returns the shared
 * default instance, whose threshold is 0. Color and font resolution do nothing.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.diagnostics.DebugAssert;
import com.belvovio.signature.internal.c.a.s.internal.operators.Operators;
import com.belvovio.signature.internal.c.a.s.ms.System.FloatExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.MathExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

public class AlphaBiLevelEffectiveData extends
        EffectEffectiveData implements IAlphaBiLevelEffectiveData {
    private ValueHolder<Float> threshold = new ValueHolder<Float>();
    private final static AlphaBiLevelEffectiveData defaultInstance = createDefaultInstance();
    private final static AlphaBiLevelEffectiveData emptyInstance =
            new AlphaBiLevelEffectiveData(null);

    AlphaBiLevelEffectiveData(AlphaBiLevel emptyData) {
        super(emptyData);
        initThreshold();
    }

    private void initThreshold() {
        // A fresh instance starts with a NaN threshold; only the default instance sets it to 0.
        threshold = new ValueHolder<Float>(Float.valueOf(Float.NaN));
    }

    @Override void resetDefaults() {
        threshold.resetTo(Float.NaN);
    }

    @Override
    public final float getThreshold() {
        return threshold.getValue();
    }

    AlphaBiLevelEffectiveData getDefaultInstance() {
        return defaultInstance;
    }

    static AlphaBiLevelEffectiveData createDefaultInstance() {
        AlphaBiLevelEffectiveData alphaModFix = new AlphaBiLevelEffectiveData(null);
        alphaModFix.threshold.setValue(0f);
        return alphaModFix;
    }

    /**
     * Ignores its argument and always returns the shared default instance.
     */
    AlphaBiLevelEffectiveData createFromLevel(AlphaBiLevel alphaBiLevel) {
        return getDefaultInstance();
    }

    void copyThresholdFrom(AlphaBiLevelEffectiveData originalData) {
        DebugAssert.isTrue(originalData != null);
        // Copies the holder's whole state, not just the float value.
        threshold.setState(originalData.threshold.getState());
    }

    void loadFromLevel(AlphaBiLevel alphaBiLevel) {
        super.applyData(alphaBiLevel);
        // The base effect data is applied before the threshold is taken from alphaBiLevel.
        threshold.setLocal(alphaBiLevel, alphaBiLevel.getThreshold());

    }

    @Override
    public void resolveStyledColors(IBaseSlide slide, StyleResolver resolver) {
    }

    @Override
    public void resolveFontDatas(IBaseSlide slide) {
    }

    boolean equalsThreshold(AlphaBiLevelEffectiveData item) {
        if (item == null)
            return false;

        if (ObjectExtensions.referenceEquals(this, item))
            return true;

        // Compared with ==, so two NaN thresholds are unequal unless both sides are the same
        // instance.
        return this.getThreshold() == item.getThreshold();
    }

    static AlphaBiLevelEffectiveData createEffective(AlphaBiLevel localData) {
        // Compatibility mode 1 permits the caching-mode-2 fallback in getOrCreateEffective.
        return (AlphaBiLevelEffectiveData) emptyInstance.getOrCreateEffective(localData,
                new EffectiveDataCache.CreateEmptyEffective() {
                    @Override public String getDelegateId() {
                        // A fixed identifier string for this factory delegate.
                        return "Aspose.Slides.Effects.AlphaBiLevelEffectiveData.CreateEmpty()";
                    }

                    public AlphaBiLevelEffectiveData createEmpty() {
                        return createNew();
                    }

                    @Override
                    public Object invoke() {
                        return createEmpty();
                    }
                }, 1);
    }

    private static AlphaBiLevelEffectiveData createNew() {
        return new AlphaBiLevelEffectiveData(null);
    }

    @Override
    public PixelBuffer apply(PixelBuffer data) {
        // For a threshold of 40 the cutoff is 2.55 × 40 = 102.
        int thArg = Operators
                .toInt32(MathExtensions.round(2.55 * threshold.getValue()), 14);
        for (int i = 0; i < data.getPixels().length; i += 4) {
            // Pixels are 4 bytes with alpha at offset 3; with a cutoff of 102, alpha 101 becomes 0
            // and alpha 102 becomes 255.
            data.getPixels()[i + 3] =
                    (byte) (((data.getPixels()[i + 3] & 0xFF) < thArg) ? 0 : 255);
        }
        return data;
    }

    @Override public String getStringData() {
        // Appends a space and the formatted threshold to the base string.
        return StringExtensions.concat(super.getStringData(), ' ', FloatExtensions.format(threshold.getValue()));
    }

    @Override AccessibleEffectiveData createEffectiveFromLocal(Object localData) {
        return createFromLevel((AlphaBiLevel) localData);
    }

    @Override AccessibleEffectiveData createDefaultEffective() {
        return getDefaultInstance();
    }

    @Override boolean equalsEffective(BaseEffectiveData item) {
        return equalsThreshold((AlphaBiLevelEffectiveData) item);
    }

    @Override void applyData(Object localData) {
        loadFromLevel((AlphaBiLevel) localData);
    }

    @Override void copyFrom(BaseEffectiveData originalData) {
        copyThresholdFrom((AlphaBiLevelEffectiveData) originalData);
    }
}
