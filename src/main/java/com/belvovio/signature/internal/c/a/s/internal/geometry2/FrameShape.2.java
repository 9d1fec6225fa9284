/*
 * Builds a four-pointed star with tips at the midpoints of the four frame edges and inner vertices
 * on the 45 degree diagonals, at a distance set by adj. The bounds are the rectangle spanned by
 * the inner vertices.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Предопределенная фигура: четырехконечная звезда.
 */
public class FrameShape extends PresetShape {
    /**
     * Initializes a new instance of the {@link FrameShape} class.
     * 
     * @param context The shape context.
     */
    public FrameShape(ShapeContext context) {
        super(context);
    }

    /**
     * Построить путь.
     * 
     * @return Построенный путь.
     */
    @Override
    public GeometryPath buildPath() {
        // adj is pinned to 0..50000, where 50000 puts the inner radius at the full half-width and
        // half-height.
        double adj = clamp(0, this.getAdjustValues().getValue("adj"), 50000);

        double a1w = mulDiv(this.getContext().getSize().getWidth() / 2, adj, 50000);
        double a1h = mulDiv(this.getContext().getSize().getHeight() / 2, adj, 50000);

        // 2700000 is 45 degrees. On a 200 by 200 frame with adj 12500, a1w = 25 and x1d is about
        // 17.68, so x1 is about 82.32 and x2 about 117.68.
        double x1d = mulCosAngle(a1w, 2700000d);
        double y1d = mulSinAngle(a1h, 2700000d);

        double x1 = addSub(this.getContext().getSize().getWidth() / 2, 0d, x1d);
        double x2 = addSub(this.getContext().getSize().getWidth() / 2, x1d, 0d);
        double y1 = addSub(this.getContext().getSize().getHeight() / 2, 0d, y1d);
        double y2 = addSub(this.getContext().getSize().getHeight() / 2, y1d, 0d);

        // result is not used
        addSub(this.getContext().getSize().getHeight() / 2, 0d, a1h);

        GeometryPath path = new GeometryPath(this.getContext());
        path.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 0, false, true);
        // The outline starts at the left tip and alternates tip and inner vertex through the top,
        // right and bottom tips.
        path.moveTo(0d, this.getContext().getSize().getHeight() / 2);
        path.lineTo(x1, y1);
        path.lineTo(this.getContext().getSize().getWidth() / 2, 0d);
        path.lineTo(x2, y1);
        path.lineTo(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight() / 2);
        path.lineTo(x2, y2);
        path.lineTo(this.getContext().getSize().getWidth() / 2, this.getContext().getSize().getHeight());
        path.lineTo(x1, y2);
        path.closeFigure();
        path.setBounds(new RectangleF3(x1, y1, x2, y2));
        return path;
    }

    /**
     * Init collection adjust values.
     * 
     * @param adjustmentCollection The adjust value collection.
     */
    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection adjustmentCollection) {
        adjustmentCollection.addValue("adj", 12500);
    }
}
