/*
 * Builds a closed down-pointing block arrow: adj1 sets the shaft width as a fraction of the width,
 * adj2 the head length as a fraction of the shorter side, and the text bounds cover the shaft.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class TwoAdjustShape2  extends PresetGeometry {
    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection result)
	{
		result.addValue("adj1", 50000);
		result.addValue("adj2", 50000);
	}

    @Override
    public PathGeometry buildPath()
	{
        final double defaultVal = 100000;
        // adj2 may reach 100000 * h / min(h, w), letting the head span the full height on a tall
        // shape; adj1 tops out at a shaft as wide as the shape.
        double adjMax = mulDiv(defaultVal, getContext().getSize().getHeight(), MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
        double adjVal1 = clamp(0, (double)getAdjustValues().getValue("adj1"), defaultVal);
        double adjVal2 = clamp(0, (double)getAdjustValues().getValue("adj2"), adjMax);
        double gd = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adjVal2, defaultVal);
        double geoTop = addSub(getContext().getSize().getHeight(), (double)(0), gd);
        double x4 = mulDiv(getContext().getSize().getWidth(), adjVal1, defaultVal * 2);
        double x3 = addSub(getContext().getSize().getWidth() / 2D, (double)(0), x4);
        double x5 = addSub(getContext().getSize().getWidth() / 2D, x4, (double)0);
        // y7 is where the left head side crosses x3; e.g. w = 100, h = 200 with defaults: gd = 50,
        // geoTop = 150, x3 = 25, x5 = 75, y7 = 150 + 25 * 50 / 50 = 175.
        double y7 = addSub(geoTop, mulDiv(x3, gd, getContext().getSize().getWidth() / 2D), (double)0);
        PathGeometry path = new PathGeometry(getContext());
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false ,true);
        path.moveTo((double)(0), geoTop);
        path.lineTo(x3, geoTop);
        path.lineTo(x3, (double)(0));
        path.lineTo(x5, (double)(0));
        path.lineTo(x5, geoTop);
        path.lineTo(getContext().getSize().getWidth(), geoTop);
        path.lineTo(getContext().getSize().getWidth() / 2D, getContext().getSize().getHeight());
        path.closeFigure();
        path.setBounds(new Bounds(x3, (double)(0), x5, y7));
        return path;
    }

    public TwoAdjustShape2(ShapeContext context)
	{
		super(context);
    }
}
