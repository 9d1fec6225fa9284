/*
 * Value holder for a tag's signature, offset and size, with a formatted toString and copy
 * operations. copy, clone and Clone each return a new instance filled by copyTo, and CloneTo
 * copies into an existing one.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

class TagSignature extends TypedBase
{
    public int signature;
    public long offset;
    public long size;

    @Override public String toString() {
        CharBuffer sb = new CharBuffer();
        sb.appendFormat("[TagSignature={0};", new Object[] { Integer.valueOf(this.signature) });
        sb.appendFormat(" Offset={0};", new Object[] { Long.valueOf(this.offset) });
        sb.appendFormat(" Size={0}]", new Object[] { Long.valueOf(this.size) });
        return sb.toString();
    }

    public void copyTo(TagSignature dst) {
        dst.signature = this.signature;
        dst.offset = this.offset;
        dst.size = this.size;
    }

    public TagSignature copy() {
        TagSignature dst = new TagSignature();
        copyTo(dst);
        return dst;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean matchesFields(TagSignature other) {
        return (other.signature == this.signature) && (other.offset == this.offset) && (other.size == this.size);
    }

    /**
     * Equality compares all three fields after the null and identity checks; instanceof lets
     * subclass instances compare equal on those fields alone.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) return false;
        if (ObjectUtil.referenceEquals(this, obj)) return true;
        if (!(obj instanceof TagSignature)) return false;
        return matchesFields((TagSignature)obj);
    }

    @Override
    public Object Clone() { return copy(); }

    /**
     * The cast throws ClassCastException when dst is not a TagSignature.
     */
    @Override
    public void CloneTo(Object dst) { copyTo((TagSignature)dst); }
}
