/*
 * Holds the resolved set of eight visual effects (blur, fill overlay, glow, inner, outer and
 * preset shadow, reflection, soft edge) for one effect format, where a null field means that
 * effect is absent. resolve picks the inherited source by the kind of component that owns the
 * format: a theme effect style for styled geometry shapes and some chart series, a base
 * placeholder's data, a text portion's parent shape, or the shared EMPTY instance. copyFrom takes
 * those inherited references, and loadEffects then replaces them with the local format's own
 * effects once that format is loaded. checkExtraChange pulls effects from a parent group when a
 * grouped shape has none of its own, and copies again only when forced or when the group data's
 * version differs from the last one seen.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.compare.ObjectComparer;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 * The effect fields hold the objects returned by each effect's getEffective, and copyFrom and
 * create share those same references between instances.
 */
final class EffectFormatData extends ShapeStyleBase<EffectFormat, EffectFormatData> implements IEffectFormatEffectiveData
{
    /**
     * Null in any of these eight fields means that effect is absent; isNoEffects is true only when
     * all eight are null.
     */
    BlurEffectiveData blurEffect;
    FillOverlayEffectiveDataImpl fillOverlayEffect;
    GlowEffectiveData glowEffect;
    InnerShadowData innerShadowEffect;
    OuterShadowEffect outerShadowEffect;
    PresetShadowEffect presetShadowEffect;
    ReflectionEffectiveData reflectionEffect;
    SoftEdgeData softEdgeEffect;

    /**
     * Group data seen by the last checkExtraChange call, possibly null; its version is compared on
     * the next call to tell whether the group's effects changed.
     */
    private EffectFormatData groupEffect;

    /**
     * Single instance with every effect null, returned by each fallback branch of resolve; it is
     * built during class initialisation, so createEmpty has run before any resolve call.
     */
    private static final EffectFormatData EMPTY = createEmpty();

    /**
     * Both constructors clear every effect field through hasFontSchemeChanged, so a new instance
     * reports isNoEffects until copyFrom or loadEffects fills it.
     */
    EffectFormatData(EffectFormat localData)
    {
        super(localData);

        hasFontSchemeChanged();
    }

    EffectFormatData(LineFormatSource localData)
    {
        super(localData);

        hasFontSchemeChanged();
    }

    private void hasFontSchemeChanged()
    {
        this.blurEffect = null;
        this.fillOverlayEffect = null;
        this.glowEffect = null;
        this.innerShadowEffect = null;
        this.outerShadowEffect = null;
        this.presetShadowEffect = null;
        this.reflectionEffect = null;
        this.softEdgeEffect = null;
    }

    /**
     * Drops all eight effect references, making isNoEffects true until copyFrom or loadEffects
     * refills them.
     */
    final void hasThemeChanged()
    {
        this.blurEffect = null;
        this.fillOverlayEffect = null;
        this.glowEffect = null;
        this.innerShadowEffect = null;
        this.outerShadowEffect = null;
        this.presetShadowEffect = null;
        this.reflectionEffect = null;
        this.softEdgeEffect = null;
    }

    /**
     * Only the eight effect fields are checked; a remembered groupEffect does not count unless
     * checkExtraChange has copied its effects in.
     */
    @Override
    public final boolean isNoEffects()
    {
        return this.blurEffect == null
            && this.fillOverlayEffect == null
            && this.glowEffect == null
            && this.innerShadowEffect == null
            && this.outerShadowEffect == null
            && this.presetShadowEffect == null
            && this.reflectionEffect == null
            && this.softEdgeEffect == null;
    }

    /**
     * Each getter returns the stored field directly, so null means the effect is absent rather
     * than replaced by a default.
     */
    @Override
    public final IBlurEffectiveData getBlurEffect()
    {
        return this.blurEffect;
    }

    @Override
    public final IFillOverlayEffectiveData getFillOverlayEffect()
    {
        return this.fillOverlayEffect;
    }

    @Override
    public final IGlowEffectiveData getGlowEffect()
    {
        return this.glowEffect;
    }

