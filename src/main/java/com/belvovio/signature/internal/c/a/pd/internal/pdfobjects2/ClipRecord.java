/*
 * Clip record on a PathRecordBase holding a mode, a left value, a clip flag, a reserved int and a
 * vector-image region; only the clip flag is checked.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.VectorImageBase;

public final class ClipRecord extends PathRecordBase {

    private short mode;
    private int left;
    private int clipFlag;
    private int reserved;
    private VectorImageBase region;

    public ClipRecord(BlockHeader header) {
        super(header);
    }

    public short getMode() {
        return mode;
    }

    public void setMode(short value) {
        mode = value;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int value) {
        left = value;
    }

    public int getClipFlag() {
        return clipFlag;
    }

    public void setClipFlag(int value) {
        // Any value other than 0 throws ArgumentOutOfRangeException before the assignment, and the
        // field starts at 0, so getClipFlag always returns 0.
        if (value != 0) {
            throw new ArgumentOutOfRangeException("value");
        }
        clipFlag = value;
    }

    public int getReserved() {
        return reserved;
    }

    public void setReserved(int value) {
        reserved = value;
    }

    public VectorImageBase getRegion() {
        return region;
    }

    public void setRegion(VectorImageBase value) {
        // Held by reference and null until set.
        region = value;
    }
}
