/*
 * Builds a shape from two figures that trace the same outline: two curve segments joined by a line
 * on the left edge. The first figure is closed with one set of flags; the second uses other flags
 * and is left open. The single adjustment "adj" sets the curve size through radius, and the text
 * bounds are derived from the same radius.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class OneAdjustShape extends PresetGeometry {
    public OneAdjustShape(ShapeContext context) {
        super(context);
    }

    @Override
    public PathGeometry buildPath() {
        // The upper bound for "adj" depends on the height and on the smaller of height and width,
        // so it changes with the shape's aspect. The key "adj" read here must match the name
        // registered in initAdjustValues.
        double maxAdjust = mulDiv(50000.0D, getContext().getSize().getHeight(),
                MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
        double adjust = clamp(0.0D, getAdjustValues().getAdjustment("adj"), maxAdjust);
        // radius scales the clamped adjustment against the smaller side, with 100000 as full
        // scale. It is the first curveTo argument in both figures and the line's y position.
        double radius = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adjust, 100000.0D);
        addSub(getContext().getSize().getHeight(), 0.0D, radius);
        double insetX = mulSinAngle(getContext().getSize().getWidth(), 2700000.0D);
        double insetY = mulCosAngle(radius, 2700000.0D);
        double textLeft = addSub(getContext().getSize().getWidth(), 0.0D, insetX);
        double textTop = addSub(radius, 0.0D, insetY);
        double textBottom = addSub(getContext().getSize().getHeight(), insetY, radius);
        PathGeometry pathGeometry = new PathGeometry(getContext());
        pathGeometry.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, false);
        pathGeometry.moveTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());

        pathGeometry.curveTo(radius, getContext().getSize().getWidth(), 5400000.0D, 5400000.0D);
        pathGeometry.lineTo(0.0D, radius);
        pathGeometry.curveTo(radius, getContext().getSize().getWidth(), 10800000.0D, 5400000.0D);
        pathGeometry.closeFigure();
        // The second figure repeats the first path with flags 5, false, true and has no
        // closeFigure, so it stays open.
        pathGeometry.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
        pathGeometry.moveTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());

        pathGeometry.curveTo(radius, getContext().getSize().getWidth(), 5400000.0D, 5400000.0D);
        pathGeometry.lineTo(0.0D, radius);
        pathGeometry.curveTo(radius, getContext().getSize().getWidth(), 10800000.0D, 5400000.0D);
        // Text bounds reach the full width on the right; top and bottom are built from radius and
        // the height together with insetY.
        pathGeometry.setBounds(new Bounds(textLeft, textTop, getContext().getSize().getWidth(), textBottom));
        return pathGeometry;
    }

    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustValueSetter setter) {
        // Registers "adj" with 8333 as its starting value; buildPath still clamps whatever value
        // is present.
        setter.addValue("adj", 8333.0D);
    }
}
