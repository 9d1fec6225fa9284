/*
 * Keeps four reference-counted format registries (line, 3-D, effect and geometry bounds) and hands
 * them out through the FormatMapProvider getters. Each registry is built from a comparer singleton
 * and one of the static default instances. The static forComponent method returns the provider
 * owned by a component's presentation. If that presentation can't be reached, it returns one
 * shared empty FormatCacheProvider.
 */
package com.belvovio.signature.internal.slides;

class FormatCacheProvider2 implements FormatMapProvider {

    /**
     * The same static default object is passed into the matching registry of every
     * FormatCacheProvider2 instance, so these defaults are shared across providers.
     */
    final static ThreeDFormat defaultThreeDFormat = new ThreeDFormat(null);
    final static LineFormat defaultLineFormat = new LineFormat(null);
    final static EffectFormat defaultEffectFormat = new EffectFormat(null);
    final static GeometryBounds defaultFillFormat = new GeometryBounds();
    /**
     * Every call to forComponent that finds no presentation gets this single instance.
     */
    private static final FormatCacheProvider
            emptyComponentCache = new FormatCacheProvider();

    /**
     * Each registry pairs a comparer singleton with its static default; the GeometryBounds
     * registry is built with LightingEffectComparer.
     */
    public FormatCacheProvider2() {
        lineFormatCache = new ReferenceCountRegistry<ILineFormat, LineFormat>(LineFormatComparer.INSTANCE,
                defaultLineFormat);
        threeDFormatCache = new ReferenceCountRegistry<IThreeDFormat, ThreeDFormat>(
                ThreeDFormatComparer.INSTANCE, defaultThreeDFormat);
        effectFormatCache = new ReferenceCountRegistry<IEffectFormat, EffectFormat>(
                EffectFormatComparer.INSTANCE, defaultEffectFormat);
        fillFormatCache = new ReferenceCountRegistry<GeometryBounds, GeometryBounds>(
                LightingEffectComparer.INSTANCE, defaultFillFormat);
    }

    private final ObjectCollection<ILineFormat, LineFormat> lineFormatCache;

    private final ObjectCollection<IThreeDFormat, ThreeDFormat> threeDFormatCache;

    private final ObjectCollection<IEffectFormat, EffectFormat> effectFormatCache;

    private final ObjectCollection<GeometryBounds, GeometryBounds> fillFormatCache;

    @Override
    public final ObjectCollection<ILineFormat, LineFormat> getLineFormatMap() {
        return lineFormatCache;
    }

    @Override
    public final ObjectCollection<IThreeDFormat, ThreeDFormat> getThreeDFormatMap() {
        return threeDFormatCache;
    }

    @Override
    public final ObjectCollection<IEffectFormat, EffectFormat> getEffectFormatMap() {
        return effectFormatCache;
    }

    @Override
    public final ObjectCollection<GeometryBounds, GeometryBounds> getShapeMap() {
        return fillFormatCache;
    }

    /**
     * A null component or a component with no presentation yields emptyComponentCache. Otherwise
     * the presentation is cast to Presentation, so any other implementation would throw
     * ClassCastException.
     */
    public static FormatMapProvider forComponent(IPresentationComponent component) {
        if (component != null && component.getPresentation() != null) {
            Presentation pres = (Presentation) component.getPresentation();
            return pres.getFormatMapProvider();
        } else {
            return emptyComponentCache;
        }
    }

}
