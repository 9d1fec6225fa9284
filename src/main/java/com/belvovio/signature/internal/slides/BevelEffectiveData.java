/*
 * Holds the resolved bevel settings of a shape: width, height, bevel type and an enabled flag.
 * applyLocalData first copies another instance through copyFrom and then overlays a ShapeBevel
 * through loadFrom, so the ShapeBevel's set values override the copied ones.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;

final class BevelEffectiveData extends FormatBase<ShapeBevel, BevelEffectiveData> implements IShapeBevelEffectiveData {

    boolean enabled;
    private double width = 6;
    private double height = 6;
    private int bevelType = 2;

    BevelEffectiveData(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Restores the size and type to the field defaults but leaves enabled unchanged.
     */
    final void reset() {
        this.width = 6;
        this.height = 6;
        this.bevelType = 2;
    }

    @Override
    public final double getWidth() {
        return width;
    }

    @Override
    public final double getHeight() {
        return height;
    }

    @Override
    public final int getBevelType() {
        return bevelType;
    }

    /**
     * The marker must be a BevelEffectiveData, otherwise the cast throws.
     */
    final void copyFrom(IMarker p) {
        BevelEffectiveData data = (BevelEffectiveData) p;
        this.width = data.width;
        this.height = data.height;
        this.bevelType = data.bevelType;
        this.enabled = data.enabled;
    }

    @Override
    void applyLocalData(IMarker p, ShapeBevel data2) {
        copyFrom(p);
        loadFrom(data2);
    }

    /**
     * A bevel type of -1 means the ShapeBevel carries nothing, and the whole method, enabled
     * included, is skipped; a width or height equal to NaN keeps the current value.
     */
    final void loadFrom(ShapeBevel data) {
        if (data.getBevelType() != -1) {
            if (!ObjectUtils.safeEquals(Double.valueOf(data.getWidth()), Double.valueOf(Double.NaN))) {
                width = data.getWidth();
            }
            if (!ObjectUtils.safeEquals(Double.valueOf(data.getHeight()), Double.valueOf(Double.NaN))) {
                height = data.getHeight();
            }
            if (data.getBevelType() != -1) {
                bevelType = data.getBevelType();
            }
            enabled = data.isEnabled();
        }
    }

    @Override
    boolean isSameAs(BevelEffectiveData p) {
        if (p == null) return false;
        return PptHelper.doubleEquals(width, p.width)
                && PptHelper.doubleEquals(height, p.height)
                && bevelType == p.bevelType;
    }
}
