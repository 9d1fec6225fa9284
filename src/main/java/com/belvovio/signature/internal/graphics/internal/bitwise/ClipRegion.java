package com.belvovio.signature.internal.graphics.internal.bitwise;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.drawing8.Rectangle2;

/// <summary>
/// Defines an interior of a user-defined rectangular region.
/// </summary>
public class ClipRegion {
    private Rectangle2 rect = new Rectangle2();

    /// <summary>
    /// Gets the region rectangle.
    /// </summary>
    public final Rectangle2 getRect() {
        return rect;
    }

    /// <summary>
    /// Copies the given rectangle into the region rectangle.
    /// </summary>
    public final void copyRectTo(Rectangle2 value) {
        // Only a region built from a rectangle accepts new rectangles. An empty region throws and
        // can never become initialized.
        if (isInitialized()) {
            value.copyTo(rect);
        } else {
            throw new ArgumentException("Use constructor");
        }
    }

    private boolean initialized = false;

    public final boolean isInitialized() {
        return initialized;
    }

    public ClipRegion() {
    }

    public ClipRegion(Rectangle2 rect) {
        // The argument is copied, so later changes to the caller's rectangle do not affect the
        // region.
        rect.copyTo(this.rect);
        initialized = true;
    }

    public ClipRegion(int x, int y, int width, int height) {
        this(new Rectangle2(x, y, width, height));
    }

    /// <summary>
    /// Get empty clip region whose isInitialized returns false
    /// </summary>
    public static ClipRegion createEmpty() {
        // An uninitialized region adds nothing where regions are merged.
        return new ClipRegion();
    }

    public static ClipRegion of(int x, int y, int width, int height) {
        return new ClipRegion(Rectangle2.fromBounds(x, y, width, height).copy());
    }
}
