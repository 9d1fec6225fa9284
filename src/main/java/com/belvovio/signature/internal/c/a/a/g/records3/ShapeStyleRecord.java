/*
 * Holds a Rectangle2 header plus independent values for a record that can only be built from an
 * existing BaseRecord: four edge ints, a brush, an x and y offset, a Matrix2 transform, start and
 * end coordinates, and a ByteBuffers border. Every field except the header is a plain store with
 * its own getter and setter. No value is checked against another, so for example left is free to
 * exceed right.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;

public final class ShapeStyleRecord extends BaseRecordA {

    /**
     * Created with the record and never replaced: writeHeader passes it to value.copyTo, and
     * getHeader returns this same object, so edits made through it change the record.
     */
    private Rectangle2 header = new Rectangle2();
    /**
     * The four edges read as 0 until they are set.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;
    /**
     * Brush, transform and border are null until set, and their setters keep the object they are
     * given rather than a copy of it.
     */
    private ImmutableColorValue brush;
    /**
     * The offsets read as 0 until they are set.
     */
    private int xOffset;
    private int yOffset;
    private Matrix2 transform;
    /**
     * The start and end coordinates read as 0 until they are set.
     */
    private int startX;
    private int startY;
    private int endX;
    private int endY;
    private ByteBuffers border;

    public ShapeStyleRecord(BaseRecord record) {
        super(record);
    }

    public Rectangle2 getHeader() {
        return this.header;
    }

    public void writeHeader(Rectangle2 value) {
        value.copyTo(this.header);
    }

    public int getLeft() {
        return this.left;
    }

    public void setLeft(int value) {
        this.left = value;
    }

    public int getTop() {
        return this.top;
    }

    public void setTop(int value) {
        this.top = value;
    }

    public int getRight() {
        return this.right;
    }

    public void setRight(int value) {
        this.right = value;
    }

    public int getBottom() {
        return this.bottom;
    }

    public void setBottom(int value) {
        this.bottom = value;
    }

    public ImmutableColorValue getBrush() {
        return this.brush;
    }

    public void setBrush(ImmutableColorValue value) {
        this.brush = value;
    }

    public int getXOffset() {
        return this.xOffset;
    }

    public void setXOffset(int value) {
        this.xOffset = value;
    }

    public int getYOffset() {
        return this.yOffset;
    }

    public void setYOffset(int value) {
        this.yOffset = value;
    }

    public Matrix2 getTransform() {
        return this.transform;
    }

    /**
     * Keeps the caller's Matrix2 reference, so the record and the caller share one object.
     */
    public void setTransform(Matrix2 value) {
        this.transform = value;
    }

    public int getStartX() {
        return this.startX;
    }

    public void setStartX(int value) {
        this.startX = value;
    }

    public int getStartY() {
        return this.startY;
    }

    public void setStartY(int value) {
        this.startY = value;
    }

    public int getEndX() {
        return this.endX;
    }

    public void setEndX(int value) {
        this.endX = value;
    }

    public int getEndY() {
        return this.endY;
    }

    public void setEndY(int value) {
        this.endY = value;
    }

    public ByteBuffers getBorder() {
        return this.border;
    }

    /**
     * Stores the given ByteBuffers reference as is, and null is accepted.
     */
    public void setBorder(ByteBuffers value) {
        this.border = value;
    }
}
