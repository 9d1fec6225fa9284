/*
 * Builds the StampAppearance used for raster rendering from RasterOptions, copying fields from
 * effect settings when they are present.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.stamp.StampAppearance;
import com.belvovio.signature.internal.c.a.pd.internal.effects.EffectSettings;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.RasterOptions;

public final class RenderSettingsFactory {
    /**
     * Precedence: metadata settings win; without them the color profile object itself is returned,
     * not a copy; if both are null a default StampAppearance is created.
     */
    public static StampAppearance resolveSettings(RasterOptions renderSettings) {
        StampAppearance rasterRenderSettings;
        if (renderSettings.getMetadataSettings() != null) {
            rasterRenderSettings = fromSettings(renderSettings.getMetadataSettings());
        } else if (renderSettings.getColorProfile() == null) {
            rasterRenderSettings = new StampAppearance();
        } else {
            rasterRenderSettings = renderSettings.getColorProfile();
        }
        return rasterRenderSettings;
    }

    /**
     * Copies opacity, both offsets, rotation and flags into a new instance; any other
     * StampAppearance properties keep their defaults.
     */
    public static StampAppearance fromSettings(EffectSettings settings) {
        StampAppearance result = new StampAppearance();
        result.setOpacity(settings.getOpacity());
        result.setOffsetX(settings.getOffsetX());
        result.setOffsetY(settings.getOffsetY());
        result.setRotation(settings.getRotation());
        result.setFlags(settings.getFlags());
        return result;
    }

    private RenderSettingsFactory() {
    }
}
