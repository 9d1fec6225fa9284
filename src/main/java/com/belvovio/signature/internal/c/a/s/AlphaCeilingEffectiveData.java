/*
 * Alpha ceiling image effect with no parameters of its own: apply raises every nonzero alpha to
 * 255 and leaves zero alpha unchanged. Effective instances come through the shared empty
 * instance's getOrCreateEffective with compatibility mode 1. createEffectiveFromLocal always hands
 * back the shared default instance. With no fields to carry, copying only asserts a non-null
 * source, resetting does nothing, and any two non-null instances compare equal.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.diagnostics.DebugAssert;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;

public class AlphaCeilingEffectiveData extends EffectEffectiveData
        implements IAlphaCeilingEffectiveData {
    private final static AlphaCeilingEffectiveData defaultInstance = createDefaultInstance();
    private final static AlphaCeilingEffectiveData emptyInstance =
            new AlphaCeilingEffectiveData(null);

    AlphaCeilingEffectiveData(AlphaCeiling emptyData) {
        super(emptyData);
        init();
    }

    private void init() {
    }

    @Override void resetDefaults() {
    }

    AlphaCeilingEffectiveData getDefaultInstance() {
        return defaultInstance;
    }

    static AlphaCeilingEffectiveData createDefaultInstance() {
        AlphaCeilingEffectiveData alphaModFix = new AlphaCeilingEffectiveData(null);
        return alphaModFix;
    }

    /**
     * Ignores its argument and always returns the shared default instance.
     */
    AlphaCeilingEffectiveData createFromCeiling(AlphaCeiling alphaCeiling) {
        return getDefaultInstance();
    }

    void copyCeilingFrom(AlphaCeilingEffectiveData originalData) {
        // No state to copy; only checks that a source was given.
        DebugAssert.isTrue(originalData != null);
    }

    void loadFromCeiling(AlphaCeiling alphaCeiling) {
        // Only the base effect data is applied, since a ceiling has no settings.
        super.applyData(alphaCeiling);
    }

    @Override
    public void resolveStyledColors(IBaseSlide slide, StyleResolver resolver) {
    }

    @Override
    public void resolveFontDatas(IBaseSlide slide) {
    }

    boolean equalsCeiling(AlphaCeilingEffectiveData item) {
        if (item == null)
            return false;

        if (ObjectExtensions.referenceEquals(this, item))
            return true;

        // With no fields to compare, every non-null item counts as equal.
        return true;
    }

    static AlphaCeilingEffectiveData createEffective(AlphaCeiling localData) {
        // A fixed identifier string names the delegate, and invoke builds a fresh empty instance
        // when the cache needs one.
        return (AlphaCeilingEffectiveData) emptyInstance.getOrCreateEffective(localData,
                new EffectiveDataCache.CreateEmptyEffective() {
                    @Override public String getDelegateId() {
                        return "Aspose.Slides.Effects.AlphaCeilingEffectiveData.CreateEmpty()";
                    }

                    public AlphaCeilingEffectiveData createEmpty() {
                        return createNew();
                    }

                    @Override
                    public Object invoke() {
                        return createEmpty();
                    }
                }, 1);
    }

    private static AlphaCeilingEffectiveData createNew() {
        return new AlphaCeilingEffectiveData(null);
    }

    @Override
    public PixelBuffer apply(PixelBuffer data) {
        for (int i = 0; i < data.getPixels().length; i += 4) {
            // Pixels are 4 bytes with alpha at offset 3; alpha 1 becomes 255, and alpha 0 stays 0.
            if ((data.getPixels()[i + 3] & 0xFF) > 0)
                data.getPixels()[i + 3] = (byte) 255;
        }
        return data;
    }

    @Override public String getStringData() {
        return super.getStringData();
    }

    @Override AccessibleEffectiveData createEffectiveFromLocal(Object localData) {
        return createFromCeiling((AlphaCeiling) localData);
    }

    @Override AccessibleEffectiveData createDefaultEffective() {
        return getDefaultInstance();
    }

    @Override boolean equalsEffective(BaseEffectiveData item) {
        return equalsCeiling((AlphaCeilingEffectiveData) item);
    }

    @Override void applyData(Object localData) {
        loadFromCeiling((AlphaCeiling) localData);
    }

    @Override void copyFrom(BaseEffectiveData originalData) {
        copyCeilingFrom((AlphaCeilingEffectiveData) originalData);
    }
}
