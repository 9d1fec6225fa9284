/*
 * Builds the brush for a linear-gradient element. Endpoints, units, spread method and transform
 * are read through the attribute map, so each value comes from this element or its href fallback
 * chain. The endpoints are scaled against the parent style's box and passed through the combined
 * gradient transform. From the two mapped points it derives an enclosing rectangle and an angle in
 * degrees from 0 to 360. It then returns a solid brush, a curve picked by the angle's quarter, or
 * a Pen2 carrying the stops and spread method. It returns null when there are no stops, when the
 * box has zero size in object-box units, or when the units value is unknown.
 */
package com.belvovio.signature.internal.pd.internal.svg.gradient;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGLinearGradientElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedTransformList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGTransform;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGTransformList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGValueType;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Stop;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.LengthConverter;
import com.belvovio.signature.internal.c.a.pd.internal.svgstyle.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.curves.CurveBase;
import com.belvovio.signature.internal.c.a.pd.internal.curves.ForwardBeginCurve;
import com.belvovio.signature.internal.c.a.pd.internal.curves.ReverseBeginCurve;
import com.belvovio.signature.internal.c.a.pd.internal.curves.ForwardEndCurve;
import com.belvovio.signature.internal.c.a.pd.internal.curves.ReverseEndCurve;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

