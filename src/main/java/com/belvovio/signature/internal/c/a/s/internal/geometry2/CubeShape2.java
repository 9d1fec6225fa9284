/*
 * Builds an elliptical arc inscribed in the frame, from start angle adj1 to end angle adj2, both
 * in 60000ths of a degree. The sweep is made positive, the two end points on the ellipse are
 * found, and a bounding box is derived by testing whether the sweep passes 0, 90, 180 or 270
 * degrees. Two figures are emitted: a wedge closed to the centre and an open copy of the arc
 * alone.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtils;

/**
 * Предопределенная фигура: дуга эллипса.
 */
public class CubeShape2 extends PresetShape {
    /**
     * Initializes a new instance of the {@link CubeShape2} class.
     * 
     * @param context The shape context.
     */
    public CubeShape2(ShapeContext context) {
        super(context);
    }

    /**
     * Построить путь.
     * 
     * @return Построенный путь.
     */
    @Override
    public GeometryPath buildPath() {
        // Both angles are pinned just below 21600000, one full turn.
        double adj1 = clamp(0, this.getAdjustValues().getValue("adj1"), 21599999);
        double adj3 = clamp(0, this.getAdjustValues().getValue("adj2"), 21599999);

        double adj2Full = addSub(adj3, 0d, adj1);
        // A non-positive difference wraps by a full turn. For example, start 16200000 (270
        // degrees) and end 0 give -16200000, which becomes 5400000, a 90 degree sweep.
        double adj2r = selectByPositive(adj2Full, adj2Full, addSub(adj2Full, 21600000d, 0d));

        // r1 through r4l place each end point on the ellipse with radii width/2 and height/2.
        // left1/top1 is the start point and left2/top2 the end point.
        double r1 = mulSinAngle(this.getContext().getSize().getWidth() / 2, adj1);
        double r2r = mulCosAngle(this.getContext().getSize().getHeight() / 2, adj1);
        double r1l = mulSinOf(this.getContext().getSize().getWidth() / 2, r2r, r1);
        double r2l = mulCosOf(this.getContext().getSize().getHeight() / 2, r2r, r1);
        double r3 = mulSinAngle(this.getContext().getSize().getWidth() / 2, adj3);
        double r4r = mulCosAngle(this.getContext().getSize().getHeight() / 2, adj3);
        double r3l = mulSinOf(this.getContext().getSize().getWidth() / 2, r4r, r3);
        double r4l = mulCosOf(this.getContext().getSize().getHeight() / 2, r4r, r3);

        double left1 = addSub(this.getContext().getSize().getWidth() / 2, r1l, 0d);
        double top1 = addSub(this.getContext().getSize().getHeight() / 2, r2l, 0d);
        double left2 = addSub(this.getContext().getSize().getWidth() / 2, r3l, 0d);
        double top2 = addSub(this.getContext().getSize().getHeight() / 2, r4l, 0d);

        // l1 is positive only when the sweep goes past 0 degrees; then the arc touches the right
        // edge, otherwise the right bound is the larger end x. The next three blocks test 90, 180
        // and 270 degrees for the bottom, left and top bounds, adding a full turn to the offset
        // when it would be non-positive.
        double l1 = addSub(adj2r, 0d, addSub(21600000d, 0d, adj1));
        double r1f = MathUtils.max(left1, left2);
        double l4 = selectByPositive(l1, this.getContext().getSize().getWidth(), r1f);

        double l2t = addSub(5400000d, 0d, adj1);
        double l2 = addSub(adj2r, 0d, selectByPositive(l2t, l2t, addSub(27000000d, 0d, adj1)));
        double l5l = MathUtils.max(top1, top2);
        double l5 = selectByPositive(l2, this.getContext().getSize().getHeight(), l5l);

        double l3t = addSub(10800000d, 0d, adj1);
        double l3 = addSub(adj2r, 0d, selectByPositive(l3t, l3t, addSub(32400000d, 0d, adj1)));
        double l6l = MathUtils.min(left1, left2);
        double l6 = selectByPositive(l3, 0d, l6l);

        double l4t = addSub(16200000d, 0d, adj1);
        double l4f = addSub(adj2r, 0d, selectByPositive(l4t, l4t, addSub(37800000d, 0d, adj1)));
        double l7l = MathUtils.min(top1, top2);
        double l7 = selectByPositive(l4f, 0d, l7l);

        // result is not used
        addDiv(addSub(adj1, 0d, 5400000d), addSub(adj3, 5400000d, 0d), 2);

        // The first figure closes the arc back through the centre into a wedge. The second
        // restarts at the same point and is left open, so only the curve itself is drawn.
        GeometryPath path = new GeometryPath(this.getContext());
        path.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 0, false, false);
        path.moveTo(left1, top1);
        path.curveTo(this.getContext().getSize().getHeight() / 2, this.getContext().getSize().getWidth() / 2, adj1, adj2r);
        path.lineTo(this.getContext().getSize().getWidth() / 2, this.getContext().getSize().getHeight() / 2);
        path.closeFigure();

        path.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 5, false, true);
        path.moveTo(left1, top1);
        path.curveTo(this.getContext().getSize().getHeight() / 2, this.getContext().getSize().getWidth() / 2, adj1, adj2r);
        // For the defaults every test fails, so the box runs from (width/2, 0) to (width,
        // height/2), the quarter that the arc spans.
        path.setBounds(new RectangleF3(l6, l7, l4, l5));
        return path;
    }

    /**
     * Init collection adjust values.
     * 
     * @param adjustmentCollection The adjust value collection.
     */
    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection adjustmentCollection) {
        adjustmentCollection.addValue("adj1", 16200000);
        adjustmentCollection.addValue("adj2", 0);
    }
}
