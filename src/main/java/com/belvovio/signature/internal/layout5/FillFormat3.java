/*
 * Declares a fill contract that switches the fill kind between solid, preset texture, pattern,
 * one- or two-colour gradient and image. It reads and writes fore and back colours, theme colours,
 * tint and shade, visibility, transparency, rotation and texture alignment. Per-colour
 * transparency is keyed by a ColorSpec, gradient stops are exposed as a GradientStopCollection,
 * and theme colours are resolved through the provider it returns. The accessors for preset
 * texture, pattern, image bytes and theme colours declare Exception, so callers must handle
 * checked failures there.
 */
package com.belvovio.signature.internal.layout5;

import java.awt.Color;

interface FillFormat3 {
    void solid();

    void presetTextured(final int presetTexture);

    void patterned(final int patternType);

    int getPresetTexture() throws Exception;

    int getPatternType() throws Exception;

    void twoColorGradient(final int style, final int variant);

    /**
     * Unlike the two-colour form, the one-colour gradient also takes a degree argument.
     */
    void oneColorGradient(final int style, final int variant, final double degree);

    void setImage(final byte[] imageBytes);

    void setFill(final FillFormat4 fill);

    double getTransparency(final ColorSpec color);

    void setTransparency(final ColorSpec color, final double transparency);

    Color getFilledColor();

    void setFilledColor(final Color color);

    double getOldOpacity();

    void setOldOpacity(final double opacity);

    byte[] getFillableImageBytes() throws Exception;

    Color getFillableForeColor();

    void setFillableForeColor(final Color color);

    Color getFillableBackColor();

    void setFillableBackColor(final Color color);

    int getFillableForeThemeColor() throws Exception;

    void setFillableForeThemeColor(final int themeColor) throws Exception;

    int getFillableBackThemeColor() throws Exception;

    void setFillableBackThemeColor(final int themeColor) throws Exception;

    double getFillableForeTintAndShade();

    void setFillableForeTintAndShade(final double tintAndShade);

    double getFillableBackTintAndShade();

    void setFillableBackTintAndShade(final double tintAndShade);

    boolean getFillableVisible();

    void setFillableVisible(final boolean visible);

    double getFillableTransparency();

    void setFillableTransparency(final double transparency);

    boolean getRotateWithObject();

    void setRotateWithObject(final boolean rotateWithObject);

    int getFillType();

    int getTextureAlignment();

    void setTextureAlignment(final int alignment);

    double getGradientAngle();

    void setGradientAngle(final double angle);

    int getGradientVariant();

    int getGradientStyle();

    GradientStopCollection getGradientStops();

    ThemeStyleProvider getFillableThemeProvider();
}
