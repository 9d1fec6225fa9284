/*
 * A mutable value holding an enabled flag and a title. Equality and hash code cover both fields,
 * and copy, Clone and CloneTo all go through copyInto.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

public class RenderSettings extends CloneableBase {
    public boolean enabled;
    public String title;

    public RenderSettings() {
    }

    @Override
    public int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false; a null title adds
        // 0.
        return (this.enabled ? 1231 : 1237) ^ (this.title == null ? 0 : this.title.hashCode());
    }

    /**
     * Shallow copy: the target ends up sharing the same title string reference.
     */
    public void copyInto(RenderSettings newInstance) {
        newInstance.enabled = this.enabled;
        newInstance.title = this.title;
    }

    public RenderSettings copy()
    {
        RenderSettings newInstance = new RenderSettings();
        this.copyInto(newInstance);
        return newInstance;
    }

    private boolean isEqualTo(RenderSettings other) {
        return other.enabled == this.enabled && TypeUtils.valueEquals(other.title, this.title);
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == this) {
            return true;
        } else {
            // Any RenderSettings subclass instance with matching fields also compares equal.
            return obj instanceof RenderSettings?this.isEqualTo((RenderSettings)obj):false;
        }
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object obj) {
        // A target that is not a RenderSettings causes a ClassCastException.
        this.copyInto((RenderSettings) obj);
    }
}
