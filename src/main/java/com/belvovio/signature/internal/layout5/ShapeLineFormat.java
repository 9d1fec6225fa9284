/*
 * Presents a shape's line settings through LineFormat2. Every getter and setter reads or writes a
 * numbered attribute on the wrapped shape, and the class keeps no state of its own, so values
 * always reflect the shape's current attributes. Weight and opacity are converted between doubles
 * and stored integers, and the stroke fill is not supported.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ShapeLineFormat
implements LineFormat2 {
    private Shape shape;

    ShapeLineFormat(Shape shape) {
        this.shape = shape;
    }

    /**
     * Reports the line as on only when attributes 508 and 380 are both true. setOn always writes
     * the same value to both.
     */
    @Override
    public final boolean getOn() {
        if (!((Boolean)this.fetchAttr(508)).booleanValue()) return false;
        if (!((Boolean)this.fetchAttr(380)).booleanValue()) return false;
        return true;
    }

    @Override
    public final void setOn(boolean bl) {
        this.storeAttr(508, bl);
        this.storeAttr(380, bl);
    }

    /**
     * Example: a stored value of 25400 gives 2.0 points.
     */
    @Override
    public final double getWeight() {
        // stored in EMUs, 12700 per point
        int n = (Integer)this.fetchAttr(459);
        return (double)n / 12700.0;
    }

    /**
     * Rejects negative widths but accepts zero; ObjectUtil.toEmus converts the value before it is
     * stored.
     */
    @Override
    public final void setWeight(double d) {
        if (d < 0.0) throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        this.storeAttr(459, ObjectUtil.toEmus(d));
    }

    @Override
    public final Color2 getStartArrow() {
        return (Color2)this.fetchAttr(448);
    }

    @Override
    public final void setStartArrow(Color2 color) {
        this.storeAttr(448, color);
    }

    @Override
    public final Color2 getEndArrow() {
        return (Color2)this.fetchAttr(450);
    }

    @Override
    public final void setEndArrow(Color2 color) {
        this.storeAttr(450, color);
    }

    /**
     * This getter, and the integer style and arrow-size accessors after it, pass values through
     * unchanged with no range check.
     */
    @Override
    public final int getDashStyle() {
        return (Integer)this.fetchAttr(462);
    }

    @Override
    public final void setDashStyle(int n) {
        this.storeAttr(462, n);
    }

    @Override
    public final int getJoinStyle() {
        return (Integer)this.fetchAttr(470);
    }

    @Override
    public final void setJoinStyle(int n) {
        this.storeAttr(470, n);
    }

    @Override
    public final int getEndCap() {
        return (Integer)this.fetchAttr(471);
    }

    @Override
    public final void setEndCap(int n) {
        this.storeAttr(471, n);
    }

    @Override
    public final int getLineStyle() {
        return (Integer)this.fetchAttr(461);
    }

    @Override
    public final void setLineStyle(int n) {
        this.storeAttr(461, n);
    }

    @Override
    public final int getStartArrowType() {
        return (Integer)this.fetchAttr(464);
    }

    @Override
    public final void setStartArrowType(int n) {
        this.storeAttr(464, n);
    }

    @Override
    public final int getEndArrowType() {
        return (Integer)this.fetchAttr(465);
    }

    @Override
    public final void setEndArrowType(int n) {
        this.storeAttr(465, n);
    }

    @Override
    public final int getStartArrowWidth() {
        return (Integer)this.fetchAttr(466);
    }

    @Override
    public final void setStartArrowWidth(int n) {
        this.storeAttr(466, n);
    }

    @Override
    public final int getStartArrowLength() {
        return (Integer)this.fetchAttr(467);
    }

    @Override
    public final void setStartArrowLength(int n) {
        this.storeAttr(467, n);
    }

    @Override
    public final int getEndArrowWidth() {
        return (Integer)this.fetchAttr(468);
    }

    @Override
    public final void setEndArrowWidth(int n) {
        this.storeAttr(468, n);
    }

    @Override
    public final int getEndArrowLength() {
        return (Integer)this.fetchAttr(469);
    }

    @Override
    public final void setEndArrowLength(int n) {
        this.storeAttr(469, n);
    }

    /**
     * Example: a stored value of 32768 gives 0.5.
     */
    @Override
    public final double getOpacity() {
        // stored as 16.16 fixed point
        int n = (Integer)this.fetchAttr(449);
        return (double)n / 65536.0;
    }

    /**
     * Accepts 0.0 through 1.0 inclusive and stores the value through ObjectUtil.toFixedPoint.
     */
    @Override
    public final void setOpacity(double d) {
        if (d < 0.0) throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        if (d > 1.0) throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        this.storeAttr(449, ObjectUtil.toFixedPoint(d));
    }

    /**
     * Read-only here: the class has no setter for attribute 4111.
     */
    @Override
    public final byte[] getImageBytes() {
        return (byte[])this.fetchAttr(4111);
    }

    @Override
    public final int getLineFillType() {
        return (Integer)this.fetchAttr(452);
    }

    @Override
    public final void setLineFillType(int n) {
        this.storeAttr(452, n);
    }

    /**
     * Always returns null, and the matching setter always throws.
     */
    @Override
    public final FillFormat2 getStrokeFill() {
        return null;
    }

    @Override
    public final void setStrokeFill(FillFormat2 fill) {
        throw new IllegalStateException("Object doesn't support this action.");
    }

    /**
     * All attribute reads delegate to the shape through this method, and all writes through
     * storeAttr below.
     */
    private Object fetchAttr(int n) {
        return this.shape.fetchShapeAttr(n);
    }

    private void storeAttr(int n, Object object) {
        this.shape.setShapeAttr(n, object);
    }
}
