/*
 * Builds one closed outline inside the context size from five adjust values that bound one another
 * in a chain. adj2 limits adj1, adj1 and the proportions limit adj3 through g1, adj3 plus adj1 set
 * the lower limit for adj5, and the resulting y1 and y2 set the upper limit for adj4. The outer
 * radius c4 and the inner radius c3 drive four arcs, and the edge between x3 and x6 dips to y1 at
 * x5. Bounds cover the full width and height.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.di;

/**
 * Preset geometry driven by the "adj1" to "adj5" adjust values: one closed figure with rounded corners.
*/
public class FoldedPresetGeometry extends PresetShape
{
    public FoldedPresetGeometry(ShapeContext context)
    {
        super(context);
    }

	/**
	 * Registers 25000.0 for adj1 to adj3, 43750.0 for adj4 and 75000.0 for adj5.
	 */
	@Override
	protected void initAdjustValues(AdjustValues.AdjustValueSetter setter)
	{
        setter.addValue("adj1", 25000.0);
        setter.addValue("adj2", 25000.0);
        setter.addValue("adj3", 25000.0);
        setter.addValue("adj4", 43750.0);
        setter.addValue("adj5", 75000.0);
	}

    @Override
    public GeometryPath buildPath()
    {
        {
            // adj2 is capped at 25000, so maxAdj1, twice adj2, stays within 50000.
            double adj2 = clamp(0, (double)getAdjustValues().get("adj2"), 25000);
            double maxAdj1 = mulDiv((double)adj2, (double)2, 1);
            double adj1 = clamp(0, (double)getAdjustValues().get("adj1"), (double)maxAdj1);
            // g1, the limit for adj3, is 100000 minus adj1 converted into height units, then
            // scaled back by height over the base length, so a larger adj1 leaves less room for
            // adj3.
            double g1 = mulDiv(addSub(100000, 0, mulDiv((double)adj1, di.r2(getContext().getSize().getHeight(), getContext().getSize().getWidth()), getContext().getSize().getHeight())), (double)getContext().getSize().getHeight(), di.r2(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
            double adj3 = clamp(0, (double)getAdjustValues().get("adj3"), (double)g1);
            // This adj5 is not the stored value but a lower bound: adj3 plus adj1, converted into
            // height units. adj5b then clamps the stored adj5 between this bound and 100000.
            double adj5 = mulDiv(addSub((double)adj3, (double)adj1, 0), di.r2(getContext().getSize().getHeight(), getContext().getSize().getWidth()), getContext().getSize().getHeight());
            double adj5b = clamp(adj5, (double)getAdjustValues().get("adj5"), 100000);
            double c1 = mulDiv(di.r2(getContext().getSize().getHeight(), getContext().getSize().getWidth()), (double)adj1, 100000);
            double c2 = mulDiv(di.r2(getContext().getSize().getHeight(), getContext().getSize().getWidth()), (double)adj2, 100000);
            double x1 = addSub((double)c2, 0, mulDiv((double)c1, (double)1, 2));
            // y1 is adj5b out of 100000 of the height, and y2 lies the adj3 share of the base
            // length above it.
            double y1 = mulDiv((double)getContext().getSize().getHeight(), (double)adj5b, 100000);
            double y2 = addSub((double)y1, 0, mulDiv(di.r2(getContext().getSize().getHeight(), getContext().getSize().getWidth()), (double)adj3, 100000));
            double x3 = addSub((double)getContext().getSize().getWidth(), 0, (double)x1);
            // maxC4 passes half of x3 and y2 through di.r2 and converts the result back into adj
            // units, so adj4 is bounded by the space left of x3 and above y2.
            double maxC4 = mulDiv(di.r2(mulDiv((double)x3, (double)1, 2), y2), 100000, di.r2(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
            double adj4 = clamp(0, (double)getAdjustValues().get("adj4"), (double)maxC4);
            double c4 = mulDiv(di.r2(getContext().getSize().getHeight(), getContext().getSize().getWidth()), (double)adj4, 100000);
            // c3 is di.ql applied to c4 minus c1 and 0; a1 then adds c3 back onto c1.
            double c3 = di.ql(addSub((double)c4, 0, c1), 0);
            double a1 = addSub((double)c1, (double)c3, 0);
            double x5 = addSub((double)getContext().getSize().getWidth(), 0, (double)c2);
            double x6 = addSub((double)x5, 0, (double)c2);
            double xc3 = addSub((double)x6, (double)x1, 0);
            double xc2 = addSub((double)x3, 0, (double)c4);
            addSub((double)xc3, 0, c3);
            addDiv((double)c1, (double)xc3, 2);
            GeometryPath path = new GeometryPath(getContext());
            // The outline starts at the bottom-left corner and climbs to c4, and the two c4 arcs
            // join the left edge to the top edge and the top edge to the x3 edge.
            path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
            path.moveTo((double)0, (double)getContext().getSize().getHeight());
            path.lineTo((double)0, (double)c4);
            path.curveTo((double)c4, (double)c4, (double)10800000.0, (double)5400000.0);
            path.lineTo((double)xc2, (double)0);
            path.curveTo((double)c4, (double)c4, (double)16200000, (double)5400000.0);
            // From (x3, y2) the path runs out to the right edge, down to (x5, y1), back up to (x6,
            // y2), and then across to xc3.
            path.lineTo((double)x3, (double)y2);
            path.lineTo((double)getContext().getSize().getWidth(), (double)y2);
            path.lineTo((double)x5, (double)y1);
            path.lineTo((double)x6, (double)y2);
            path.lineTo((double)xc3, (double)y2);
            // The inner c3 arcs use negative sweeps, so they turn the opposite way from the outer
            // c4 arcs, before the path drops to (c1, height) and closes.
            path.lineTo((double)xc3, (double)a1);
            path.curveTo((double)c3, (double)c3, 0, (double)-5400000.0);
            path.lineTo((double)a1, (double)c1);
            path.curveTo((double)c3, (double)c3, (double)16200000, (double)-5400000.0);
            path.lineTo((double)c1, (double)getContext().getSize().getHeight());
            path.closeFigure();
            // Bounds are fixed to the full size and are not derived from the computed values.
            path.setBounds(new Bounds((double)0, 0, getContext().getSize().getWidth(), getContext().getSize().getHeight()));
            return path;
        }
    }
}
