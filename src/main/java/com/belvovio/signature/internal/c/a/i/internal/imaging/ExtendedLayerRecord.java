/*
 * Extends the layer record with a second bounds rectangle, a flags byte, a secondary blend byte
 * and an optional extra byte array. writeTo emits the base record's common fields and then these
 * extended fields. deepClone builds on the base clone and adds its own copy of the extra data.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public final class ExtendedLayerRecord extends LayerRecord {
    private int topEdge;
    private int leftEdge;
    private int bottomEdge;
    private int rightEdge;
    private byte flags;
    private byte secondaryBlend;

    public ExtendedLayerRecord() {
        // Passes a data size of 36, one of the three sizes the base constructor accepts.
        super(36);
    }

    private byte[] extraData;

    public final byte[] getExtraData() {
        return extraData;
    }

    public final void setExtraData(byte[] value) {
        extraData = value;
    }

    public byte getFlags() {
        return this.flags;
    }

    public void setFlags(byte value) {
        this.flags = value;
    }

    public byte getSecondaryBlend() {
        return this.secondaryBlend;
    }

    public void setSecondaryBlend(byte value) {
        this.secondaryBlend = value;
    }

    public int getTopEdge() {
        return this.topEdge;
    }

    public void setTopEdge(int value) {
        this.topEdge = value;
    }

    public int getLeftEdge() {
        return this.leftEdge;
    }

    public void setLeftEdge(int value) {
        this.leftEdge = value;
    }

    public int getBottomEdge() {
        return this.bottomEdge;
    }

    public void setBottomEdge(int value) {
        this.bottomEdge = value;
    }

    public int getRightEdge() {
        return this.rightEdge;
    }

    public void setRightEdge(int value) {
        this.rightEdge = value;
    }

    /**
     * Width and height are right minus left and bottom minus top with no absolute value. Edges at
     * left 10 and right 30 give width 20, while reversed edges give a negative width.
     */
    public final Rectangle getExtendedBounds() {
        return new Rectangle(this.leftEdge,
                this.topEdge,
                this.rightEdge - this.leftEdge,
                this.bottomEdge - this.topEdge);
    }

    /**
     * Stores the right and bottom edges rather than width and height, so a round trip through
     * getExtendedBounds returns the same rectangle.
     */
    public final void setExtendedBounds(Rectangle value) {
        this.leftEdge = value.getLeft();
        this.topEdge = value.getTop();
        this.rightEdge = value.getRight();
        this.bottomEdge = value.getBottom();
    }

    @Override
    public void writeTo(StreamContainer data) {
        // The common fields go first, then secondary blend, flags, and the top, left, bottom and
        // right edges in that order; a reader has to follow the same order.
        writeCommonFields(data);
        data.writeByte(this.secondaryBlend);
        data.writeByte(this.flags);
        data.write(BitConverter2.intToBytes(this.topEdge));
        data.write(BitConverter2.intToBytes(this.leftEdge));
        data.write(BitConverter2.intToBytes(this.bottomEdge));
        data.write(BitConverter2.intToBytes(this.rightEdge));
    }

    @Override
    public LayerRecord deepClone() {
        // The parent copies channelData first. extraData is copied only when it has been set.
        ExtendedLayerRecord result = (ExtendedLayerRecord) super.deepClone();
        // The cast above holds because the base clone comes from Object.clone, which keeps the
        // runtime class; a null extraData stays null in the copy.
        result.extraData = getExtraData() == null ? null : getExtraData().clone();
        return result;
    }
}
