/*
 * Settings for a segmentation run: threshold, handler, image filter, enabled flag, a region
 * rectangle and a background colour. The region and colour are final objects taken from
 * Rectangle2.getEmpty and Color2.getTransparent. Their setters update them in place through
 * CloneTo, so the getters always return those same objects. The remaining fields are stored by
 * plain assignment without checks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.segmentation;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public class SegmentationSettings {
    /**
     * Constant 0, not read by any code in this class.
     */
    public static final int DEFAULT_MODE = 0;
    private final Rectangle2 region = Rectangle2.getEmpty();
    private final Color2 backgroundColor = Color2.getTransparent();
    private int threshold;
    private Base handler;
    private ImageOptions filter;
    private boolean enabled;

    public final int getThreshold() {
        return this.threshold;
    }

    public final void setThreshold(int value) {
        this.threshold = value;
    }

    public final Base getHandler() {
        return this.handler;
    }

    public final void setHandler(Base value) {
        this.handler = value;
    }

    public final ImageOptions getFilter() {
        return this.filter;
    }

    public final void setFilter(ImageOptions value) {
        this.filter = value;
    }

    public final Rectangle2 getRegion() {
        return this.region;
    }

    /**
     * Writes into the existing rectangle rather than replacing it. A null argument throws
     * NullPointerException.
     */
    public final void setRegion(Rectangle2 value) {
        value.CloneTo(this.region);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    public final Color2 getBackgroundColor() {
        return this.backgroundColor;
    }

    /**
     * Same in-place update as setRegion, so earlier references from getBackgroundColor see the new
     * colour.
     */
    public final void setBackgroundColor(Color2 value) {
        value.CloneTo(this.backgroundColor);
    }
}
