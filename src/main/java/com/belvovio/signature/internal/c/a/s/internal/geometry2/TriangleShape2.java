package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtils;

/**
 * Предопределенная фигура: прямоугольник с одним скругленным (правым верхним) углом.
 */
public class TriangleShape2 extends PresetShape {
    /**
     * Initializes a new instance of the {@link TriangleShape2} class.
     * 
     * @param context The shape context.
     */
    public TriangleShape2(ShapeContext context) {
        super(context);
    }

    /**
     * Построить путь.
     * 
     * @return Построенный путь.
     */
    @Override
    public GeometryPath buildPath() {
        // adj is held in 0..50000, so the corner radius lox is at most half the shorter side and
        // the arc cannot run past the left or bottom edge.
        double adj = clamp(0, this.getAdjustValues().getValue("adj"), 50000);

        // The radius is taken from the shorter side so the corner stays circular on non-square
        // shapes. For a 200x100 shape and the default 16667, lox is about 16.7 and hix about
        // 183.3.
        double ssize = MathUtils.min(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth());
        double lox = mulDiv(ssize, adj, 100000);

        double hix = addSub(this.getContext().getSize().getWidth(), 0d, lox);

        double xc = mulDiv(lox, 29289, 100000);
        double hixc = addSub(this.getContext().getSize().getWidth(), 0d, xc);

        GeometryPath path = new GeometryPath(this.getContext());
        path.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 0, false, true);

        path.moveTo(0d, 0);
        path.lineTo(hix, 0);
        // Rounds the top right corner with radius lox, going on from (hix, 0) down to the right
        // edge.
        path.curveTo(lox, lox, 16200000d, 5400000d);
        path.lineTo(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight());
        path.lineTo(0d, this.getContext().getSize().getHeight());
        path.closeFigure();
        // The text area ends at hixc, which lies between hix and the right edge, so text stays
        // clear of the curve.
        path.setBounds(new RectangleF3(0d, 0d, hixc, this.getContext().getSize().getHeight()));
        return path;
    }

    /**
     * Init collection adjust values.
     * 
     * @param adjustmentCollection The adjust value collection.
     */
    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection adjustmentCollection) {
        adjustmentCollection.addValue("adj", 16667);
    }
}
