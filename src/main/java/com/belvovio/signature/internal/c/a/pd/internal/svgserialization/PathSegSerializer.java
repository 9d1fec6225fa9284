/*
 * Serializes any path segment by reading its numeric type code and handing a typed view of the
 * segment to the formatter the registry holds for the matching concrete segment class, so the text
 * layout for each kind lives in those formatters. The codes follow the SVG DOM path segment
 * numbering, from 1 for close path to 19 for relative smooth quadratic. Codes outside that range
 * produce an empty string instead of an error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgserialization;

import com.belvovio.signature.internal.c.a.pd.internal.conversion.AbstractFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.ConverterRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.TextState2;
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
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegMovetoAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegMovetoRel;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;

/**
 * SVGPathSeg codification.
 * 
 */
public class PathSegSerializer extends AbstractFormatter<SVGPathSeg> {

    /**
     * In every case, the class key and the conversion call must name the same segment kind; a
     * mismatch would hand a formatter an object of the wrong type.
     */
    @Override
    public String serialize(SVGPathSeg element, TextState2 state) {
        // Dispatch on the segment type code to the formatter of the matching segment class.
        switch (element.getPathSegType()) {

            // Code 1 is close path, which in SVG carries no coordinates.
            case 1:
                return ConverterRegistry.getConverter(TypeKey.of(SVGPathSegClosePath.class)).format(element.toClosePath());
            // Codes 2 and 3 are absolute and relative moveto; in the SVG numbering each absolute
            // code is followed directly by its relative twin, a pairing the cases keep all the way
            // to code 19.
            case 2:
                return ConverterRegistry.getConverter(TypeKey.of(SVGPathSegMovetoAbs.class)).format(element.toMovetoAbs());
            case 3:
                return ConverterRegistry.getConverter(TypeKey.of(SVGPathSegMovetoRel.class)).format(element.toMovetoRel());
            // Codes 4 and 5 are straight lines to an absolute or relative x,y end point.
            case 4:
                return ConverterRegistry.getConverter(TypeKey.of(SVGPathSegLinetoAbs.class)).format(element.toLinetoAbs());
            case 5:
                return ConverterRegistry.getConverter(TypeKey.of(SVGPathSegLinetoRel.class)).format(element.toLinetoRel());
            // Codes 6 and 7 are full cubic curves carrying two control points plus an end point,
            // six numbers in all.
            case 6:
                return ConverterRegistry.getConverter(TypeKey.of(SVGPathSegCurvetoCubicAbs.class)).format(
                        element.toCurvetoCubicAbs());
            case 7:
                return ConverterRegistry.getConverter(TypeKey.of(SVGPathSegCurvetoCubicRel.class)).format(
                        element.toCurvetoCubicRel());
            // Codes 8 and 9 are quadratic curves with one control point and an end point.
            case 8:
                return ConverterRegistry.getConverter(TypeKey.of(SVGPathSegCurvetoQuadraticAbs.class)).format(
                        element.toCurvetoQuadraticAbs());
            case 9:
                return ConverterRegistry.getConverter(TypeKey.of(SVGPathSegCurvetoQuadraticRel.class)).format(
                        element.toCurvetoQuadraticRel());
            // Codes 10 and 11 are elliptical arcs, the only kinds here that carry flags as well as
            // numbers.
            case 10:
                return ConverterRegistry.getConverter(TypeKey.of(SVGPathSegArcAbs.class)).format(element.toArcAbs());
            case 11:
                return ConverterRegistry.getConverter(TypeKey.of(SVGPathSegArcRel.class)).format(element.toArcRel());
            // Codes 12 to 15 are horizontal and vertical lines, each carrying a single coordinate.
            case 12:
                return ConverterRegistry.getConverter(TypeKey.of(SVGPathSegLinetoHorizontalAbs.class)).format(
                        element.toLinetoHorizontalAbs());
            case 13:
                return ConverterRegistry.getConverter(TypeKey.of(SVGPathSegLinetoHorizontalRel.class)).format(
                        element.toLinetoHorizontalRel());
            case 14:
                return ConverterRegistry.getConverter(TypeKey.of(SVGPathSegLinetoVerticalAbs.class)).format(
                        element.toLinetoVerticalAbs());
            case 15:
                return ConverterRegistry.getConverter(TypeKey.of(SVGPathSegLinetoVerticalRel.class)).format(
                        element.toLinetoVerticalRel());
            // Codes 16 and 17 are smooth cubic curves, whose first control point is implied by the
            // previous segment, so they carry only the second control point and the end point.
            case 16:
                return ConverterRegistry.getConverter(TypeKey.of(SVGPathSegCurvetoCubicSmoothAbs.class)).format(
                        element.toCurvetoCubicSmoothAbs());
            case 17:
                return ConverterRegistry.getConverter(TypeKey.of(SVGPathSegCurvetoCubicSmoothRel.class)).format(
                        element.toCurvetoCubicSmoothRel());
            // Codes 18 and 19 are smooth quadratic curves, which carry only an end point.
            case 18:
                return ConverterRegistry.getConverter(TypeKey.of(SVGPathSegCurvetoQuadraticSmoothAbs.class)).format(
                        element.toCurvetoQuadraticSmoothAbs());
            case 19:
                return ConverterRegistry.getConverter(TypeKey.of(SVGPathSegCurvetoQuadraticSmoothRel.class)).format(
                        element.toCurvetoQuadraticSmoothRel());
            // Code 0, the unknown segment type in the SVG numbering, and any out-of-range value
            // land here and yield an empty string, so a list joined from these strings gets an
            // empty entry at that position.
            default:
                return StringHelper.EMPTY;
        }
    }
}
