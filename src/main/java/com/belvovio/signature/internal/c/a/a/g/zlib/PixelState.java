/*
 * Holds two bytes and two ints as a value type: copyTo writes all four fields into another
 * instance, copy, Clone and CloneTo build on it, and equals matches another PixelState, subclasses
 * included, only when all four fields agree.
 */
package com.belvovio.signature.internal.c.a.a.g.zlib;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class PixelState extends TypedBase {
    public byte firstByte;
    public byte secondByte;
    public int firstInt;
    public int secondInt;

    public void copyTo(PixelState pixelState) {
        pixelState.firstByte = this.firstByte;
        pixelState.secondByte = this.secondByte;
        pixelState.firstInt = this.firstInt;
        pixelState.secondInt = this.secondInt;
    }

    public PixelState copy() {
        PixelState pixelState = new PixelState();
        copyTo(pixelState);
        return pixelState;
    }

    private boolean fieldsEqual(PixelState pixelState) {
        return pixelState.firstByte == this.firstByte && pixelState.secondByte == this.secondByte && pixelState.firstInt == this.firstInt && pixelState.secondInt == this.secondInt;
    }

    @Override
    public boolean equals(Object obj) {
        assert obj != null;
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }
        if (obj instanceof PixelState) {
            return fieldsEqual((PixelState) obj);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The ^ operator binds tighter than |, so this is (secondInt ^ firstByte) | (firstInt ^
        // secondByte), with each byte sign-extended first; secondInt 4, firstByte 1, firstInt 0
        // and secondByte 2 give 5 | 2 = 7.
        return this.secondInt ^ this.firstByte | this.firstInt ^ this.secondByte;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object obj) {
        // A non-PixelState argument throws ClassCastException here, and a null one makes copyTo
        // throw NullPointerException.
        copyTo((PixelState) obj);
    }
}
