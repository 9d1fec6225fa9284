/*
 * Builds three figures in a fixed 2 by 2 coordinate space, whatever the frame size: a closed
 * diamond, an open line across its middle, then the diamond again. The figures pass different
 * flags to addFigure, and only the bounds depend on the real frame size.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class ChevronShape2 extends PresetGeometry {
    public ChevronShape2(ShapeContext context) {
        super(context);
    }

    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection adjustments) {
    }

    @Override
    public PathGeometry buildPath() {
        // The bounds cover the middle half of the frame in each direction; for example, a 200 by
        // 100 frame gives 50, 25 to 150, 75.
        double left = getContext().getSize().getWidth() / 4.0;
        double top = getContext().getSize().getHeight() / 4.0;
        double right = mulDiv(getContext().getSize().getWidth(), 3.0, 4.0);
        double bottom = mulDiv(getContext().getSize().getHeight(), 3.0, 4.0);
        PathGeometry path = new PathGeometry(getContext());
        double max = 2;
        path.addFigure(max, max, 0, false, false);
        path.moveTo(0, 1);
        path.lineTo(1, 0);
        path.lineTo(2, 1);
        path.lineTo(1, 2);
        path.closeFigure();
        path.addFigure(max, max, 5, false, true);
        path.moveTo(0, 1);
        path.lineTo(2, 1);
        path.addFigure(max, max, 5, false, true);
        path.moveTo(0, 1);
        path.lineTo(1, 0);
        path.lineTo(2, 1);
        path.lineTo(1, 2);
        path.closeFigure();
        path.setBounds(new Bounds(left, top, right, bottom));
        return path;
    }
}
