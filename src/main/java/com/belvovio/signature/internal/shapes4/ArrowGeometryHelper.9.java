/*
 * Derives drawing geometry for line caps, shape frames and a curved outline made of several
 * pieces. getSize reads a cap's dimensions from one of two cap types, and getSpan measures a shape
 * through its extent or its frame edges. buildCurvePaths does most of the work. It scales three
 * adjustment values against the bounds and builds one symmetric base cubic Bezier. It then shifts
 * copies of that curve vertically and splits them with cubicBezier and bezierPoints into six
 * GraphicsPath2 pieces. intersectLines and getCaseIndex are standalone helpers.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.imaging.layout.shapes.drawing.core.AngleConverter;
import com.belvovio.signature.internal.imaging.layout.shapes.drawing.core.CastHelper;
import com.belvovio.signature.internal.imaging.layout.shapes.drawing.core.model.Font;
import com.belvovio.signature.internal.imaging.layout.shapes.drawing.core.model.PointF2;
import com.belvovio.signature.internal.imaging.layout.shapes.drawing.core.model.SizeF;
import com.belvovio.signature.internal.imaging.layout.shapes.drawing.core.model.geometry.AdjustableArrowCap;
import com.belvovio.signature.internal.imaging.layout.shapes.drawing.core.model.geometry.GraphicsPath2;
import com.belvovio.signature.internal.imaging.layout.shapes.drawing.core.model.geometry.LineCap;
import com.belvovio.signature.internal.c.a.c.a.css.GradientFill;

// Geometry routines that size line caps, evaluate Bezier and linear curves, intersect lines
// and build the curve paths for a shape's outline.
final class ArrowGeometryHelper {
    /**
     * Static and not final, so it is one shared instance that any code in the package can replace;
     * it holds Arial at size 8.
     */
    static Font defaultFont = new Font("Arial", 8f);
    static String maxWidthKey = "MAXWIDTH";

    /**
     * Takes width and height from the cap when it is an AdjustableArrowCap, otherwise from a
     * GradientFill's outline bounds; the arrow check wins, and a cap of neither type yields a
     * SizeF that was never set.
     */
    static SizeF getSize(LineCap lineEnd) {
        SizeF result = new SizeF();
        AdjustableArrowCap arrow = CastHelper.safeCast(lineEnd, AdjustableArrowCap.class);
        GradientFill gradient = CastHelper.safeCast(lineEnd, GradientFill.class);

        if (arrow != null) {
            result.setWidth(arrow.getWidth());
            result.setHeight(arrow.getHeight());
        } else if (gradient != null) {
            result.setWidth((float) gradient.getOutline().getBounds().getWidth());
            result.setHeight((float) gradient.getOutline().getBounds().getHeight());
        }

        return result;
    }

    /**
     * Frame mode 0 returns getExtent(true) whatever forWidth asks. Otherwise one unit comes off
     * the frame span only when it exceeds 1: left 10 and right 60 give 50, then 49, while 0.8
     * stays 0.8.
     */
    static double getSpan(Shape shape, boolean forWidth) {
        if (shape.getFrameMode() == 0) {
            return shape.getExtent(true);
        }
        double span = 0;
        if (forWidth) {
            span = shape.getFrame().getRight() - shape.getFrame().getLeft();
        } else {
            span = shape.getFrame().getBottom() - shape.getFrame().getTop();
        }
        if (span > 1) {
            span -= 1;
        }
        return span;
    }

    /**
     * Adjustments are fractions of 100000 of the bounds: top and bottom scale with height, middle
     * with width. Every later curve is the base curve moved up or down, cut at a parameter taken
     * from an x fraction; reverse only adds the closing segments of p3 to p6.
     */
    static GraphicsPath2[] buildCurvePaths(ShapeProperties4 shapeProps, boolean reverse) {
        float divider = 100000f;

        long topAdjValue = 0;
        long middleAdjValue = 0;
        long bottomAdjValue = 0;
        float minus = 0f;
        float top = 0f;
        float plus = 0f;
        float ex = 0f;
        float left = shapeProps.getBounds().getLeft();
        float topLeft = shapeProps.getBounds().getTop();
        float width = shapeProps.getBounds().getWidth();
        float height = shapeProps.getBounds().getHeight();

        // A non-empty list is read at indices 0, 1 and 2, so it must hold at least three values;
        // an absent or empty list falls back to 25000, 50000 and 12500.
        if (shapeProps.getAdjustments() != null) {
            if (shapeProps.getAdjustments().values.size() > 0) {
                topAdjValue = AngleConverter.toLong(shapeProps.getAdjustments().values.get(0));
                middleAdjValue = AngleConverter.toLong(shapeProps.getAdjustments().values.get(1));
                bottomAdjValue = AngleConverter.toLong(shapeProps.getAdjustments().values.get(2));

                // Only an upper bound is applied, so the middle band takes at most three quarters
                // of the width.
                if (middleAdjValue > 75000L) {
                    middleAdjValue = 75000L;
                }
            } else {
                topAdjValue = 25000L;
                middleAdjValue = 50000L;
                bottomAdjValue = 12500L;
            }
        } else {
            topAdjValue = 25000L;
            middleAdjValue = 50000L;
            bottomAdjValue = 12500L;
        }

        // With height 200 and width 400 the defaults give topAdj 50, middleAdj 200 and bottomAdj
        // 25.
        float topAdj = topAdjValue / divider * height;
        float middleAdj = middleAdjValue / divider * width;
        float bottomAdj = bottomAdjValue / divider * height;

        minus = width / 4f;
        top = height - topAdj;
        // shape type 108 keeps the curves at the top edge; every other type mirrors them to the bottom
        boolean useBottomAdj = shapeProps.getShapeType() != 108;
        plus = bottomAdj;
        ex = 0f;
        if (useBottomAdj) {
            plus = height - bottomAdj;
            ex = height;
        }

        PointF2 lt1 = new PointF2(left, topLeft + plus);
        PointF2 rt1 = new PointF2(left + width, topLeft + plus);
        // With both inner control points at height my, the cubic at t 0.5 equals (lt1.y + 6my +
        // rt1.y) / 8; solving for topLeft + ex gives this formula, so the curve's middle passes
        // exactly through that height.
        float my = (8f * new PointF2(left + width / 2f, topLeft + ex).getY() - lt1.getY() - rt1.getY()) / 6f;
        float mo = width * 0.3f;
        PointF2 m1 = new PointF2(left + width / 2f - mo / 2f, my);
        PointF2 m2 = new PointF2(left + width / 2f + mo / 2f, my);

        PointF2 ax = new PointF2();
        PointF2 bx = new PointF2();
        // ax is the left edge of the middle band; with left 0, width 400 and middleAdj 200 it
        // lands at x 100, and t becomes 0.25.
        ax.setX(left + width / 2f - middleAdj / 2f);
        float t = (ax.getX() - left) / width;
        ax.setY((float) cubicBezier(lt1.getY(), m1.getY(), m2.getY(), rt1.getY(), t));

        PointF2[] l1 = bezierPoints(lt1, m1, m2, rt1, t, false);
        bx.setX(ax.getX() + middleAdj);
        bx.setY(ax.getY());

        // The piece from ax to rt1 spans (width + middleAdj) / 2 and bx lies middleAdj along it,
        // so t1 is 200 / 300, about 0.67; splitting there gives the control points of the ax-to-bx
        // arc.
        float t1 = middleAdj / (width - (width - middleAdj) / 2f);

        PointF2[] r1 = bezierPoints(ax, l1[0], l1[1], rt1, t1, true);
        PointF2 tr1 = r1[0];
        PointF2 tr2 = r1[1];

        // The ax-to-bx arc is copied by height minus topAdj, downwards or, when mirrored, upwards,
        // giving the band's opposite edge lt2 to rt2.
        float top2 = top;
        float off = top;
        if (useBottomAdj) {
            off = -top;
        }

        PointF2 lt2 = new PointF2(ax.getX(), ax.getY() + off);
        PointF2 m12 = new PointF2(r1[0].getX(), r1[0].getY() + off);
        PointF2 m22 = new PointF2(r1[1].getX(), r1[1].getY() + off);
        PointF2 rt2 = new PointF2(bx.getX(), bx.getY() + off);

        // This equals topAdj minus bottomAdj, 25 with the numbers above.
        float fromTop2 = height - bottomAdj - top2;
        if (useBottomAdj) {
            fromTop2 = -fromTop2;
        }

        PointF2 blt3 = new PointF2(lt1.getX(), lt1.getY() + fromTop2);
        PointF2 bm13 = new PointF2(m1.getX(), m1.getY() + fromTop2);
        PointF2 bm23 = new PointF2(m2.getX(), m2.getY() + fromTop2);
        PointF2 brt3 = new PointF2(rt1.getX(), rt1.getY() + fromTop2);

        // The shifted curve is split symmetrically: at t for the left part ending at rbx, and at 1
        // minus t for the right part starting at rax2.
        PointF2 rax = blt3;
        PointF2 rbx = new PointF2();
        rbx.setX(ax.getX());
        rbx.setY((float) cubicBezier(blt3.getY(), bm13.getY(), bm23.getY(), brt3.getY(), t));

        PointF2[] rr1 = bezierPoints(blt3, bm13, bm23, brt3, t, true);
        PointF2 rtr1 = rr1[0];
        PointF2 rtr2 = rr1[1];
        PointF2 rbx2 = brt3;
        PointF2 rax2 = new PointF2();
        rax2.setX(bx.getX());
        rax2.setY((float) cubicBezier(blt3.getY(), bm13.getY(), bm23.getY(), brt3.getY(), 1f - t));
        PointF2[] rl1 = bezierPoints(blt3, bm13, bm23, brt3, 1f - t, false);
        PointF2 ltl1 = rl1[0];
        PointF2 ltl2 = rl1[1];

        float fromTop3 = height - bottomAdj;
        if (useBottomAdj) {
            fromTop3 = -fromTop3;
        }

        PointF2 blt4 = new PointF2(lt1.getX(), lt1.getY() + fromTop3);
        PointF2 bm14 = new PointF2(m1.getX(), m1.getY() + fromTop3);
        PointF2 bm24 = new PointF2(m2.getX(), m2.getY() + fromTop3);
        PointF2 brt4 = new PointF2(rt1.getX(), rt1.getY() + fromTop3);

        PointF2 lbx = blt4;
        PointF2 lax = new PointF2();
        // Since minus is a quarter of the width, lax sits one eighth of the width inside ax: x 150
        // with the numbers above, so t2 is 0.375.
        lax.setX(left + width / 2f - middleAdj / 2f + minus / 2f);
        float t2 = (lax.getX() - left) / width;
        lax.setY((float) cubicBezier(blt4.getY(), bm14.getY(), bm24.getY(), brt4.getY(), t2));

        PointF2[] ll1 = bezierPoints(blt4, bm14, bm24, brt4, t2, true);
        PointF2 ltl3 = ll1[0];
        PointF2 ltl4 = ll1[1];

        PointF2 lbx2 = brt4;
        PointF2 lax2 = new PointF2();
        lax2.setX(left + width / 2f + middleAdj / 2f - minus / 2f);
        lax2.setY((float) cubicBezier(blt4.getY(), bm14.getY(), bm24.getY(), brt4.getY(), 1f - t2));

        PointF2[] lr1 = bezierPoints(blt4, bm14, bm24, brt4, 1f - t2, false);
        PointF2 rtr3 = lr1[0];
        PointF2 rtr4 = lr1[1];

        PointF2 ltl5 = new PointF2();
        ltl5.setX(lax.getX());
        // Fraction of lax along the middle arc, which is middleAdj wide: (150 minus 100) / 200
        // gives 0.25.
        float t3 = (ltl5.getX() - lt2.getX()) / middleAdj;
        ltl5.setY((float) cubicBezier(lt2.getY(), m12.getY(), m22.getY(), rt2.getY(), t3));

        PointF2[] ltlr1 = bezierPoints(lt2, m12, m22, rt2, t3, true);
        PointF2 ltlr2 = ltlr1[0];
        PointF2 ltlr3 = ltlr1[1];

        // rtr5 takes ltl5's height at the mirrored x, matching the arc's left-right symmetry.
        PointF2 rtr5 = new PointF2();
        rtr5.setX(lax2.getX());
        rtr5.setY(ltl5.getY());

        PointF2[] ltlr4 = bezierPoints(lt2, m12, m22, rt2, 1f - t3, false);
        PointF2 ltl2r1 = ltlr4[0];
        PointF2 ltl2r2 = ltlr4[1];

        // The third copy is shifted a further half of top in the same direction that off moves.
        float fromTop4 = fromTop2 + top / 2f;
        if (useBottomAdj) {
            fromTop4 = fromTop2 - top / 2f;
        }

        PointF2 blt5 = new PointF2(lt1.getX(), lt1.getY() + fromTop4);
        PointF2 bm15 = new PointF2(m1.getX(), m1.getY() + fromTop4);
        PointF2 bm25 = new PointF2(m2.getX(), m2.getY() + fromTop4);
        PointF2 brt5 = new PointF2(rt1.getX(), rt1.getY() + fromTop4);

        PointF2 lett1 = new PointF2();
        // Notch points sit at one eighth and seven eighths of the width; rett1 copies lett1's
        // height as its mirror position on the symmetric curve.
        lett1.setX(left + width * 0.125f);
        float t4 = (lett1.getX() - left) / width;
        lett1.setY((float) cubicBezier(blt5.getY(), bm15.getY(), bm25.getY(), brt5.getY(), t4));

        PointF2 rett1 = new PointF2();
        rett1.setX(left + width * 0.875f);
        rett1.setY(lett1.getY());

        GraphicsPath2 p1 = new GraphicsPath2();
        p1.addLine(ax, bx);
        p1.addLine(bx, new PointF2(bx.getX(), topLeft + topAdj));
        p1.addLine(new PointF2(bx.getX(), topLeft + topAdj), new PointF2(ax.getX(), topLeft + topAdj));
        p1.closeFigure();
        GraphicsPath2 p2 = new GraphicsPath2();
        p2.addBezier(ax, tr1, tr2, bx);
        p2.addLine(bx, rt2);
        p2.addBezier(rt2, m22, m12, lt2);
        p2.closeFigure();

        // p3 and p4 run a curve segment, two lines through the notch point, then the inner curve
        // back to lax2 or lax; only reverse adds the line to the band and closes them.
        GraphicsPath2 p3 = new GraphicsPath2();
        p3.addBezier(rax2, ltl1, ltl2, rbx2);
        p3.addLine(rbx2, rett1);
        p3.addLine(rett1, lbx2);
        p3.addBezier(lbx2, rtr4, rtr3, lax2);

        if (reverse) {
            p3.addLine(lax2, rt2);
            p3.closeFigure();
        }

        GraphicsPath2 p4 = new GraphicsPath2();
        p4.addBezier(rbx, rtr2, rtr1, rax);
        p4.addLine(rax, lett1);
        p4.addLine(lett1, lbx);
        p4.addBezier(lbx, ltl3, ltl4, lax);

        if (reverse) {
            p4.addLine(lax, lt2);
            p4.closeFigure();
        }

        // p5 and p6 get their curved edge along the middle arc only with reverse, and neither is
        // closed.
        GraphicsPath2 p5 = new GraphicsPath2();
        p5.addLine(rtr5, lax2);
        p5.addLine(lax2, rt2);
        if (reverse) {
            p5.addBezier(rt2, ltl2r2, ltl2r1, rtr5);
        }

        GraphicsPath2 p6 = new GraphicsPath2();
        p6.addLine(ltl5, lax);
        p6.addLine(lax, lt2);
        if (reverse) {
            p6.addBezier(lt2, ltlr2, ltlr3, ltl5);
        }

        GraphicsPath2[] gps = new GraphicsPath2[6];
        gps[0] = p1;
        gps[1] = p2;
        gps[2] = p3;
        gps[3] = p4;
        gps[4] = p5;
        gps[5] = p6;
        return gps;
    }

    /**
     * t is not clamped, so values outside 0 to 1 extrapolate beyond a and b.
     */
    static double lerp(double a, double b, double t) {
        return (1 - t) * a + t * b;
    }

    /**
     * At t 0.5 this gives (a + 2b + c) / 4.
     */
    static double quadraticBezier(double a, double b, double c, double t) {
        return (1 - t) * (1 - t) * a + 2 * t * (1 - t) * b + t * t * c;
    }

    /**
     * At t 0.5 this gives (a + 3b + 3c + d) / 8, the identity behind my in buildCurvePaths.
     */
    static double cubicBezier(double a, double b, double c, double d, double t) {
        return (1 - t) * (1 - t) * (1 - t) * a + 3 * t * (1 - t) * (1 - t) * b
                + 3 * t * t * (1 - t) * c
                + t * t * t * d;
    }

    /**
     * Splits a cubic at t by de Casteljau steps and returns only the two inner control points of
     * one half: with reverse the half from startPoint to the split point, without it the half from
     * there to endPoint. The split point itself is not returned, so callers compute it with
     * cubicBezier.
     */
    static PointF2[] bezierPoints(PointF2 startPoint, PointF2 middle1, PointF2 middle2, PointF2 endPoint, float t, boolean reverse) {
        PointF2[] result = new PointF2[2];
        result[0] = new PointF2();
        result[1] = new PointF2();
        if (reverse) {
            result[0].setX((float) lerp(startPoint.getX(), middle1.getX(), t));
            result[0].setY((float) lerp(startPoint.getY(), middle1.getY(), t));
            result[1].setX((float) quadraticBezier(startPoint.getX(), middle1.getX(), middle2.getX(), t));
            result[1].setY((float) quadraticBezier(startPoint.getY(), middle1.getY(), middle2.getY(), t));
        } else {
            result[0].setX((float) quadraticBezier(middle1.getX(), middle2.getX(), endPoint.getX(), t));
            result[0].setY((float) quadraticBezier(middle1.getY(), middle2.getY(), endPoint.getY(), t));
            result[1].setX((float) lerp(middle2.getX(), endPoint.getX(), t));
            result[1].setY((float) lerp(middle2.getY(), endPoint.getY(), t));
        }
        return result;
    }

    /**
     * Each line is written as y = B x + a from its two points, and pi[0] is replaced before any
     * test, even when false comes back. For (0,0)-(2,2) and (0,2)-(2,0), slopes 1 and -1 and
     * intercepts 0 and 2 give the crossing (1,1).
     */
    static boolean intersectLines(PointF2[] p1, PointF2[] p2, PointF2[] pi) {
        pi[0] = new PointF2();
        float A1 = p1[0].getX() - p1[1].getX();
        float A2 = p2[0].getX() - p2[1].getX();
        // Returns false when both x-differences are zero, meaning two vertical lines.
        if (A1 == 0 && A2 == 0) {
            return false;
        }
        // A vertical first line fixes x at its own x, and y comes from the second line's equation.
        if (0 == A1) {
            float B2 = (p2[0].getY() - p2[1].getY()) / A2;
            float a2 = p2[0].getY() - B2 * p2[0].getX();
            pi[0].setX(p1[0].getX());
            pi[0].setY(B2 * p1[0].getX() + a2);
        } else if (0 == A2) {
            float B1 = (p1[0].getY() - p1[1].getY()) / A1;
            float a1 = p1[0].getY() - B1 * p1[0].getX();
            pi[0].setX(p2[0].getX());
            pi[0].setY(B1 * p2[0].getX() + a1);
        } else {
            float B1 = (p1[0].getY() - p1[1].getY()) / A1;
            float a1 = p1[0].getY() - B1 * p1[0].getX();
            float B2 = (p2[0].getY() - p2[1].getY()) / A2;
            float a2 = p2[0].getY() - B2 * p2[0].getX();
            // Equal slopes mean parallel or coincident lines; both report false.
            if (B1 == B2) {
                return false;
            }
            pi[0].setX(-(a1 - a2) / (B1 - B2));
            pi[0].setY(B1 * pi[0].getX() + a1);
        }
        return true;
    }

    /**
     * The four branches cover every pair of flags: right without arc gives 1, left without arc 2,
     * left with arc 3, right with arc 4.
     */
    static int getCaseIndex(boolean arcMode, boolean isLeftPosition) {
        int caseIndex = 1;
        if (isLeftPosition && arcMode) {
            caseIndex = 3;
        } else if (isLeftPosition && !arcMode) {
            caseIndex = 2;
        } else if (!isLeftPosition && !arcMode) {
            caseIndex = 1;
        } else if (!isLeftPosition && arcMode) {
            caseIndex = 4;
        }
        return caseIndex;
    }

}
