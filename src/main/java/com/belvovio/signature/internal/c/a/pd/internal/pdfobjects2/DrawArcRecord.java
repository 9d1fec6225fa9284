/*
 * Arc drawing record on DrawRecordBase holding four edges, a count, start and sweep angles as
 * floats, a bounds rectangle and a caption string. Every value comes in through a setter with no
 * checks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public final class DrawArcRecord extends DrawRecordBase {

    private int left;
    private int top;
    private int right;
    private int bottom;
    /**
     * count is stored apart from every other field and is not checked against anything.
     */
    private int count;
    private float startAngle;
    private float sweepAngle;
    /**
     * Final and created in the constructor, so the getter always returns the same live instance.
     */
    private final Rectangle2 bounds;
    /**
     * Null until set.
     */
    private String caption;

    public DrawArcRecord(BlockHeader header) {
        super(header);
        bounds = new Rectangle2();
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int value) {
        left = value;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int value) {
        top = value;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int value) {
        right = value;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int value) {
        bottom = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        count = value;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float value) {
        startAngle = value;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    public void setSweepAngle(float value) {
        sweepAngle = value;
    }

    public Rectangle2 getBounds() {
        return bounds;
    }

    public void setBounds(Rectangle2 value) {
        // Hands the held rectangle to CloneTo on the argument instead of replacing it; a null
        // argument throws NullPointerException.
        value.CloneTo(bounds);
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String value) {
        caption = value;
    }

}
