/*
 * Serializes a fixed 16-byte record with id 1005, holding two FixedPoint values and four int edges
 * narrowed to shorts. Callers fill the fields through the setters, and writeData then emits them
 * in a set order. The getters and setters only stage state for that one write.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public final class AnchorRecord extends ResourceBlock {

    private FixedPoint start;

    private FixedPoint end;

    private int left;

    private int top;

    private int right;

    private int bottom;

    public AnchorRecord() {
        setId((short) 1005);
    }

    @Override
    public int getDataLength() {
        // Must equal what writeData emits: eight 2-byte fields, 8 × 2 = 16.
        return 16;
    }

    public FixedPoint getStart() {
        return start;
    }

    /**
     * Sets start point.
     */
    public void setStart(FixedPoint value) {
        start = value;
    }

    public FixedPoint getEnd() {
        return end;
    }

    /**
     * Sets end point.
     */
    public void setEnd(FixedPoint value) {
        end = value;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    @Override
    protected void writeData(StreamSlice stream) {

        stream.write(ByteConverter.uint16ToBytes(TypeUtils.truncate(start.getIntegerPart(), 9)));
        stream.write(ByteConverter.uint16ToBytes(TypeUtils.truncate(start.getFractionPart(), 9)));
        // The cast keeps only the low 16 bits, so an edge of 70000 is written as 4464.
        stream.write(ByteConverter.shortToBytes((short) left));
        stream.write(ByteConverter.shortToBytes((short) right));

        stream.write(ByteConverter.uint16ToBytes(TypeUtils.truncate(end.getIntegerPart(), 9)));
        stream.write(ByteConverter.uint16ToBytes(TypeUtils.truncate(end.getFractionPart(), 9)));
        stream.write(ByteConverter.shortToBytes((short) top));
        stream.write(ByteConverter.shortToBytes((short) bottom));
    }
}
