/*
 * Builds a plus-sign outline by cutting a square notch of side adjval from each corner of the
 * frame. This leaves a vertical and a horizontal bar of equal thickness. The bounds are whichever
 * bar runs along the longer side.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtils;

/**
 * Предопределенная фигура: крест (знак плюс).
 */
public class TrapezoidShape extends PresetShape {
    /**
     * Initializes a new instance of the {@link TrapezoidShape} class.
     * 
     * @param context The shape context.
     */
    public TrapezoidShape(ShapeContext context) {
        super(context);
    }

    /**
     * Построить путь.
     * 
     * @return Построенный путь.
     */
    @Override
    public GeometryPath buildPath() {
        double adj = clamp(0, this.getAdjustValues().getValue("adj"), 50000);

        double minSize = MathUtils.min(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth());
        // adj, pinned to 0..50000, is a share of the shorter side. On a 300 by 200 frame the
        // default 25000 gives adjval = 50, r = 250 and sr = 150.
        double adjval = mulDiv(minSize, adj, 100000);

        double r = addSub(this.getContext().getSize().getWidth(), 0d, adjval);
        double sr = addSub(this.getContext().getSize().getHeight(), 0d, adjval);
        double w2 = addSub(this.getContext().getSize().getWidth(), 0d, this.getContext().getSize().getHeight());

        // w2 chooses the bar. For 300 by 200 it is 100, giving bounds from (0, 50) to (300, 150).
        // When the height equals or exceeds the width, the vertical bar from (adjval, 0) to (r,
        // height) is used.
        double maxAdj2 = selectByPositive(w2, 0d, adjval);
        double minAdj2 = selectByPositive(w2, this.getContext().getSize().getWidth(), r);
        double maxAdj1 = selectByPositive(w2, adjval, 0d);
        double minAdj1 = selectByPositive(w2, sr, this.getContext().getSize().getHeight());

        GeometryPath path = new GeometryPath(this.getContext());
        path.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 0, false, true);

        // The 12 vertices run clockwise from the top-left of the horizontal bar, turning around
        // each corner notch.
        path.moveTo(0d, adjval);
        path.lineTo(adjval, adjval);
        path.lineTo(adjval, 0d);
        path.lineTo(r, 0d);
        path.lineTo(r, adjval);
        path.lineTo(this.getContext().getSize().getWidth(), adjval);
        path.lineTo(this.getContext().getSize().getWidth(), sr);
        path.lineTo(r, sr);
        path.lineTo(r, this.getContext().getSize().getHeight());
        path.lineTo(adjval, this.getContext().getSize().getHeight());
        path.lineTo(adjval, sr);
        path.lineTo(0d, sr);
        path.closeFigure();
        path.setBounds(new RectangleF3(maxAdj2, maxAdj1, minAdj2, minAdj1));
        return path;
    }

    /**
     * Init collection adjust values.
     * 
     * @param adjustmentCollection The adjust value collection.
     */
    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection adjustmentCollection) {
        adjustmentCollection.addValue("adj", 25000);
    }
}
