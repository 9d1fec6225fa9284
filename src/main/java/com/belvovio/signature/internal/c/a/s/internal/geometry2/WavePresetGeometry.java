/*
 * Builds three figures in one path from adj1, adj2 and adj3: a closed figure with addFigure mode
 * 0, a closed figure with mode 2, and an open figure with mode 5. The third retraces the first
 * outline and then the opening arc of the second. adj2 bounds adj1, and the limit g0 for adj3 is
 * derived from the clamped adj1 and adj2, so the values have to be clamped in this order. The
 * angles c2 and c4 come from scaledAngle and feed the start and sweep arguments of arcs that pass
 * y2 and width as their first two values. Bounds cover the full size.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.di;

/**
 Preset geometry driven by the "adj1", "adj2" and "adj3" adjust values: two filled figures followed by an unfilled outline.
*/
public class WavePresetGeometry extends PresetShape
{
    public WavePresetGeometry(ShapeContext context)
    {
        super(context);
    }

	/**
	 * Registers 25000.0 for adj1 and adj3 and 50000.0 for adj2.
	 */
	@Override
	protected void initAdjustValues(AdjustValues.AdjustValueSetter setter)
	{
        setter.addValue("adj1", 25000.0);
        setter.addValue("adj2", 50000.0);
        setter.addValue("adj3", 25000.0);
	}


