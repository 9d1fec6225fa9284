/*
 * Pairs an ARGB pixel array with the rectangle it covers. The rectangle belongs to the region and
 * is filled by copying values into it. The pixel array is shared by reference, so copies and
 * clones of a region see the same pixel data but have independent bounds.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

import java.util.Arrays;

public final class PixelRegion extends CloneableBase {
    private int[] pixels;
    private final Rectangle bounds = new Rectangle();

    public PixelRegion() {
    }

    public PixelRegion(int[] pixels, Rectangle bounds) {
        this.pixels = pixels;
        // Copies the values into this region's own rectangle; a null bounds argument throws
        // NullPointerException.
        bounds.CloneTo(this.bounds);
    }

    /// <summary>
    /// Gets or sets the ARGB pixel data.
    /// </summary>
    public int[] getPixels() {
        return this.pixels;
    }

    public void setPixels(int[] value) {
        this.pixels = value;
    }

    /// <summary>
    /// Gets or sets the pixel data region's coordinates and dimensions.
    /// </summary>
    public Rectangle getBounds() {
        // Returns the internal rectangle, not a copy, so changes made through it alter this
        // region.
        return this.bounds;
    }

    public void setBounds(Rectangle value) {
        value.CloneTo(this.bounds);
    }

    public void copyTo(PixelRegion region) {
        // Only the array reference is passed on; both regions then share and change the same
        // pixels.
        region.pixels = this.pixels;
        this.bounds.CloneTo(region.bounds);
    }

    public PixelRegion copy() {
        PixelRegion result = new PixelRegion();
        this.copyTo(result);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof PixelRegion)) {
            return false;
        }

        PixelRegion region = (PixelRegion) obj;
        // Pixels compare by reference, not by content, so two regions with equal but separate
        // arrays are unequal.
        return this.pixels == region.pixels && this.bounds.equals(region.bounds);
    }

    @Override
    public int hashCode() {
        // Equal regions share one array, so hashing its contents keeps hashCode consistent with
        // equals.
        return 31 * this.bounds.hashCode() + Arrays.hashCode(this.pixels);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object target) {
        this.copyTo((PixelRegion) target);
    }
}
