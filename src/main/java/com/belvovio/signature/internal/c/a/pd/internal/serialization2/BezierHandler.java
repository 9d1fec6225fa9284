/*
 * Serializes a Bezier shape node to a "Bezier" element and rebuilds one from its attributes.
 * writeContent stores the shape's getMode() value under CurveColor together with the curve's four
 * points; createElement reads them back through AttributeReader's try-get methods, each of which
 * reports success and hands back its value through a one-element array. A missing color yields no
 * element at all, while missing points yield a shape that has only a color.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.BezierCurve;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.BezierShape2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;

public class BezierHandler extends ElementHandler {
    @Override
    protected String getTagName() {
        return "Bezier";
    }

    @Override
    public boolean canHandle(Node2 node2) {
        return TypeConverter.isInstanceOf(node2, BezierShape2.class);
    }

    @Override
    protected void writeContent(Node2 node2, ElementWriter elementWriter) {
        BezierShape2 bezierShape2 = TypeConverter.castTo(node2, BezierShape2.class);
        // The getMode() value is stored under CurveColor, the key createElement later reads back
        // with tryGetColor.
        elementWriter.getAttributes().writeEntry("CurveColor", bezierShape2.getMode());
        elementWriter.getAttributes().writeEntry("StartPoint", bezierShape2.getBezier().getStartPoint().copy());
        elementWriter.getAttributes().writeEntry("ControlPoint1", bezierShape2.getBezier().getControlPoint1().copy());
        elementWriter.getAttributes().writeEntry("ControlPoint2", bezierShape2.getBezier().getControlPoint2().copy());
        elementWriter.getAttributes().writeEntry("EndPoint", bezierShape2.getBezier().getEndPoint().copy());
    }

    @Override
    protected Node2 createElement(AttributeReader attributeReader) {
        // The one-element array acts as an out parameter; if CurveColor is absent or unreadable
        // the method returns null and no element is created.
        Color2[] color2Arr = {null};
        boolean tryGetColor = attributeReader.tryGetColor("CurveColor", color2Arr);
        Color2 color2 = color2Arr[0];
        if (!tryGetColor) {
            return null;
        }
        FloatPoint floatPoint = new FloatPoint();
        FloatPoint floatPoint2 = new FloatPoint();
        FloatPoint floatPoint3 = new FloatPoint();
        FloatPoint floatPoint4 = new FloatPoint();
        FloatPoint[] floatPointArr = {floatPoint};
        FloatPoint[] floatPointArr2 = {floatPoint2};
        FloatPoint[] floatPointArr3 = {floatPoint3};
        FloatPoint[] floatPointArr4 = {floatPoint4};
        // The && chain stops at the first point that cannot be read, so later points are not
        // looked up; with StartPoint missing, only one lookup happens.
        boolean tryGetPoint = attributeReader.tryGetPoint("StartPoint", floatPointArr) && attributeReader.tryGetPoint("ControlPoint1", floatPointArr2) && attributeReader.tryGetPoint("ControlPoint2", floatPointArr3) && attributeReader.tryGetPoint("EndPoint", floatPointArr4);
        // Each holder's result is copied back into its local point; for a failed or skipped lookup
        // the holder still holds the fresh FloatPoint it started with.
        floatPointArr[0].copyTo(floatPoint);
        floatPointArr2[0].copyTo(floatPoint2);
        floatPointArr3[0].copyTo(floatPoint3);
        floatPointArr4[0].copyTo(floatPoint4);
        // If any of the four points is missing, the shape is built from the color alone, without a
        // curve.
        if (!tryGetPoint) {
            return new BezierShape2(color2);
        }
        // The curve is created with origin placeholders and then handed the four read points
        // through its copy...To methods.
        BezierCurve bezierCurve = new BezierCurve(FloatPoint.origin.copy(), FloatPoint.origin.copy(), FloatPoint.origin.copy());
        bezierCurve.copyStartPointTo(floatPoint.copy());
        bezierCurve.copyControlPoint1To(floatPoint2.copy());
        bezierCurve.copyControlPoint2To(floatPoint3.copy());
        bezierCurve.copyEndPointTo(floatPoint4.copy());
        return new BezierShape2(bezierCurve.copy(), color2);
    }
}