    @Override
    public final IInnerShadowEffectiveData getInnerShadowEffect()
    {
        return this.innerShadowEffect;
    }

    @Override
    public final IOuterShadowEffectiveData getOuterShadowEffect()
    {
        return this.outerShadowEffect;
    }

    @Override
    public final IPresetShadowEffectiveData getPresetShadowEffect()
    {
        return this.presetShadowEffect;
    }

    @Override
    public final IReflectionEffectiveData getReflectionEffect()
    {
        return this.reflectionEffect;
    }

    @Override
    public final ISoftEdgeEffectiveData getSoftEdgeEffect()
    {
        return this.softEdgeEffect;
    }

    /**
     * Tests the owner as Shape, FormatScheme, Portion and ChartSeries in that order, and throws
     * NotImplementedException for any other owner; where no source is found it falls back to
     * EMPTY.
     */
    static EffectFormatData resolve(EffectFormat effect)
    {
        IPresentationComponent component = effect.getParent_IPresentationComponent();

        if (TypeHelper.isInstanceOf(component, Shape.class))
        {
            Shape shape = (Shape) component;

            // Only a geometry shape with a shape style reads its effect from the theme's effect
            // style at the style's index; a missing theme or style entry gives EMPTY.
            if (TypeHelper.isInstanceOf(shape, GeometryShape.class) && ((GeometryShape) shape).getShapeStyle() != null)
            {
                IShapeStyle style = ((GeometryShape) shape).getShapeStyle();

                EffectiveTheme theme = (EffectiveTheme) findSlide((IThemedComponent) effect).createThemeEffective();
                if (theme != null)
                {
                    EffectFormatData data = theme.getEffectStyle(style.getEffectStyleIndex());

                    if (data == null)
                    {
                        data = EMPTY;
                    }

                    return data;
                }

                return EMPTY;
            }

            // Other shapes inherit the effect data of their base placeholder, or EMPTY when they
            // have none.
            Shape basePlaceholder = (Shape) shape.getBasePlaceholder();

            return (basePlaceholder != null)
                ? basePlaceholder.obtainEffectFormat().getEffectData()
                : EMPTY;
        }

        if (TypeHelper.isInstanceOf(component, FormatScheme.class))
        {
            return EMPTY;
        }

        if (TypeHelper.isInstanceOf(component, Portion.class))
        {
            Portion portion = (Portion) component;

            // A portion with no immediate parent has no shape to inherit from.
            if (portion.getParent_Immediate() == null)
            {
                return EMPTY;
            }

            // An attached portion takes the effective effect format of the shape holding its text
            // frame, so text effects follow that shape.
            return (EffectFormatData) portion.getParagraph().getTextFrame().getParentShape().effectiveFormat.getEffectFormat();
        }

        if (TypeHelper.isInstanceOf(component, ChartSeries.class))
        {
            ChartSeries series = TypeHelper.cast(component, ChartSeries.class);
            EffectFormatData data = null;

            // Only doughnut, pie, column and bar series qualify, and series type 32 is excluded
            // even if one of those tests accepts it.
            boolean flag =
                series.getType() != 32 &&
                (ChartTypeCharacterizer.isChartTypeDoughnut(series.getType()) ||
                ChartTypeCharacterizer.isChartTypePie(series.getType()) ||
                ChartTypeCharacterizer.isChartTypeColumn(series.getType()) ||
                ChartTypeCharacterizer.isChartTypeBar(series.getType()));

            // Chart styles 32 to 39 inclusive take no theme effect and fall through to EMPTY.
            if (flag && (series.getChart().getStyle() < 32 || series.getChart().getStyle() > 39))
            {
                // The theme style index is ((style + 1) / 9) % 3 in unsigned 32-bit arithmetic:
                // styles 0 to 7 give 0, 8 to 16 give 1 (style 10: 11 / 9 = 1, 1 % 3 = 1), 17 to 25
                // give 2, and style 40 gives 41 / 9 = 4, 4 % 3 = 1.
                EffectiveTheme theme = (EffectiveTheme) findSlide((IThemedComponent) effect).createThemeEffective();
                // unsigned 32-bit arithmetic
                long num = ((series.getChart().getStyle() + 1 & 0xffffffffL) / 9L & 0xffffffffL) % 3L & 0xffffffffL;

                // Without a theme this path also ends in EMPTY, and a null theme style entry
                // likewise becomes EMPTY.
                if (theme != null)
                {
                    data = theme.getEffectStyle(num);

                    if (data == null)
                    {
                        data = EMPTY;
                    }

                    return data;
                }
            }

            return EMPTY;
        }

        throw new NotImplementedException();
    }

