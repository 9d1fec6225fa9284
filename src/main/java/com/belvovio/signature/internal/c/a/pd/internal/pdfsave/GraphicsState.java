/*
 * Holds stroke and display settings behind plain getters and setters, with defaults set in the
 * constructor. Line cap starts as Other; visible, enabled, opaque and clipped start on; stroke
 * adjustment, shadow and inversion start off. Visibility, enabled and opacity can only be changed
 * from this package, because their setters are package-private.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfsave;

import com.belvovio.signature.internal.c.a.pd.internal.graphics.IDoubleTimeline;
import com.belvovio.signature.internal.c.a.pd.internal.api.ImageOptions;

public class GraphicsState extends ImageOptions implements IDoubleTimeline {

    /**
     * Starts as null and is stored by reference, so later edits to the caller's array show through
     * here.
     */
    private int[] dashArray;
    /**
     * setLineCap stores whatever it is given, including null, without checking.
     */
    private LineCap lineCap;
    private boolean strokeAdjusted;
    private boolean visible;
    private boolean enabled;
    private boolean opaque;
    private boolean shadow;
    private boolean inverted;
    private boolean clipped;

    public GraphicsState() {
        this.lineCap = LineCap.Other;
        this.strokeAdjusted = false;
        this.visible = true;
        this.enabled = true;
        this.opaque = true;
        this.shadow = false;
        this.inverted = false;
        this.clipped = true;
    }

    @Override
    public int[] getDashArray() {
        return this.dashArray;
    }

    @Override
    public void setDashArray(int[] dashArray) {
        this.dashArray = dashArray;
    }

    public LineCap getLineCap() {
        return this.lineCap;
    }

    public void setLineCap(LineCap lineCap) {
        this.lineCap = lineCap;
    }

    public boolean isStrokeAdjusted() {
        return this.strokeAdjusted;
    }

    public void setStrokeAdjusted(boolean strokeAdjusted) {
        this.strokeAdjusted = strokeAdjusted;
    }

    public boolean isVisible() {
        return this.visible;
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isOpaque() {
        return this.opaque;
    }

    void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public boolean hasShadow() {
        return this.shadow;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public boolean isInverted() {
        return this.inverted;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public boolean isClipped() {
        return this.clipped;
    }

    public void setClipped(boolean clipped) {
        this.clipped = clipped;
    }
}
