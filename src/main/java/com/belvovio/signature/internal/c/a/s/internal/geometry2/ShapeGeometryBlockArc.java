/*
 * Builds a two-curve figure scaled to the context size from two adjust values, adj1 (default
 * 12500) and adj2 (default 0). buildPath clamps both, derives guide coordinates and emits two
 * separate open subpaths, each a single cubicTo segment: one between two points at height y1 and
 * one between two points at height y4. copy carries only adj1 and adj2 into a fresh instance, and
 * cloneT returns that copy.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Block Arc.
 */
public class ShapeGeometryBlockArc extends AdjustableShape {
    /**
     * Gets type index.
     *
     * @return type index.
     */
    @Override
    public int getTypeIndex() {
        return 22;
    }

    /**
     * Creates a copy.
     *
     * @return Copy.
     */
    @Override
    public TextWarpShape copy() {
        ShapeGeometryBlockArc obj = new ShapeGeometryBlockArc();
        obj.getAdjustValues().setValue("adj1", getAdjustValues().getValue("adj1"));
        obj.getAdjustValues().setValue("adj2", getAdjustValues().getValue("adj2"));
        return obj;
    }

    /**
     * Builds the path.
     *
     * @return Path builder.
     */
    @Override
    public Figure2 buildPath() {
        // adjust values
        double adj1 = clamp(0.0, getAdjustValues().getValue("adj1"), 20000.0);
        double adj2 = clamp(-10000.0, getAdjustValues().getValue("adj2"), 10000.0);

        // guide values
        double y1 = mulDiv(getContext().getSize().getHeight(), adj1, 100000.0);
        // Reading mulDiv(a, b, c) as a*b/c and addSub(a, b, c) as a+b-c, a 100-high box with adj1
        // 12500 gives y1 12.5 and dy2 41.67. The control heights are then y2 -29.17 and y3 54.17,
        // followed by y4 87.5, y5 45.83 and y6 129.17.
        double dy2 = mulDiv(y1, 10.0, 3.0);
        double y2 = addSub(y1, 0.0, dy2);
        double y3 = addSub(y1, dy2, 0.0);
        double y4 = addSub(getContext().getSize().getHeight(), 0.0, y1);
        double y5 = addSub(y4, 0.0, dy2);
        double y6 = addSub(y4, dy2, 0.0);
        double dx1 = mulDiv(getContext().getSize().getWidth(), adj2, 100000.0);
        double offset2 = mulDiv(getContext().getSize().getWidth(), adj2, 50000.0);
        double absDx1 = com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.abs(dx1);
        // With adj2 at 0, offset2 is 0, so dx2 and dx5 both come out 0 whichever branch
        // selectByPositive takes, and both curves span from x 0 to x width.
        double dx2 = selectByPositive(offset2, 0.0, offset2);
        double x2 = addSub(0.0, 0.0, dx2);
        double dx5 = selectByPositive(offset2, offset2, 0.0);
        double x5 = addSub(getContext().getSize().getWidth(), 0.0, dx5);
        double dx3 = addDiv(dx2, x5, 3.0);
        double x3 = addSub(x2, dx3, 0.0);
        double x4 = addDiv(x3, x5, 2.0);
        double x6 = addSub(0.0, dx5, 0.0);
        double x10 = addSub(getContext().getSize().getWidth(), dx2, 0.0);
        double x7 = addSub(x6, dx3, 0.0);
        double x8 = addDiv(x7, x10, 2.0);
        addSub(getContext().getSize().getWidth(), 0.0, absDx1);
        addSub(getContext().getSize().getWidth() / 2.0, dx1, 0.0);

        // top curve
        Figure2 path = new Figure2(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        path.startPath();
        path.moveTo(x2, y1);
        path.cubicTo(new PathPoint(x3, y3), new PathPoint(x4, y2), new PathPoint(x5, y1));

        // bottom curve
        path.startPath();
        path.moveTo(x6, y4);
        path.cubicTo(new PathPoint(x7, y6), new PathPoint(x8, y5), new PathPoint(x10, y4));

        return path;
    }

    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustValueSetter adjustValues) {
        adjustValues.addValue("adj1", 12500.0);
        adjustValues.addValue("adj2", 0.0);
    }

    @Override
    public Object cloneT() {
        return copy();
    }
}
