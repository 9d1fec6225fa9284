/*
 * Turns cubic Bezier segment nodes into a "Bezier" element holding a colour and four point
 * attributes, and rebuilds such nodes from a parser. matches accepts BezierSegment2 nodes.
 * writeAttributes emits CurveColor, then StartPoint, ControlPoint1, ControlPoint2 and EndPoint.
 * readNode reads the same names back. The colour gates everything: if it cannot be read, no node
 * is made, and if any of the four points cannot be read, the result is a segment holding only the
 * colour.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.CubicBezier;

public class BezierSerializer extends NodeSerializer {
    @Override
    protected String elementName() {
        return "Bezier";
    }

    @Override
    public boolean matches(ApsNode node) {
        return node instanceof BezierSegment2;
    }

    @Override
    protected void writeAttributes(ApsNode node, SerializationContext context) {
        BezierSegment2 segment = TypeConverter.cast(node, BezierSegment2.class);
        context.getWriter().writeAttribute("CurveColor", segment.getColor());
        context.getWriter().writeAttribute("StartPoint", segment.getCurve().getStartPoint().copy());
        context.getWriter().writeAttribute("ControlPoint1", segment.getCurve().getControlPoint1().copy());
        context.getWriter().writeAttribute("ControlPoint2", segment.getCurve().getControlPoint2().copy());
        context.getWriter().writeAttribute("EndPoint", segment.getCurve().getEndPoint().copy());
    }

    @Override
    protected ApsNode readNode(ApsContentParser parser) {
        DrColor[] colorContainer1 = {null};
        // readColor reports success through its return value and hands the colour out through the
        // one-element array; a false result makes the method return null.
        boolean result = parser.readColor("CurveColor", colorContainer1);
        DrColor color = colorContainer1[0];
        if (result) {

            FloatPoint p1 = new FloatPoint();
            FloatPoint p2 = new FloatPoint();
            FloatPoint p3 = new FloatPoint();
            FloatPoint p4 = new FloatPoint();
            FloatPoint[] pointContainer1 = {p1};
            FloatPoint[] pointContainer2 = {p2};
            FloatPoint[] pointContainer3 = {p3};
            FloatPoint[] pointContainer4 = {p4};

            // The && chain stops at the first point that fails to read, so later points keep their
            // default FloatPoint values and result2 is false.
            boolean result2 =
                    parser.readPoint("StartPoint", pointContainer1) &&
                            parser.readPoint("ControlPoint1", pointContainer2) &&
                            parser.readPoint("ControlPoint2", pointContainer3) &&
                            parser.readPoint("EndPoint", pointContainer4);
            // Copies whatever the parser left in each container back into the local point, which
            // also covers a parser that replaces the array element instead of filling the given
            // object.
            pointContainer1[0].copyTo(p1);
            pointContainer2[0].copyTo(p2);
            pointContainer3[0].copyTo(p3);
            pointContainer4[0].copyTo(p4);
            if (result2) {
                // The curve is built with origin points and then takes each read point in turn
                // through its copy...To setters, start, both controls, then end.
                CubicBezier curve = new CubicBezier(FloatPoint.ORIGIN.copy(),
                        FloatPoint.ORIGIN.copy(),
                        FloatPoint.ORIGIN.copy());
                curve.copyStartPointTo(p1.copy());
                curve.copyControlPoint1To(p2.copy());
                curve.copyControlPoint2To(p3.copy());
                curve.copyEndPointTo(p4.copy());
                return new BezierSegment2(curve.copy(), color);
            }

            // Reached when a point failed to read: the segment keeps the colour but gets no curve
            // from this element.
            return new BezierSegment2(color);
        }

        return null;
    }
}
