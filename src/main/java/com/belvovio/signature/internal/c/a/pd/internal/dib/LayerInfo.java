/*
 * Describes one layer: its index, origin and size points, opacity, blend mode, channel count and a
 * DataBlock. The two point fields pass through Point2.Clone on both get and set. The data block is
 * stored and returned by reference and starts null. The remaining numeric fields are stored
 * unchecked.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dib;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;

public class LayerInfo extends RecordBase {
    private int index;
    private Point2 origin = new Point2();
    private short opacity;
    private short blendMode;
    private Point2 size = new Point2();
    private int channelCount;
    private DataBlock data;

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public Point2 getOrigin() {
        return this.origin.Clone();
    }

    /**
     * A null argument throws NullPointerException at value.Clone(), before the field is assigned,
     * so the old origin stays.
     */
    public void setOrigin(Point2 value) {
        this.origin = value.Clone();
    }

    public short getOpacity() {
        return this.opacity;
    }

    public void setOpacity(short value) {
        this.opacity = value;
    }

    public short getBlendMode() {
        return this.blendMode;
    }

    public void setBlendMode(short value) {
        this.blendMode = value;
    }

    public Point2 getSize() {
        return this.size.Clone();
    }

    /**
     * Same rule as setOrigin: null throws before assignment, and the stored size goes through
     * Clone.
     */
    public void setSize(Point2 value) {
        this.size = value.Clone();
    }

    public int getChannelCount() {
        return this.channelCount;
    }

    public void setChannelCount(int value) {
        this.channelCount = value;
    }

    public DataBlock getData() {
        return this.data;
    }

    public void setData(DataBlock value) {
        this.data = value;
    }
}
