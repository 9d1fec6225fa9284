/*
 * Wraps a ChartContext as a drawable element sized to that context's chart. refresh lays the
 * element out before drawing it, and draw passes the actual rendering back to the context.
 */
package com.belvovio.signature.internal.slides;

abstract class AutoShapeBase extends ChartElement3 {
    private final ChartContext source;

    public final ChartContext markLayoutValid() {
        return source;
    }

    protected AutoShapeBase(ChartContext source) {
        this.source = source;

        setWidth(source.getChart().getWidth());
        setHeight(source.getChart().getHeight());
    }

    /**
     * The geometry is updated before drawTree, so drawing always uses the layout from the same
     * call.
     */
    public final void refresh() {
        updateGeometry();
        drawTree();
    }

    public final void updateGeometry() {
        layout(new ValueRange(getWidth32(), getHeight31()));
        layoutPosition(source.getX7());
        layoutSize(source.getY7());
        updateTree();
    }

    @Override
    protected void draw() {
        source.drawChartArea();
    }
}
