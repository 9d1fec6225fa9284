/*
 * Builds one closed polygon of twelve vertices from fixed fractions of the context's width and
 * height, with no adjust values. The x and y offsets use the same numerators over 21600, and the
 * bounds are the inner rectangle from (dx1, y1) to (x4, y4).
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 Preset geometry made of one closed twelve-point polygon.
*/
public class StarPresetGeometry2 extends PresetShape
{
    public StarPresetGeometry2(ShapeContext context)
    {
        super(context);
    }

	@Override
	protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
		// no adjust values
	}

    @Override
    public GeometryPath buildPath()
    {
        {
            // The numerators pair around the centre: 2894 + 18706 and 7906 + 13694 both equal
            // 21600, so dx1 and x4, and dx2 and x3, mirror each other, and the same holds for y1
            // and y4 and for y2 and y3.
            double dx1 = mulDiv(getContext().getSize().getWidth(), (double)2894, 21600);
            double dx2 = mulDiv(getContext().getSize().getWidth(), (double)7906, 21600);
            double x3 = mulDiv(getContext().getSize().getWidth(), (double)13694, 21600);
            double x4 = mulDiv(getContext().getSize().getWidth(), (double)18706, 21600);
            double y1 = mulDiv(getContext().getSize().getHeight(), (double)2894, 21600);
            double y2 = mulDiv(getContext().getSize().getHeight(), (double)7906, 21600);
            double y3 = mulDiv(getContext().getSize().getHeight(), (double)13694, 21600);
            double y4 = mulDiv(getContext().getSize().getHeight(), (double)18706, 21600);
            GeometryPath path = new GeometryPath(getContext());
            path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
            // The vertices run around the outline from the left edge at y2, with two vertices on
            // each edge, joined by diagonal segments through (dx1, y1), (x4, y1), (x4, y4) and
            // (dx1, y4).
            path.moveTo((double)0, (double)y2);
            path.lineTo((double)dx1, (double)y1);
            path.lineTo((double)dx2, (double)0);
            path.lineTo((double)x3, (double)0);
            path.lineTo((double)x4, (double)y1);
            path.lineTo((double)getContext().getSize().getWidth(), (double)y2);
            path.lineTo((double)getContext().getSize().getWidth(), (double)y3);
            path.lineTo((double)x4, (double)y4);
            path.lineTo((double)x3, (double)getContext().getSize().getHeight());
            path.lineTo((double)dx2, (double)getContext().getSize().getHeight());
            path.lineTo((double)dx1, (double)y4);
            path.lineTo((double)0, (double)y3);
            path.closeFigure();
            path.setBounds(new Bounds((double)dx1, (double)y1, (double)x4, (double)y4));
            return path;
        }
    }
}
