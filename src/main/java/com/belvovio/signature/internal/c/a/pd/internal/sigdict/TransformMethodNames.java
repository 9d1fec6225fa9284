/*
 * Holds the transform method names DocMDP, UR, FieldMDP and Identity as string constants. Of
 * these, TransformParams.create builds parameters only for DocMDP and FieldMDP. Instances carry no
 * state, so copy, clone and CloneTo have nothing to transfer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sigdict;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

public class TransformMethodNames extends BaseObject {
    public static final String DOC_MDP = "DocMDP";
    public static final String UR = "UR";
    public static final String FIELD_MDP = "FieldMDP";
    public static final String IDENTITY = "Identity";

    public void copyFrom(TransformMethodNames other) {
    }

    public TransformMethodNames copy() {
        TransformMethodNames dest = new TransformMethodNames();
        copyFrom(dest);
        return dest;
    }


    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * Always true, since the class has no fields, so any two instances are equal.
     */
    private boolean sameAs(TransformMethodNames other) {
        return true;
    }

    /**
     * A null argument fails the assert when assertions are enabled; otherwise null gives false and
     * every TransformMethodNames instance is equal.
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
        if (!(other instanceof TransformMethodNames)) {
            return false;
        }
        return sameAs((TransformMethodNames) other);
    }

    /**
     * Throws if a is null, because it calls a.equals.
     */
    public static boolean areEqual(TransformMethodNames a, TransformMethodNames b) {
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
        copyFrom((TransformMethodNames) dest);
    }
}
