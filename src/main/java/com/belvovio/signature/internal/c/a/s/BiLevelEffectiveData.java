/*
 * Holds the threshold, as a percentage, for a bi-level effect and applies it to a pixel buffer,
 * turning each pixel white or black by its luminance. The threshold starts as NaN, is taken from a
 * BiLevel through applyData and setLevel, is reset to NaN, and is copied through Ref's raw
 * accessors. defaultInstance, with threshold 0, is returned by createEffective and
 * createDefaultEffective whatever the argument. emptyInstance serves as the cache host for
 * createEmpty.
 */
package com.belvovio.signature.internal.c.a.s;

/// <summary>
/// 代表二进制级别效果的有效数据。
/// </summary>
public class BiLevelEffectiveData extends EffectEffectiveData implements IBiLevelEffectiveData {
    private Ref<Float> threshold = new Ref<Float>();
    /**
     * Built by themeChanged during static initialisation, before emptyInstance; both are created
     * with a null effect.
     */
    private static final BiLevelEffectiveData defaultInstance = themeChanged();
    private static final BiLevelEffectiveData emptyInstance = new BiLevelEffectiveData(null);

    /// <summary>
    /// 初始化<see cref="BiLevelEffectiveData"/>类的新实例。
    /// </summary>
    /// <param name="biLevel">生成有效数据的效果属性对象。</param>
    BiLevelEffectiveData(BiLevel biLevel) {
        super(biLevel);
        initThreshold();
    }

    private void initThreshold() {
        threshold = new Ref<Float>(Float.NaN);
    }

    /*
     * Reset effective data object to default values.
     */
    @Override
    void resetDefaults() {
        // Resets to NaN, the unset value, not to the 0 of the shared default.
        threshold.reset(Float.NaN);
    }

    /// <summary>
    /// 获取阈值（百分比）。
    /// </summary>
    @Override
    public final float getThreshold() {
        return threshold.getValue();
    }

    BiLevelEffectiveData getPresentationVersion() {
        return defaultInstance;
    }

    /*
     * Creates the preset object with zero threshold.
     */
    static BiLevelEffectiveData themeChanged() {
        BiLevelEffectiveData result = new BiLevelEffectiveData(null);
        // With threshold 0, apply turns every pixel white, because lumThreshold becomes -1 and
        // luminance is never negative.
        result.threshold.setValue(0.0f);
        return result;
    }

    /**
     * The argument is ignored; every call returns the shared default.
     */
    BiLevelEffectiveData createEffective(BiLevel biLevel) {
        return getPresentationVersion();
    }

    void copyValuesFrom(BiLevelEffectiveData source) {
        com.belvovio.signature.internal.c.a.s.internal.debug.Debug.assertTrue(source != null);
        threshold.setRaw(source.threshold.getRaw());
    }

    void setLevel(BiLevel level) {
        // The base data is applied first, then the threshold is stored with the level as its
        // source.
        super.applyData(level);
        threshold.setLocal(level, level.getThresholdValue());
    }

    /*
     * Resolve styled colors.
     */
    @Override
    public void resolveStyledColors(IBaseSlide slide, StyleResolver owner) {
        // nothing to do
    }

    /*
     * Apply fonts.
     */
    @Override
    public void resolveFontDatas(IBaseSlide slide) {
        // nothing to do
    }

    boolean isEqualTo(BiLevelEffectiveData other) {
        if (other == null) {
            return false;
        }
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions.referenceEquals(this, other)) {
            return true;
        }
        // Thresholds are compared with ==, so two different objects with NaN thresholds are never
        // equal.
        return getThreshold() == other.getThreshold();
    }

    static BiLevelEffectiveData createEmpty(final BiLevel biLevel) {
        // Looks up a per-BiLevel entry through emptyInstance's cache. On a miss, create builds a
        // fresh instance whose threshold is NaN.
        return (BiLevelEffectiveData) emptyInstance.getCachedEffective(biLevel,
                new EffectiveDataCache.CreateEmptyEffective() {

                    @Override
                    public String getDelegateId() {
                        return "Aspose.Slides.Effects.BiLevelEffectiveData.CreateEmpty()";
                    }

                    public BiLevelEffectiveData create() {
                        return newInstance();
                    }

                    @Override
                    public Object invoke() {
                        return create();
                    }
                }, 1);
    }

    private static BiLevelEffectiveData newInstance() {
        return new BiLevelEffectiveData(null);
    }

    /*
     * Applies effect to effect target rectangle.
     *
     * @param effectTarget
     */
    @Override
    public EffectTarget apply(EffectTarget effectTarget) {
        // Converts the percentage to the 0-255 scale, so 50 gives 127.5. A threshold of 0 or below
        // becomes -1, which makes every pixel white. A NaN threshold makes every comparison false,
        // so every pixel turns black.
        float lumThreshold = 255 * threshold.getValue() / 100;
        if (threshold.getValue() <= 0) {
            lumThreshold = -1;
        }
        // Pixels are 4 bytes wide: blue at offset 0, green at 1, red at 2. Byte 3 is left
        // untouched.
        for (int i = 0; i < effectTarget.getPixelBytes().length; i += 4) {
            int red = effectTarget.getPixelBytes()[i + 2] & 0xFF;
            int green = effectTarget.getPixelBytes()[i + 1] & 0xFF;
            int blue = effectTarget.getPixelBytes()[i] & 0xFF;
            // For example, pure green (0, 255, 0) gives 0.7151 * 255 = 182.35, which is white at
            // threshold 50.
            float lum = red * 0.2126f + green * 0.7151f + blue * 0.0722f;
            if (lum > lumThreshold) {
                effectTarget.getPixelBytes()[i + 2] = (byte) 0xFF;
                effectTarget.getPixelBytes()[i + 1] = (byte) 0xFF;
                effectTarget.getPixelBytes()[i] = (byte) 0xFF;
            } else {
                effectTarget.getPixelBytes()[i + 2] = 0;
                effectTarget.getPixelBytes()[i + 1] = 0;
                effectTarget.getPixelBytes()[i] = 0;
            }
        }
        // The buffer is changed in place and the same target is returned.
        return effectTarget;
    }

    /*
     * Form string representation of data.
     *
     */
    @Override
    public String getStringData() {
        return com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions.concat(super.getStringData(), ' ',
                com.belvovio.signature.internal.c.a.s.ms.System.FloatExtensions.format(threshold.getValue().floatValue()));
    }

    @Override
    AccessibleEffectiveData createEffective(Object creator) {
        return createEffective((BiLevel) creator);
    }

    @Override
    AccessibleEffectiveData createDefaultEffective() {
        return getPresentationVersion();
    }

    @Override
    boolean equalsEffective(BaseEffectiveData other) {
        // Another data subclass causes a ClassCastException here. BaseEffectiveData.equals catches
        // it and returns false.
        return isEqualTo((BiLevelEffectiveData) other);
    }

    @Override
    void applyData(Object biLevel) {
        setLevel((BiLevel) biLevel);
    }

    @Override
    void copyFrom(BaseEffectiveData source) {
        copyValuesFrom((BiLevelEffectiveData) source);
    }
}