    @Override
    public GeometryPath buildPath()
    {
        {
            // maxAdj2 is 50000 scaled by height over the di.r2 result of height and width, and
            // adj1 is then clamped to at most the clamped adj2, which keeps a no larger than g3.
            double maxAdj2 = mulDiv(50000, getContext().getSize().getHeight(), di.r2(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
            double adj2 = clamp(0, (double)getAdjustValues().get("adj2"), (double)maxAdj2);
            double adj1 = clamp(0, (double)getAdjustValues().get("adj1"), (double)adj2);
            // a and g3 are the adj1 and adj2 shares of the base length; y1 is their sum over 4
            // through addDiv, and y2 is half the height minus y1.
            double a = mulDiv(di.r2(getContext().getSize().getHeight(), getContext().getSize().getWidth()), (double)adj1, 100000);
            double g3 = mulDiv(di.r2(getContext().getSize().getHeight(), getContext().getSize().getWidth()), (double)adj2, 100000);
            double y1 = addDiv(a, g3, 4);
            double y2 = addSub((double)getContext().getSize().getHeight() / 2, 0, (double)y1);
            // y3 is twice y2. g0 passes y3 squared minus a squared through di.z1 and scales that
            // by width over y3, and maxAdj3 converts g0 back into adj units, so adj3's limit
            // depends on the already clamped adj1 and adj2.
            double y3 = mulDiv(y2, (double)2, 1);
            double g0 = mulDiv(di.z1(addSub(mulDiv(y3, y3, 1), 0, mulDiv(a, a, 1))), (double)getContext().getSize().getWidth(), y3);
            double maxAdj3 = mulDiv(100000, g0, di.r2(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
            double adj3 = clamp(0, (double)getAdjustValues().get("adj3"), (double)maxAdj3);
            // a2 is the adj3 share of the base length; g4 passes width squared minus a2 squared
            // through di.z1 and scales that by y2 over width.
            double a2 = mulDiv(di.r2(getContext().getSize().getHeight(), getContext().getSize().getWidth()), (double)adj3, 100000);
            double g2 = addSub((double)y2, (double)a, 0);
            double g4 = mulDiv(di.z1(addSub(mulDiv(getContext().getSize().getWidth(), getContext().getSize().getWidth(), 1), 0, mulDiv(a2, a2, 1))), (double)y2, getContext().getSize().getWidth());
            // q5 adds g4 to y2, and q6 adds g4 to g2, which is y2 plus a. With w as half of g3
            // minus a, maxQ9 is q5 minus w and q9 is q6 plus w.
            double q5 = addSub(y2, (double)g4, 0);
            double q6 = addSub(g2, g4, 0);
            double w = mulDiv(addSub((double)g3, 0, (double)a), (double)1, 2);
            double maxQ9 = addSub(q5, 0, w);
            double q9 = addSub(q6, w, 0);
            // da1 is the height less half of g3, and da3 is the width less a2; the vertex (width,
            // da1) sits between the two points at x = da3.
            double a1 = mulDiv((double)g3, (double)1, 2);
            double da1 = addSub(getContext().getSize().getHeight(), 0, (double)a1);
            double da3 = addSub(getContext().getSize().getWidth(), 0, (double)a2);
            // c2 is scaledAngle(a2, g4); q22 is 10800000 minus c2, and q32 is its negation, and
            // both serve as start and sweep values in the first figure's arcs.
            double c2 = scaledAngle((double)a2, (double)g4);
            double q22 = addSub(10800000, 0, (double)c2);
            double q32 = addSub(0, 0, (double)c2);
            addSub(getContext().getSize().getWidth(), 0, (double)g0);
            addDiv((double)y2, g2, 2);
            // c4 is scaledAngle(g0, a/2), and q10, q11 and q12 offset it against 5400000 and
            // 10800000 for the second figure's arcs.
            double c4 = scaledAngle((double)g0, mulDiv(a, (double)1, 2));
            double q10 = addSub((double)c4, 0, (double)5400000);
            double q11 = addSub(5400000, (double)c4, 0);
            double q12 = addSub(10800000, 0, (double)c4);
            GeometryPath path = new GeometryPath(getContext());
            // The first figure passes mode 0 and false as its last flag, and it closes after the
            // arc that leaves (da3, q6).
            path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, false);
            path.moveTo((double)0, (double)y2);
            path.curveTo((double)y2, (double)getContext().getSize().getWidth(), (double)10800000.0, (double)q32);
            path.lineTo((double)da3, (double)maxQ9);
            path.lineTo((double)getContext().getSize().getWidth(), (double)da1);
            path.lineTo((double)da3, (double)q9);
            path.lineTo((double)da3, (double)q6);
            path.curveTo((double)y2, (double)getContext().getSize().getWidth(), (double)q22, (double)c2);
            path.closeFigure();
            // The second figure uses mode 2, starts at (width, a) and consists of two arcs before
            // it closes.
            path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 2, false, false);
            path.moveTo(getContext().getSize().getWidth(), (double)a);
            path.curveTo((double)y2, (double)getContext().getSize().getWidth(), (double)16200000, (double)q10);
            path.curveTo((double)y2, (double)getContext().getSize().getWidth(), (double)q12, (double)q11);
            path.closeFigure();
            // The third figure, mode 5 with true and left open, repeats the first figure's calls
            // and then continues through (0, y2) and (width, a) with the opening arc of the
            // second, so a change to either earlier figure needs the matching change here.
            path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
            path.moveTo((double)0, (double)y2);
            path.curveTo((double)y2, (double)getContext().getSize().getWidth(), (double)10800000.0, (double)q32);
            path.lineTo((double)da3, (double)maxQ9);
            path.lineTo((double)getContext().getSize().getWidth(), (double)da1);
            path.lineTo((double)da3, (double)q9);
            path.lineTo((double)da3, (double)q6);
            path.curveTo((double)y2, (double)getContext().getSize().getWidth(), (double)q22, (double)c2);
            path.lineTo((double)0, (double)y2);
            path.curveTo((double)y2, (double)getContext().getSize().getWidth(), (double)10800000.0, (double)5400000.0);
            path.lineTo((double)getContext().getSize().getWidth(), (double)a);
            path.curveTo((double)y2, (double)getContext().getSize().getWidth(), (double)16200000, (double)q10);
            // Bounds cover the full width and height.
            path.setBounds(new Bounds((double)0, 0, getContext().getSize().getWidth(), getContext().getSize().getHeight()));
            return path;
        }
    }
}
