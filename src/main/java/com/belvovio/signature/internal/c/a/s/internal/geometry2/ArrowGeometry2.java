/*
 * Builds a box-like outline from three faces: a front rectangle, a side quadrilateral on its right
 * and a top band above it, all offset by bounds_a, which is taken from the smaller side of the
 * shape scaled by adj over 100000. Each face is its own figure, then a fourth figure traces the
 * whole silhouette plus the inner edges, and the text bounds are set to the front face.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class ArrowGeometry2 extends PresetGeometry {
    public ArrowGeometry2(ShapeContext shapeContext) {
        super(shapeContext);
    }

    @Override
    public PathGeometry buildPath() {
        // adj passes through clamp with limits 0 and 100000, the same scale as the 100000 divisor
        // used for bounds_a on the next line.
        double adjb = clamp(0.0, getAdjustValues().getValue("adj"), 100000.0);
        double bounds_a = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adjb, 100000.0);
        double y2 = addSub(getContext().getSize().getHeight(), 0.0, bounds_a);
        mulDiv(y2, 1.0, 2.0);
        addDiv(bounds_a, getContext().getSize().getHeight(), 2.0);
        // bounds_right is the front face's right edge; the side face fills the strip from it to
        // the full width, and y2 is where that strip's lower edge meets the right border.
        double bounds_right = addSub(getContext().getSize().getWidth(), 0.0, bounds_a);
        mulDiv(bounds_right, 1.0, 2.0);
        addDiv(bounds_a, getContext().getSize().getWidth(), 2.0);

        PathGeometry path = new PathGeometry(getContext());

        // Front face: the rectangle from (0, bounds_a) to (bounds_right, height).
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, false);
        path.moveTo(0, bounds_a);
        path.lineTo(bounds_right, bounds_a);
        path.lineTo(bounds_right, getContext().getSize().getHeight());
        path.lineTo(0, getContext().getSize().getHeight());
        path.closeFigure();

        // Right side face: joins the front face's right edge to the right border, rising to the
        // top-right corner and ending at y2.
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 2, false, false);
        path.moveTo(bounds_right, bounds_a);
        path.lineTo(getContext().getSize().getWidth(), 0);
        path.lineTo(getContext().getSize().getWidth(), y2);
        path.lineTo(bounds_right, getContext().getSize().getHeight());
        path.closeFigure();

        // Top face: a slanted band from the front face's top edge up to the top border.
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 4, false, false);
        path.moveTo(0, bounds_a);
        path.lineTo(bounds_a, 0);
        path.lineTo(getContext().getSize().getWidth(), 0);
        path.lineTo(bounds_right, bounds_a);
        path.closeFigure();

        // Outline of the whole silhouette, six corners, drawn as one closed figure.
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
        path.moveTo(0, bounds_a);
        path.lineTo(bounds_a, 0);
        path.lineTo(getContext().getSize().getWidth(), 0);
        path.lineTo(getContext().getSize().getWidth(), y2);
        path.lineTo(bounds_right, getContext().getSize().getHeight());
        path.lineTo(0, getContext().getSize().getHeight());
        path.closeFigure();

        // Strokes left without closeFigure that draw the interior edges: the front face's top edge
        // running on into the top-right corner, then the front face's right edge.
        path.moveTo(0, bounds_a);
        path.lineTo(bounds_right, bounds_a);
        path.lineTo(getContext().getSize().getWidth(), 0);

        path.moveTo(bounds_right, bounds_a);
        path.lineTo(bounds_right, getContext().getSize().getHeight());

        // Text bounds cover only the front face.
        path.setBounds(new Bounds(0, bounds_a, bounds_right, getContext().getSize().getHeight()));
        return path;
    }

    /**
     * Sets the default adjust values of this geometry.
     *
     * @param avd receives the default values
     */
    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter avd) {
        avd.addValue("adj", 25000.0);
    }
}
