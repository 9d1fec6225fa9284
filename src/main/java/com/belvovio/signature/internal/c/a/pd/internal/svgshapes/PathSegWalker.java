/*
 * Walks a list of SVG path segments in order and hands each one to a typed visit method that a
 * subclass overrides. walkList brackets the pass with beginList and endList and calls walkSeg for
 * each item. walkSeg brackets each segment with beginSeg and endSeg and dispatches on its numeric
 * segment type. Every hook is an empty method, so a subclass overrides only the segment kinds it
 * needs, and the rest are skipped silently.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgshapes;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSeg;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegArcAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegArcRel;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegClosePath;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoCubicAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoCubicRel;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoCubicSmoothAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoCubicSmoothRel;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoQuadraticAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoQuadraticRel;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoQuadraticSmoothAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoQuadraticSmoothRel;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoHorizontalAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoHorizontalRel;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoRel;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoVerticalAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoVerticalRel;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegMovetoAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegMovetoRel;

import java.util.Iterator;

/**
 * Holds no state of its own; any position tracking, such as the current point that relative
 * segments need, is up to the subclass.
 */
public abstract class PathSegWalker
{

    /**
     * Items come from a raw Iterator and are cast to SVGPathSeg, so an item of another type throws
     * ClassCastException and ends the walk before endList runs.
     */
    protected void walkList(final SVGPathSegList list) {
        beginList(list);
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            walkSeg((SVGPathSeg) iterator.next());
        }
        endList(list);
    }

    // Dispatches the segment to the visit method matching its path segment type.
    protected void walkSeg(final SVGPathSeg seg) {
        beginSeg(seg);
        // The type codes follow the SVG DOM path segment numbering, from 1 for closepath to 19 for
        // smooth quadratic relative. Any other value, such as 0 for an unknown segment, matches no
        // case, so only beginSeg and endSeg run.
        switch (seg.getPathSegType()) {
            case 1: {
                // Each case narrows the segment with the accessor that matches its code, so the
                // visit method receives the concrete segment class.
                visitClosePath(seg.toClosePath());
                break;
            }
            case 2: {
                visitMovetoAbs(seg.toMovetoAbs());
                break;
            }
            case 3: {
                visitMovetoRel(seg.toMovetoRel());
                break;
            }
            case 4: {
                visitLinetoAbs(seg.toLinetoAbs());
                break;
            }
            case 5: {
                visitLinetoRel(seg.toLinetoRel());
                break;
            }
            case 6: {
                visitCurvetoCubicAbs(seg.toCurvetoCubicAbs());
                break;
            }
            case 7: {
                visitCurvetoCubicRel(seg.toCurvetoCubicRel());
                break;
            }
            case 8: {
                visitCurvetoQuadraticAbs(seg.toCurvetoQuadraticAbs());
                break;
            }
            case 9: {
                visitCurvetoQuadraticRel(seg.toCurvetoQuadraticRel());
                break;
            }
            case 10: {
                visitArcAbs(seg.toArcAbs());
                break;
            }
            case 11: {
                visitArcRel(seg.toArcRel());
                break;
            }
            case 12: {
                visitLinetoHorizontalAbs(seg.toLinetoHorizontalAbs());
                break;
            }
            case 13: {
                visitLinetoHorizontalRel(seg.toLinetoHorizontalRel());
                break;
            }
            case 14: {
                visitLinetoVerticalAbs(seg.toLinetoVerticalAbs());
                break;
            }
            case 15: {
                visitLinetoVerticalRel(seg.toLinetoVerticalRel());
                break;
            }
            case 16: {
                visitCurvetoCubicSmoothAbs(seg.toCurvetoCubicSmoothAbs());
                break;
            }
            case 17: {
                visitCurvetoCubicSmoothRel(seg.toCurvetoCubicSmoothRel());
                break;
            }
            case 18: {
                visitCurvetoQuadraticSmoothAbs(seg.toCurvetoQuadraticSmoothAbs());
                break;
            }
            case 19: {
                visitCurvetoQuadraticSmoothRel(seg.toCurvetoQuadraticSmoothRel());
                break;
            }
        }
        // Runs after the visit method, so a subclass can finish its bookkeeping for a segment once
        // that segment has been handled.
        endSeg(seg);
    }

    /**
     * Called once before the first segment, even for an empty list.
     */
    protected void beginList(final SVGPathSegList list) {
    }

    /**
     * Called once after the last segment; on an empty list it follows beginList directly.
     */
    protected void endList(final SVGPathSegList list) {
    }

    /**
     * Called for every segment before its visit method, including segments whose type code matches
     * no case.
     */
    protected void beginSeg(final SVGPathSeg seg) {
    }

    protected void endSeg(final SVGPathSeg seg) {
    }

    /**
     * A closepath carries no coordinates, so a subclass needs its own record of where the subpath
     * began.
     */
    protected void visitClosePath(final SVGPathSegClosePath seg) {
    }

    /**
     * Absolute and relative kinds arrive at separate methods, and the walker does no conversion,
     * so a subclass adds relative coordinates to its own current point.
     */
    protected void visitMovetoAbs(final SVGPathSegMovetoAbs seg) {
    }

    protected void visitMovetoRel(final SVGPathSegMovetoRel seg) {
    }

    protected void visitLinetoAbs(final SVGPathSegLinetoAbs seg) {
    }

    protected void visitLinetoRel(final SVGPathSegLinetoRel seg) {
    }

    protected void visitCurvetoCubicAbs(final SVGPathSegCurvetoCubicAbs seg) {
    }

    protected void visitCurvetoCubicRel(final SVGPathSegCurvetoCubicRel seg) {
    }

    protected void visitCurvetoQuadraticAbs(final SVGPathSegCurvetoQuadraticAbs seg) {
    }

    protected void visitCurvetoQuadraticRel(final SVGPathSegCurvetoQuadraticRel seg) {
    }

    protected void visitArcAbs(final SVGPathSegArcAbs seg) {
    }

    protected void visitArcRel(final SVGPathSegArcRel seg) {
    }

    /**
     * Horizontal and vertical linetos carry a single coordinate; the other coordinate comes from
     * the subclass's current point.
     */
    protected void visitLinetoHorizontalAbs(final SVGPathSegLinetoHorizontalAbs seg) {
    }

    protected void visitLinetoHorizontalRel(final SVGPathSegLinetoHorizontalRel seg) {
    }

    protected void visitLinetoVerticalAbs(final SVGPathSegLinetoVerticalAbs seg) {
    }

    protected void visitLinetoVerticalRel(final SVGPathSegLinetoVerticalRel seg) {
    }

    /**
     * Smooth curves omit their first control point; in SVG it is the reflection of the previous
     * curve's last control point, which the subclass must keep track of.
     */
    protected void visitCurvetoCubicSmoothAbs(final SVGPathSegCurvetoCubicSmoothAbs seg) {
    }

    protected void visitCurvetoCubicSmoothRel(final SVGPathSegCurvetoCubicSmoothRel seg) {
    }

    protected void visitCurvetoQuadraticSmoothAbs(final SVGPathSegCurvetoQuadraticSmoothAbs seg) {
    }

    protected void visitCurvetoQuadraticSmoothRel(final SVGPathSegCurvetoQuadraticSmoothRel seg) {
    }
}
