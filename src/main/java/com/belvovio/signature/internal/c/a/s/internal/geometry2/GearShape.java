/*
 * Builds a gear outline as one closed figure over the context size. It computes two sets of
 * offsets from the centre: an outer set from half the width and height with fixed ratios, and an
 * inner set from the same half sizes scaled by the adj value. addSub places each set on both sides
 * of the centre lines. The path then alternates between inner and outer points all the way round
 * and meets the middle of each edge once. The bounds come from the inner set, so they change with
 * adj.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class GearShape extends PresetGeometry
{
	@Override
	protected void initAdjustValues(ShapeAdjustments.AdjustmentCollection adjustValues)
	{
		// The default of 37500 lies inside the 0..50000 range that buildPath clamps to, so the
		// clamp leaves a fresh shape unchanged.
		adjustValues.addValue("adj",  37500);
	}

	public GearShape(ShapeContext context)
	{
            super(context);
	}

	@Override
	public PathGeometry buildPath()
	{
		double adj = clamp(0, getAdjustValues().getValue("adj"), 50000);
		// Each x offset comes from half the width and the y offset with the same ratio from half
		// the height, so the outer points stretch with the shape's proportions.
		double x1ang5 = mulDiv(getContext().getSize().getWidth() / 2, 98079, 100000);
		double x2ang5 = mulDiv(getContext().getSize().getWidth() / 2, 92388, 100000);
		double x3ang5 = mulDiv(getContext().getSize().getWidth() / 2, 83147, 100000);
		// This pair uses mulSinAngle and mulCosAngle with one shared angle constant instead of a
		// fixed ratio; xhc and yhc below repeat the same calls, so a change to the angle belongs
		// in all four.
		double x5ang5 = mulSinAngle(getContext().getSize().getWidth() / 2, 2700000);
		double x6ang5 = mulDiv(getContext().getSize().getWidth() / 2, 55557, 100000);
		double x7ang5 = mulDiv(getContext().getSize().getWidth() / 2, 38268, 100000);
		double x8ang5 = mulDiv(getContext().getSize().getWidth() / 2, 19509, 100000);
		double y1ang5 = mulDiv(getContext().getSize().getHeight() / 2, 98079, 100000);
		double y2ang5 = mulDiv(getContext().getSize().getHeight() / 2, 92388, 100000);
		double y3ang5 = mulDiv(getContext().getSize().getHeight() / 2, 83147, 100000);
		double y5ang5 = mulCosAngle(getContext().getSize().getHeight() / 2, 2700000);
		double y6ang5 = mulDiv(getContext().getSize().getHeight() / 2, 55557, 100000);
		double y7ang5 = mulDiv(getContext().getSize().getHeight() / 2, 38268, 100000);
		double y8ang5 = mulDiv(getContext().getSize().getHeight() / 2, 19509, 100000);
		// x0 to x7 put the outer offsets on one side of the centre column with addSub(centre, 0,
		// offset), and x9 to x16 put them on the other side with addSub(centre, offset, 0). This
		// makes x0 mirror x16, x1 mirror x15, and so on; the path uses the centre column directly
		// at the top and bottom edge midpoints.
		double x0 = addSub(getContext().getSize().getWidth() / 2, 0, x1ang5);
		double x1 = addSub(getContext().getSize().getWidth() / 2, 0, x2ang5);
		double x2 = addSub(getContext().getSize().getWidth() / 2, 0, x3ang5);
		double x4 = addSub(getContext().getSize().getWidth() / 2, 0, x5ang5);
		double x5 = addSub(getContext().getSize().getWidth() / 2, 0, x6ang5);
		double x6 = addSub(getContext().getSize().getWidth() / 2, 0, x7ang5);
		double x7 = addSub(getContext().getSize().getWidth() / 2, 0, x8ang5);
		double x9 = addSub(getContext().getSize().getWidth() / 2, x8ang5, 0);
		double x10 = addSub(getContext().getSize().getWidth() / 2, x7ang5, 0);
		double x11 = addSub(getContext().getSize().getWidth() / 2, x6ang5, 0);
		double x13 = addSub(getContext().getSize().getWidth() / 2, x5ang5, 0);
		double x14 = addSub(getContext().getSize().getWidth() / 2, x3ang5, 0);
		double x15 = addSub(getContext().getSize().getWidth() / 2, x2ang5, 0);
		double x16 = addSub(getContext().getSize().getWidth() / 2, x1ang5, 0);
		// The y values repeat the mirrored layout about the centre row.
		double y0 = addSub(getContext().getSize().getHeight() / 2, 0, y1ang5);
		double y1 = addSub(getContext().getSize().getHeight() / 2, 0, y2ang5);
		double y2 = addSub(getContext().getSize().getHeight() / 2, 0, y3ang5);
		double y4 = addSub(getContext().getSize().getHeight() / 2, 0, y5ang5);
		double y5 = addSub(getContext().getSize().getHeight() / 2, 0, y6ang5);
		double y6 = addSub(getContext().getSize().getHeight() / 2, 0, y7ang5);
		double y7 = addSub(getContext().getSize().getHeight() / 2, 0, y8ang5);
		double y9 = addSub(getContext().getSize().getHeight() / 2, y8ang5, 0);
		double y10 = addSub(getContext().getSize().getHeight() / 2, y7ang5, 0);
		double y11 = addSub(getContext().getSize().getHeight() / 2, y6ang5, 0);
		double y13 = addSub(getContext().getSize().getHeight() / 2, y5ang5, 0);
		double y14 = addSub(getContext().getSize().getHeight() / 2, y3ang5, 0);
		double y15 = addSub(getContext().getSize().getHeight() / 2, y2ang5, 0);
		double y16 = addSub(getContext().getSize().getHeight() / 2, y1ang5, 0);
		// Both inner half sizes come from the clamped adj, which is the only input that moves the
		// inner points relative to the outer ones.
		double modWidth = mulDiv(getContext().getSize().getWidth() / 2, adj, 50000);
		double modHeight = mulDiv(getContext().getSize().getHeight() / 2, adj, 50000);
		// The inner ratios form their own table of eight entries per axis, applied to modWidth and
		// modHeight rather than to the full half sizes.
		double x1ang20 = mulDiv(modWidth, 99518, 100000);
		double x2ang20 = mulDiv(modWidth, 95694, 100000);
		double x3ang20 = mulDiv(modWidth, 88192, 100000);
		double x4ang20 = mulDiv(modWidth, 77301, 100000);
		double x5ang20 = mulDiv(modWidth, 63439, 100000);
		double x7ang20 = mulDiv(modWidth, 47140, 100000);
		double x8ang20 = mulDiv(modWidth, 29028, 100000);
		double x9ang20 = mulDiv(modWidth, 9802, 100000);
		double y1ang20 = mulDiv(modHeight, 99518, 100000);
		double y2ang20 = mulDiv(modHeight, 95694, 100000);
		double y3ang20 = mulDiv(modHeight, 88192, 100000);
		double y4ang20 = mulDiv(modHeight, 77301, 100000);
		double y5ang20 = mulDiv(modHeight, 63439, 100000);
		double y7ang20 = mulDiv(modHeight, 47140, 100000);
		double y8ang20 = mulDiv(modHeight, 29028, 100000);
		double y9ang20 = mulDiv(modHeight, 9802, 100000);
		// Inner points mirror the same way: indices 1 to 9 lie on one side of the centre and 10 to
		// 17 on the other, with 17 reusing offset 1 and 10 reusing offset 9.
		double x1ang20WR = addSub(getContext().getSize().getWidth() / 2, 0, x1ang20);
		double x2ang20WR = addSub(getContext().getSize().getWidth() / 2, 0, x2ang20);
		double x3ang20WR = addSub(getContext().getSize().getWidth() / 2, 0, x3ang20);
		double x4ang20WR = addSub(getContext().getSize().getWidth() / 2, 0, x4ang20);
		double x5ang20WR = addSub(getContext().getSize().getWidth() / 2, 0, x5ang20);
		double x7ang20WR = addSub(getContext().getSize().getWidth() / 2, 0, x7ang20);
		double x8ang20WR = addSub(getContext().getSize().getWidth() / 2, 0, x8ang20);
		double x9ang20WR = addSub(getContext().getSize().getWidth() / 2, 0, x9ang20);
		double x10ang20WR = addSub(getContext().getSize().getWidth() / 2, x9ang20, 0);
		double x11ang20WR = addSub(getContext().getSize().getWidth() / 2, x8ang20, 0);
		double x12ang20WR = addSub(getContext().getSize().getWidth() / 2, x7ang20, 0);
		double x13ang20WR = addSub(getContext().getSize().getWidth() / 2, x5ang20, 0);
		double x14ang20WR = addSub(getContext().getSize().getWidth() / 2, x4ang20, 0);
		double x15ang20WR = addSub(getContext().getSize().getWidth() / 2, x3ang20, 0);
		double x16ang20WR = addSub(getContext().getSize().getWidth() / 2, x2ang20, 0);
		double x17ang20WR = addSub(getContext().getSize().getWidth() / 2, x1ang20, 0);
		double y1ang20WR = addSub(getContext().getSize().getHeight() / 2, 0, y1ang20);
		double y2ang20WR = addSub(getContext().getSize().getHeight() / 2, 0, y2ang20);
		double y3ang20WR = addSub(getContext().getSize().getHeight() / 2, 0, y3ang20);
		double y4ang20WR = addSub(getContext().getSize().getHeight() / 2, 0, y4ang20);
		double y5ang20WR = addSub(getContext().getSize().getHeight() / 2, 0, y5ang20);
		double y7ang20WR = addSub(getContext().getSize().getHeight() / 2, 0, y7ang20);
		double y8ang20WR = addSub(getContext().getSize().getHeight() / 2, 0, y8ang20);
		double y9ang20WR = addSub(getContext().getSize().getHeight() / 2, 0, y9ang20);
		double y10ang20WR = addSub(getContext().getSize().getHeight() / 2, y9ang20, 0);
		double y11ang20WR = addSub(getContext().getSize().getHeight() / 2, y8ang20, 0);
		double y12ang20WR = addSub(getContext().getSize().getHeight() / 2, y7ang20, 0);
		double y13ang20WR = addSub(getContext().getSize().getHeight() / 2, y5ang20, 0);
		double y14ang20WR = addSub(getContext().getSize().getHeight() / 2, y4ang20, 0);
		double y15ang20WR = addSub(getContext().getSize().getHeight() / 2, y3ang20, 0);
		double y16ang20WR = addSub(getContext().getSize().getHeight() / 2, y2ang20, 0);
		double y17ang20WR = addSub(getContext().getSize().getHeight() / 2, y1ang20, 0);
		// xhc and yhc apply the angle calls of the outer pair to the inner half sizes and feed
		// only the bounds.
		double xhc = mulSinAngle(modWidth, 2700000);
		double yhc = mulCosAngle(modHeight, 2700000);   
		double xhcWR = addSub(getContext().getSize().getWidth() / 2, 0, xhc);
		double yhcWR = addSub(getContext().getSize().getHeight() / 2, 0, yhc);
		double xWR = addSub(getContext().getSize().getWidth() / 2, xhc, 0);
		double yWR = addSub(getContext().getSize().getHeight() / 2, yhc, 0);
		double t1 = addSub(getContext().getSize().getHeight() / 2, 0, modHeight);
		PathGeometry gearPathGeometry = new PathGeometry(getContext());
		gearPathGeometry.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		// The walk starts at the left edge midpoint. In this first quarter the x indices rise
		// while the y indices fall, and each point pairs an x entry with the y entry from the
		// opposite end of its table, for example x0 with y7 and x1ang20WR with y9ang20WR.
		gearPathGeometry.moveTo(  0.0d,getContext().getSize().getHeight() / 2);
		gearPathGeometry.lineTo(x1ang20WR, y9ang20WR);
		gearPathGeometry.lineTo(x0, y7);
		gearPathGeometry.lineTo(x2ang20WR, y8ang20WR);
		gearPathGeometry.lineTo(x1, y6);
		gearPathGeometry.lineTo(x3ang20WR, y7ang20WR);
		gearPathGeometry.lineTo(x2, y5);
		gearPathGeometry.lineTo(x4ang20WR, y5ang20WR);
		gearPathGeometry.lineTo(x4, y4);
		gearPathGeometry.lineTo(x5ang20WR, y4ang20WR);
		gearPathGeometry.lineTo(x5, y2);
		gearPathGeometry.lineTo(x7ang20WR, y3ang20WR);
		gearPathGeometry.lineTo(x6, y1);
		gearPathGeometry.lineTo(x8ang20WR, y2ang20WR);
		gearPathGeometry.lineTo(x7, y0);
		gearPathGeometry.lineTo(x9ang20WR, y1ang20WR);
		// Top edge midpoint; from here the x indices continue in the mirrored half.
		gearPathGeometry.lineTo((getContext().getSize().getWidth() / 2), 0.0d);
		gearPathGeometry.lineTo(x10ang20WR, y1ang20WR);
		gearPathGeometry.lineTo(x9, y0);
		gearPathGeometry.lineTo(x11ang20WR, y2ang20WR);
		gearPathGeometry.lineTo(x10, y1);
		gearPathGeometry.lineTo(x12ang20WR, y3ang20WR);
		gearPathGeometry.lineTo(x11, y2);
		gearPathGeometry.lineTo(x13ang20WR, y4ang20WR);
		gearPathGeometry.lineTo(x13, y4);
		gearPathGeometry.lineTo(x14ang20WR, y5ang20WR);
		gearPathGeometry.lineTo(x14, y5);
		gearPathGeometry.lineTo(x15ang20WR, y7ang20WR);
		gearPathGeometry.lineTo(x15, y6);
		gearPathGeometry.lineTo(x16ang20WR, y8ang20WR);
		gearPathGeometry.lineTo(x16, y7);
		gearPathGeometry.lineTo(x17ang20WR, y9ang20WR);
		// Right edge midpoint; the y indices switch to the mirrored half below the centre row.
		gearPathGeometry.lineTo(getContext().getSize().getWidth(), (getContext().getSize().getHeight() / 2));
		gearPathGeometry.lineTo(x17ang20WR, y10ang20WR);
		gearPathGeometry.lineTo(x16, y9);
		gearPathGeometry.lineTo(x16ang20WR, y11ang20WR);
		gearPathGeometry.lineTo(x15, y10);
		gearPathGeometry.lineTo(x15ang20WR, y12ang20WR);
		gearPathGeometry.lineTo(x14, y11);
		gearPathGeometry.lineTo(x14ang20WR, y13ang20WR);
		gearPathGeometry.lineTo(x13, y13);
		gearPathGeometry.lineTo(x13ang20WR, y14ang20WR);
		gearPathGeometry.lineTo(x11, y14);
		gearPathGeometry.lineTo(x12ang20WR, y15ang20WR);
		gearPathGeometry.lineTo(x10, y15);
		gearPathGeometry.lineTo(x11ang20WR, y16ang20WR);
		gearPathGeometry.lineTo(x9, y16);
		gearPathGeometry.lineTo(x10ang20WR, y17ang20WR);
		// Bottom edge midpoint; the last quarter runs the x indices back toward the left side.
		gearPathGeometry.lineTo((getContext().getSize().getWidth() / 2), (getContext().getSize().getHeight()));
		gearPathGeometry.lineTo(x9ang20WR, y17ang20WR);
		gearPathGeometry.lineTo(x7, y16);
		gearPathGeometry.lineTo(x8ang20WR, y16ang20WR);
		gearPathGeometry.lineTo(x6, y15);
		gearPathGeometry.lineTo(x7ang20WR, y15ang20WR);
		gearPathGeometry.lineTo(x5, y14);
		gearPathGeometry.lineTo(x5ang20WR, y14ang20WR);
		gearPathGeometry.lineTo(x4, y13);
		gearPathGeometry.lineTo(x4ang20WR, y13ang20WR);
		gearPathGeometry.lineTo(x2, y11);
		gearPathGeometry.lineTo(x3ang20WR, y12ang20WR);
		gearPathGeometry.lineTo(x1, y10);
		gearPathGeometry.lineTo(x2ang20WR, y11ang20WR);
		gearPathGeometry.lineTo(x0, y9);
		gearPathGeometry.lineTo(x1ang20WR, y10ang20WR);
		// closeFigure draws the final segment from the last inner point back to the starting left
		// edge midpoint.
		gearPathGeometry.closeFigure();
		// The bounds rectangle changes with adj, while the four edge midpoints of the outline stay
		// fixed.
		gearPathGeometry.setBounds(new Bounds(xhcWR, yhcWR, xWR, yWR));
		return gearPathGeometry;
	}
}
