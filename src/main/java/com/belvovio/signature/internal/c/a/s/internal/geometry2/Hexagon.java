/*
 * Builds two open V-shaped strokes across the context width from one "adj" value. The first stroke
 * runs from the top corners down to (width/2, f79); the second runs from height f78 down to the
 * bottom centre. createCopy and cloneT return a new Hexagon that carries only adj, which defaults
 * to 75000.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class Hexagon extends AdjustableShape {
    @Override
    public int getShapeType() {
        return 6;
    }

    @Override
    public TextWarpShape createCopy() {
        Hexagon h = new Hexagon();
        h.getAdjustValues().set("adj", getAdjustValues().get("adj"));

        return h;
    }

    @Override
    public Figure2 buildPath() {

        // adj is clamped between 50000 and 100000 and applied to the height on the 100000 scale to
        // give f78, and f79 is derived from the height and f78.
        double f78 = mulDiv(clamp(50000, getAdjustValues().get("adj"), 100000), getContext().getSize().getHeight(), 100000.0);
        double f79 = addSub(getContext().getSize().getHeight(), 0, f78);

        Figure2 figure = new Figure2(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0,
                false, true);

        figure.beginFigure();
        figure.moveTo(0, 0);

        figure.lineTo(getContext().getSize().getWidth() / 2, f79);
        figure.lineTo(getContext().getSize().getWidth(), 0);


        // The second figure starts at the same f78 height on both sides, so it follows the first V
        // shifted down.
        figure.beginFigure();
        figure.moveTo(0, f78);
        figure.lineTo(getContext().getSize().getWidth() / 2, getContext().getSize().getHeight());
        figure.lineTo(getContext().getSize().getWidth(), f78);

        return figure;
    }

    @Override
    protected void defineAdjustments(AdjustValues.AdjustValueSetter setter) {
        setter.addValue("adj", 0.75 * 100000);
    }

    @Override
    public Object cloneT() {
        return createCopy();
    }
}
