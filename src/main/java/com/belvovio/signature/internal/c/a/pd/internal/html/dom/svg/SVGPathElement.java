/*
 * Represents an SVG path element whose geometry is held in one animated wrapper tied to the "d"
 * attribute and created once per element in a final field. The two list getters unwrap that
 * wrapper into its base and animated segment lists. equivalentPath hands the animated list to code
 * that works with SVGGeometryElement shapes. The many create methods only build free-standing
 * segment objects from their numeric arguments and never touch this element's lists, so adding a
 * segment to the path is a separate step on a list taken from the getters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.AnimatedPathData;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.ISVGAnimatedPathData;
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
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedPathSegList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPathElement")
public class SVGPathElement extends SVGGeometryElement implements ISVGAnimatedPathData {
    /**
     * Built in a field initializer, which Java runs after the superclass constructor returns, so
     * this wrapper is still null while super(name, document) executes and nothing reached from
     * there can use it. Both getters cast its value to AnimatedPathData, so the wrapper must keep
     * returning that type or they fail with ClassCastException.
     */
    private final AnimatedPathSegList pathData = new AnimatedPathSegList(this, "d", 1);

    /**
     * Sets the shape and graphics flag bits on the inherited flags field once the superclass
     * constructor has finished.
     */
    public SVGPathElement(NodeName name, Document2 document) {
        super(name, document);
        flags.setAt(Node.NodeFlags.SHAPE_BIT, true);
        flags.setAt(Node.NodeFlags.GRAPHICS_BIT, true);
    }

    @Override
    public SVGPathSegList getPathSegList() {
        // Unwraps the "d" wrapper and returns its base list; both casts throw ClassCastException
        // if the wrapper holds another type.
        return (SVGPathSegList) ((AnimatedPathData)pathData.getValue()).getBaseVal();
    }

    @Override
    public SVGPathSegList getAnimatedPathSegList() {
        // Same unwrapping as getPathSegList but reads the animated side, which is also the list
        // equivalentPath returns.
        return (SVGPathSegList) ((AnimatedPathData)pathData.getValue()).getAnimVal();
    }

    @DOMNameAttribute(name = "getPathSegAtLength")
    public long getPathSegAtLength(float distance) {
        throw new NotSupportedException3();
    }

    /**
     * Each create method from here down returns a new segment on every call and forwards its
     * arguments in declared order to the segment constructor; the segment is not inserted into
     * pathData or any other list here.
     */
    @DOMNameAttribute(name = "createSVGPathSegClosePath")
    public SVGPathSegClosePath createSVGPathSegClosePath() {
        return new SVGPathSegClosePath();
    }

    @DOMNameAttribute(name = "createSVGPathSegMovetoAbs")
    public SVGPathSegMovetoAbs createSVGPathSegMovetoAbs(float x, float y) {
        return new SVGPathSegMovetoAbs(x, y);
    }

    @DOMNameAttribute(name = "createSVGPathSegMovetoRel")
    public SVGPathSegMovetoRel createSVGPathSegMovetoRel(float x, float y) {
        return new SVGPathSegMovetoRel(x, y);
    }

    @DOMNameAttribute(name = "createSVGPathSegLinetoAbs")
    public SVGPathSegLinetoAbs createSVGPathSegLinetoAbs(float x, float y) {
        return new SVGPathSegLinetoAbs(x, y);
    }

    @DOMNameAttribute(name = "createSVGPathSegLinetoRel")
    public SVGPathSegLinetoRel createSVGPathSegLinetoRel(float x, float y) {
        return new SVGPathSegLinetoRel(x, y);
    }

    @DOMNameAttribute(name = "createSVGPathSegCurvetoCubicAbs")
    public SVGPathSegCurvetoCubicAbs createSVGPathSegCurvetoCubicAbs(float x, float y, float x1, float y1, float x2, float y2) {
        return new SVGPathSegCurvetoCubicAbs(x, y, x1, y1, x2, y2);
    }

    @DOMNameAttribute(name = "createSVGPathSegCurvetoCubicRel")
    public SVGPathSegCurvetoCubicRel createSVGPathSegCurvetoCubicRel(float x, float y, float x1, float y1, float x2, float y2) {
        return new SVGPathSegCurvetoCubicRel(x, y, x1, y1, x2, y2);
    }

    @DOMNameAttribute(name = "createSVGPathSegCurvetoQuadraticAbs")
    public SVGPathSegCurvetoQuadraticAbs createSVGPathSegCurvetoQuadraticAbs(float x, float y, float x1, float y1) {
        return new SVGPathSegCurvetoQuadraticAbs(x, y, x1, y1);
    }

    @DOMNameAttribute(name = "createSVGPathSegCurvetoQuadraticRel")
    public SVGPathSegCurvetoQuadraticRel createSVGPathSegCurvetoQuadraticRel(float x, float y, float x1, float y1) {
        return new SVGPathSegCurvetoQuadraticRel(x, y, x1, y1);
    }

    @DOMNameAttribute(name = "createSVGPathSegArcAbs")
    public SVGPathSegArcAbs createSVGPathSegArcAbs(float x, float y, float r1, float r2, float angle, boolean largeArcFlag, boolean sweepFlag) {
        return new SVGPathSegArcAbs(x, y, r1, r2, angle, largeArcFlag, sweepFlag);
    }

    @DOMNameAttribute(name = "createSVGPathSegArcRel")
    public SVGPathSegArcRel createSVGPathSegArcRel(float x, float y, float r1, float r2, float angle, boolean largeArcFlag, boolean sweepFlag) {
        return new SVGPathSegArcRel(x, y, r1, r2, angle, largeArcFlag, sweepFlag);
    }

    @DOMNameAttribute(name = "createSVGPathSegLinetoHorizontalAbs")
    public SVGPathSegLinetoHorizontalAbs createSVGPathSegLinetoHorizontalAbs(float x) {
        return new SVGPathSegLinetoHorizontalAbs(x);
    }

    @DOMNameAttribute(name = "createSVGPathSegLinetoHorizontalRel")
    public SVGPathSegLinetoHorizontalRel createSVGPathSegLinetoHorizontalRel(float x) {
        return new SVGPathSegLinetoHorizontalRel(x);
    }

    @DOMNameAttribute(name = "createSVGPathSegLinetoVerticalAbs")
    public SVGPathSegLinetoVerticalAbs createSVGPathSegLinetoVerticalAbs(float y) {
        return new SVGPathSegLinetoVerticalAbs(y);
    }

    @DOMNameAttribute(name = "createSVGPathSegLinetoVerticalRel")
    public SVGPathSegLinetoVerticalRel createSVGPathSegLinetoVerticalRel(float y) {
        return new SVGPathSegLinetoVerticalRel(y);
    }

    @DOMNameAttribute(name = "createSVGPathSegCurvetoCubicSmoothAbs")
    public SVGPathSegCurvetoCubicSmoothAbs createSVGPathSegCurvetoCubicSmoothAbs(float x, float y, float x1, float y1) {
        return new SVGPathSegCurvetoCubicSmoothAbs(x, y, x1, y1);
    }

    @DOMNameAttribute(name = "createSVGPathSegCurvetoCubicSmoothRel")
    public SVGPathSegCurvetoCubicSmoothRel createSVGPathSegCurvetoCubicSmoothRel(float x, float y, float x1, float y1) {
        return new SVGPathSegCurvetoCubicSmoothRel(x, y, x1, y1);
    }

    @DOMNameAttribute(name = "createSVGPathSegCurvetoQuadraticSmoothAbs")
    public SVGPathSegCurvetoQuadraticSmoothAbs createSVGPathSegCurvetoQuadraticSmoothAbs(float x, float y) {
        return new SVGPathSegCurvetoQuadraticSmoothAbs(x, y);
    }

    @DOMNameAttribute(name = "createSVGPathSegCurvetoQuadraticSmoothRel")
    public SVGPathSegCurvetoQuadraticSmoothRel createSVGPathSegCurvetoQuadraticSmoothRel(float x, float y) {
        return new SVGPathSegCurvetoQuadraticSmoothRel(x, y);
    }

    @Override
    public SVGPathSegList equivalentPath() {
        return getAnimatedPathSegList();
    }
}
