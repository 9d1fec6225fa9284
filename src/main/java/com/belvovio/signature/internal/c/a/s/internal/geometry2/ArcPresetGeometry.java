/*
 * Builds an outline path sized by the context's width and height, where the clamped adj2 bounds
 * adj1 and adj1 sets the length a used as the first argument of every arc. buildPath reads and
 * clamps the adjust values, derives a and the inner height q10, then traces the same sequence of
 * arcs and lines twice in one path. The first pass is closed with addFigure mode 0, and the second
 * is left open with mode 5 and true as the last flag. The bounds rectangle comes from q5, q6 and
 * q7, which are derived from the sine and cosine terms sa and ca.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.di;

/**
 Preset geometry driven by the "adj1" and "adj2" adjust values: a filled figure followed by an unfilled outline.
*/
public class ArcPresetGeometry extends PresetShape
{
    public ArcPresetGeometry(ShapeContext context)
    {
        super(context);
    }

	/**
	 * Registers 8333.0 for adj1 and 50000.0 for adj2; buildPath reads these names back through
	 * getAdjustValues() and clamps both before use.
	 */
	@Override
	protected void initAdjustValues(AdjustValues.AdjustValueSetter setter)
	{
        setter.addValue("adj1", 8333.0);
        setter.addValue("adj2", 50000.0);
	}

    @Override
    public GeometryPath buildPath()
    {
        {
            // adj2 is clamped first because its clamped value feeds maxAdj1, the upper bound for
            // adj1, so adj1 cannot be bounded until adj2 is settled.
            double adj2 = clamp(0, (double)getAdjustValues().get("adj2"), 100000);
            // maxAdj1 joins adj2 and 100000 minus adj2 through di.r2, halves that, and scales it
            // by height over the di.r2 result of height and width, so the room allowed for adj1
            // depends on both adj2 and the shape's proportions.
            double maxAdj1 = mulDiv(mulDiv(di.r2(addSub(100000, 0, (double)adj2), (double)adj2), 1, 2), getContext().getSize().getHeight(), di.r2(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
            double adj1 = clamp(0, (double)getAdjustValues().get("adj1"), (double)maxAdj1);
            // a turns adj1 into a length by taking adj1 out of 100000 of the di.r2 result of
            // height and width; every arc below passes a and width/2 as its first two arguments.
            double a = mulDiv(di.r2(getContext().getSize().getHeight(), getContext().getSize().getWidth()), (double)adj1, 100000);
            // q10 is adj2 out of 100000 of the height, plus a; the first lineTo in each pass drops
            // to this height at the horizontal centre.
            double q10 = addSub(mulDiv(getContext().getSize().getHeight(), (double)adj2, 100000), (double)a, 0);
            // sa and ca use the angle 2700000, half of the 5400000 used by the arcs, and they feed
            // only the bounds values q5, q6 and q7.
            double sa = mulSinAngle((double)getContext().getSize().getWidth() / 2, (double)2700000);
            double ca = mulCosAngle((double)a, (double)2700000);
            double q5 = addSub(getContext().getSize().getWidth(), 0, (double)sa);
            double q6 = addSub((double)a, 0, (double)ca);
            double q7 = addSub(getContext().getSize().getHeight(), (double)ca, (double)a);
            // Both figures go into one path, so they share the context and the bounds set at the
            // end.
            GeometryPath path1 = new GeometryPath(getContext());
            // The first figure passes mode 0 and false as its last flag and is closed by
            // closeFigure.
            path1.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, false);
            path1.moveTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
            path1.curveTo((double)a, (double)getContext().getSize().getWidth() / 2, (double)5400000.0, (double)5400000.0);
            path1.lineTo((double)getContext().getSize().getWidth() / 2, (double)q10);
            path1.curveTo((double)a, (double)getContext().getSize().getWidth() / 2, 0, (double)-5400000.0);
            path1.curveTo((double)a, (double)getContext().getSize().getWidth() / 2, (double)5400000.0, (double)-5400000.0);
            path1.lineTo((double)getContext().getSize().getWidth() / 2, (double)a);
            path1.curveTo((double)a, (double)getContext().getSize().getWidth() / 2, (double)10800000.0, (double)5400000.0);
            path1.closeFigure();
            // The second figure repeats the first figure's moveTo, arc and line calls exactly but
            // uses mode 5 and true and is not closed, so any edit to one sequence has to be made
            // to the other as well to keep the two outlines aligned.
            path1.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
            path1.moveTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
            path1.curveTo((double)a, (double)getContext().getSize().getWidth() / 2, (double)5400000.0, (double)5400000.0);
            path1.lineTo((double)getContext().getSize().getWidth() / 2, (double)q10);
            path1.curveTo((double)a, (double)getContext().getSize().getWidth() / 2, 0, (double)-5400000.0);
            path1.curveTo((double)a, (double)getContext().getSize().getWidth() / 2, (double)5400000.0, (double)-5400000.0);
            path1.lineTo((double)getContext().getSize().getWidth() / 2, (double)a);
            path1.curveTo((double)a, (double)getContext().getSize().getWidth() / 2, (double)10800000.0, (double)5400000.0);
            // Bounds run from (q5, q6) to (width, q7).
            path1.setBounds(new Bounds(q5, q6, getContext().getSize().getWidth(), q7));
            return path1;
        }
    }
}