public class SvgLinearGradientPaint extends SvgGradientPaintServer<SVGLinearGradientElement> {
    public SvgLinearGradientPaint(SVGLinearGradientElement element) {
        super(element);
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.drawing2.Brush2 createPaint(ComputedStyle parentStyle, float opacity) {
        // With no stops there is nothing to paint, so the caller gets null rather than a brush.
        if (getStops().length == 0) {
            return null;
        }

        Rectangle2 wpBounds = Rectangle2.EMPTY.copy();
        // Create a matrix
        AffineMatrix transform = new AffineMatrix();
        // Every entry of the animated gradientTransform list is appended to one matrix in list
        // order.
        Iterator iterator = getGradientTransform().iterator();
        while (iterator.hasNext()) {
            transform.append(((SVGTransform) iterator.next()).getMatrix().Matrix);
        }
        FloatPoint p1 = new FloatPoint();
        FloatPoint p2 = new FloatPoint();
        float angle;

        // 2: objectBoundingBox
        if (getGradientUnits() == 2) {
            // A zero-width or zero-height box would collapse every endpoint onto one line or
            // point, so no paint is produced.
            if (parentStyle.getBox().getBounds().getHeight() == 0 || parentStyle.getBox().getBounds().getWidth() == 0) {
                return null;
            }

            float gradientpointX1, gradientpointY1, gradientpointX2, gradientpointY2;
            // 2: percentage
            if (getX1().getUnitType() == 2) {
                gradientpointX1 = getX1().getValue() / 100f * parentStyle.getBox().getBounds().getWidth();
            } else {
                gradientpointX1 = (float) LengthConverter.convert(getX1()).getValue(UnitType.PX) * parentStyle.getBox().getBounds().getWidth();
            }

            if (getY1().getUnitType() == 2) {
                gradientpointY1 = getY1().getValue() / 100f * parentStyle.getBox().getBounds().getHeight();
            } else {
                gradientpointY1 = (float) LengthConverter.convert(getY1()).getValue(UnitType.PX) * parentStyle.getBox().getBounds().getHeight();
            }

            if (getX2().getUnitType() == 2) {
                gradientpointX2 = getX2().getValue() / 100f * parentStyle.getBox().getBounds().getWidth();
            } else {
                gradientpointX2 = (float) LengthConverter.convert(getX2()).getValue(UnitType.PX) * parentStyle.getBox().getBounds().getWidth();
            }

            if (getY2().getUnitType() == 2) {
                gradientpointY2 = getY2().getValue() / 100f * parentStyle.getBox().getBounds().getHeight();
            } else {
                gradientpointY2 = (float) LengthConverter.convert(getY2()).getValue(UnitType.PX) * parentStyle.getBox().getBounds().getHeight();
            }

            // The endpoints are scaled to the box first and only then mapped through the gradient
            // transform.
            transform.transformPoint(new FloatPoint(gradientpointX1, gradientpointY1)).copyTo(p1);
            transform.transformPoint(new FloatPoint(gradientpointX2, gradientpointY2)).copyTo(p2);

            // Width and height first hold the larger coordinates and are reduced by the smaller
            // ones two lines later. For example, p1 = (10,40) and p2 = (60,20) give x = 10 and y =
            // 20, width 60 then 50, and height 40 then 20.
            wpBounds.setX((p1.getX() > p2.getX()) ? p2.getX() : p1.getX());
            wpBounds.setY((p1.getY() > p2.getY()) ? p2.getY() : p1.getY());
            wpBounds.setWidth((p1.getX() > p2.getX()) ? p1.getX() : p2.getX());
            wpBounds.setHeight((p1.getY() > p2.getY()) ? p1.getY() : p2.getY());
            wpBounds.setHeight(wpBounds.getHeight() - wpBounds.getY());
            wpBounds.setWidth(wpBounds.getWidth() - wpBounds.getX());
            // offset by the parent bounds
            wpBounds.setX(wpBounds.getX() + parentStyle.getBox().getBounds().getX());
            wpBounds.setY(wpBounds.getY() + parentStyle.getBox().getBounds().getY());

            // compute angle
            angle = (float) (MathHelper.atan((p2.getY() - p1.getY()) / (p2.getX() - p1.getX())) * 180d / Math.PI);
        } else if (getGradientUnits() == 1) {
            // 1: userSpaceOnUse
            float gradientpointX1, gradientpointY1, gradientpointX2, gradientpointY2;
            // In user-space units, percentages are still taken against the parent box size, while
            // other lengths are used directly as px without scaling.
            if (getX1().getUnitType() == 2) {
                gradientpointX1 = getX1().getValue() / 100f * parentStyle.getBox().getBounds().getWidth();
            } else {
                gradientpointX1 = (float) LengthConverter.convert(getX1()).getValue(UnitType.PX);
            }

            if (getY1().getUnitType() == 2) {
                gradientpointY1 = getY1().getValue() / 100f * parentStyle.getBox().getBounds().getHeight();
            } else {
                gradientpointY1 = (float) LengthConverter.convert(getY1()).getValue(UnitType.PX);
            }

            if (getX2().getUnitType() == 2) {
                gradientpointX2 = getX2().getValue() / 100f * parentStyle.getBox().getBounds().getWidth();
            } else {
                gradientpointX2 = (float) LengthConverter.convert(getX2()).getValue(UnitType.PX);
            }

            if (getY2().getUnitType() == 2) {
                gradientpointY2 = getY2().getValue() / 100f * parentStyle.getBox().getBounds().getHeight();
            } else {
                gradientpointY2 = (float) LengthConverter.convert(getY2()).getValue(UnitType.PX);
            }

            transform.transformPoint(new FloatPoint(gradientpointX1, gradientpointY1)).copyTo(p1);
            transform.transformPoint(new FloatPoint(gradientpointX2, gradientpointY2)).copyTo(p2);

            wpBounds.setX((p1.getX() > p2.getX()) ? p2.getX() : p1.getX());
            wpBounds.setY((p1.getY() > p2.getY()) ? p2.getY() : p1.getY());
            wpBounds.setWidth((p1.getX() > p2.getX()) ? p1.getX() : p2.getX());
            wpBounds.setHeight((p1.getY() > p2.getY()) ? p1.getY() : p2.getY());
            wpBounds.setHeight(wpBounds.getHeight() - wpBounds.getY());
            wpBounds.setWidth(wpBounds.getWidth() - wpBounds.getX());

            // compute angle
            angle = (float) (MathHelper.atan((p2.getY() - p1.getY()) / (p2.getX() - p1.getX())) * 180d / Math.PI);
        } else {
            // Any gradientUnits value other than 1 or 2 yields no paint.
            return null;
        }

        // Moves the angle into 0 to 360. Coincident points give a solid brush, vertical lines give
        // 90 or 270, and horizontal lines give 0 or 180. When p1 lies right of p2, 180 is added.
        // When p1 lies left of and below p2 in y, 360 is added; for example, p1 = (0,10) and p2 =
        // (10,0) give atan(-1) = -45, and adding 360 gives 315.
        if (p1.getX() == p2.getX()) {
            if (p1.getY() == p2.getY()) {
                // A gradient of zero length paints only the color of the first stop.
                return new SolidBrush2(createStops(opacity)[0].getColor());
            }
            angle = (p1.getY() > p2.getY()) ? 270 : 90;
        } else {
            if (p1.getY() == p2.getY()) {
                angle = (p1.getX() > p2.getX()) ? 180f : 0f;
            } else {
                if (p1.getX() > p2.getX()) {
                    angle += 180.0f;
                } else {
                    if (p1.getY() > p2.getY()) {
                        angle += 360.0f;
                    }
                }
            }
        }

        // 1: pad
        if (getSpreadMethod() == 1) {
            // For spread method 1, the stops, the parent box and the endpoint rectangle go to a
            // curve chosen by angle, and its toCurve result is returned.
            return createGradientPaint(new GenericList<Stop>(ArrayHelper.toList(createStops(opacity))), parentStyle.getBox().getBounds().copy(), wpBounds.copy(), angle).toCurve();
        }

        // Every other spread method gets a pen built from the converted endpoint rectangle and the
        // angle, with the same stops and a converted spread method.
        Pen2 linearGradientPen = new Pen2(LengthConverter.convert(wpBounds.copy()).toValue(), angle, false);

        linearGradientPen.setStops(createStops(opacity));
        linearGradientPen.setSpreadMethod(convertSpreadMethod(getSpreadMethod()));
        return linearGradientPen;

    }

    /**
     * Picks a curve class by the angle's quarter, with each boundary going to the lower quarter.
     * An angle of 90 gives ForwardBeginCurve, 135 gives ReverseBeginCurve, 270 gives
     * ForwardEndCurve and 315 gives ReverseEndCurve.
     */
    private CurveBase createGradientPaint(GenericList<Stop> stops, Rectangle2 bounds, Rectangle2 wpBounds, float angle) {
        if (angle <= 90) {
            return new ForwardBeginCurve(stops, bounds.copy(), wpBounds.copy(), angle);
        } else if (angle <= 180) {
            return new ReverseBeginCurve(stops, bounds.copy(), wpBounds.copy(), angle);
        } else if (angle <= 270) {
            return new ForwardEndCurve(stops, bounds.copy(), wpBounds.copy(), angle);
        }

        return new ReverseEndCurve(stops, bounds.copy(), wpBounds.copy(), angle);
    }

    @Override
    public int getPaintType() {
        // SvgPaintServer.getFallback checks this type code against a referring server's getFlags
        // mask before accepting this server as a fallback.
        return 5;
    }

    @Override
    protected Dictionary<String, ValueGetter<SVGLinearGradientElement, SVGValueType>> createAttributeMap() {
        // The keys here are the only names that getAttribute will read from this element, and they
        // are the names the private getters below look up.
        Dictionary<String, ValueGetter<SVGLinearGradientElement, SVGValueType>> attributeMap = new Dictionary<String, ValueGetter<SVGLinearGradientElement, SVGValueType>>();
        attributeMap.addItem("x1", new ValueGetter<SVGLinearGradientElement, SVGValueType>() {
            @Override
            public SVGValueType getValue(SVGLinearGradientElement el) {
                return el.getX1();
            }
        }
        );
        attributeMap.addItem("y1", new ValueGetter<SVGLinearGradientElement, SVGValueType>() {
            @Override
            public SVGValueType getValue(SVGLinearGradientElement el) {
                return el.getY1();
            }
        }
        );
        attributeMap.addItem("x2", new ValueGetter<SVGLinearGradientElement, SVGValueType>() {
            @Override
            public SVGValueType getValue(SVGLinearGradientElement el) {
                return el.getX2();
            }
        }
        );
        attributeMap.addItem("y2", new ValueGetter<SVGLinearGradientElement, SVGValueType>() {
            @Override
            public SVGValueType getValue(SVGLinearGradientElement el) {
                return el.getY2();
            }
        }
        );
        attributeMap.addItem("gradientTransform", new ValueGetter<SVGLinearGradientElement, SVGValueType>() {
            @Override
            public SVGValueType getValue(SVGLinearGradientElement el) {
                return el.getGradientTransform();
            }
        }
        );
        attributeMap.addItem("gradientUnits", new ValueGetter<SVGLinearGradientElement, SVGValueType>() {
            @Override
            public SVGValueType getValue(SVGLinearGradientElement el) {
                return el.getGradientUnits();
            }
        }
        );
        attributeMap.addItem("spreadMethod", new ValueGetter<SVGLinearGradientElement, SVGValueType>() {
            @Override
            public SVGValueType getValue(SVGLinearGradientElement el) {
                return el.getSpreadMethod();
            }
        }
        );
        return attributeMap;
    }

    /**
     * The value comes from this element if it sets x1, otherwise from the first fallback that sets
     * it, otherwise from this element's own unset attribute. The animated value is returned.
     */
    private SVGLength getX1() {
        return ((SVGAnimatedLength) getAttributeValue("x1")).getAnimVal();
    }

    private SVGLength getY1() {
        return ((SVGAnimatedLength) getAttributeValue("y1")).getAnimVal();
    }

    private SVGLength getX2() {
        return ((SVGAnimatedLength) getAttributeValue("x2")).getAnimVal();
    }

    private SVGLength getY2() {
        return ((SVGAnimatedLength) getAttributeValue("y2")).getAnimVal();
    }

    private SVGTransformList getGradientTransform() {
        return ((SVGAnimatedTransformList) getAttributeValue("gradientTransform")).getAnimVal();
    }

    /**
     * createPaint treats 2 as objectBoundingBox and 1 as userSpaceOnUse; other values make it
     * return null.
     */
    private int getGradientUnits() {
        return ((SVGAnimatedEnumeration) getAttributeValue("gradientUnits")).getAnimVal().intValue();
    }

    /**
     * createPaint treats 1 as pad and passes every other value to convertSpreadMethod for the pen.
     */
    private int getSpreadMethod() {
        return ((SVGAnimatedEnumeration) getAttributeValue("spreadMethod")).getAnimVal().intValue();
    }
}
