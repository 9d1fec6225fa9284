/*
 * Traces a closed fourteen-point outline that alternates between seven outer and seven inner
 * vertices around one center, with the top outer vertex on the top edge. hf and vf scale the
 * horizontal and vertical outer radii from half the box size, and adj sets the inner radii as a
 * fraction of those. Fixed ratios out of 100000 place each vertex, and the same ratios serve the
 * outer and the inner ring. The bounds are the box spanned by four inner vertices.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class TripleAdjustShapeGeometry extends PresetGeometry {
    public TripleAdjustShapeGeometry(ShapeContext context) {
        super(context);
    }

    @Override
    public PathGeometry buildPath() {
        // Only adj is clamped, to 0..50000; hf and vf are used as given. At adj=50000 the inner
        // radii xL22 and yL20 equal hf and vf.
        double adj = clamp(0, getAdjustValues().getValue("adj"), 50000);
        double hf = mulDiv(getContext().getSize().getWidth() / 2.0, getAdjustValues().getValue("hf"), 100000);
        double vf = mulDiv(getContext().getSize().getHeight() / 2.0, getAdjustValues().getValue("vf"), 100000);
        // yL7 uses the same formula as vf, so the center lies vf below the top and the outer
        // vertex at (w/2, 0) sits exactly one vertical radius above it.
        double yL7 = mulDiv(getContext().getSize().getHeight() / 2.0, getAdjustValues().getValue("vf"), 100000);

        double xL10 = mulDiv(hf, 97493, 100000);
        double xL11 = mulDiv(hf, 78183, 100000);
        double xL12 = mulDiv(hf, 43388, 100000);

        double yL11 = mulDiv(vf, 62349, 100000);
        double yL12 = mulDiv(vf, 22252, 100000);
        double yL13 = mulDiv(vf, 90097, 100000);

        double xL5 = addSub(getContext().getSize().getWidth() / 2.0, 0, xL10);
        double xL6 = addSub(getContext().getSize().getWidth() / 2.0, 0, xL11);
        double xL7 = addSub(getContext().getSize().getWidth() / 2.0, 0, xL12);

        double xL8 = addSub(getContext().getSize().getWidth() / 2.0, xL12, 0);
        double xL9 = addSub(getContext().getSize().getWidth() / 2.0, xL11, 0);
        double xL10_ = addSub(getContext().getSize().getWidth() / 2.0, xL10, 0);

        double yL8 = addSub(yL7, 0, yL11);
        double yL9 = addSub(yL7, yL12, 0);
        double yL10 = addSub(yL7, yL13, 0);

        // For example, with w=h=200 and the defaults, hf≈102.57, vf=yL7≈105.21, xL22≈70.98 and
        // yL20≈72.81, so the bottom inner vertex yL30 is near 178.02.
        double xL22 = mulDiv(hf, adj, 50000);
        double yL20 = mulDiv(vf, adj, 50000);

        double xL25 = mulDiv(xL22, 97493, 100000);
        double xL26 = mulDiv(xL22, 78183, 100000);
        double xL27 = mulDiv(xL22, 43388, 100000);

        double xL21 = addSub(getContext().getSize().getWidth() / 2.0, 0, xL25);
        double xL23 = addSub(getContext().getSize().getWidth() / 2.0, 0, xL26);
        double x = addSub(getContext().getSize().getWidth() / 2.0, 0, xL27);

        double xL29 = addSub(getContext().getSize().getWidth() / 2.0, xL27, 0);
        double xL31 = addSub(getContext().getSize().getWidth() / 2.0, xL26, 0);
        double xL32 = addSub(getContext().getSize().getWidth() / 2.0, xL25, 0);

        double yL18 = mulDiv(yL20, 90097, 100000);
        double yL16 = mulDiv(yL20, 22252, 100000);
        double yL14 = mulDiv(yL20, 62349, 100000);

        double yL24 = addSub(yL7, 0, yL18);
        double yL22 = addSub(yL7, 0, yL16);
        double yL28 = addSub(yL7, 0, yL20);
        double yL26 = addSub(yL7, yL14, 0);
        double yL30 = addSub(yL7, yL20, 0);

        PathGeometry path = new PathGeometry(getContext());
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        path.moveTo(xL5, yL9);
        path.lineTo(xL21, yL22);
        path.lineTo(xL6, yL8);
        path.lineTo(x, yL24);
        path.lineTo(getContext().getSize().getWidth() / 2.0, 0);
        path.lineTo(xL29, yL24);
        path.lineTo(xL9, yL8);
        path.lineTo(xL32, yL22);
        path.lineTo(xL10_, yL9);
        path.lineTo(xL31, yL26);
        path.lineTo(xL8, yL10);
        path.lineTo(getContext().getSize().getWidth() / 2.0, yL30);
        path.lineTo(xL7, yL10);
        path.lineTo(xL23, yL26);
        path.closeFigure();

        // The left and right edges come from the inner vertices at ratio 78183. The top and bottom
        // come from those at 90097 above and 62349 below the center.
        path.setBounds(new Bounds(xL23, yL24, xL31, yL26));
        return path;
    }

    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection collection) {
        collection.addValue("adj", 34601);
        collection.addValue("hf", 102572);
        collection.addValue("vf", 105210);
    }
}
