/*
 * Pairs a scope with the value that owns it, and lets the pair be copied and compared by content.
 * Every copy path, including copy, clone, Clone and CloneTo, goes through copyTo, and equals
 * requires both fields to match.
 */
package com.belvovio.signature.internal.javascript.string;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.ObjectUtils;

class ScopeRecord extends CloneableBase {
    public Value owner;
    public ConnectionSite scope;

    public ScopeRecord() {
    }

    /**
     * Copies the two references only, so the target shares the same scope and owner objects as
     * this record.
     */
    public void copyTo(ScopeRecord target) {
        target.scope = this.scope;
        target.owner = this.owner;
    }

    public ScopeRecord copy() {
        ScopeRecord temp = new ScopeRecord();
        copyTo(temp);
        return temp;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean valueEquals(ScopeRecord obj) {
        return ObjectUtils.safeEquals(obj.scope, this.scope) && ObjectUtils.safeEquals(obj.owner, this.owner);
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument or a non-ScopeRecord is unequal. Otherwise both fields must match, and
        // null is allowed on either side.
        if (ObjectUtils.referenceEquals(null, obj))
            return false;
        if (ObjectUtils.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof ScopeRecord))
            return false;
        return valueEquals((ScopeRecord) obj);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object _tmp) {
        copyTo((ScopeRecord) _tmp);
    }
}
