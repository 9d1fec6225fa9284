/*
 * Builds a closed rectangle that fills the box and a separate open line through four points.
 * Even-numbered adjust values are 100000ths of the width and give x coordinates; odd-numbered ones
 * are 100000ths of the height and give y coordinates. Nothing is clamped, so negative values or
 * values above 100000 put points outside the box, as the defaults do.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class OctagonShape extends PresetGeometry {
    public OctagonShape(ShapeContext context) {
        super(context);
    }

    @Override
    public GeometryPath buildPath() {
        double newadj1 = mulDiv(getContext().getSize().getHeight(), getAdjustValues().getValue("adj1"), 100000);
        double newadj2 = mulDiv(getContext().getSize().getWidth(), getAdjustValues().getValue("adj2"), 100000);
        double newadj3 = mulDiv(getContext().getSize().getHeight(), getAdjustValues().getValue("adj3"), 100000);
        double newadj4 = mulDiv(getContext().getSize().getWidth(), getAdjustValues().getValue("adj4"), 100000);
        double newadj5 = mulDiv(getContext().getSize().getHeight(), getAdjustValues().getValue("adj5"), 100000);
        double newadj6 = mulDiv(getContext().getSize().getWidth(), getAdjustValues().getValue("adj6"), 100000);
        double newadj7 = mulDiv(getContext().getSize().getHeight(), getAdjustValues().getValue("adj7"), 100000);
        double newadj8 = mulDiv(getContext().getSize().getWidth(), getAdjustValues().getValue("adj8"), 100000);

        GeometryPath resPath = new GeometryPath(getContext());

        resPath.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, false);
        {
            resPath.moveTo(0, 0);
            resPath.lineTo(getContext().getSize().getWidth(), 0);
            resPath.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
            resPath.lineTo(0, getContext().getSize().getHeight());
            resPath.closeFigure();
        }

        // This second figure runs from (adj2, adj1) to (adj8, adj7) and is never closed. In a 120
        // by 120 box the defaults give (-10, 22.5), (-20, 22.5), (-20, 120) and about (-10,
        // 135.56), all left of the box.
        resPath.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
        {
            resPath.moveTo(newadj2, newadj1);
            resPath.lineTo(newadj4, newadj3);
            resPath.lineTo(newadj6, newadj5);
            resPath.lineTo(newadj8, newadj7);
        }

        // The bounds are the box alone, even when the line reaches outside it.
        resPath.setBounds(new RectangleF3(0, 0, getContext().getSize().getWidth(), getContext().getSize().getHeight()));
        return resPath;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
        setter.addValue("adj1", 18750);
        setter.addValue("adj2", -8333);
        setter.addValue("adj3", 18750);
        setter.addValue("adj4", -16667);
        setter.addValue("adj5", 100000);
        setter.addValue("adj6", -16667);
        setter.addValue("adj7", 112963);
        setter.addValue("adj8", -8333);
    }
}
