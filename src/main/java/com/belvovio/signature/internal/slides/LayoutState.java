/*
 * Holds a small mutable set of layout values and gives it value semantics. Copying, equality and
 * hashing all work over the same eight fields, and every clone entry point goes through copy.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;

class LayoutState extends CloneableBase {
    
    public int start;
    
    public int length;
    
    public int depth;
    
    public int level;
    
    public float weight;
    
    public boolean visible;
    
    public boolean enabled;
    
    public int order;
    
    public LayoutState() {
    }
    
    /**
     * Copies every field onto target; since all fields are primitives, the copy shares nothing
     * with this instance.
     */
    public void copyTo(LayoutState target) {
        target.start = this.start;
        target.length = this.length;
        target.depth = this.depth;
        target.level = this.level;
        target.weight = this.weight;
        target.visible = this.visible;
        target.enabled = this.enabled;
        target.order = this.order;
    }
    
    public LayoutState copy() {
        LayoutState result = new LayoutState();
        this.copyTo(result);
        return result;
    }
    
    @Override()
    public Object clone() {
        return this.copy();
    }
    
    /**
     * weight is compared with ==, so a NaN weight never matches while 0.0f and -0.0f do. An
     * instance still equals itself through the reference check in equals.
     */
    private boolean equalsState(LayoutState other) {
        return (other.start == this.start)
                && (other.length == this.length)
                && (other.depth == this.depth)
                && (other.level == this.level)
                && (other.weight == this.weight)
                && (other.visible == this.visible)
                && (other.enabled == this.enabled)
                && (other.order == this.order);
    }
    
    @Override()
    public int hashCode() {
        // Hashes exactly the fields that equalsState compares.
        return HashCodes.combine(this.start, this.length, this.depth, this.level, this.weight, this.order, this.visible, this.enabled);
    }
    
    @Override()
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof LayoutState)) {
            return false;
        }
        return this.equalsState(((LayoutState)(obj)));
    }
    
    @Override()
    public Object Clone() {
        return this.copy();
    }
    
    @Override()
    public void CloneTo(Object obj) {
        // An argument that is not a LayoutState fails the cast with ClassCastException.
        this.copyTo((LayoutState) obj);
    }
}
