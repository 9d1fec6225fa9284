/*
 * Builds two open figures: a polyline from the top-left corner down to a middle point at depth y2
 * and back up to the top-right corner, then a straight line along the bottom edge. y2 is dy added
 * twice, where dy is the adj value (clamped between 0 and 93750) scaled against the height. copy
 * and cloneT pass only adj to a fresh instance, and the type index is 30.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class CrossPresetGeometry3 extends AdjustableShape {
    @Override
    public int getTypeIndex() {
        return 30;
    }

    @Override
    public TextWarpShape copy() {
        CrossPresetGeometry3 tmp = new CrossPresetGeometry3();
        tmp.getAdjustValues().setValue("adj", getAdjustValues().getValue("adj"));

        return tmp;
    }

    @Override
    public Figure2 buildPath() {
        // With the default 50000, dy is half the height, so y2 reaches the bottom edge. Near the
        // 93750 limit, y2 lies below the shape.
        double dy = mulDiv(clamp(0.0, getAdjustValues().getValue("adj"), 93750.0), getContext().getSize().getHeight(), 100000.0);
        double y1 = addSub(0, dy, 0.0);
        double y2 = addSub(y1, dy, 0.0);

        Figure2 figure2 = new Figure2(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        figure2.beginFigure();
        figure2.moveTo(0.0, 0);
        // This lineTo overload takes two points and draws both arms of the vee in one call.
        figure2.lineTo(new PathPoint(getContext().getSize().getWidth() / 2.0, y2),
                new PathPoint(getContext().getSize().getWidth(), 0));
        figure2.beginFigure();
        figure2.moveTo(0, getContext().getSize().getHeight());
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
