/*
 * Holds the digest method names used by signature references, MD5 and SHA1, as string constants.
 * Instances carry no state, so copy, clone, Clone and CloneTo each yield a fresh instance with
 * nothing to transfer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sigdict;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

public class DigestMethodNames extends BaseObject {
    public static final String MD5 = "MD5";
    public static final String SHA1 = "SHA1";

    public void copyFrom(DigestMethodNames other) {
    }

    public DigestMethodNames copy() {
        DigestMethodNames dest = new DigestMethodNames();
        copyFrom(dest);
        return dest;
    }


    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * Always true, since there are no fields to compare, so any two instances count as equal.
     */
    private boolean sameAs(DigestMethodNames other) {
        return true;
    }

    /**
     * With assertions enabled, a null argument fails the assert before the null check runs;
     * otherwise null gives false and any other DigestMethodNames instance is equal through sameAs.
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
        if (!(other instanceof DigestMethodNames)) {
            return false;
        }
        return sameAs((DigestMethodNames) other);
    }

    /**
     * Throws if a is null, because it calls a.equals directly.
     */
    public static boolean areEqual(DigestMethodNames a, DigestMethodNames b) {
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
        copyFrom((DigestMethodNames) dest);
    }
}
