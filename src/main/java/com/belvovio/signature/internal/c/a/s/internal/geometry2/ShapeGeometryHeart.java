/*
 * Builds a shape from one adj value (default 12500) and the context size. A base length, the
 * clamped adj share of the shorter side, together with its half and quarter, places short curve
 * segments and straight edges inset from the box edges. It adds three figures with modes 0, 2 and
 * 5, the last mixing one closed loop with several open strokes, and sets bounds from the inset
 * guides rather than the full box.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class ShapeGeometryHeart extends PresetGeometry {
    public ShapeGeometryHeart(ShapeContext context) {
        super(context);
    }

    @Override
    public PathGeometry buildPath() {
        // adjust values
        double adj = clamp(0.0, getAdjustValues().getValue("adj"), 25000.0);

        // guide values
        double shortSiderLength = mulDiv(com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj, 100000.0);
        double adjX1L = mulDiv(shortSiderLength, 1.0, 2.0);
        double xp1Ellipse1Left = mulDiv(shortSiderLength, 1.0, 4.0);
        double yp2Ellipse2Au = addSub(shortSiderLength, adjX1L, 0.0);
        double yp3Ellipse2Bu = addSub(shortSiderLength, shortSiderLength, 0.0);
        // The three values measured back from the height (87.5, 93.75 and 81.25 in the example)
        // are passed as y coordinates. yp6Ellipse2a and yp7Ellipse1Bottom, measured back from the
        // width (187.5 and 193.75), are passed as x coordinates.
        double xp4Ellipse1Right = addSub(getContext().getSize().getHeight(), 0.0, shortSiderLength);
        double xp4Ellipse2Left = addSub(getContext().getSize().getHeight(), 0.0, adjX1L);
        double xp5Ellipse1Left = addSub(xp4Ellipse1Right, 0.0, adjX1L);
        double yp6Ellipse2a = addSub(getContext().getSize().getWidth(), 0.0, shortSiderLength);
        double yp7Ellipse1Bottom = addSub(getContext().getSize().getWidth(), 0.0, adjX1L);

        PathGeometry path = new PathGeometry(getContext());

        // main shape
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, false);
        path.moveTo(getContext().getSize().getWidth(), adjX1L);
        path.curveTo(adjX1L, adjX1L, 0.0, 5.4E06);
        path.lineTo(yp7Ellipse1Bottom, adjX1L);
        path.curveTo(xp1Ellipse1Left, xp1Ellipse1Left, 0.0, 1.08E07);
        path.lineTo(yp6Ellipse2a, shortSiderLength);
        path.lineTo(adjX1L, shortSiderLength);
        path.curveTo(adjX1L, adjX1L, 1.62E07, -5.4E06);
        path.lineTo(0.0, xp4Ellipse2Left);
        path.curveTo(adjX1L, adjX1L, 1.08E07, -1.08E07);
        path.lineTo(shortSiderLength, xp4Ellipse1Right);
        path.lineTo(yp7Ellipse1Bottom, xp4Ellipse1Right);
        path.curveTo(adjX1L, adjX1L, 5.4E06, -5.4E06);
        path.closeFigure();
        // A second closed subpath in the same figure, made of two curves starting at (adjX1L,
        // yp3Ellipse2Bu).
        path.moveTo(adjX1L, yp3Ellipse2Bu);
        path.curveTo(adjX1L, adjX1L, 5.4E06, -5.4E06);
        path.curveTo(xp1Ellipse1Left, xp1Ellipse1Left, 0.0, -1.08E07);
        path.closeFigure();

        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 2, false, false);
        path.moveTo(adjX1L, yp3Ellipse2Bu);
        path.curveTo(adjX1L, adjX1L, 5.4E06, -5.4E06);
        path.curveTo(xp1Ellipse1Left, xp1Ellipse1Left, 0.0, -1.08E07);
        path.closeFigure();
        path.moveTo(yp7Ellipse1Bottom, shortSiderLength);
        path.curveTo(adjX1L, adjX1L, 5.4E06, -1.62E07);
        path.curveTo(xp1Ellipse1Left, xp1Ellipse1Left, 1.08E07, -1.08E07);
        path.closeFigure();

        // outline
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
        path.moveTo(0.0, yp2Ellipse2Au);
        path.curveTo(adjX1L, adjX1L, 1.08E07, 5.4E06);
        path.lineTo(yp6Ellipse2a, shortSiderLength);
        path.lineTo(yp6Ellipse2a, adjX1L);
        path.curveTo(adjX1L, adjX1L, 1.08E07, 1.08E07);
        path.lineTo(getContext().getSize().getWidth(), xp5Ellipse1Left);
        path.curveTo(adjX1L, adjX1L, 0.0, 5.4E06);
        path.lineTo(shortSiderLength, xp4Ellipse1Right);
        path.lineTo(shortSiderLength, xp4Ellipse2Left);
        path.curveTo(adjX1L, adjX1L, 0.0, 1.08E07);
        path.closeFigure();
        // From here each moveTo starts an open stroke that is never closed, drawing inner edges
        // separately from the closed loop above.
        path.moveTo(yp6Ellipse2a, shortSiderLength);
        path.lineTo(yp7Ellipse1Bottom, shortSiderLength);
        path.curveTo(adjX1L, adjX1L, 5.4E06, -5.4E06);
        path.moveTo(yp7Ellipse1Bottom, shortSiderLength);
        path.lineTo(yp7Ellipse1Bottom, adjX1L);
        path.curveTo(xp1Ellipse1Left, xp1Ellipse1Left, 0.0, 1.08E07);
        path.moveTo(adjX1L, yp3Ellipse2Bu);
        path.lineTo(adjX1L, yp2Ellipse2Au);
        path.curveTo(xp1Ellipse1Left, xp1Ellipse1Left, 1.08E07, 1.08E07);
        path.curveTo(adjX1L, adjX1L, 0.0, 1.08E07);
        path.moveTo(shortSiderLength, yp2Ellipse2Au);
        path.lineTo(shortSiderLength, xp4Ellipse1Right);

        // Bounds come from the inset guides, 12.5, 12.5, 193.75 and 87.5 in the example, not from
        // the full box.
        path.setBounds(new Bounds(shortSiderLength, shortSiderLength, yp7Ellipse1Bottom, xp4Ellipse1Right));
        return path;
    }

    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustValueSetter adjustValues) {
        adjustValues.addValue("adj", 12500.0);
    }
}
