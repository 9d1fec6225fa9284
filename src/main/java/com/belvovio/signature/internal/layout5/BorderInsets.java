/*
 * Pairs a start and an end edge with their spacing items, and derives max, min, average and
 * distance from the two combined positions. The OrderedOperation for those results is chosen from
 * the two edge types. Edges are also looked up by type to read or change their minimum width.
 */
package com.belvovio.signature.internal.layout5;

final class BorderInsets {
    private BorderWidth startEdge;
    private BorderWidth endEdge;
    private TabLayoutItem startSpacing;
    private TabLayoutItem endSpacing;

    public BorderInsets() {
        this.startEdge = new BorderWidth();
        this.endEdge = new BorderWidth();
    }

    public final float getMax() {
        return this.getOperator().applyFirst(this.getStartPosition(), this.getEndPosition());
    }

    public final float getMin() {
        return this.getOperator().applySecond(this.getStartPosition(), this.getEndPosition());
    }

    public final float getAverage() {
        return this.getOperator().applyThird(this.getStartPosition(), this.getEndPosition());
    }

    public final float getDistance() {
        return Math.abs(this.getOperator().applyFourth(this.getStartPosition(), this.getEndPosition()));
    }

    /**
     * A new operation is built on every call, so changing an edge's type changes how later results
     * are computed.
     */
    private OrderedOperation getOperator() {
        return OrderedOperation.create(this.startEdge.getType(), this.endEdge.getType());
    }

    /**
     * startSpacing is not set by the constructor, so setStartSpacing must be called before any of
     * the four results are read. Otherwise this dereferences null.
     */
    private float getStartPosition() {
        return this.startEdge.getMinimumWidth() + this.startSpacing.getEffectiveWidth();
    }

    /**
     * Same rule as the start position: setEndSpacing is required first.
     */
    private float getEndPosition() {
        return this.endEdge.getMinimumWidth() + this.endSpacing.getEffectiveWidth();
    }

    public final boolean hasEdge(final int type) {
        if (this.findEdge(type) != null) {
            return true;
        }
        return false;
    }

    /**
     * findEdge returns null for a type matching neither edge, so callers should check hasEdge
     * first or this throws NullPointerException.
     */
    public final float getEdgeValue(final int type) {
        return this.findEdge(type).getMinimumWidth();
    }

    /**
     * An unknown type is silently ignored rather than reported.
     */
    public final void setEdgeValue(final int type, final float value) {
        BorderWidth borderWidth;
        if ((borderWidth = this.findEdge(type)) != null) {
            borderWidth.setMinimumWidth(value);
        }
    }

    /**
     * The start edge is checked first, so if both edges share a type, only the start edge is ever
     * found or updated.
     */
    private BorderWidth findEdge(final int type) {
        if (this.startEdge.getType() == type) {
            return this.startEdge;
        }
        if (this.endEdge.getType() == type) {
            return this.endEdge;
        }
        return null;
    }

    /**
     * After a reset both minimum widths are positive infinity, so start and end positions stay
     * infinite until real widths are set.
     */
    public final void reset() {
        this.startEdge.setMinimumWidth(Float.POSITIVE_INFINITY);
        this.endEdge.setMinimumWidth(Float.POSITIVE_INFINITY);
    }

    public final BorderWidth getStartEdge() {
        return this.startEdge;
    }

    public final BorderWidth getEndEdge() {
        return this.endEdge;
    }

    public final void setStartSpacing(final TabLayoutItem startSpacing) {
        this.startSpacing = startSpacing;
    }

    public final void setEndSpacing(final TabLayoutItem endSpacing) {
        this.endSpacing = endSpacing;
    }
}
