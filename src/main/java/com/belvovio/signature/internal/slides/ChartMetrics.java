/*
 * Supplies metric lengths for a math font at a given em size. Each getter passes a fixed unit
 * count through the static scaleValue, which multiplies by 0.22 regardless of em size, so 1200
 * gives 264 and 133 gives 29.26. getSlotCount68 and getSlotSize80 return their integers unscaled.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.TextFont;

class ChartMetrics extends ScaledMetrics {
    public ChartMetrics(float emSize) {
        // The base metrics get a TextFont built from the default math font's name, the requested
        // em size and style value 3.
        super(new TextFont(FontDefaults.createCambriaMathFont().getName(), emSize, 3));
    }

    public final float getScale1200() {
        return scaleValue(1200);
    }

    public final float getScale1070() {
        return scaleValue(1070);
    }

    public final float getGap133() {
        return scaleValue(133);
    }

    public final float getPad133() {
        return scaleValue(133);
    }

    public final float getScale585() {
        return scaleValue(585);
    }

    public final float getInset133() {
        return scaleValue(133);
    }

    public final float getScale800() {
        return scaleValue(800);
    }

    public final float getScale750() {
        return scaleValue(750);
    }

    public final float getScale239() {
        return scaleValue(239);
    }

    public final float getHeight750() {
        return scaleValue(750);
    }

    public final float getScale85() {
        return scaleValue(85);
    }

    public final int getSlotCount68() {
        return 68;
    }

    public final int getSlotSize80() {
        return 80;
    }

    public final float getScale418() {
        return scaleValue(418);
    }

    public final float getScale760() {
        return scaleValue(760);
    }

    public final float getScale320() {
        return scaleValue(320);
    }

    public final float getSpan133() {
        return scaleValue(133);
    }

    public final float getScale166() {
        return scaleValue(166);
    }

    /**
     * The factor is fixed, so results do not depend on the font passed to the base class.
     */
    public static float scaleValue(float value) {
        return value * 0.22f;
    }
}
