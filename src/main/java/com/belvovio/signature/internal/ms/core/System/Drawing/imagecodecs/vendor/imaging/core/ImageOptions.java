/*
 * Mutable holder for three public option fields; copy, clone, Clone and CloneTo all go through
 * copyTo, and equals and hashCode both use all three fields, so equal instances hash alike.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

public class ImageOptions extends CloneBase {

    public boolean enabled;
    public int level;
    public String label;

    public void copyTo(ImageOptions target) {
        target.enabled = enabled;
        target.level = level;
        target.label = label;
    }

    public ImageOptions copy() {
        ImageOptions instance = new ImageOptions();
        copyTo(instance);
        return instance;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        copyTo((ImageOptions)target);
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean valuesEqual(ImageOptions other) {
        return other.enabled == this.enabled
                && other.level == this.level
                && ObjectTypes.areEqual(other.label, this.label);
    }

    @Override
    public boolean equals(Object obj) {
        // With assertions enabled a null argument fails here; otherwise the reference check below
        // returns false.
        assert obj != null;

        if (ObjectTypes.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectTypes.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof ImageOptions)) {
            return false;
        }

        return valuesEqual((ImageOptions) obj);
    }

    public static boolean equal(ImageOptions o1, ImageOptions o2) {
        // Delegates to o1.equals, so a null o1 throws NullPointerException.
        return o1.equals(o2);
    }

    @Override
    public int hashCode() {
        // For enabled true, level 2 and a null label: 1, then 31 + 2 = 33, then 33 * 31 = 1023.
        int result = (enabled ? 1 : 0);
        result = 31 * result + level;
        result = 31 * result + (label != null ? label.hashCode() : 0);

        return result;
    }

}
