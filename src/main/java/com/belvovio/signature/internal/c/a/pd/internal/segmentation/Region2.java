/*
 * Region pairing a bounds rectangle with an integer label. Every path that sets bounds raises X
 * and Y to at least 0 while leaving width and height as given, so a rect at (-5, 3, 10, 10) is
 * stored as (0, 3, 10, 10). The string constructor turns a type name into the label through
 * ObjectTypeResolver.getTypeCode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.segmentation;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decomposition.ObjectTypeResolver;

/**
 * Spatial segmentation node: bounds plus object-type label.
 */
public class Region2 {

    private Rectangle2 bounds = new Rectangle2();
    private int label;

    public Region2() {
    }

    public Region2(int label, Rectangle2 rect) {
        // Builds an already-clamped rectangle, then setBounds clamps again, which changes nothing
        // the second time.
        this.setBounds(new Rectangle2(Math.max(0, rect.getX()), Math.max(0, rect.getY()), rect.getWidth(), rect.getHeight()));
        this.label = label;
    }

    public Region2(String typeName, Rectangle2 rect) {
        this.setBounds(new Rectangle2(Math.max(0, rect.getX()), Math.max(0, rect.getY()), rect.getWidth(), rect.getHeight()));
        this.label = new ObjectTypeResolver().getTypeCode(typeName);
    }

    public final int getLabel() {
        return label;
    }

    public final void setLabel(int value) {
        label = value;
    }

    public final Rectangle2 getBounds() {
        return bounds;
    }

    public final void setBounds(Rectangle2 value) {
        // Stores a new Rectangle2, so later changes to the caller's rectangle do not reach this
        // region. getBounds, however, returns the stored object itself.
        bounds = new Rectangle2(Math.max(0, value.getX()), Math.max(0, value.getY()), value.getWidth(), value.getHeight());
    }
}
