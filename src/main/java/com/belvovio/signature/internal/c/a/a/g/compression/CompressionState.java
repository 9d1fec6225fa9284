/*
 * Holds a type, subtype and x/y offset as a mutable value with field-by-field copying, equality
 * and hashing, so two states with the same four fields compare equal and hash alike.
 */
package com.belvovio.signature.internal.c.a.a.g.compression;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class CompressionState extends TypedBase {
    public byte type;
    public byte subtype;
    public int offsetX;
    public int offsetY;

    public void copyTo(CompressionState dst) {
        dst.type = this.type;
        dst.subtype = this.subtype;
        dst.offsetX = this.offsetX;
        dst.offsetY = this.offsetY;
    }

    /**
     * Returns a new, separate instance; clone, Clone and CloneTo all route through copy or copyTo.
     */
    public CompressionState copy() {
        CompressionState target = new CompressionState();
        copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return copy();
    }

	private boolean fieldsEqual(CompressionState that) {
        return
              (that.type == this.type) &&
              (that.subtype == this.subtype) &&
              (that.offsetX == this.offsetX) &&
              (that.offsetY == this.offsetY);
    }

	@Override
    public boolean equals(Object that) {
        // With assertions enabled, a null argument raises AssertionError; otherwise null returns
        // false.
        assert that != null;
        if (ObjectUtil.referenceEquals(null, that))
            return false;
        if (ObjectUtil.referenceEquals(this, that))
            return true;
        if (!(that instanceof CompressionState)) 
            return false;
        return fieldsEqual((CompressionState) that);
    }

    @Override
    public int hashCode() {
        // Combines the four fields with the multiply-by-31 scheme, using the same fields that
        // equals compares.
        int hash = type;
        hash = (31 * hash) + subtype;
        hash = (31 * hash) + offsetX;
        hash = (31 * hash) + offsetY;
        return hash;
    }
    
    @Override public Object Clone() { return copy(); }
    /**
     * The target must be a CompressionState, otherwise the cast throws ClassCastException.
     */
    @Override public void CloneTo(Object target) { copyTo((CompressionState)target); }
}
