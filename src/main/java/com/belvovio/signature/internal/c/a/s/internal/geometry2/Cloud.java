/*
 * Draws a fixed jagged outline of 24 vertices on a 21600 by 21600 grid, so the outline never
 * depends on adjust values, and none are registered. Only the text bounds use the actual width and
 * height.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Preset path of a jagged burst outline drawn on a fixed 21600 x 21600 grid.
 */
public class Cloud extends PresetGeometry {

    public Cloud(ShapeContext sp) {
        super(sp);
    }

    @Override
    public GeometryPath buildPath() {
        // The fractions used for the bounds match vertex coordinates in the path: x 4627 and
        // 16702, y 6320 and 13937. After scaling to the shape's size, the text box corners line up
        // with those vertices.
        double xAdj = mulDiv(getContext().getSize().getWidth(), 4627, 21600);
        mulDiv(getContext().getSize().getWidth(), 8485, 21600);
        double xAdj3 = mulDiv(getContext().getSize().getWidth(), 16702, 21600);
        mulDiv(getContext().getSize().getWidth(), 14522, 21600);
        double yAdj = mulDiv(getContext().getSize().getHeight(), 6320, 21600);
        mulDiv(getContext().getSize().getHeight(), 8615, 21600);
        double yAdj3 = mulDiv(getContext().getSize().getHeight(), 13937, 21600);
        mulDiv(getContext().getSize().getHeight(), 13290, 21600);

        GeometryPath gp = new GeometryPath(getContext());
        // The grid size goes to addFigure instead of the width and height, and every point below
        // is given in that grid.
        gp.addFigure(21600, 21600, 0, false, true);
        gp.moveTo(10800, 5800);
        gp.lineTo(14522, 0);
        gp.lineTo(14155, 5325);
        gp.lineTo(18380, 4457);
        gp.lineTo(16702, 7315);
        gp.lineTo(21097, 8137);
        gp.lineTo(17607, 10475);
        gp.lineTo(21600, 13290);
        gp.lineTo(16837, 12942);
        gp.lineTo(18145, 18095);
        gp.lineTo(14020, 14457);
        gp.lineTo(13247, 19737);
        gp.lineTo(10532, 14935);
        gp.lineTo(8485, 21600);
        gp.lineTo(7715, 15627);
        gp.lineTo(4762, 17617);
        gp.lineTo(5667, 13937);
        gp.lineTo(135, 14587);
        gp.lineTo(3722, 11775);
        gp.lineTo(0, 8615);
        gp.lineTo(4627, 7617);
        gp.lineTo(370, 2295);
        gp.lineTo(7312, 6320);
        gp.lineTo(8352, 2295);
        gp.closeFigure();
        gp.setBounds(new Bounds(xAdj, yAdj, xAdj3, yAdj3));

        return gp;
    }

    /**
     * Nothing is registered, because buildPath reads no adjust value.
     */
    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
    }
}
