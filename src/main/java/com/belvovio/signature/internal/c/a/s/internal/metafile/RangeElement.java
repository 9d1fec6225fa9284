/*
 * Record built by copying a CommentRecord3. It adds start and end offsets and a Span array, which
 * feed equality and the hash after the inherited comment fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.spans.Span;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;

public class RangeElement extends CommentRecord3 {

    public RangeElement(CommentRecord3 copyFrom) {
        super(copyFrom);
        // The data size is copied from the source right after the super constructor, so the new
        // record carries the same size value as copyFrom.
        setDataSize(copyFrom.getDataSize());
    }

    private long startOffset;

    public final long getStartOffset() {
        return startOffset;
    }

    public final void setStartOffset(long value) {
        startOffset = value;
    }

    private long endOffset;

    public final long getEndOffset() {
        return endOffset;
    }

    public final void setEndOffset(long value) {
        endOffset = value;
    }

    /**
     * Entries take part in equality and in hashing even though no accessor is declared for them
     * here.
     */
    private Span[] entries;

    //region Equality members

    protected final boolean equalsFields(RangeElement other) {
        // Offsets are compared as full longs, and the Span arrays by content.
        return super.equalsFields(other) &&
                startOffset == other.startOffset &&
                endOffset == other.endOffset &&
                DocumentUtils.objectArraysEqual(entries, other.entries);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectUtils.getType(obj) !=
                ObjectUtils.getType(this)) {
            return false;
        }
        return equalsFields((RangeElement) obj);
    }

    @Override
    public int hashCode() {
        // With a base hash of 1, a start of 2, an end of 3 and null entries, the result is
        // ((397^2)*397^3)*397 = (399*397^3)*397 = 158400*397 = 62884800.
        return ((super.hashCode() * 397 ^ (int) startOffset) * 397 ^ (int) endOffset) * 397 ^
                (entries != null ? SystemArray.wrap((Object) entries).hashCode() : 0);
    }

    //endregion
}
