/*
 * Builds two separate open line segments scaled to the context: the full top edge from (0, 0) to
 * (width, 0), and a bottom segment inset from both sides by g1, a share of the width set by adj
 * (default 33333). copy carries adj into a fresh instance.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Chord.
 */
public class ShapeGeometryChord extends AdjustableShape {
    /**
     * Gets type index.
     *
     * @return type index.
     */
    @Override
    public int getTypeIndex() {
        return 36;
    }

    /**
     * Creates a copy.
     *
     * @return Copy.
     */
    @Override
    public TextWarpShape copy() {
        ShapeGeometryChord obj = new ShapeGeometryChord();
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
        double adj = clamp(0.0, getAdjustValues().getValue("adj"), 49999.0);
        // Reading mulDiv(a, b, c) as a*b/c, width 200 with adj 33333 gives g1 about 66.67, so the
        // bottom segment runs from x 66.67 to 133.33. The 49999 cap keeps g1 under half the width,
        // so the start stays left of the end.
        double g1 = mulDiv(adj, getContext().getSize().getWidth(), 100000.0);

        double endPointX = addSub(0.0, g1, 0.0);
        double endPointY = addSub(getContext().getSize().getWidth(), 0.0, g1);
        Figure2 path = new Figure2(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        path.startPath();
        path.moveTo(0.0, 0.0);
        path.lineTo(getContext().getSize().getWidth(), 0.0);
        path.startPath();
        path.moveTo(endPointX, getContext().getSize().getHeight());
        path.lineTo(endPointY, getContext().getSize().getHeight());

        return path;
    }

    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustValueSetter adjustValues) {
        adjustValues.addValue("adj", 33333.0);
    }

    @Override
    public Object cloneT() {
        return copy();
    }
}
