/*
 * Holds one tag table entry: a tag signature with its offset and size. copy, clone and Clone each
 * build a new TagEntry through copyTo, and CloneTo copies into an existing one. equals compares
 * all three fields, and toString shows the signature by its TagSignature name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

class TagEntry extends BaseObject {

    public int tagSignature;

    public long offset;

    public long size;

    @Override
    public String toString() {

        TextBuilder2 tb = new TextBuilder2();

        tb.appendFormat("[TagSignature={0};", new Object[]{EnumBase.getName(TagSignature.class, tagSignature)});
        tb.appendFormat(" Offset={0};", new Object[]{Long.valueOf(offset)});
        tb.appendFormat(" Size={0}]", new Object[]{Long.valueOf(size)});

        return tb.toString();
    }

    /**
     * Copies all three fields into target, which must be non-null.
     */
    public void copyTo(TagEntry target) {

        target.tagSignature = this.tagSignature;
        target.offset = this.offset;
        target.size = this.size;
    }

    public TagEntry copy() {

        TagEntry retValue = new TagEntry();

        this.copyTo(retValue);

        return retValue;
    }

    @Override
    public Object clone() {
        return copy();
    }

    public TagEntry() {
    }

    private boolean isEqualTo(TagEntry obj) {
        return (obj.tagSignature == tagSignature)
                && (obj.offset == offset)
                && (obj.size == size);
    }

    @Override
    public boolean equals(Object obj) {

        // With assertions enabled a null obj throws AssertionError; otherwise it reaches the check
        // below and returns false.
        assert obj != null;
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof TagEntry)) {
            return false;
        }

        TagEntry temp = (TagEntry) obj;
        return isEqualTo(temp);
    }

    /**
     * obj1 must be non-null because equals is called on it; a null obj2 gives false when
     * assertions are disabled.
     */
    public static boolean areEqual(TagEntry obj1, TagEntry obj2) {
        return obj1.equals(obj2);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        // A target that is not a TagEntry throws ClassCastException.
        copyTo((TagEntry) target);
    }
}
