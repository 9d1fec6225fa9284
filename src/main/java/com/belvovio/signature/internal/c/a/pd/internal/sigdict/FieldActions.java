/*
 * Holds the action names of a field lock, All, Include and Exclude, as string constants; Include
 * and Exclude are the actions that FieldLock and FieldMDP parsing require a Fields entry for.
 * Instances carry no state, so copying and cloning have nothing to transfer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sigdict;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

public class FieldActions extends BaseObject {
    public static final String ALL = "All";
    public static final String INCLUDE = "Include";
    public static final String EXCLUDE = "Exclude";

    public void copyFrom(FieldActions other) {
    }

    public FieldActions copy() {
        FieldActions dest = new FieldActions();
        copyFrom(dest);
        return dest;
    }


    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * Always true, because there are no fields, so any two instances are equal.
     */
    private boolean sameAs(FieldActions other) {
        return true;
    }

    /**
     * A null argument fails the assert when assertions are enabled; otherwise null gives false and
     * any FieldActions instance is equal.
     */
    @Override
    public boolean equals(Object other) {
        assert other != null;
        if (ObjectHelper.referenceEquals(null, other)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, other)) {
            return true;
        }
        if (!(other instanceof FieldActions)) {
            return false;
        }
        return sameAs((FieldActions) other);
    }

    /**
     * Throws if a is null, since it calls a.equals.
     */
    public static boolean areEqual(FieldActions a, FieldActions b) {
        return a.equals(b);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object dest) {
        copyFrom((FieldActions) dest);
    }
}