    /**
     * The cast selects the EffectFormat constructor, since a bare null would match both the
     * EffectFormat and LineFormatSource overloads.
     */
    private static EffectFormatData createEmpty()
    {
        EffectFormatData modelData = new EffectFormatData((EffectFormat) null);
        modelData.blurEffect = null;
        modelData.fillOverlayEffect = null;
        modelData.glowEffect = null;
        modelData.innerShadowEffect = null;
        modelData.outerShadowEffect = null;
        modelData.presetShadowEffect = null;
        modelData.reflectionEffect = null;
        modelData.softEdgeEffect = null;
        return modelData;
    }

    /**
     * Shallow copy of the eight effect references; the marker must be an EffectFormatData or the
     * cast throws ClassCastException, and groupEffect is left unchanged.
     */
    final void copyFrom(IMarker marker)
    {
        EffectFormatData data = (EffectFormatData) marker;
        this.blurEffect = data.blurEffect;
        this.fillOverlayEffect = data.fillOverlayEffect;
        this.glowEffect = data.glowEffect;
        this.innerShadowEffect = data.innerShadowEffect;
        this.outerShadowEffect = data.outerShadowEffect;
        this.presetShadowEffect = data.presetShadowEffect;
        this.reflectionEffect = data.reflectionEffect;
        this.softEdgeEffect = data.softEdgeEffect;
    }

    /**
     * Once the local format is loaded, loadEffects overwrites all eight fields, with null where a
     * local effect is absent, so values inherited from marker survive only while the local format
     * is not loaded.
     */
    @Override
    void copyFrom(IMarker marker, EffectFormat localData)
    {
        this.copyFrom(marker);
        this.loadEffects(localData);
    }

    /**
     * Each present local effect is stored as its IVersioned effective object cast to the matching
     * data class; nothing changes while localData is not loaded.
     */
    final void loadEffects(EffectFormat localData)
    {
        if (localData.isLoaded())
        {
            this.blurEffect = (localData.getBlurEffect() == null)
                ? null
                : (BlurEffectiveData) ((IVersioned) localData.getBlurEffect()).getEffective();

            this.fillOverlayEffect = (localData.getFillOverlayEffect() == null)
                ? null
                : (FillOverlayEffectiveDataImpl) ((IVersioned) localData.getFillOverlayEffect()).getEffective();

            this.glowEffect = (localData.getGlowEffect() == null)
                ? null
                : (GlowEffectiveData) ((IVersioned) localData.getGlowEffect()).getEffective();

            this.innerShadowEffect = (localData.getInnerShadowEffect() == null)
                ? null
                : (InnerShadowData) ((IVersioned) localData.getInnerShadowEffect()).getEffective();

            this.outerShadowEffect = (localData.getOuterShadowEffect() == null)
                ? null
                : (OuterShadowEffect) ((IVersioned) localData.getOuterShadowEffect()).getEffective();

            this.presetShadowEffect = (localData.getPresetShadowEffect() == null)
                ? null
                : (PresetShadowEffect) ((IVersioned) localData.getPresetShadowEffect()).getEffective();

            this.reflectionEffect = (localData.getReflectionEffect() == null)
                ? null
                : (ReflectionEffectiveData) ((IVersioned) localData.getReflectionEffect()).getEffective();

            this.softEdgeEffect = (localData.getSoftEdgeEffect() == null)
                ? null
                : (SoftEdgeData) ((IVersioned) localData.getSoftEdgeEffect()).getEffective();
        }
    }

