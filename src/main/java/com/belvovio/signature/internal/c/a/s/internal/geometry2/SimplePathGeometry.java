/*
 * Builds one open line from the bottom-left corner to the top-right corner, added with figure
 * argument 5. It defines no adjust values and sets no explicit bounds.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class SimplePathGeometry extends PresetShape {
    public SimplePathGeometry(ShapeContext context) {
        super(context);
    }

    @Override
    public GeometryPath buildPath() {
        GeometryPath path = new GeometryPath(getContext());
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
        path.moveTo(0.0, getContext().getSize().getHeight());
        path.lineTo(getContext().getSize().getWidth(), 0.0);
        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustmentCollection adjustValues) {
    }
}
