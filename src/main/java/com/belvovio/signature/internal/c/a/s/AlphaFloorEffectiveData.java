/*
 * Alpha floor image effect with no parameters of its own: apply clears every alpha below 255 to 0,
 * so only fully opaque pixels keep their alpha. Effective instances come through the shared empty
 * instance's getOrCreateEffective with compatibility mode 1. createEffectiveFromLocal always
 * returns the shared default instance. With no fields, copying only asserts a non-null source,
 * resetting does nothing, and any two non-null instances compare equal.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.diagnostics.DebugAssert;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;

public class AlphaFloorEffectiveData extends EffectEffectiveData
        implements IAlphaFloorEffectiveData {
    private final static AlphaFloorEffectiveData defaultInstance = createDefaultInstance();
    private final static AlphaFloorEffectiveData emptyInstance =
            new AlphaFloorEffectiveData(null);

    AlphaFloorEffectiveData(AlphaFloor emptyData) {
        super(emptyData);
        init();
    }

    private void init() {
    }

    @Override void resetDefaults() {
    }

    AlphaFloorEffectiveData getDefaultInstance() {
        return defaultInstance;
    }

    static AlphaFloorEffectiveData createDefaultInstance() {
        AlphaFloorEffectiveData alphaModFix = new AlphaFloorEffectiveData(null);
        return alphaModFix;
    }

    /**
     * Ignores its argument and always returns the shared default instance.
     */
    AlphaFloorEffectiveData createFromFloor(AlphaFloor alphaFloor) {
        return getDefaultInstance();
    }

    void copyFloorFrom(AlphaFloorEffectiveData originalData) {
        // No state to copy; only checks that a source was given.
        DebugAssert.isTrue(originalData != null);
    }

    void loadFromFloor(AlphaFloor alphaFloor) {
        // Only the base effect data is applied, since a floor has no settings.
        super.applyData(alphaFloor);
    }

    @Override
    public void resolveStyledColors(IBaseSlide slide, StyleResolver resolver) {
    }

    @Override
    public void resolveFontDatas(IBaseSlide slide) {
    }

    boolean equalsFloor(AlphaFloorEffectiveData item) {
        if (item == null)
            return false;

        if (ObjectExtensions.referenceEquals(this, item))
            return true;

        // With no fields to compare, every non-null item counts as equal.
        return true;
    }

    static AlphaFloorEffectiveData createEffective(AlphaFloor localData) {
        // A fixed identifier string names the delegate, and invoke builds a fresh empty instance
        // when the cache needs one.
        return (AlphaFloorEffectiveData) emptyInstance.getOrCreateEffective(localData,
                new EffectiveDataCache.CreateEmptyEffective() {
                    @Override public String getDelegateId() {
                        return "Aspose.Slides.Effects.AlphaFloorEffectiveData.CreateEmpty()";
                    }

                    public AlphaFloorEffectiveData createEmpty() {
                        return createNew();
                    }

                    @Override
                    public Object invoke() {
                        return createEmpty();
                    }
                }, 1);
    }

    private static AlphaFloorEffectiveData createNew() {
        return new AlphaFloorEffectiveData(null);
    }

    @Override
    public PixelBuffer apply(PixelBuffer data) {
        for (int i = 0; i < data.getPixels().length; i += 4) {
            // Pixels are 4 bytes with alpha at offset 3; alpha 254 becomes 0, and alpha 255 stays
            // 255.
            if ((data.getPixels()[i + 3] & 0xFF) < 255)
                data.getPixels()[i + 3] = (byte) 0;
        }
        return data;
    }

    @Override public String getStringData() {
        return super.getStringData();
    }

    @Override AccessibleEffectiveData createEffectiveFromLocal(Object localData) {
        return createFromFloor((AlphaFloor) localData);
    }

    @Override AccessibleEffectiveData createDefaultEffective() {
        return getDefaultInstance();
    }

    @Override boolean equalsEffective(BaseEffectiveData item) {
        return equalsFloor((AlphaFloorEffectiveData) item);
    }

    @Override void applyData(Object localData) {
        loadFromFloor((AlphaFloor) localData);
    }

    @Override void copyFrom(BaseEffectiveData originalData) {
        copyFloorFrom((AlphaFloorEffectiveData) originalData);
    }
}
