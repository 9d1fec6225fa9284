/*
 * Builds a preset outline from six adjust values, each read in units of 1/100000 of the frame. The
 * outline has three figures: a rectangle over the whole frame, an open vertical line at x2, and an
 * open two-segment polyline from (x2, y3) through (x4, x3) to (x5, x6). All three go into one
 * GeometryPath whose bounds are the whole frame.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Предопределенная фигура: прямоугольная выноска с вертикальной чертой и ломаной линией-указателем.
 */
public class ChevronShape3 extends PresetShape {
    /**
     * Initializes a new instance of the {@link ChevronShape3} class.
     * 
     * @param context The shape context.
     */
    public ChevronShape3(ShapeContext context) {
        super(context);
    }

    /**
     * Построить путь.
     * 
     * @return Построенный путь.
     */
    @Override
    public GeometryPath buildPath() {
        // adj1, adj3 and adj5 scale the height and adj2, adj4 and adj6 the width, so x3 and x6
        // hold heights and are used as y coordinates below. With the defaults on a frame 100 wide
        // and 200 high, y3 = 37.5, x2 = -8.333, x3 = 37.5, x4 = -16.667, x6 = 225 and x5 =
        // -46.667, so the line and polyline reach outside the frame.
        double y3 = mulDiv(this.getContext().getSize().getHeight(), this.getAdjustValues().getValue("adj1"), 100000d);
        double x2 = mulDiv(this.getContext().getSize().getWidth(), this.getAdjustValues().getValue("adj2"), 100000d);
        double x3 = mulDiv(this.getContext().getSize().getHeight(), this.getAdjustValues().getValue("adj3"), 100000d);
        double x4 = mulDiv(this.getContext().getSize().getWidth(), this.getAdjustValues().getValue("adj4"), 100000d);
        double x6 = mulDiv(this.getContext().getSize().getHeight(), this.getAdjustValues().getValue("adj5"), 100000d);
        double x5 = mulDiv(this.getContext().getSize().getWidth(), this.getAdjustValues().getValue("adj6"), 100000d);

        GeometryPath path = new GeometryPath(this.getContext());
        path.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 0, false, true);

        path.moveTo(0d, 0d);
        path.lineTo(this.getContext().getSize().getWidth(), 0d);
        path.lineTo(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight());
        path.lineTo(0d, this.getContext().getSize().getHeight());
        path.closeFigure();

        // Each addFigure call starts a new figure, and the line and polyline figures are never
        // closed, so they stay open strokes.
        path.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 5, false, true);
        path.moveTo(x2, 0d);
        path.lineTo(x2, this.getContext().getSize().getHeight());

        path.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 5, false, true);
        path.moveTo(x2, y3);
        path.lineTo(x4, x3);
        path.lineTo(x5, x6);
        path.setBounds(new RectangleF3(0d, 0d, this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()));
        return path;
    }

    /**
     * Init collection adjust values.
     * 
     * @param adjustmentCollection The adjust value collection.
     */
    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection adjustmentCollection) {
        adjustmentCollection.addValue("adj1", 18750);
        adjustmentCollection.addValue("adj2", -8333);
        adjustmentCollection.addValue("adj3", 18750);
        adjustmentCollection.addValue("adj4", -16667);
        adjustmentCollection.addValue("adj5", 112500);
        adjustmentCollection.addValue("adj6", -46667);
    }
}
