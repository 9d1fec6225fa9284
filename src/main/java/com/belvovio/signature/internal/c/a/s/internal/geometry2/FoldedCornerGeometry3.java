/*
 * Builds a curved outline with a folded flap near the top-right. It starts at the bottom-left
 * corner, curves up to a tip near the top edge and steps to the top edge. It then runs out to the
 * right edge, down to the fold's tip and back to the fold point, and curves back to the
 * bottom-left. adj1 sets the fold height as a fraction of the height, and adj2 pulls the tip in
 * from the right by a fraction of the shorter side. Both curve controls are fixed fractions of the
 * size, and the bounds are the full shape.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class FoldedCornerGeometry3 extends PresetGeometry {
public FoldedCornerGeometry3(ShapeContext shapeContext) {
        super(shapeContext);
    }
    @Override
    public PathGeometry buildPath()
    {
        double adj1;
        double maxAdj2;
        double adj2;
        double foldHeight;
        double tipInset;
        double tipX;
        double tipY;
        double angle;
        double slant;
        double tipLeftX;
        double foldSlant;
        double foldY;
        double foldX;
        double foldTipX;
        double foldTipY;
        double edgeY;
        double sixthHeight;
        double controlY1;
        double controlX1;
        double controlY2;
        double controlX2;

        // adj1 has a floor of 1 rather than 0, and its ceiling of 75000 caps foldHeight at three
        // quarters of the height.
        adj1 = clamp(
                1.0,
                getAdjustValues().getValue("adj1"),
                75000.0);
        maxAdj2 = mulDiv(70000.0, getShapeContext().getSize().getWidth(),
                MathUtil.min(
                        getShapeContext().getSize().getHeight(), getShapeContext().getSize().getWidth()));
        adj2 = clamp(
                0.0,
                getAdjustValues().getValue("adj2"),
                maxAdj2);
        foldHeight = mulDiv(getShapeContext().getSize().getHeight(), adj1, 100000.0);
        tipInset = mulDiv(MathUtil.min(
                getShapeContext().getSize().getHeight(), getShapeContext().getSize().getWidth()), adj2, 100000.0);
        tipX = addSub(getShapeContext().getSize().getWidth(), 0.0, tipInset);
        tipY = addSub(0.0, MathUtil.min(
                getShapeContext().getSize().getHeight(), getShapeContext().getSize().getWidth()) /
                8.0, 0.0);
        // One angle, 5.4E06 divided by 14, drives both slant and foldSlant, each being that factor
        // applied to its own vertical run: min/8 for the tip and foldHeight for the fold.
        angle = mulDiv(5.4E06, 1.0, 14.0);
        slant = mulAngleFactor(MathUtil.min(
                getShapeContext().getSize().getHeight(), getShapeContext().getSize().getWidth()) / 8.0, angle);
        tipLeftX = addSub(tipX, 0.0, slant);
        foldSlant = mulAngleFactor(foldHeight, angle);
        foldY = addSub(tipY, foldHeight, 0.0);
        foldX = addSub(tipX, foldSlant, 0.0);
        foldTipX = addSub(foldX, slant, 0.0);
        foldTipY = addSub(foldY, MathUtil.min(
                getShapeContext().getSize().getHeight(), getShapeContext().getSize().getWidth()) /
                8.0, 0.0);
        // For a 200 by 100 shape with the defaults, foldHeight is 25, tipInset 16.667, tipX
        // 183.333, tipY 12.5, foldY 37.5 and foldTipY 50, so edgeY is 50/2 minus 100/20, which is
        // 20.
        edgeY = addSub(0.0, mulDiv(addSub(foldTipY, 0.0, 0.0), 1.0, 2.0), mulDiv(getShapeContext().getSize().getHeight(), 1.0, 20.0));
        sixthHeight = mulDiv(getShapeContext().getSize().getHeight() / 6.0, 1.0, 1.0);
        // sixthHeight equals a sixth of the height, so the first control point sits at a third of
        // the height and a sixth of the width; the second sits a twelfth of the height below
        // foldY, at a quarter of the width.
        controlY1 = addSub(getShapeContext().getSize().getHeight() / 6.0, sixthHeight, 0.0);
        controlX1 = getShapeContext().getSize().getWidth() / 6.0;
        controlY2 = addSub(foldY, mulDiv(getShapeContext().getSize().getHeight() / 6.0, 1.0, 2.0), 0.0);
        controlX2 = getShapeContext().getSize().getWidth() / 4.0;
        PathGeometry path;
        (path = new PathGeometry(getShapeContext())).addFigure(
                getShapeContext().getSize().getWidth(),
                getShapeContext().getSize().getHeight(),
                0,
                false, true);
        path.moveTo(0.0, getShapeContext().getSize().getHeight());
        path.quadTo(new PathPoint(controlX1, controlY1), new PathPoint(tipX, tipY));
        path.lineTo(tipLeftX, 0.0);
        path.lineTo(getShapeContext().getSize().getWidth(), edgeY);
        path.lineTo(foldTipX, foldTipY);
        path.lineTo(foldX, foldY);
        path.quadTo(new PathPoint(controlX2, controlY2), new PathPoint(0.0, getShapeContext().getSize().getHeight()));
        path.closeFigure();
        path.setBounds(new Bounds(0.0, 0.0, getShapeContext().getSize().getWidth(), getShapeContext().getSize().getHeight()));
        return path;
    }

    @Override
    protected void initAdjustValues(
            AdjustValues.AdjustValueSetter values)
    {
        values.addValue("adj1", 25000.0);
        values.addValue("adj2", 16667.0);
    }
}
