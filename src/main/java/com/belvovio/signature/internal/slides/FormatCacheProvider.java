/*
 * Hands out four static WeakCache maps, one each for line, 3D, effect and geometry-bounds formats,
 * each created with a default from FormatCacheProvider2. The caches are static, so every provider
 * instance returns the same maps and shares their entries.
 */
package com.belvovio.signature.internal.slides;

class FormatCacheProvider implements FormatMapProvider
{
    /**
     * These fields are created once when the class loads and are never replaced.
     */
    private static final ObjectCollection<ILineFormat, LineFormat> lineFormatCache = new WeakCache<ILineFormat, LineFormat>(FormatCacheProvider2.defaultLineFormat);
    private static final ObjectCollection<IThreeDFormat, ThreeDFormat> threeDFormatCache = new WeakCache<IThreeDFormat, ThreeDFormat>(FormatCacheProvider2.defaultThreeDFormat);
    private static final ObjectCollection<IEffectFormat, EffectFormat> effectFormatCache = new WeakCache<IEffectFormat, EffectFormat>(FormatCacheProvider2.defaultEffectFormat);
    /**
     * The geometry-bounds map is created with the default fill format as its default.
     */
    private static final ObjectCollection<GeometryBounds, GeometryBounds> objectCache = new WeakCache<GeometryBounds, GeometryBounds>(FormatCacheProvider2.defaultFillFormat);

    @Override
    public final ObjectCollection<ILineFormat, LineFormat> getLineFormatMap()
    {
        return lineFormatCache;
    }

    @Override
    public final ObjectCollection<IThreeDFormat, ThreeDFormat> getThreeDFormatMap()
    {
        return threeDFormatCache;
    }

    @Override
    public final ObjectCollection<IEffectFormat, EffectFormat> getEffectFormatMap()
    {
        return effectFormatCache;
    }

    @Override
    public final ObjectCollection<GeometryBounds, GeometryBounds> getShapeMap()
    {
        return objectCache;
    }
}
