/*
 * Describes one tag directory record, a tag signature with its offset and size, with text output,
 * copying and equality over all three fields.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.buffer.TextBuilder;

/**
 * ICC tag entry
 */
class IccTagEntry extends CloneableBase {
    public int tagSignature;
    public long offset;
    public long size;

    public IccTagEntry() {
    }

    @Override
    public String toString() {
        TextBuilder builder = new TextBuilder();
        // The int signature goes through formatInt and the two long fields through formatLong.
        builder.append("[TagSignature={0};", new Object[]{TypeHelper.formatInt(this.tagSignature)});
        builder.append(" Offset={0};", new Object[]{TypeHelper.formatLong(this.offset)});
        builder.append(" Size={0}]", new Object[]{TypeHelper.formatLong(this.size)});
        return builder.toString();
    }

    /**
     * Writes all three fields into target; copy, clone and Clone reach it with a fresh instance,
     * and CloneTo with the caller's object.
     */
    public void copyTo(IccTagEntry target) {
        if (target == null) {
            target = new IccTagEntry();
        }
        target.tagSignature = this.tagSignature;
        target.offset = this.offset;
        target.size = this.size;
    }

    public IccTagEntry copy() {
        IccTagEntry target = new IccTagEntry();
        this.copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean isEqualTo(IccTagEntry other) {
        // Two entries are equal only when signature, offset and size all match; equals has already
        // ruled out null and other types.
        return other.tagSignature == this.tagSignature && other.offset == this.offset && other.size == this.size;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof IccTagEntry)) {
            return false;
        }

        return this.isEqualTo((IccTagEntry) obj);
    }

    @Override
    public Object Clone() {
         return copy();
    }

    @Override
    public void CloneTo(Object target) {
         copyTo((IccTagEntry) target);
    }

}
