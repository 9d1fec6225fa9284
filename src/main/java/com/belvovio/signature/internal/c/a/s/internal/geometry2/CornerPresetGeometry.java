/*
 * Produces two separate open lines across the shape: one from the left edge at y1 to the top-right
 * corner, and one from the left edge at y2 to the bottom-right corner. y1 and y2 sit the same
 * distance dy1 from the top and bottom, set by the adj value. copy and cloneT carry only adj into
 * a new instance, and getTypeIndex returns the fixed index 34.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class CornerPresetGeometry extends AdjustableShape {

    @Override
    public int getTypeIndex() {
        return 34;
    }

    @Override
    public TextWarpShape copy() {
        CornerPresetGeometry tmp = new CornerPresetGeometry();
        // adj is the only adjust value that initAdjustValues defines, so copying it alone carries
        // over the whole adjustable state.
        tmp.getAdjustValues().setValue("adj", getAdjustValues().getValue("adj"));

        return tmp;
    }

    @Override
    public Figure2 buildPath() {
        // The upper bound of 49999 keeps dy1 under half the height, so y1 stays above y2 and the
        // two lines never cross.
        double dy1 = mulDiv(clamp(0.0, getAdjustValues().getValue("adj"), 49999.0), getContext().getSize().getHeight(), 100000.0);
        double y1 = addSub(0, dy1, 0.0);
        double y2 = addSub(getContext().getSize().getHeight(), 0.0, dy1);

        Figure2 figure2 = new Figure2(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        figure2.beginFigure();
        figure2.moveTo(0.0, y1);
        figure2.lineTo(getContext().getSize().getWidth(), 0.0);
        // Calling beginFigure again starts the second line as its own figure, so it is not joined
        // to the first.
        figure2.beginFigure();
        figure2.moveTo(0.0, y2);
        figure2.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
        return figure2;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustmentCollection adjustValues) {
        adjustValues.addValue("adj", 33333.0);
    }

    @Override
    public Object cloneT() {
        return copy();
    }
}
