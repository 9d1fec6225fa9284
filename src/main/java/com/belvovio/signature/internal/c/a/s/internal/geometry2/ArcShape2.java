/*
 * Builds a closed outline of nine teeth spaced around an ellipse centred in the frame and joined
 * by arcs, with tooth depth and base width set by adj1 and adj2. The first four teeth are computed
 * in full from their centre angles. Each angle is widened by ang1 on either side and turned into
 * start and end points on the ellipse, and a tooth is raised on the chord between them. Four more
 * teeth reuse those points mirrored across the frame's vertical centre line, and a ninth tooth is
 * built with plain horizontal and vertical offsets. The path then alternates tooth and arc all the
 * way round.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.core.api.drawing.ms.System.MathUtil;

public class ArcShape2 extends PresetGeometry {
    public ArcShape2(ShapeContext context) {
        super(context);
    }

    @Override
    public PathGeometry buildPath() {
        // adj1 drives the tooth depth and adj2 the narrowing of each tooth base; each goes through
        // clamp, with bounds 0 and 20000 for adj1 and 0 and 2679 for adj2, before use.
        final double adj1 = clamp(0, getAdjustValues().getValue("adj1"), 20000);
        final double adj2 = clamp(0, getAdjustValues().getValue("adj2"), 2679);
        // ss1 and ss2 scale the shorter side of the frame by adj1 and adj2 out of 100000, so tooth
        // size follows the shorter side only. For example, the default adj1 of 10000 on a 200 by
        // 100 frame gives ss1 of 10.
        final double ss1 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj1, 100000);
        final double ss2 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj2, 100000);
        // t1 is half of ss1 plus half of ss2, the size that ang1 turns into an angular half-width.
        final double t1 = addSub(mulDiv(ss1, 1, 2), mulDiv(ss2, 1, 2), 0);
        // y2 and x2 are the ellipse semi-axes: half the height and half the width, each reduced by
        // ss1, the distance each tooth tip is later offset from its base.
        final double y2 = addSub(getContext().getSize().getHeight() / 2.0, 0, ss1);
        final double x2 = addSub(getContext().getSize().getWidth() / 2.0, 0, ss1);
        // select chooses between y2 and x2 according to x2 minus y2, and scaledAngle pairs that
        // with t1; the resulting ang1 is shared by every tooth.
        final double ang1 = scaledAngle(select(addSub(x2, 0, y2), y2, x2), t1);

        // tooth around 18600000
        final double startAngle1 = addSub(18600000, 0, ang1);
        // A tooth spans from its centre angle minus ang1 to its centre angle plus ang1, and these
        // two angles become its start and end corners.
        final double endAngle1 = addSub(18600000, ang1, 0);
        // Each angle becomes an ellipse point in three steps: scaledAngle of the sine and cosine
        // terms gives the polar angle for semi-axes x2 and y2, x2 times y2 over hypot3 gives the
        // radius at that angle, and radius times sine and cosine gives offsets from the frame
        // centre.
        final double startPolar1 = scaledAngle(mulSinAngle(x2, startAngle1), mulCosAngle(y2, startAngle1));
        final double startRadius1 = mulDiv(x2, y2, hypot3(mulSinAngle(y2, startPolar1), mulCosAngle(x2, startPolar1), 0));
        final double startDx1 = mulSinAngle(startRadius1, startPolar1);
        final double startDy1 = mulCosAngle(startRadius1, startPolar1);
        final double startX1 = addSub(getContext().getSize().getWidth() / 2.0, startDx1, 0);
        final double startY1 = addSub(getContext().getSize().getHeight() / 2.0, startDy1, 0);
        final double endPolar1 = scaledAngle(mulSinAngle(x2, endAngle1), mulCosAngle(y2, endAngle1));
        final double endRadius1 = mulDiv(x2, y2, hypot3(mulSinAngle(y2, endPolar1), mulCosAngle(x2, endPolar1), 0));
        final double endDx1 = mulSinAngle(endRadius1, endPolar1);
        final double endDy1 = mulCosAngle(endRadius1, endPolar1);
        final double endX1 = addSub(getContext().getSize().getWidth() / 2.0, endDx1, 0);
        final double endY1 = addSub(getContext().getSize().getHeight() / 2.0, endDy1, 0);
        // The chord runs from the end corner to the start corner, and its direction, chordAngle1,
        // orients both the base narrowing and the tip offset.
        final double chordDx1 = addSub(startX1, 0, endX1);
        final double chordDy1 = addSub(startY1, 0, endY1);
        hypot3(chordDx1, chordDy1, 0);
        final double chordAngle1 = scaledAngle(chordDy1, chordDx1);
        // Base a moves from the end corner toward the start by ss2, and base b moves from the
        // start toward the end by the same amount, so the tooth is narrower than its chord by
        // twice ss2.
        final double toothDx1 = mulCosAngle(ss2, chordAngle1);
        final double toothDy1 = mulSinAngle(ss2, chordAngle1);
        final double baseXa1 = addSub(endX1, toothDx1, 0);
        final double baseYa1 = addSub(endY1, toothDy1, 0);
        final double baseXb1 = addSub(startX1, 0, toothDx1);
        final double baseYb1 = addSub(startY1, 0, toothDy1);
        // Tips are the bases shifted by ss1 at right angles to the chord: the cosine term is added
        // to y and the sine term is subtracted from x, which turns the chord direction a quarter
        // turn.
        final double tipDx1 = mulCosAngle(ss1, chordAngle1);
        final double tipDy1 = mulSinAngle(ss1, chordAngle1);
        final double tipYa1 = addSub(baseYa1, tipDx1, 0);
        final double tipXa1 = addSub(baseXa1, 0, tipDy1);
        final double tipYb1 = addSub(baseYb1, tipDx1, 0);
        final double tipXb1 = addSub(baseXb1, 0, tipDy1);

        // tooth around 21000000
        final double startAngle2 = addSub(21000000, 0, ang1);
        // The second, third and fourth teeth repeat these steps with their own centre angles.
        final double endAngle2 = addSub(21000000, ang1, 0);
        final double startPolar2 = scaledAngle(mulSinAngle(x2, startAngle2), mulCosAngle(y2, startAngle2));
        final double startRadius2 = mulDiv(x2, y2, hypot3(mulSinAngle(y2, startPolar2), mulCosAngle(x2, startPolar2), 0));
        final double startDx2 = mulSinAngle(startRadius2, startPolar2);
        final double startDy2 = mulCosAngle(startRadius2, startPolar2);
        final double startX2 = addSub(getContext().getSize().getWidth() / 2.0, startDx2, 0);
        final double startY2 = addSub(getContext().getSize().getHeight() / 2.0, startDy2, 0);
        final double endPolar2 = scaledAngle(mulSinAngle(x2, endAngle2), mulCosAngle(y2, endAngle2));
        final double endRadius2 = mulDiv(x2, y2, hypot3(mulSinAngle(y2, endPolar2), mulCosAngle(x2, endPolar2), 0));
        final double endDx2 = mulSinAngle(endRadius2, endPolar2);
        final double endDy2 = mulCosAngle(endRadius2, endPolar2);
        final double endX2 = addSub(getContext().getSize().getWidth() / 2.0, endDx2, 0);
        final double endY2 = addSub(getContext().getSize().getHeight() / 2.0, endDy2, 0);
        final double chordDx2 = addSub(startX2, 0, endX2);
        final double chordDy2 = addSub(startY2, 0, endY2);
        hypot3(chordDx2, chordDy2, 0);
        final double chordAngle2 = scaledAngle(chordDy2, chordDx2);
        final double toothDx2 = mulCosAngle(ss2, chordAngle2);
        final double toothDy2 = mulSinAngle(ss2, chordAngle2);
        final double baseXa2 = addSub(endX2, toothDx2, 0);
        final double baseYa2 = addSub(endY2, toothDy2, 0);
        final double baseXb2 = addSub(startX2, 0, toothDx2);
        final double baseYb2 = addSub(startY2, 0, toothDy2);
        final double tipDx2 = mulCosAngle(ss1, chordAngle2);
        final double tipDy2 = mulSinAngle(ss1, chordAngle2);
        final double tipYa2 = addSub(baseYa2, tipDx2, 0);
        final double tipXa2 = addSub(baseXa2, 0, tipDy2);
        final double tipYb2 = addSub(baseYb2, tipDx2, 0);
        final double tipXb2 = addSub(baseXb2, 0, tipDy2);
        // sweep1 is the angle from the first tooth's end to the second tooth's start, the gap the
        // joining arc covers; sweep2 and sweep3 cover the next two gaps.
        final double sweep1 = addSub(startPolar2, 0, endPolar1);

        // tooth around 1800000
        final double startAngle3 = addSub(1800000, 0, ang1);
        final double endAngle3 = addSub(1800000, ang1, 0);
        final double startPolar3 = scaledAngle(mulSinAngle(x2, startAngle3), mulCosAngle(y2, startAngle3));
        final double startRadius3 = mulDiv(x2, y2, hypot3(mulSinAngle(y2, startPolar3), mulCosAngle(x2, startPolar3), 0));
        final double startDx3 = mulSinAngle(startRadius3, startPolar3);
        final double startDy3 = mulCosAngle(startRadius3, startPolar3);
        final double startX3 = addSub(getContext().getSize().getWidth() / 2.0, startDx3, 0);
        final double startY3 = addSub(getContext().getSize().getHeight() / 2.0, startDy3, 0);
        final double endPolar3 = scaledAngle(mulSinAngle(x2, endAngle3), mulCosAngle(y2, endAngle3));
        final double endRadius3 = mulDiv(x2, y2, hypot3(mulSinAngle(y2, endPolar3), mulCosAngle(x2, endPolar3), 0));
        final double endDx3 = mulSinAngle(endRadius3, endPolar3);
        final double endDy3 = mulCosAngle(endRadius3, endPolar3);
        final double endX3 = addSub(getContext().getSize().getWidth() / 2.0, endDx3, 0);
        final double endY3 = addSub(getContext().getSize().getHeight() / 2.0, endDy3, 0);
        final double chordDx3 = addSub(startX3, 0, endX3);
        final double chordDy3 = addSub(startY3, 0, endY3);
        hypot3(chordDx3, chordDy3, 0);
        final double chordAngle3 = scaledAngle(chordDy3, chordDx3);
        final double toothDx3 = mulCosAngle(ss2, chordAngle3);
        final double toothDy3 = mulSinAngle(ss2, chordAngle3);
        final double baseXa3 = addSub(endX3, toothDx3, 0);
        final double baseYa3 = addSub(endY3, toothDy3, 0);
        final double baseXb3 = addSub(startX3, 0, toothDx3);
        final double baseYb3 = addSub(startY3, 0, toothDy3);
        final double tipDx3 = mulCosAngle(ss1, chordAngle3);
        final double tipDy3 = mulSinAngle(ss1, chordAngle3);
        final double tipYa3 = addSub(baseYa3, tipDx3, 0);
        final double tipXa3 = addSub(baseXa3, 0, tipDy3);
        final double tipYb3 = addSub(baseYb3, tipDx3, 0);
        final double tipXb3 = addSub(baseXb3, 0, tipDy3);
        final double sweep2 = addSub(startPolar3, 0, endPolar2);

        // tooth around 4200000
        final double startAngle4 = addSub(4200000, 0, ang1);
        final double endAngle4 = addSub(4200000, ang1, 0);
        final double startPolar4 = scaledAngle(mulSinAngle(x2, startAngle4), mulCosAngle(y2, startAngle4));
        final double startRadius4 = mulDiv(x2, y2, hypot3(mulSinAngle(y2, startPolar4), mulCosAngle(x2, startPolar4), 0));
        final double startDx4 = mulSinAngle(startRadius4, startPolar4);
        final double startDy4 = mulCosAngle(startRadius4, startPolar4);
        final double startX4 = addSub(getContext().getSize().getWidth() / 2.0, startDx4, 0);
        final double startY4 = addSub(getContext().getSize().getHeight() / 2.0, startDy4, 0);
        final double endPolar4 = scaledAngle(mulSinAngle(x2, endAngle4), mulCosAngle(y2, endAngle4));
        final double endRadius4 = mulDiv(x2, y2, hypot3(mulSinAngle(y2, endPolar4), mulCosAngle(x2, endPolar4), 0));
        final double endDx4 = mulSinAngle(endRadius4, endPolar4);
        final double endDy4 = mulCosAngle(endRadius4, endPolar4);
        final double endX4 = addSub(getContext().getSize().getWidth() / 2.0, endDx4, 0);
        final double endY4 = addSub(getContext().getSize().getHeight() / 2.0, endDy4, 0);
        final double chordDx4 = addSub(startX4, 0, endX4);
        final double chordDy4 = addSub(startY4, 0, endY4);
        hypot3(chordDx4, chordDy4, 0);
        final double chordAngle4 = scaledAngle(chordDy4, chordDx4);
        final double toothDx4 = mulCosAngle(ss2, chordAngle4);
        final double toothDy4 = mulSinAngle(ss2, chordAngle4);
        final double baseXa4 = addSub(endX4, toothDx4, 0);
        final double baseYa4 = addSub(endY4, toothDy4, 0);
        final double baseXb4 = addSub(startX4, 0, toothDx4);
        final double baseYb4 = addSub(startY4, 0, toothDy4);
        final double tipDx4 = mulCosAngle(ss1, chordAngle4);
        final double tipDy4 = mulSinAngle(ss1, chordAngle4);
        final double tipYa4 = addSub(baseYa4, tipDx4, 0);
        final double tipXa4 = addSub(baseXa4, 0, tipDy4);
        final double tipYb4 = addSub(baseYb4, tipDx4, 0);
        final double tipXb4 = addSub(baseXb4, 0, tipDy4);
        final double sweep3 = addSub(startPolar4, 0, endPolar3);

        // the remaining teeth mirror the first four horizontally
        final double startAngle5 = addSub(6600000, 0, ang1);
        // The next four teeth reflect teeth four to one as width minus x, keeping their y values.
        // Only each following arc's start angle is computed fresh, from the next centre angle plus
        // ang1.
        final double endAngle5 = addSub(6600000, ang1, 0);
        final double startPolar5 = scaledAngle(mulSinAngle(x2, startAngle5), mulCosAngle(y2, startAngle5));
        final double endPolar5 = scaledAngle(mulSinAngle(x2, endAngle5), mulCosAngle(y2, endAngle5));
        final double mirroredStartX4 = addSub(getContext().getSize().getWidth(), 0, startX4);
        final double mirroredTipXb4 = addSub(getContext().getSize().getWidth(), 0, tipXb4);
        final double mirroredTipXa4 = addSub(getContext().getSize().getWidth(), 0, tipXa4);
        // sweep4 is the gap between the fourth tooth and its own mirror, so no earlier sweep can
        // stand in for it.
        final double sweep4 = addSub(startPolar5, 0, endPolar4);
        final double endAngle6 = addSub(9000000, ang1, 0);
        final double endPolar6 = scaledAngle(mulSinAngle(x2, endAngle6), mulCosAngle(y2, endAngle6));
        final double mirroredStartX3 = addSub(getContext().getSize().getWidth(), 0, startX3);
        final double mirroredTipXb3 = addSub(getContext().getSize().getWidth(), 0, tipXb3);
        final double mirroredTipXa3 = addSub(getContext().getSize().getWidth(), 0, tipXa3);
        final double endAngle7 = addSub(11400000, ang1, 0);
        final double endPolar7 = scaledAngle(mulSinAngle(x2, endAngle7), mulCosAngle(y2, endAngle7));
        final double mirroredStartX2 = addSub(getContext().getSize().getWidth(), 0, startX2);
        final double mirroredTipXb2 = addSub(getContext().getSize().getWidth(), 0, tipXb2);
        final double mirroredTipXa2 = addSub(getContext().getSize().getWidth(), 0, tipXa2);
        final double endAngle8 = addSub(13800000, ang1, 0);
        final double endPolar8 = scaledAngle(mulSinAngle(x2, endAngle8), mulCosAngle(y2, endAngle8));
        final double mirroredEndX1 = addSub(getContext().getSize().getWidth(), 0, endX1);
        final double mirroredStartX1 = addSub(getContext().getSize().getWidth(), 0, startX1);
        final double mirroredTipXb1 = addSub(getContext().getSize().getWidth(), 0, tipXb1);
        final double mirroredTipXa1 = addSub(getContext().getSize().getWidth(), 0, tipXa1);

        // tooth around 16200000
        final double startAngle9 = addSub(16200000, 0, ang1);
        final double endAngle9 = addSub(16200000, ang1, 0);
        final double endPolar9 = scaledAngle(mulSinAngle(x2, endAngle9), mulCosAngle(y2, endAngle9));
        final double endRadius9 = mulDiv(x2, y2, hypot3(mulSinAngle(y2, endPolar9), mulCosAngle(x2, endPolar9), 0));
        final double endDx9 = mulSinAngle(endRadius9, endPolar9);
        final double endDy9 = mulCosAngle(endRadius9, endPolar9);
        final double endX9 = addSub(getContext().getSize().getWidth() / 2.0, endDx9, 0);
        final double endY9 = addSub(getContext().getSize().getHeight() / 2.0, endDy9, 0);
        final double startPolar9 = scaledAngle(mulSinAngle(x2, startAngle9), mulCosAngle(y2, startAngle9));
        // oppositeX9 reflects endX9 about half the width, so both corners share endY9. The tips
        // are then offset directly by ss2 across and ss1 in y, with no chord-angle rotation.
        final double oppositeX9 = addSub(getContext().getSize().getWidth() / 2.0, 0, endDx9);
        final double tipXa9 = addSub(endX9, 0, ss2);
        final double tipXb9 = addSub(oppositeX9, ss2, 0);
        final double tipY9 = addSub(endY9, 0, ss1);
        // sweep8 is the gap from the last mirrored tooth to the ninth; the closing arc is also
        // given it.
        final double sweep8 = addSub(startPolar9, 0, endPolar8);

        final double midX1 = addDiv(tipXb1, tipXa1, 2);
        addDiv(tipYb1, tipYa1, 2);
        final double midX2 = addDiv(tipXb2, tipXa2, 2);
        addDiv(tipYb2, tipYa2, 2);
        final double midX3 = addDiv(tipXb3, tipXa3, 2);
        addDiv(tipYb3, tipYa3, 2);
        final double midX4 = addDiv(tipXb4, tipXa4, 2);
        addDiv(tipYb4, tipYa4, 2);
        addDiv(getContext().getSize().getWidth(), 0, midX4);
        addDiv(getContext().getSize().getWidth(), 0, midX3);
        addDiv(getContext().getSize().getWidth(), 0, midX2);
        addDiv(getContext().getSize().getWidth(), 0, midX1);

        PathGeometry path = new PathGeometry(getContext());
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        // Each tooth is drawn start corner, tip b, tip a, end corner. Each curveTo then continues
        // from that corner with y2 and x2, the recorded polar angle and the gap's sweep.
        path.moveTo(startX1, startY1);
        path.lineTo(tipXb1, tipYb1);
        path.lineTo(tipXa1, tipYa1);
        path.lineTo(endX1, endY1);
        path.curveTo(y2, x2, endPolar1, sweep1);
        path.lineTo(tipXb2, tipYb2);
        path.lineTo(tipXa2, tipYa2);
        path.lineTo(endX2, endY2);
        path.curveTo(y2, x2, endPolar2, sweep2);
        path.lineTo(tipXb3, tipYb3);
        path.lineTo(tipXa3, tipYa3);
        path.lineTo(endX3, endY3);
        path.curveTo(y2, x2, endPolar3, sweep3);
        path.lineTo(tipXb4, tipYb4);
        path.lineTo(tipXa4, tipYa4);
        path.lineTo(endX4, endY4);
        path.curveTo(y2, x2, endPolar4, sweep4);
        // Reflection reverses the direction of travel, so mirrored teeth are walked tip a, tip b,
        // then the mirrored start corner, and the earlier sweeps are reused in reverse order.
        path.lineTo(mirroredTipXa4, tipYa4);
        path.lineTo(mirroredTipXb4, tipYb4);
        path.lineTo(mirroredStartX4, startY4);
        path.curveTo(y2, x2, endPolar5, sweep3);
        path.lineTo(mirroredTipXa3, tipYa3);
        path.lineTo(mirroredTipXb3, tipYb3);
        path.lineTo(mirroredStartX3, startY3);
        path.curveTo(y2, x2, endPolar6, sweep2);
        path.lineTo(mirroredTipXa2, tipYa2);
        path.lineTo(mirroredTipXb2, tipYb2);
        path.lineTo(mirroredStartX2, startY2);
        path.curveTo(y2, x2, endPolar7, sweep1);
        path.lineTo(mirroredTipXa1, tipYa1);
        path.lineTo(mirroredTipXb1, tipYb1);
        path.lineTo(mirroredStartX1, startY1);
        path.curveTo(y2, x2, endPolar8, sweep8);
        path.lineTo(tipXb9, tipY9);
        path.lineTo(tipXa9, tipY9);
        path.lineTo(endX9, endY9);
        path.curveTo(y2, x2, endPolar9, sweep8);
        path.closeFigure();
        // Bounds run across from the first tooth's mirrored end corner to its end corner, and in y
        // from that corner to the third tooth's end corner.
        path.setBounds(new Bounds(mirroredEndX1, endY1, endX1, endY3));
        return path;
    }

    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection adjustments) {
        // These defaults lie inside the ranges buildPath clamps to.
        adjustments.addValue("adj1", 10000.0);
        adjustments.addValue("adj2", 1763.0);
    }
}
