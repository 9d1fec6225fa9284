/*
 * Builds a single open path of one arcTo segment, fed half the height and half the width of the
 * context. The starting point is derived from the adj value (default 1.08E07) through trig
 * helpers. buildPath clamps adj for the start angle and computes the sweep from how far adj lies
 * on either side of 1.08E07, doubled. copy carries adj into a fresh instance.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Can.
 */
public class ShapeGeometryCan extends SingleAdjustShape {
    /**
     * Gets type index.
     *
     * @return type index.
     */
    @Override
    public int getTypeIndex() {
        return 11;
    }

    /**
     * Creates a copy.
     *
     * @return Copy.
     */
    @Override
    public TextWarpShape copy() {
        ShapeGeometryCan obj = new ShapeGeometryCan();
        obj.getAdjustValues().setValue("adj", getAdjustValues().getValue("adj"));
        return obj;
    }

    /**
     * Builds the path.
     *
     * @return Path builder.
     */
    @Override
    public Figure2 buildPath() {
        // adjust values
        double startAngle = clamp(0.0, getAdjustValues().getValue("adj"), 2.1599999E07);

        // guide values
        double diff1 = addSub(startAngle, 0.0, 1.08E07);
        double diff2 = addSub(1.08E07, 0.0, startAngle);
        // Reading selectByPositive as picking its second argument when the first is positive, adj
        // 5.4E06 gives diff1 -5.4E06 and diff2 5.4E06, so the sweep is 2 * 5.4E06 = 1.08E07. For
        // adj above 1.08E07, the sweep is twice 2.16E07 minus adj.
        double sweepAngle = mulDiv(selectByPositive(diff1, addSub(2.16E07, 0.0, startAngle), selectByPositive(diff2, diff2, 1.0799999E07)), 2.0, 1.0);
        double wt = mulCosAngle(getContext().getSize().getWidth() / 2.0, getAdjustValues().getValue("adj"));
        double ht = mulSinAngle(getContext().getSize().getHeight() / 2.0, getAdjustValues().getValue("adj"));
        double dx = mulSinOf(getContext().getSize().getWidth() / 2.0, ht, wt);
        double dy = mulCosOf(getContext().getSize().getHeight() / 2.0, ht, wt);
        double startX = addSub(getContext().getSize().getWidth() / 2.0, dx, 0.0);
        double startY = addSub(getContext().getSize().getHeight() / 2.0, dy, 0.0);

        Figure2 path = new Figure2(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        path.startPath();
        path.moveTo(startX, startY);
        path.arcTo(getContext().getSize().getHeight() / 2.0, getContext().getSize().getWidth() / 2.0, startAngle, sweepAngle);

        return path;
    }

    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustValueSetter adjustValues) {
        adjustValues.addValue("adj", 1.08E07);
    }

    @Override
    public Object cloneT() {
        return copy();
    }
}
