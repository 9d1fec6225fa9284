/*
 * Holds the blur radius and the grow flag for a blur effect. apply passes the target through
 * unchanged. The radius starts as NaN and grow as -1 (unset); applyData and setBlur fill them from
 * a Blur, resetDefaults restores the unset values, and copyValuesFrom copies them through Ref's
 * raw accessors. defaultInstance has radius 0 and grow 0 and is returned by createEffective and
 * createDefaultEffective for any argument. emptyInstance hosts the cache used by createEmpty.
 */
package com.belvovio.signature.internal.c.a.s;

/// <summary>
/// 代表模糊效果的有效数据。
/// </summary>
public class BlurEffectiveData extends EffectEffectiveData implements IBlurEffectiveData {
    private Ref<Double> radius = new Ref<Double>();
    private Ref<Byte> grow = new Ref<Byte>();
    private static final BlurEffectiveData defaultInstance = themeChanged();
    private static final BlurEffectiveData emptyInstance = new BlurEffectiveData(null);

    /// <summary>
    /// 初始化<see cref="BlurEffectiveData"/>类的新实例。
    /// </summary>
    /// <param name="blur">生成有效数据的效果属性对象。</param>
    BlurEffectiveData(Blur blur) {
        super(blur);
        initRadius();
    }

    private void initRadius() {
        radius = new Ref<Double>(Double.NaN);
        // Grow is kept as a byte so that -1 can mean unset, while 0 and 1 mean false and true.
        grow = new Ref<Byte>((byte) -1);
    }

    /*
     * Reset effective data object to default values.
     */
    @Override
    void resetDefaults() {
        radius.reset(Double.NaN);
        grow.reset((byte) -1);
    }

    /// <summary>
    /// 获取模糊效果的半径。
    /// </summary>
    @Override
    public final double getRadius() {
        return radius.getValue();
    }

    /// <summary>
    /// 获取标志，确定模糊是否超出原始图片的边缘。
    /// </summary>
    @Override
    public final boolean getGrow() {
        // Only 1 gives true, so both unset (-1) and 0 read as false.
        return grow.getValue() == (byte) 1;
    }

    BlurEffectiveData getPresentationVersion() {
        return defaultInstance;
    }

    /*
     * Creates the preset object with zero radius and no grow.
     */
    static BlurEffectiveData themeChanged() {
        BlurEffectiveData result = new BlurEffectiveData(null);
        // The shared preset has radius 0 and grow 0.
        result.radius.setValue(0.0);
        result.grow.setValue((byte) 0);
        return result;
    }

    BlurEffectiveData createEffective(Blur blur) {
        // The argument is ignored; the shared default is returned.
        return getPresentationVersion();
    }

    void copyValuesFrom(BlurEffectiveData source) {
        com.belvovio.signature.internal.c.a.s.internal.debug.Debug.assertTrue(source != null);
        radius.setRaw(source.radius.getRaw());
        grow.setRaw(source.grow.getRaw());
    }

    void setBlur(Blur blur) {
        super.applyData(blur);
        radius.setLocal(blur, blur.getRadius());
        // Maps the boolean to 1 or 0 and stores it with the blur as its source.
        grow.setLocal(blur, blur.getGrow() ? (byte) 1 : (byte) 0);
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

    boolean isEqualTo(BlurEffectiveData other) {
        if (other == null) {
            return false;
        }
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions.referenceEquals(this, other)) {
            return true;
        }
        // Radii are compared with ==, so NaN radii never match across different objects. Grow is
        // compared through getGrow, so an unset flag equals 0.
        return getRadius() == other.getRadius() && getGrow() == other.getGrow();
    }

    static BlurEffectiveData createEmpty(final Blur blur) {
        // Looks up a per-Blur entry through emptyInstance's cache. On a miss, create builds a
        // fresh instance with radius NaN and grow -1.
        return (BlurEffectiveData) emptyInstance.getCachedEffective(blur,
                new EffectiveDataCache.CreateEmptyEffective() {

                    @Override
                    public String getDelegateId() {
                        return "Aspose.Slides.Effects.BlurEffectiveData.CreateEmpty()";
                    }

                    public BlurEffectiveData create() {
                        return newInstance();
                    }

                    @Override
                    public Object invoke() {
                        return create();
                    }
                }, 1);
    }

    private static BlurEffectiveData newInstance() {
        return new BlurEffectiveData(null);
    }

    /*
     * Applies effect to effect target rectangle.
     *
     * @param effectTarget
     */
    @Override
    public EffectTarget apply(EffectTarget effectTarget) {
        // Returns the target as received; no pixels are changed.
        return effectTarget;
    }

    /*
     * Form string representation of data.
     *
     */
    @Override
    public String getStringData() {
        // Appends the radius and the name that NullableBool gives to the grow byte, separated by
        // spaces.
        return com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions.concat(super.getStringData(), ' ',
                com.belvovio.signature.internal.c.a.s.ms.System.DoubleExtensions.format(radius.getValue().doubleValue()), ' ',
                com.belvovio.signature.internal.c.a.s.ms.System.EnumExtensions.getName(NullableBool.class,
                        grow.getValue().byteValue()));
    }

    @Override
    AccessibleEffectiveData createEffective(Object creator) {
        return createEffective((Blur) creator);
    }

    @Override
    AccessibleEffectiveData createDefaultEffective() {
        return getPresentationVersion();
    }

    @Override
    boolean equalsEffective(BaseEffectiveData other) {
        return isEqualTo((BlurEffectiveData) other);
    }

    @Override
    void applyData(Object blur) {
        setBlur((Blur) blur);
    }

    @Override
    void copyFrom(BaseEffectiveData source) {
        copyValuesFrom((BlurEffectiveData) source);
    }

}
