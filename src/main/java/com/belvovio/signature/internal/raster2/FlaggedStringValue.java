/*
 * Holds a mutable flag-and-text pair with value equality on both fields, the text compared through
 * ObjectTypes.areEqual; every copying entry point ends in copyTo, which copies both fields.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

public class FlaggedStringValue extends CloneBase {

    public boolean enabled;

    public String text;

    public void copyTo(FlaggedStringValue another) {
        // With a null target the fields go into a new instance that is not returned, so the call
        // has no visible effect.
        if (another == null) another = new FlaggedStringValue();

        another.enabled = enabled;
        another.text = text;
    }

    public FlaggedStringValue copy() {
        FlaggedStringValue res = new FlaggedStringValue();
        copyTo(res);
        return res;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean valueEquals(FlaggedStringValue another) {
        return (another.enabled == this.enabled) && ObjectTypes.areEqual(another.text, this.text);
    }

    @Override
    public boolean equals(Object value) {
        if (ObjectTypes.referenceEquals(null, value)) return false;
        if (ObjectTypes.referenceEquals(this, value)) return true;

        if (!(value instanceof FlaggedStringValue)) return false;

        return valueEquals((FlaggedStringValue)value);
    }

    /**
     * A null first argument throws NullPointerException; a null second argument gives false.
     */
    public static boolean areEqual(FlaggedStringValue one, FlaggedStringValue two) {
        return one.equals(two);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object value) {
        // A value that is not a FlaggedStringValue throws ClassCastException; null reaches
        // copyTo's null case.
        copyTo((FlaggedStringValue) value);
    }
    
}
