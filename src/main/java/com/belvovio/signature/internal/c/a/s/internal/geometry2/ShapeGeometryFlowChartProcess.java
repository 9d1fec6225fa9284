/*
 * Builds a fixed, non-adjustable path from the context size: an outer rectangle filling the box
 * and a centered inner page whose corner at (right, top) is cut. These are added as five figures
 * with modes 0, 2, 1, 5 and 5, plus bounds covering the whole box. Every inner coordinate comes
 * from the shorter side, so the inner page keeps the same proportions whatever the box's aspect.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class ShapeGeometryFlowChartProcess extends PresetGeometry {

    public ShapeGeometryFlowChartProcess(ShapeContext context) {
        super(context);
    }

    @Override
    public PathGeometry buildPath() {
        // guide values
        double dy = mulDiv(com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), 3.0, 8.0);
        double top = addSub(getContext().getSize().getHeight() / 2.0, 0.0, dy);
        double bottom = addSub(getContext().getSize().getHeight() / 2.0, dy, 0.0);
        double dx = mulDiv(com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), 9.0, 32.0);
        double left = addSub(getContext().getSize().getWidth() / 2.0, 0.0, dx);
        double right = addSub(getContext().getSize().getWidth() / 2.0, dx, 0.0);
        double fold = mulDiv(com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), 3.0, 16.0);
        double foldX = addSub(right, 0.0, fold);
        double foldY = addSub(top, fold, 0.0);

        PathGeometry path = new PathGeometry(getContext());

        // outer rectangle
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, false);
        // This first figure holds two closed subpaths: the outer rectangle, and the inner page
        // with its diagonal cut from (foldX, top) to (right, foldY).
        path.moveTo(0.0, 0.0);
        path.lineTo(getContext().getSize().getWidth(), 0.0);
        path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
        path.lineTo(0.0, getContext().getSize().getHeight());
        path.closeFigure();
        // inner page with cut corner
        path.moveTo(left, top);
        path.lineTo(foldX, top);
        path.lineTo(right, foldY);
        path.lineTo(right, bottom);
        path.lineTo(left, bottom);
        path.closeFigure();

        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 2, false, false);
        // Traces the same page but steps in to (foldX, foldY) instead of cutting diagonally,
        // leaving a square notch at that corner.
        path.moveTo(left, top);
        path.lineTo(foldX, top);
        path.lineTo(foldX, foldY);
        path.lineTo(right, foldY);
        path.lineTo(right, bottom);
        path.lineTo(left, bottom);
        path.closeFigure();

        // folded corner
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 1, false, false);
        // Closed triangle filling exactly the region the diagonal cut removed from the page.
        path.moveTo(foldX, top);
        path.lineTo(foldX, foldY);
        path.lineTo(right, foldY);
        path.closeFigure();

        // outlines
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
        path.moveTo(left, top);
        path.lineTo(foldX, top);
        path.lineTo(right, foldY);
        path.lineTo(right, bottom);
        path.lineTo(left, bottom);
        path.closeFigure();
        // Open polyline left unclosed after the page outline, tracing the two fold edges from
        // (right, foldY) through (foldX, foldY) to (foldX, top).
        path.moveTo(right, foldY);
        path.lineTo(foldX, foldY);
        path.lineTo(foldX, top);

        // outer rectangle
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
        path.moveTo(0.0, 0.0);
        path.lineTo(getContext().getSize().getWidth(), 0.0);
        path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
        path.lineTo(0.0, getContext().getSize().getHeight());
        path.closeFigure();

        path.setBounds(new Bounds(0.0, 0.0, getContext().getSize().getWidth(), getContext().getSize().getHeight()));
        return path;
    }

    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustValueSetter adjustValues) {
    }
}
