/*
 * Disposable stroke description combining scalar line settings, dash settings and references to a
 * DrawingState paint and a Style, with copy producing a separate Pen2 that still shares those two
 * references.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rendering2;

public class Pen2 extends ManagedDisposable {
    private String name;
    private short weight;
    private double width;
    private int colorIndex;
    /**
     * Shared by reference with any pen made by copy, so a change made through one pen's paint
     * object is seen by the other.
     */
    private DrawingState paint;
    private Style style;
    /**
     * Nothing here ties dashCount to dashLength or dashOffset, or limits opacity to a range.
     */
    private int dashCount;
    private double dashLength;
    private double dashOffset;
    private double miterLimit;
    private int opacity;

    public final String getName() {
        return this.name;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final short getWeight() {
        return this.weight;
    }

    public final void setWeight(short value) {
        this.weight = value;
    }

    public final double getWidth() {
        return this.width;
    }

    public final void setWidth(double value) {
        this.width = value;
    }

    public final int getColorIndex() {
        return this.colorIndex;
    }

    public final void setColorIndex(int value) {
        this.colorIndex = value;
    }

    public final DrawingState getPaint() {
        return this.paint;
    }

    public final void setPaint(DrawingState value) {
        this.paint = value;
    }

    public final Style getStyle() {
        return this.style;
    }

    public final void setStyle(Style value) {
        this.style = value;
    }

    public final int getDashCount() {
        return this.dashCount;
    }

    public final void setDashCount(int value) {
        this.dashCount = value;
    }

    public final double getDashLength() {
        return this.dashLength;
    }

    public final void setDashLength(double value) {
        this.dashLength = value;
    }

    public final double getDashOffset() {
        return this.dashOffset;
    }

    public final void setDashOffset(double value) {
        this.dashOffset = value;
    }

    public final double getMiterLimit() {
        return this.miterLimit;
    }

    public final void setMiterLimit(double value) {
        this.miterLimit = value;
    }

    public final int getOpacity() {
        return this.opacity;
    }

    public final void setOpacity(int value) {
        this.opacity = value;
    }

    /**
     * Copies this instance to new.
     * 
     * @return Clone of the instance.
     */
    public final Pen2 copy() {
        // Fields are copied one by one and all eleven Pen2 fields appear below, so any field added
        // to the class must also be added here or clones will hold its default.
        Pen2 clone = new Pen2();

        // Style and paint are copied as references, not duplicated, so changing or disposing the
        // Style through the clone affects the original too.
        clone.style = this.style;
        clone.dashCount = this.dashCount;
        clone.weight = this.weight;
        clone.paint = this.paint;
        clone.dashOffset = this.dashOffset;
        clone.name = this.name;
        clone.width = this.width;
        clone.colorIndex = this.colorIndex;
        clone.miterLimit = this.miterLimit;
        clone.opacity = this.opacity;
        clone.dashLength = this.dashLength;

        return clone;
    }
}
