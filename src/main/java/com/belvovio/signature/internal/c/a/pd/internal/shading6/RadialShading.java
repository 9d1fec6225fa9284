/*
 * Builds a radial gradient description from an XML node. parse first turns every "Segment" child
 * into a ColorStop in document order, then reads the node's attributes for the map type, map unit,
 * eccentricity, angle, start and end points, the two radii and extend. Numeric attributes are
 * parsed with tryParse and kept only on success, so bad or missing values leave the defaults: 0 or
 * 0.0 for primitives, a null MapUnit slot and null point strings. A repeated attribute overwrites
 * the earlier value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading6;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class RadialShading {
    /**
     * Set once by readSegments. It becomes an empty array when the node has no Segment children,
     * so it is only null before parse runs.
     */
    private ColorStop[] stops;
    private int mapType;
    /**
     * Element 0 is null until a MapUnit attribute parses, which separates "absent" from an
     * explicit 0.0.
     */
    private Double[] mapUnit = new Double[1];
    private double eccentricity;
    private double angle;
    /**
     * startPoint and endPoint hold the raw attribute text; only the radii are numeric.
     */
    private String startPoint;
    private double startRadius;
    private String endPoint;
    private double endRadius;
    /**
     * Filled through IntParser, so any integer is stored as given, with no limit to a fixed set of
     * values.
     */
    private int extend;

    final ColorStop[] getStops() {
        return stops;
    }

    final void setStops(ColorStop[] value) {
        stops = value;
    }

    final int getMapType() {
        return mapType;
    }

    final void setMapType(int value) {
        mapType = value;
    }

    final Double[] getMapUnit() {
        return mapUnit;
    }

    /**
     * Copies element 0 into the existing holder, so a reference obtained earlier from getMapUnit
     * reflects the change.
     */
    final void setMapUnit(Double[] value) {
        mapUnit[0] = value[0];
    }

    final double getEccentricity() {
        return eccentricity;
    }

    final void setEccentricity(double value) {
        eccentricity = value;
    }

    final double getAngle() {
        return angle;
    }

    final void setAngle(double value) {
        angle = value;
    }

    final String getStartPoint() {
        return startPoint;
    }

    final void setStartPoint(String value) {
        startPoint = value;
    }

    final double getStartRadius() {
        return startRadius;
    }

    final void setStartRadius(double value) {
        startRadius = value;
    }

    final String getEndPoint() {
        return endPoint;
    }

    final void setEndPoint(String value) {
        endPoint = value;
    }

    final double getEndRadius() {
        return endRadius;
    }

    final void setEndRadius(double value) {
        endRadius = value;
    }

    final int getExtend() {
        return extend;
    }

    final void setExtend(int value) {
        extend = value;
    }

    /**
     * The segment pass runs before the attribute pass, but they write disjoint fields, so swapping
     * them would give the same result.
     */
    public static RadialShading parse(XmlNode node) {
        RadialShading shading = new RadialShading();
        readSegments(node, shading);
        readProperties(node, shading);

        return shading;
    }

    /**
     * Only "Segment" children become stops; others are skipped. Stops keep document order, which
     * is the order of the resulting array.
     */
    private static void readSegments(XmlNode node, RadialShading shading) {
        GenericList<ColorStop> list = new GenericList<ColorStop>();
        {
            java.util.Iterator<XmlNode> childIterator = node.getChildNodes().iterator();
            try {
                while (childIterator.hasNext()) {
                    XmlNode cnode = childIterator.next();
                    if (StringHelper.equals(cnode.getName(), "Segment", (short) 5)) {
                        list.addItem(ColorStop.parse(cnode));
                    }
                }
            } finally {
                // Disposal is in finally so it also happens if ColorStop.parse throws; it is
                // applied only when the iterator implements Disposable.
                if (TypeConverter.is(childIterator, Disposable.class)) {
                    ((Disposable) childIterator).dispose();
                }
            }
        }
        shading.setStops(list.toArray(new ColorStop[0]));
    }

    /**
     * "Direct", "Repeat" and "Reflect" map to 0, 1 and 2. Any other text changes nothing, leaving
     * 0 unless an earlier MapType attribute set another value.
     */
    private static void readMapType(RadialShading shading, XmlAttribute2 attribute) {
        if (StringHelper.equals(attribute.getValue(), "Direct", (short) 5)) {
            shading.setMapType(0 /*Direct*/);
        } else if (StringHelper.equals(attribute.getValue(), "Repeat", (short) 5)) {
            shading.setMapType(1 /*Repeat*/);
        } else if (StringHelper.equals(attribute.getValue(), "Reflect", (short) 5)) {
            shading.setMapType(2 /*Reflect*/);
        }
    }

    /**
     * One pass over the attributes, dispatched by exact name. Unknown attribute names are ignored,
     * and each branch writes only its own field.
     */
    private static void readProperties(XmlNode node, RadialShading shading) {
        {
            java.util.Iterator<XmlAttribute2> attributeIterator = node.getAttributes().iterator();
            try {
                while (attributeIterator.hasNext()) {
                    XmlAttribute2 attribute = attributeIterator.next();
                    if (StringHelper.equals(attribute.getName(), "MapType", (short) 5)) {
                        readMapType(shading, attribute);
                    } else if (StringHelper.equals(attribute.getName(), "MapUnit", (short) 5)) {
                        double mapUnitValue = 0.0;
                        boolean mapUnitParsed;
        {
            double[]
            tempVar_mapUnitValue_out;
                            // The one-element array is the out parameter of tryParse; element 0
                            // receives the number and the return value reports success. The
                            // invariant culture is passed so the machine's locale is not used.
                            tempVar_mapUnitValue_out = new double[] { mapUnitValue };
                            mapUnitParsed = DoubleParser.tryParse(attribute.getValue(), 32, CultureInfo2.getInvariantCulture()
                                , tempVar_mapUnitValue_out);
                            mapUnitValue = tempVar_mapUnitValue_out[0];
        }
        // MapUnit="1.5" stores 1.5; text that does not parse leaves the slot null.
        if (mapUnitParsed)
                            shading.setMapUnit(new Double[] { mapUnitValue });
                    } else if (StringHelper.equals(attribute.getName(), "Eccentricity", (short) 5)) {
                        double eccentricityValue = 0.0;
                        boolean eccentricityParsed;
        {
            double[]
            tempVar_eccentricityValue_out;
                            tempVar_eccentricityValue_out = new double[] { eccentricityValue };
                            eccentricityParsed = DoubleParser.tryParse(attribute.getValue(), 32, CultureInfo2.getInvariantCulture()
                                , tempVar_eccentricityValue_out);
                            eccentricityValue = tempVar_eccentricityValue_out[0];
        }
        // On failure eccentricity keeps its current value, which is 0.0 when no earlier
        // Eccentricity attribute was parsed.
        if (eccentricityParsed)
                            shading.setEccentricity(eccentricityValue);
                    } else if (StringHelper.equals(attribute.getName(), "Angle", (short) 5)) {
                        double angleValue = 0.0;
                        boolean angleParsed;
        {
            double[]
            tempVar_angleValue_out;
                            tempVar_angleValue_out = new double[] { angleValue };
                            angleParsed = DoubleParser.tryParse(attribute.getValue(), 32, CultureInfo2.getInvariantCulture()
                                , tempVar_angleValue_out);
                            angleValue = tempVar_angleValue_out[0];
        }
        // Angle is stored exactly as parsed, with no unit conversion or normalisation here, so
        // Angle="90" stores 90.0.
        if (angleParsed)
                            shading.setAngle(angleValue);
                    } else if (StringHelper.equals(attribute.getName(), "StartPoint", (short) 5)) {
                        // The point text is stored without being split or checked.
                        shading.setStartPoint(attribute.getValue());
                    } else if (StringHelper.equals(attribute.getName(), "StartRadius", (short) 5)) {
                        double startRadiusValue = 0.0;
                        boolean startRadiusParsed;
        {
            double[]
            tempVar_startRadiusValue_out;
                            tempVar_startRadiusValue_out = new double[] { startRadiusValue };
                            startRadiusParsed = DoubleParser.tryParse(attribute.getValue(), 32, CultureInfo2.getInvariantCulture()
                                , tempVar_startRadiusValue_out);
                            startRadiusValue = tempVar_startRadiusValue_out[0];
        }
        // StartRadius="-3" still stores -3.0, because nothing here checks the sign or range of the
        // radii.
        if (startRadiusParsed)
                            shading.setStartRadius(startRadiusValue);
                    } else if (StringHelper.equals(attribute.getName(), "EndPoint", (short) 5)) {
                        shading.setEndPoint(attribute.getValue());
                    } else if (StringHelper.equals(attribute.getName(), "EndRadius", (short) 5)) {
                        double endRadiusValue = 0.0;
                        boolean endRadiusParsed;
        {
            double[]
            tempVar_endRadiusValue_out;
                            tempVar_endRadiusValue_out = new double[] { endRadiusValue };
                            endRadiusParsed = DoubleParser.tryParse(attribute.getValue(), 32, CultureInfo2.getInvariantCulture()
                                , tempVar_endRadiusValue_out);
                            endRadiusValue = tempVar_endRadiusValue_out[0];
        }
        // As with the start radius, a failed parse keeps endRadius at 0.0 or at the last value
        // that parsed.
        if (endRadiusParsed)
                            shading.setEndRadius(endRadiusValue);
                    } else if (StringHelper.equals(attribute.getName(), "Extend", (short) 5)) {
                        int valueInt = 0;
                        boolean extendParsed;

        {
            int[]
            tempVar_valueInt_out;
                            tempVar_valueInt_out = new int[] { valueInt };
                            // The integer parser is used here, so Extend="7" stores 7 and
                            // Extend="1.0" fails and is skipped.
                            extendParsed = IntParser.tryParse(attribute.getValue(), tempVar_valueInt_out);
                            valueInt = tempVar_valueInt_out[0];
        }
        // Only a successful parse overwrites extend; otherwise it stays 0 or keeps the last valid
        // Extend.
        if (extendParsed)
                            shading.setExtend(valueInt);
                    }
                }
            } finally {
                if (TypeConverter.is(attributeIterator, Disposable.class)) {
                    ((Disposable) attributeIterator).dispose();
                }
            }
        }
    }
}
