/*
 * Forms the abstract base for DOM path segment objects: each segment carries a fixed numeric type
 * code and a command letter, both passed to the constructor by the subclass and readable through
 * the pathSegType and pathSegTypeAsLetter getters. Every to-conversion method throws
 * NotSupportedException here; a subclass overrides the one matching its own kind and returns
 * itself, so a conversion works as a checked downcast. For example, an SVGPathSegArcAbs built with
 * 10 and "A" answers toArcAbs with itself, while toArcRel falls through to this base and throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGValueType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPathSeg")
public abstract class SVGPathSeg extends SVGValueType
{
    /**
     * Type codes run from 0 to 19 with no gaps; after closepath at 1, absolute and relative forms
     * of each command sit next to each other, with the absolute form always on the even code, such
     * as 10 for arc absolute and 11 for arc relative.
     */
    @DOMNameAttribute(name = "PATHSEG_UNKNOWN")
    public static final int PATHSEG_UNKNOWN = 0;
    @DOMNameAttribute(name = "PATHSEG_CLOSEPATH")
    public static final int PATHSEG_CLOSEPATH = 1;
    @DOMNameAttribute(name = "PATHSEG_MOVETO_ABS")
    public static final int PATHSEG_MOVETO_ABS = 2;
    @DOMNameAttribute(name = "PATHSEG_MOVETO_REL")
    public static final int PATHSEG_MOVETO_REL = 3;
    @DOMNameAttribute(name = "PATHSEG_LINETO_ABS")
    public static final int PATHSEG_LINETO_ABS = 4;
    @DOMNameAttribute(name = "PATHSEG_LINETO_REL")
    public static final int PATHSEG_LINETO_REL = 5;
    @DOMNameAttribute(name = "PATHSEG_CURVETO_CUBIC_ABS")
    public static final int PATHSEG_CURVETO_CUBIC_ABS = 6;
    @DOMNameAttribute(name = "PATHSEG_CURVETO_CUBIC_REL")
    public static final int PATHSEG_CURVETO_CUBIC_REL = 7;
    @DOMNameAttribute(name = "PATHSEG_CURVETO_QUADRATIC_ABS")
    public static final int PATHSEG_CURVETO_QUADRATIC_ABS = 8;
    @DOMNameAttribute(name = "PATHSEG_CURVETO_QUADRATIC_REL")
    public static final int PATHSEG_CURVETO_QUADRATIC_REL = 9;
    @DOMNameAttribute(name = "PATHSEG_ARC_ABS")
    public static final int PATHSEG_ARC_ABS = 10;
    @DOMNameAttribute(name = "PATHSEG_ARC_REL")
    public static final int PATHSEG_ARC_REL = 11;
    @DOMNameAttribute(name = "PATHSEG_LINETO_HORIZONTAL_ABS")
    public static final int PATHSEG_LINETO_HORIZONTAL_ABS = 12;
    @DOMNameAttribute(name = "PATHSEG_LINETO_HORIZONTAL_REL")
    public static final int PATHSEG_LINETO_HORIZONTAL_REL = 13;
    @DOMNameAttribute(name = "PATHSEG_LINETO_VERTICAL_ABS")
    public static final int PATHSEG_LINETO_VERTICAL_ABS = 14;
    @DOMNameAttribute(name = "PATHSEG_LINETO_VERTICAL_REL")
    public static final int PATHSEG_LINETO_VERTICAL_REL = 15;
    @DOMNameAttribute(name = "PATHSEG_CURVETO_CUBIC_SMOOTH_ABS")
    public static final int PATHSEG_CURVETO_CUBIC_SMOOTH_ABS = 16;
    @DOMNameAttribute(name = "PATHSEG_CURVETO_CUBIC_SMOOTH_REL")
    public static final int PATHSEG_CURVETO_CUBIC_SMOOTH_REL = 17;
    @DOMNameAttribute(name = "PATHSEG_CURVETO_QUADRATIC_SMOOTH_ABS")
    public static final int PATHSEG_CURVETO_QUADRATIC_SMOOTH_ABS = 18;
    @DOMNameAttribute(name = "PATHSEG_CURVETO_QUADRATIC_SMOOTH_REL")
    public static final int PATHSEG_CURVETO_QUADRATIC_SMOOTH_REL = 19;
    /**
     * Backing fields for the two getters; they are written only by the constructor through private
     * setters, so a segment's kind does not change after it is built.
     */
    private int auto_PathSegType;
    private String auto_PathSegTypeAsLetter;
    
    /**
     * Nothing here checks that the code lies in 0 to 19 or that the letter matches the code, so
     * each subclass must pass a consistent pair such as 10 with "A".
     */
    public SVGPathSeg(final int pathSegType, final String pathSegTypeAsLetter) {
        this.setPathSegType(pathSegType);
        this.setPathSegTypeAsLetter(pathSegTypeAsLetter);
    }
    
    @DOMNameAttribute(name = "pathSegType")
    public int getPathSegType() {
        return this.auto_PathSegType;
    }
    
    /**
     * The setter is private yet carries the same DOM name as the public getter, so from outside
     * this class the property can only be read.
     */
    @DOMNameAttribute(name = "pathSegType")
    private void setPathSegType(final int auto_PathSegType) {
        this.auto_PathSegType = auto_PathSegType;
    }
    
    @DOMNameAttribute(name = "pathSegTypeAsLetter")
    public String getPathSegTypeAsLetter() {
        return this.auto_PathSegTypeAsLetter;
    }
    
    @DOMNameAttribute(name = "pathSegTypeAsLetter")
    private void setPathSegTypeAsLetter(final String auto_PathSegTypeAsLetter) {
        this.auto_PathSegTypeAsLetter = auto_PathSegTypeAsLetter;
    }
    
    /**
     * Base conversion that throws NotSupportedException unless a subclass overrides it; each
     * method below follows the same rule, so a caller that is unsure of the kind should check
     * getPathSegType before converting.
     */
    public SVGPathSegMovetoAbs toMovetoAbs() {
        throw new NotSupportedException();
    }
    
    public SVGPathSegMovetoRel toMovetoRel() {
        throw new NotSupportedException();
    }
    
    public SVGPathSegLinetoVerticalAbs toLinetoVerticalAbs() {
        throw new NotSupportedException();
    }
    
    public SVGPathSegLinetoVerticalRel toLinetoVerticalRel() {
        throw new NotSupportedException();
    }
    
    public SVGPathSegLinetoAbs toLinetoAbs() {
        throw new NotSupportedException();
    }
    
    public SVGPathSegLinetoRel toLinetoRel() {
        throw new NotSupportedException();
    }
    
    public SVGPathSegLinetoHorizontalAbs toLinetoHorizontalAbs() {
        throw new NotSupportedException();
    }
    
    public SVGPathSegLinetoHorizontalRel toLinetoHorizontalRel() {
        throw new NotSupportedException();
    }
    
    public SVGPathSegCurvetoQuadraticSmoothRel toCurvetoQuadraticSmoothRel() {
        throw new NotSupportedException();
    }
    
    public SVGPathSegCurvetoQuadraticSmoothAbs toCurvetoQuadraticSmoothAbs() {
        throw new NotSupportedException();
    }
    
    public SVGPathSegCurvetoQuadraticRel toCurvetoQuadraticRel() {
        throw new NotSupportedException();
    }
    
    public SVGPathSegCurvetoQuadraticAbs toCurvetoQuadraticAbs() {
        throw new NotSupportedException();
    }
    
    public SVGPathSegCurvetoCubicSmoothRel toCurvetoCubicSmoothRel() {
        throw new NotSupportedException();
    }
    
    public SVGPathSegCurvetoCubicSmoothAbs toCurvetoCubicSmoothAbs() {
        throw new NotSupportedException();
    }
    
    public SVGPathSegCurvetoCubicRel toCurvetoCubicRel() {
        throw new NotSupportedException();
    }
    
    public SVGPathSegCurvetoCubicAbs toCurvetoCubicAbs() {
        throw new NotSupportedException();
    }
    
    public SVGPathSegClosePath toClosePath() {
        throw new NotSupportedException();
    }
    
    public SVGPathSegArcRel toArcRel() {
        throw new NotSupportedException();
    }
    
    public SVGPathSegArcAbs toArcAbs() {
        throw new NotSupportedException();
    }
}
