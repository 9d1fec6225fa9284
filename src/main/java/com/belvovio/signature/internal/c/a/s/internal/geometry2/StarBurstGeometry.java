/*
 * Draws three stacked sheets, each offset up and to the right of the one in front, with a wavy
 * lower edge on the front sheet and a short curve at the bottom of each back sheet, on a fixed
 * 21600 by 21600 grid passed to addFigure. The first figure fills the three sheets as separate
 * closed subpaths, the second strokes the front sheet and the visible edges of the back ones, and
 * the third is the outer silhouette; text bounds cover the front sheet.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class StarBurstGeometry extends PresetGeometry {
    public StarBurstGeometry(ShapeContext shapeContext) {
        super(shapeContext);
    }

    @Override
    public PathGeometry buildPath() {
        // bounds_y and bounds_bottom pair the front sheet's top (3675) and wave baseline (20782)
        // on the grid with the shape height; bounds_right pairs its right edge 18595 with the
        // width.
        double bounds_y = mulDiv(getContext().getSize().getHeight(), 3675.0, 21600.0);
        double bounds_bottom = mulDiv(getContext().getSize().getHeight(), 20782.0, 21600.0);
        mulDiv(getContext().getSize().getWidth(), 9298.0, 21600.0);
        mulDiv(getContext().getSize().getWidth(), 12286.0, 21600.0);
        double bounds_right = mulDiv(getContext().getSize().getWidth(), 18595.0, 21600.0);

        PathGeometry path = new PathGeometry(getContext());

        // Front sheet: starts at the bottom-left, runs the wavy bottom as one cubic curve, then up
        // the right edge and back along the top.
        path.addFigure((double) 21600, (double) 21600, 0, false, false);
        path.moveTo(0, 20782.0);
        path.cubicTo(new PathPoint(9298.0, 23542.0), new PathPoint(9298.0, 18022.0), new PathPoint(18595.0, 18022.0));
        path.lineTo(18595.0, 3675.0);
        path.lineTo(0, 3675.0);
        path.closeFigure();

        // Middle sheet, offset by 1532 and 1815 from the front one; its curve ends on the front
        // sheet's right edge at y 16352.
        path.moveTo(1532, 3675.0);
        path.lineTo(1532, 1815);
        path.lineTo(20000, 1815);
        path.lineTo(20000, 16252);

        path.cubicTo(new PathPoint(19298, 16252), new PathPoint(18595, 16352), new PathPoint(18595, 16352));
        path.lineTo(18595, 3675);
        path.closeFigure();

        // Back sheet, offset again so it reaches the grid's top and right borders.
        path.moveTo(2972, 1815);
        path.lineTo(2972, 0);
        path.lineTo(21600, 0);
        path.lineTo(21600, 14392);
        path.cubicTo(new PathPoint(20800, 14392), new PathPoint(20000, 14467), new PathPoint(20000, 14467));
        path.lineTo(20000, 1815);
        path.closeFigure();

        // Strokes the front sheet in the opposite direction, then the back sheets' visible edges.
        path.addFigure((double) 21600, (double) 21600, 5, false, true);
        path.moveTo(0, 3675);
        path.lineTo(18595, 3675);
        path.lineTo(18595, 18022);
        path.cubicTo(new PathPoint(9298, 18022), new PathPoint(9298, 23542), new PathPoint(0, 20782));
        path.closeFigure();

        // These two subpaths end without closeFigure and trace only the edges that show above and
        // to the right of the sheet in front.
        path.moveTo(1532, 3675);
        path.lineTo(1532, 1815);
        path.lineTo(20000, 1815);
        path.lineTo(20000, 16252);
        path.cubicTo(new PathPoint(19298, 16252), new PathPoint(18595, 16352), new PathPoint(18595, 16352));

        path.moveTo(2972, 1815);
        path.lineTo(2972, 0);
        path.lineTo(21600, 0);
        path.lineTo(21600, 14392);
        path.cubicTo(new PathPoint(20800, 14392), new PathPoint(20000, 14467), new PathPoint(20000, 14467));

        // One closed path around all three sheets together, following the wave, the two back-sheet
        // curves and the stepped top-left corner.
        path.addFigure((double) 21600, (double) 21600, 5, false, false);
        path.moveTo(0, 20782);
        path.cubicTo(new PathPoint(9298, 23542), new PathPoint(9298, 18022), new PathPoint(18595, 18022));
        path.lineTo(18595, 16352);
        path.cubicTo(new PathPoint(18595, 16352), new PathPoint(19298, 16252), new PathPoint(20000, 16252));
        path.lineTo(20000, 14467);
        path.cubicTo(new PathPoint(20000, 14467), new PathPoint(20800, 14392), new PathPoint(21600, 14392));
        path.lineTo(21600, 0);
        path.lineTo(2972, 0);
        path.lineTo(2972, 1815);
        path.lineTo(1532, 1815);
        path.lineTo(1532, 3675);
        path.lineTo(0, 3675);
        path.closeFigure();

        path.setBounds(new Bounds(0.0, bounds_y, bounds_right, bounds_bottom));
        return path;
    }

    /**
     * Sets the default adjust values of this geometry.
     *
     * @param avd receives the default values
     */
    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter avd) {
    }
}
