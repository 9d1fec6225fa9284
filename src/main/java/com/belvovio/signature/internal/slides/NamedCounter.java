/*
 * Mutable name and count pair; copy, clone, Clone and CloneTo all go through copyInto, and equals
 * and hashCode both use both fields, so equal counters hash alike.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;

class NamedCounter extends CloneableBase {
    public NamedCounter() {
    }

    public String name;
    public int count;

    /**
     * Plain field assignment, so the copy shares the same name string.
     */
    public void copyInto(NamedCounter copy) {
        copy.name = name;
        copy.count = count;
    }

    public NamedCounter copy() {
        NamedCounter copy = new NamedCounter();
        copyInto(copy);
        return copy;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean matchesValue(NamedCounter item) {
        return ObjectUtils.safeEquals(item.name, name) && item.count == count;
    }

    @Override
    public int hashCode() {
        return HashCodes.combine(name, count);
    }

    @Override
    public boolean equals(Object obj) {
        // Only another NamedCounter with the same count and a name that ObjectUtils.safeEquals
        // accepts is equal.
        if (ObjectUtils.referenceEquals(null, obj))
            return false;
        if (ObjectUtils.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof NamedCounter))
            return false;

        return matchesValue(((NamedCounter)obj));
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        copyInto(((NamedCounter)target));
    }
}
