/*
 * Wraps a PieChartLayout3 as its only child and lays it out inside a square derived from the
 * bounds it receives. The constructor builds the layout from the series and its points. onLayout
 * positions the slices in the square. onPositionUpdate shifts the layout by how much the square
 * differs from the real bounds, then asks it to recompute its position.
 */
package com.belvovio.signature.internal.slides;

class PathTransformOperation extends ChartElement3 {
    private final PieChartLayout3 layout;

    public PathTransformOperation(ChartSeriesWrapper model) {
        model.getSeries().getType();
        // The & 0xffff mask keeps only the low 16 bits, giving an int from 0 to 65535. For
        // example, a raw value of 0x1005A becomes 0x5A, which is 90.
        this.layout =
                new PieChartLayout3(model.getSeries().getFirstSliceAngle() & 0xffff, model.getSeries(), model.getPoints().toArray(new DataPoint2[0]));
        // Registering the layout as a child is what lets it take part in the parent element's
        // layout and position passes.
        addChild(this.layout);
    }

    @Override
    protected void onLayout(SizeF2 availableSize) {
        // The SizeF2 passed in must actually be a RectangleF2; any other SizeF2 makes this cast
        // throw ClassCastException.
        RectangleF2 rect = (RectangleF2) availableSize;
        rect = rect.toSquare();
        this.layout.positionSlices(rect);
    }

    @Override
    protected void onPositionUpdate(SizeF2 actualSize) {
        RectangleF2 rect = (RectangleF2) actualSize;
        RectangleF2 squareRect = rect.toSquare();
        // Shift the layout by the difference between the square bounds and the original bounds.
        this.layout.setOffsetX(squareRect.getWidth() - rect.getWidth());
        // For example, a 400 × 300 rectangle whose square form is 300 × 300 gives an X offset of
        // −100 and a Y offset of 0.
        this.layout.setOffsetY(squareRect.getHeight() - rect.getHeight());
        // Called after both offsets are set so the layout recomputes its position with the new
        // values.
        this.layout.invalidatePosition();
    }
}
