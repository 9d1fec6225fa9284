/*
 * Builds a five-figure PathGeometry that uses no adjust values: a full-size rectangle, a large
 * curve about the centre, and a small curve above a ten-point stepped outline, all sized from the
 * shorter side. The figures repeat these pieces in different combinations and pass different
 * integer and boolean arguments to addFigure. The text box covers the whole size.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class PatternGeometry extends PresetShape {
    public PatternGeometry(ShapeContext context) {
        super(context);
    }

    @Override
    public PathGeometry buildPath() {
        // valueHeight is 3/8 of the shorter side and is the radius given to the large curve;
        // valueWidth1 and valueWidth2 are the half-sizes minus that radius, so the large curve
        // starts a distance valueHeight before the centre along the second axis.
        double valueHeight = mulDiv(MathUtil.min(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()), 3, 8);
        double valueWidth1 = addSub(this.getContext().getSize().getWidth() / 2, 0, valueHeight);
        double valueWidth2 = addSub(this.getContext().getSize().getHeight() / 2, 0, valueHeight);
        // valueWidth is 3/4 of the shorter side, and each small offset below is a fixed fraction
        // of it, so the inner detail scales with the shape; with a shorter side of 160, valueWidth
        // is 120 and valueWd8 is 37.5.
        double valueWidth = mulDiv(MathUtil.min(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()), 3, 4);
        double valueWd2 = mulDiv(valueWidth, 1, 32);
        double valueWd8 = mulDiv(valueWidth, 5, 16);
        double valueWd32 = mulDiv(valueWidth, 3, 8);
        double valueWd320 = mulDiv(valueWidth, 13, 32);
        double valueWd32Empty = mulDiv(valueWidth, 19, 32);
        double valueWd32Empty2 = mulDiv(valueWidth, 11, 16);
        double valueWd5 = mulDiv(valueWidth, 13, 16);
        double valueWd4 = mulDiv(valueWidth, 7, 8);
        // The valueHd values offset from valueWidth1 along the second axis and the valueX values
        // from valueWidth2 along the first, so the inner detail is laid out from the corner of the
        // large curve's bounding square.
        double valueWd6 = addSub(valueWidth1, valueWd2, 0);
        double valueHd2 = addSub(valueWidth1, valueWd8, 0);
        double valueHd3 = addSub(valueWidth1, valueWd32, 0);
        double valueHd4 = addSub(valueWidth1, valueWd5, 0);
        double valueHd5 = addSub(valueWidth1, valueWd4, 0);
        double valueX3Ad4 = addSub(valueWidth2, valueWd8, 0);
        double valueX4Ad4 = addSub(valueWidth2, valueWd320, 0);
        double valueX5Ad4 = addSub(valueWidth2, valueWd32Empty, 0);
        double valueX6Ad4 = addSub(valueWidth2, valueWd32Empty2, 0);
        // 3/32 of valueWidth, the radius of the small curve that starts at valueWd6.
        double valueHd5Ad32 = mulDiv(valueWidth, 3, 32);

        PathGeometry pathGeometry = new PathGeometry(this.getContext());

        // The first figure outlines the full box, then the large curve; that curve is followed by
        // closeSubPath, while the small curve in later figures runs straight into the next moveTo.
        pathGeometry.addFigure(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth(), 0, false, false);
        pathGeometry.addMoveTo(0, 0);
        pathGeometry.addLine(this.getContext().getSize().getHeight(), 0);
        pathGeometry.addLine(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth());
        pathGeometry.addLine(0, this.getContext().getSize().getWidth());
        pathGeometry.closeSubPath();
        pathGeometry.addMoveTo(this.getContext().getSize().getHeight() / 2, valueWidth1);
        pathGeometry.addCubicBezierCurve(valueHeight, valueHeight, 16200000, 21600000);
        pathGeometry.closeSubPath();

        // The second figure repeats the large curve and adds the small curve and the ten-point
        // stepped outline, starting at (valueX3Ad4, valueHd2) and going along the valueX3Ad4 side
        // first.
        pathGeometry.addFigure(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth(), 1, false, false);
        pathGeometry.addMoveTo(this.getContext().getSize().getHeight() / 2, valueWidth1);
        pathGeometry.addCubicBezierCurve(valueHeight, valueHeight, 16200000, 21600000);
        pathGeometry.closeSubPath();
        pathGeometry.addMoveTo(this.getContext().getSize().getHeight() / 2, valueWd6);
        pathGeometry.addCubicBezierCurve(valueHd5Ad32, valueHd5Ad32, 16200000, 21600000);
        pathGeometry.addMoveTo(valueX3Ad4, valueHd2);
        pathGeometry.addLine(valueX3Ad4, valueHd3);
        pathGeometry.addLine(valueX4Ad4, valueHd3);
        pathGeometry.addLine(valueX4Ad4, valueHd4);
        pathGeometry.addLine(valueX3Ad4, valueHd4);
        pathGeometry.addLine(valueX3Ad4, valueHd5);
        pathGeometry.addLine(valueX6Ad4, valueHd5);
        pathGeometry.addLine(valueX6Ad4, valueHd4);
        pathGeometry.addLine(valueX5Ad4, valueHd4);
        pathGeometry.addLine(valueX5Ad4, valueHd2);
        pathGeometry.closeSubPath();

        // The third figure holds the small curve and the same ten points traced in reverse order
        // from the same start, without the large curve.
        pathGeometry.addFigure(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth(), 3, false, false);
        pathGeometry.addMoveTo(this.getContext().getSize().getHeight() / 2, valueWd6);
        pathGeometry.addCubicBezierCurve(valueHd5Ad32, valueHd5Ad32, 16200000, 21600000);
        pathGeometry.addMoveTo(valueX3Ad4, valueHd2);
        pathGeometry.addLine(valueX5Ad4, valueHd2);
        pathGeometry.addLine(valueX5Ad4, valueHd4);
        pathGeometry.addLine(valueX6Ad4, valueHd4);
        pathGeometry.addLine(valueX6Ad4, valueHd5);
        pathGeometry.addLine(valueX3Ad4, valueHd5);
        pathGeometry.addLine(valueX3Ad4, valueHd4);
        pathGeometry.addLine(valueX4Ad4, valueHd4);
        pathGeometry.addLine(valueX4Ad4, valueHd3);
        pathGeometry.addLine(valueX3Ad4, valueHd3);
        pathGeometry.closeSubPath();

        // The fourth figure passes 5 and true to addFigure and combines the large curve with the
        // reversed outline; the fifth, with the same arguments, repeats the full box.
        pathGeometry.addFigure(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth(), 5, false, true);
        pathGeometry.addMoveTo(this.getContext().getSize().getHeight() / 2, valueWidth1);
        pathGeometry.addCubicBezierCurve(valueHeight, valueHeight, 16200000, 21600000);
        pathGeometry.closeSubPath();
        pathGeometry.addMoveTo(this.getContext().getSize().getHeight() / 2, valueWd6);
        pathGeometry.addCubicBezierCurve(valueHd5Ad32, valueHd5Ad32, 16200000, 21600000);
        pathGeometry.addMoveTo(valueX3Ad4, valueHd2);
        pathGeometry.addLine(valueX5Ad4, valueHd2);
        pathGeometry.addLine(valueX5Ad4, valueHd4);
        pathGeometry.addLine(valueX6Ad4, valueHd4);
        pathGeometry.addLine(valueX6Ad4, valueHd5);
        pathGeometry.addLine(valueX3Ad4, valueHd5);
        pathGeometry.addLine(valueX3Ad4, valueHd4);
        pathGeometry.addLine(valueX4Ad4, valueHd4);
        pathGeometry.addLine(valueX4Ad4, valueHd3);
        pathGeometry.addLine(valueX3Ad4, valueHd3);
        pathGeometry.closeSubPath();

        pathGeometry.addFigure(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth(), 5, false, true);
        pathGeometry.addMoveTo(0, 0);
        pathGeometry.addLine(this.getContext().getSize().getHeight(), 0);
        pathGeometry.addLine(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth());
        pathGeometry.addLine(0, this.getContext().getSize().getWidth());
        pathGeometry.closeSubPath();
        pathGeometry.createTextPath(new Bounds(0, 0, this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth()));
        return pathGeometry;
    }

    /**
     * Left empty because buildPath reads no adjust values.
     */
    @Override
    protected void initAdjustValues(AdjustValues.AdjustmentCollection sender) {
    }
}
