/*
 * Builds one closed figure that starts at (width/2, height/4), runs a cubic curve to the bottom
 * centre (width/2, height), and runs a second cubic curve back to the start. The horizontal
 * control positions are offsets dx1 and dx2 from the centre: x8 and x9 on the right steer the
 * first curve, and x6 and x7 on the left steer the second. No adjust values are read, so only the
 * context size shapes the result.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 Preset geometry made of one closed figure of two cubic curves.
*/
public class CrossPresetGeometry2 extends PresetShape
{
    public CrossPresetGeometry2(ShapeContext context)
    {
        super(context);
    }

	/**
	 * Left empty because buildPath reads nothing from getAdjustValues().
	 */
	@Override
	protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
		// no adjust values
	}

    @Override
    public GeometryPath buildPath()
    {
        {
            // The offsets are 48ths of the width: for a width of 480, dx1 is 490 and dx2 is 100,
            // so around the centre at 240, x6 is -250 and x9 is 730, which places the outer
            // control points beyond both side edges.
            double dx1 = mulDiv(getContext().getSize().getWidth(), (double)49, 48);
            double dx2 = mulDiv(getContext().getSize().getWidth(), (double)10, 48);
            double x6 = addSub((double)getContext().getSize().getWidth() / 2, 0, (double)dx1);
            double x7 = addSub((double)getContext().getSize().getWidth() / 2, 0, (double)dx2);
            double x8 = addSub((double)getContext().getSize().getWidth() / 2, (double)dx2, 0);
            double x9 = addSub((double)getContext().getSize().getWidth() / 2, (double)dx1, 0);
            // y2 is 0 minus a third of the height, so the upper control points lie above the top
            // edge.
            double y2 = addSub(0, 0, (double)getContext().getSize().getHeight() / 3);
            // x10, x11 and y11 feed only the bounds: one sixth and five sixths of the width, and
            // two thirds of the height.
            double x10 = mulDiv(getContext().getSize().getWidth(), (double)1, 6);
            double x11 = mulDiv(getContext().getSize().getWidth(), (double)5, 6);
            double y11 = mulDiv(getContext().getSize().getHeight(), (double)2, 3);
            GeometryPath path = new GeometryPath(getContext());
            path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
            path.moveTo((double)getContext().getSize().getWidth() / 2, (double)getContext().getSize().getHeight() / 4);
            // Each cubicTo takes two control points and then an end point; the first call ends at
            // the bottom centre, and the second ends back at the start point.
            path.cubicTo(new PathPoint((double)x8, (double)y2), new PathPoint((double)x9, (double)getContext().getSize().getHeight() / 4), new PathPoint((double)getContext().getSize().getWidth() / 2, (double)getContext().getSize().getHeight()));
            path.cubicTo(new PathPoint((double)x6, (double)getContext().getSize().getHeight() / 4), new PathPoint((double)x7, (double)y2), new PathPoint((double)getContext().getSize().getWidth() / 2, (double)getContext().getSize().getHeight() / 4));
            path.closeFigure();
            path.setBounds(new Bounds((double)x10, (double)getContext().getSize().getHeight() / 4, (double)x11, (double)y11));
            return path;
        }
    }
}
