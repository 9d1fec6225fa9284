/*
 * Builds a closed eleven-point outline: a triangular head whose tip touches the left edge at
 * mid-height, a horizontal shaft running right, and a full-height rectangle against the right
 * edge. buildPath clamps the four adjust values in turn, each against a limit taken from an
 * earlier clamped value. It then scales them by the shorter side or the width, traces the outline
 * and sets the rectangle as bounds.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.shaded.vendor.slides.ms.System.MathUtil;

public class QuadAdjustShapeGeometry extends PresetGeometry {
    public QuadAdjustShapeGeometry(ShapeContext context) {
        super(context);
    }

    @Override
    public PathGeometry buildPath() {
        // Limiting adj2 to 50000*h/ss, where ss is the shorter side, keeps the head half-height
        // xL5 = ss*adj2/100000 at most h/2, so yL10 never goes negative.
        double range = mulDiv(50000, getContext().getSize().getHeight(),
                MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
        double adj2 = clamp(0, getAdjustValues().getValue("adj2"), range);
        double pointL = mulDiv(adj2, 2, 1);

        // Capping adj1 at twice adj2 keeps the shaft half-height xL4 = ss*adj1/200000 no larger
        // than xL5, so the shaft stays inside the head.
        double adj1 = clamp(0, getAdjustValues().getValue("adj1"), pointL);
        range = mulDiv(100000, getContext().getSize().getWidth(),
                MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
        double adj3 = clamp(0, getAdjustValues().getValue("adj3"), range);

        // The limit is 100000 minus xL2 as a share of the width, so wR leaves at least xL2 on the
        // left and xL6 never falls left of the head's base. For example, with w=200, h=100 and the
        // defaults, this limit is 87500, xL2=25, xL6≈70.05, and yL10 to yL13 are 25, 37.5, 62.5
        // and 75.
        range = addSub(100000, 0, mulDiv(adj3, MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), getContext().getSize().getWidth()));
        double adj4 = clamp(0, getAdjustValues().getValue("adj4"), range);

        double xL5 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()),
                adj2, 100000);
        double xL4 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()),
                adj1, 200000);
        double yL10 = addSub(getContext().getSize().getHeight() / 2.0, 0, xL5);
        double yL11 = addSub(getContext().getSize().getHeight() / 2.0, 0, xL4);
        double yL12 = addSub(getContext().getSize().getHeight() / 2.0, xL4, 0);
        double yL13 = addSub(getContext().getSize().getHeight() / 2.0, xL5, 0);

        double xL2 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()),
                adj3, 100000);
        double wR = mulDiv(getContext().getSize().getWidth(), adj4, 100000);
        double xL6 = addSub(getContext().getSize().getWidth(), 0, wR);
        double xL7 = addDiv(xL6, getContext().getSize().getWidth(), 2);

        PathGeometry path = new PathGeometry(getContext());
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        path.moveTo(0, getContext().getSize().getHeight() / 2.0);
        path.lineTo(xL2, yL10);
        path.lineTo(xL2, yL11);
        path.lineTo(xL6, yL11);
        path.lineTo(xL6, 0);
        path.lineTo(getContext().getSize().getWidth(), 0);
        path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
        path.lineTo(xL6, getContext().getSize().getHeight());
        path.lineTo(xL6, yL12);
        path.lineTo(xL2, yL12);
        path.lineTo(xL2, yL13);
        path.closeFigure();

        path.setBounds(new Bounds(xL6, 0, getContext().getSize().getWidth(), getContext().getSize().getHeight()));
        return path;
    }

    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection collection) {
        collection.addValue("adj1", 25000);
        collection.addValue("adj2", 25000);
        collection.addValue("adj3", 25000);
        collection.addValue("adj4", 64977);
    }
}
