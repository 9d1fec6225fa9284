/*
 * Builds a crescent-like shape from one adjust value, adj, which after clamping becomes userw, the
 * x radius of both arcs. The outline is emitted twice: first as a closed figure, then with figure
 * mode 5 and left open, the mode the stroke-only Trapezoid path also uses. Text bounds come from
 * 45-degree sine and cosine terms.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

/**
 * Preset path bounded by two quarter arcs and a straight right edge.
 */
public class Crescent extends PresetGeometry {

    public Crescent(ShapeContext sp) {
        super(sp);
    }

    @Override
    public GeometryPath buildPath() {
        double adjst = mulDiv(50000, getContext().getSize().getHeight(), MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
        // adj is clamped between zero and a limit derived from the height and the shorter side.
        double clmp1At = clamp(0, getAdjustValues().getValue("adj"), adjst);
        double userw = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), clmp1At, 100000);
        double userh = addSub(getContext().getSize().getHeight(), 0, userw);
        // 2700000 is half the 5400000 quarter-turn sweep the arcs use, so it is 45 degrees in the
        // same angle unit.
        double vc = mulSinAngle(getContext().getSize().getWidth(), 2700000);
        double gdUsrw = mulCosAngle(userw, 2700000);
        double xL = addSub(0, vc, 0);
        double yT = addSub(userw, 0, gdUsrw);
        double yB = addSub(getContext().getSize().getHeight(), gdUsrw, userw);

        GeometryPath gp = new GeometryPath(getContext());
        gp.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, false);
        gp.moveTo(0, 0);
        // The arc starts at three quarter turns and sweeps one quarter turn, with radii userw and
        // the full width.
        gp.curveTo(userw, getContext().getSize().getWidth(), 16200000, 5400000);
        // userh is the y where the straight right edge ends before the second arc begins at angle
        // zero.
        gp.lineTo(getContext().getSize().getWidth(), userh);
        gp.curveTo(userw, getContext().getSize().getWidth(), 0, 5400000);
        gp.closeFigure();
        // This figure repeats the same commands but has no closeFigure, so it stays open.
        gp.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
        gp.moveTo(0, 0);
        gp.curveTo(userw, getContext().getSize().getWidth(), 16200000, 5400000);
        gp.lineTo(getContext().getSize().getWidth(), userh);
        gp.curveTo(userw, getContext().getSize().getWidth(), 0, 5400000);
        gp.setBounds(new Bounds(0, yT, xL, yB));
        return gp;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
        setter.addValue("adj", 8333);
    }
}
