/*
 * Base for positioned layout elements: each has a location that starts at (0,0) and can be
 * replaced only by a non-null pair, and each subclass reports its own size.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

abstract class LayoutItem {
    private DoublePair location = new DoublePair(0.0, 0.0);

    public abstract Size2 getSize();

    public final DoublePair getLocation() {
        return location;
    }

    public final void setLocation(DoublePair value) {
        if (null == value) {
            throw new ArgumentNullException();
        }
        location = value;
    }

    protected LayoutItem() {
    }

    /**
     * The multiplier 127 that GlyphRun and StackLayout apply to their measurements.
     */
    protected static double defaultSpacing() {
        return 127.0;
    }
}
