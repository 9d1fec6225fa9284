/*
 * Builds an open vee from the left edge at height y, up to the top center and down to the right
 * edge at y, plus a separate line along the bottom edge. y is adj clamped between 0 and 100000 and
 * scaled to the height. copy and cloneT carry only adj, and the type index is 3.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class TrianglePresetGeometry2 extends AdjustableShape {
    @Override
    public int getTypeIndex() {
        return 3;
    }

    @Override
    public TextWarpShape copy() {
        TrianglePresetGeometry2 tmp = new TrianglePresetGeometry2();
        tmp.getAdjustValues().setValue("adj", getAdjustValues().getValue("adj"));

        return tmp;
    }

    @Override
    public Figure2 buildPath() {
        // At the default 50000, a height of 80 gives y = 40. At 100000 the vee ends meet the
        // bottom corners, and at 0 the vee lies flat along the top edge.
        double y = mulDiv(clamp(0.0, getAdjustValues().getValue("adj"), 100000.0), getContext().getSize().getHeight(), 100000.0);

        Figure2 figure2 = new Figure2(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        figure2.beginFigure();
        figure2.moveTo(0.0, y);
        figure2.lineTo(getContext().getSize().getWidth() / 2.0, 0.0);
        figure2.lineTo(getContext().getSize().getWidth(), y);
        // Starting a new figure keeps the bottom line unconnected to the vee.
        figure2.beginFigure();
        figure2.moveTo(0.0, getContext().getSize().getHeight());
        figure2.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
        return figure2;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustmentCollection adjustValues) {
        adjustValues.addValue("adj", 50000.0);
    }

    @Override
    public Object cloneT()
    {
        return this.copy();
    }
}
