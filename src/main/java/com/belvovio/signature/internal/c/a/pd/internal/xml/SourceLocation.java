/*
 * Value holder for a native handle plus a line and column, with field-wise equality, hashing and
 * copying; copy, clone and Clone all build a new instance through copyTo.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xml;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

class SourceLocation extends BaseObject {

    public NativeHandle type;

    public int line;

    public int column;


    /**
     * Only the handle reference is copied, so both locations share the same NativeHandle object.
     */
    public void copyTo(SourceLocation dst) {
        dst.type = this.type;
        dst.line = this.line;
        dst.column = this.column;
    }

    public SourceLocation copy() {
        SourceLocation dst = new SourceLocation();
        copyTo(dst);
        return dst;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean matches(SourceLocation obj) {
        return ObjectHelper.equals(obj.type, this.type)
                && obj.line == this.line
                && obj.column == this.column;
    }

    @Override
    public boolean equals(Object obj) {
        // With assertions enabled a null argument throws AssertionError; with them disabled it
        // falls through and yields false.
        assert obj != null;
        if (ObjectHelper.referenceEquals(null, obj)) return false;
        if (ObjectHelper.referenceEquals(this, obj)) return true;
        if (!(obj instanceof SourceLocation)) return false;
        return matches((SourceLocation) obj);
    }

    public static boolean equal(SourceLocation p1, SourceLocation p2) {
        return p1.equals(p2);
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (this.type != null ? this.type.hashCode() : 0);
        result = 31 * result + this.line;
        result = 31 * result + this.column;
        return result;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        copyTo((SourceLocation) target);
    }
}
