/*
 * Holds one 12-byte tag table row (signature, offset and size) as IccProfile.readProfile reads it,
 * with the same copy, clone and equality scheme as DateTimeNumber. offset and size are longs, so
 * unsigned 32-bit values from readUInt32 fit without turning negative.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc;

import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.vendor.common.base.internal.arrayutil.TypeResolver;
import com.belvovio.signature.internal.vendor.common.base.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

class TagTableEntry extends CloneBase {
    public int signature;
    public long offset;
    public long size;

    public TagTableEntry() {
    }

    @Override
    public String toString() {
        final StringBuilderHelper sb = new StringBuilderHelper();
        // The signature is formatted through EnumHelper against TagSignature's registered names,
        // and offset and size follow as numbers, for example Offset=128; Size=20].
        sb.appendFormat("[TagSignature={0};", new Object[]{EnumHelper.formatEnum(TagSignature.class, this.signature)});
        sb.appendFormat(" Offset={0};", new Object[]{this.offset});
        sb.appendFormat(" Size={0}]", new Object[]{this.size});
        return sb.toString();
    }

    public void copyTo(TagTableEntry target) {
        if (target == null) {
            target = new TagTableEntry();
        }
        target.signature = this.signature;
        target.offset = this.offset;
        target.size = this.size;
    }

    public TagTableEntry duplicate() {
        final TagTableEntry target = new TagTableEntry();
        this.copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return this.duplicate();
    }

    private boolean matchesFields(TagTableEntry obj) {
        // All three fields must match, so two entries at the same offset with different signatures
        // are unequal.
        return obj.signature == this.signature && obj.offset == this.offset && obj.size == this.size;
     }

    @Override
    public boolean equals(Object obj) {
        if (TypeResolver.referenceEquals(null, obj)) return false;
        if (TypeResolver.referenceEquals(this, obj)) return true;
        if (!(obj instanceof TagTableEntry)) return false;
        return matchesFields((TagTableEntry)obj);
     }

    /**
     * a must not be null; a null b gives false.
     */
    public static boolean areEqual(TagTableEntry a, TagTableEntry b) {
        return a.equals(b);
    }

    @Override
    public Object Clone() {
        return duplicate();
    }

    @Override
    public void CloneTo(Object target) {
        // Anything other than a TagTableEntry throws ClassCastException here.
        copyTo((TagTableEntry) target);
    }
}
