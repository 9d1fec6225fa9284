/*
 * Holds a size plus a byte table and a short table; JpegTables fills one of the two arrays and
 * sets the other to null. copyTo copies all three fields by reference, and duplicate, clone, Clone
 * and CloneTo all go through it, so every copy shares the same arrays as its source. equals treats
 * two instances as equal when the size matches and both array fields pass ObjectUtils.safeEquals.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg7;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.util2.CloneableBase;

public class DecoderState extends CloneableBase {

    private int size;
    private byte[] data;
    private short[] samples;

    public final int getSize() {
        return this.size;
    }

    public final void setSize(int value) {
        this.size = value;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] value) {
        this.data = value;
    }

    public final short[] getSamples() {
        return this.samples;
    }

    public final void setSamples(short[] value) {
        this.samples = value;
    }

    public void copyTo(DecoderState target) {
        if (target == null) target = new DecoderState();
        target.size = this.size;
        // Array references are shared, not copied; writing into the arrays of a copy changes the
        // source as well.
        target.data = this.data;
        target.samples = this.samples;
    }

    public DecoderState duplicate() {
        DecoderState res = new DecoderState();
        copyTo(res);
        return res;
    }

    @Override
    public Object clone() {
        return duplicate();
    }


    private boolean sameContents(DecoderState other) {
        return other.size == this.size
                && ObjectUtils.safeEquals(other.data, this.data)
                && ObjectUtils.safeEquals(other.samples, this.samples);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        if (!(obj instanceof DecoderState)) return false;
        return sameContents((DecoderState) obj);
    }

    @Override
    public Object Clone() {
        return duplicate();
    }

    @Override
    public void CloneTo(Object target) {
        // A target that is not a DecoderState makes the cast throw ClassCastException.
        copyTo((DecoderState) target);
    }

}