    /**
     * Applies only fill overlay, glow, inner, outer and preset shadow, in that order, skipping
     * absent ones; blur, reflection and soft edge are not given the slide and descriptor here.
     */
    @Override
    void applySlideData(IBaseSlide slide, FillDescriptor descriptor)
    {
        if (this.fillOverlayEffect != null)
        {
            this.fillOverlayEffect.applyTo(slide, descriptor);
        }

        if (this.glowEffect != null)
        {
            this.glowEffect.applyTo(slide, descriptor);
        }

        if (this.innerShadowEffect != null)
        {
            this.innerShadowEffect.applyTo(slide, descriptor);
        }

        if (this.outerShadowEffect != null)
        {
            this.outerShadowEffect.applyTo(slide, descriptor);
        }

        if (this.presetShadowEffect != null)
        {
            this.presetShadowEffect.applyTo(slide, descriptor);
        }
    }

    /**
     * Returns the parent group's data only for a grouped shape whose own effect format has no
     * effects and whose group has at least one effect; otherwise null.
     */
    private EffectFormatData findGroupEffect()
    {
        Shape shape = TypeHelper.cast(this.getLocalData().getParent_IPresentationComponent(), Shape.class);

        // we will inherit the parent group effects if this is a grouped shape and
        // the current shape effects are not set
        if (shape != null &&
            shape.isGrouped() &&
            shape.getEffectFormat().isNoEffects() &&
            shape.getParentGroupInternal() != null)
        {
            EffectFormatData data = ((EffectFormat) shape.getParentGroupInternal().getEffectFormat()).getEffectData();
            if (data.isNoEffects())
            {
                return null;
            }

            return data;
        }

        return null;
    }

    /**
     * Copies the group effects when forced by value, when no group was seen before, or when the
     * versions differ as unsigned 32-bit values; only copyFrom(IMarker) runs, so local effects are
     * not reloaded, and the result reports whether a copy happened.
     */
    @Override
    boolean checkExtraChange(boolean value)
    {
        boolean isModified = false;
        EffectFormatData data = this.findGroupEffect();

        if (data != null &&
            (value || this.groupEffect == null || (data.getVersion() & 0xffffffffL) != (this.groupEffect.getVersion() & 0xffffffffL)))
        {
            this.copyFrom((IMarker) data);
            isModified = true;
        }

        // Recorded even when null, so a shape that later gains a group effect is treated as a
        // first sighting and copies it.
        this.groupEffect = data;

        return isModified;
    }

    /**
     * After the null and identity shortcuts, the eight effects are compared field by field with
     * ObjectComparer.objectEquals; groupEffect takes no part.
     */
    @Override
    boolean equalsEffect(EffectFormatData other)
    {
        if (other == null)
        {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, other))
        {
            return true;
        }

        return ObjectComparer.objectEquals(this.blurEffect, other.blurEffect) &&
            ObjectComparer.objectEquals(this.fillOverlayEffect, other.fillOverlayEffect) &&
            ObjectComparer.objectEquals(this.glowEffect, other.glowEffect) &&
            ObjectComparer.objectEquals(this.innerShadowEffect, other.innerShadowEffect) &&
            ObjectComparer.objectEquals(this.outerShadowEffect, other.outerShadowEffect) &&
            ObjectComparer.objectEquals(this.presetShadowEffect, other.presetShadowEffect) &&
            ObjectComparer.objectEquals(this.reflectionEffect, other.reflectionEffect) &&
            ObjectComparer.objectEquals(this.softEdgeEffect, other.softEdgeEffect);
    }

    /**
     * Builds an instance for format with all effects null, then shares data's effect references
     * when data is given; loadEffects is not called, so format's own effects are not read here.
     */
    static EffectFormatData create(EffectFormat format, EffectFormatData data)
    {
        EffectFormatData modelData = new EffectFormatData(format);
        if (data != null)
        {
            modelData.copyFrom((IMarker) data);
        }

        return modelData;
    }
}
