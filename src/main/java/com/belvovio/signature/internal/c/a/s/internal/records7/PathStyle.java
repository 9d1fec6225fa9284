/*
 * Record gathering stroke and fill settings for a path: cap, join, dash-cap and fill-rule codes as
 * bytes, miter limit and dash values as shorts, a transform matrix and an IndexTable. Each setter
 * stores its argument as given with no range check, so callers narrow wider values themselves.
 * Only isAntialiased reads anything back, testing bit 0 of the inherited kind.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.imaging.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.records3.IndexTable;

public class PathStyle extends FloatBase {
    private byte lineCap;
    private byte lineJoin;
    private byte dashCap;
    private byte fillRule;
    private short miterLimit;
    private short dashOffset;
    private short dashLength;
    private byte startCap;
    private byte endCap;
    private Matrix2 transform;
    private IndexTable indexTable;

    public PathStyle(RecordBase record) {
        super(record);
    }

    /**
     * Bit 0 is mask 1, so any odd kind, such as 3, reports true.
     */
    public final boolean isAntialiased() {
        return isFlagSet(0);
    }

    public final void setLineCap(byte value) {
        this.lineCap = value;
    }

    public final void setLineJoin(byte value) {
        this.lineJoin = value;
    }

    public final void setDashCap(byte value) {
        this.dashCap = value;
    }

    public final void setFillRule(byte value) {
        this.fillRule = value;
    }

    public final void setMiterLimit(short value) {
        this.miterLimit = value;
    }

    public final void setDashOffset(short value) {
        this.dashOffset = value;
    }

    public final void setDashLength(short value) {
        this.dashLength = value;
    }

    public final void setStartCap(byte value) {
        this.startCap = value;
    }

    public final void setEndCap(byte value) {
        this.endCap = value;
    }

    public final void setTransform(Matrix2 value) {
        this.transform = value;
    }

    public final void setIndexTable(IndexTable value) {
        this.indexTable = value;
    }
}
