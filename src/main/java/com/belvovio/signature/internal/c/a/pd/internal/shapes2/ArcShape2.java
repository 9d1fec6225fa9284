/*
 * Reads the attributes of one arc element into an ArcShape2. fromElement creates the object, and
 * readAttributes visits each attribute once and matches it by name. SweepDirection and LargeArc
 * are parsed as booleans and RotationAngle as a double, and each is applied only when parsing
 * succeeds. EllipseSize and EndPoint are stored as raw strings without any parsing. Unmatched
 * attributes are ignored, and the attribute iterator is disposed in a finally block when it
 * supports disposal.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shapes2;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class ArcShape2 {
	
	/**
	 * False when the SweepDirection attribute is absent or its text does not parse; largeArc below
	 * follows the same rule.
	 */
	private boolean sweepDirection;
	private boolean largeArc;
	/**
	 * 0.0 unless a RotationAngle attribute parsed successfully.
	 */
	private double rotationAngle;
	/**
	 * The attribute text as read, with no size parsing; null when absent. endPoint below works the
	 * same way.
	 */
	private String ellipseSize;
	private String endPoint;

    @SuppressWarnings("WeakerAccess")
    final boolean isSweepDirection() {
        return sweepDirection;
    }

    final void setSweepDirection(boolean value) {
        sweepDirection = value;
    }

    @SuppressWarnings("WeakerAccess")
    final boolean isLargeArc() {
        return largeArc;
    }

    final void setLargeArc(boolean value) {
        largeArc = value;
    }

    final double getRotationAngle() {
        return rotationAngle;
    }

    final void setRotationAngle(double value) {
        rotationAngle = value;
    }

    final String getEllipseSize() {
        return ellipseSize;
    }

    final void setEllipseSize(String value) {
        ellipseSize = value;
    }

    final String getEndPoint() {
        return endPoint;
    }

    final void setEndPoint(String value) {
        endPoint = value;
    }

    /**
     * Never returns null: an element with none of the five attributes yields an object holding
     * only the defaults.
     */
    public static ArcShape2 fromElement(XmlNode node) {
    	ArcShape2 shape = new ArcShape2();
        readAttributes(node, shape);
        return shape;
    }

    private static void readAttributes(XmlNode element, ArcShape2 arcShape) {
        // Iterate all attributes of element.
        Iterator<XmlAttribute2> iterator = element.getAttributes().iterator();
        try {
            // Attributes are checked in element order and no branch ends the loop, so each
            // recognised attribute is applied independently of the others.
            while (iterator.hasNext()) {
                XmlAttribute2 attribute = iterator.next();
                if (StringHelper.areEqual(attribute.getName(), "SweepDirection", (short) 5)) {
                    // SweepDirection attribute.

                    // Try to parse sweep direction.
                    boolean[] dummyResult = new boolean[] { false };
                    // The one-slot array is an out parameter. When tryParse reports failure, its
                    // content is ignored and the field keeps its previous value.
                    boolean parsed = Boolean.tryParse(attribute.getValue(), dummyResult);
                    boolean sweepDirection = dummyResult[0];
                    if (parsed)
                    // If sweep direction was parsed.
                    {
                        // Set property.
                        arcShape.setSweepDirection(sweepDirection);
                    }
                }
                else if (StringHelper.areEqual(attribute.getName(), "LargeArc", (short) 5)) {
                    // LargeArc attribute.

                    // Try to parse large arc.
                    boolean[] dummyResult = new boolean[] { false };
                    // Same pattern as SweepDirection: a rejected LargeArc value leaves largeArc at
                    // false.
                    boolean parsed = Boolean.tryParse(attribute.getValue(), dummyResult);
                    boolean largeArc = dummyResult[0];
                    if (parsed)
                    // If large arc was parsed.
                    {
                        // Set property.
                        arcShape.setLargeArc(largeArc);
                    }
                }
                else if (StringHelper.areEqual(attribute.getName(), "RotationAngle", (short) 5)) {
                    // RotationAngle attribute.

                    // Try to parse rotation angle.
                    double[] dummyResult = new double[] { 0.0 };
                    // Parsing uses the invariant culture rather than the current one, so the
                    // result does not depend on the machine's locale settings.
                    boolean parsed = DoubleParser.tryParse(attribute.getValue(), 167,
                            CultureInfo2.getInvariantCulture(), dummyResult);
                    double rotationAngle = dummyResult[0];
                    if (parsed)
                    // If rotation angle was parsed.
                    {
                        // Set property.
                        arcShape.setRotationAngle(rotationAngle);
                    }
                }
                else if (StringHelper.areEqual(attribute.getName(), "EllipseSize", (short) 5)) {
                    // EllipseSize attribute.

                    // Set this property value.
                    arcShape.setEllipseSize(attribute.getValue());
                }
                else if (StringHelper.areEqual(attribute.getName(), "EndPoint", (short) 5)) {
                    // EndPoint attribute.

                    // Set this property value.
                    arcShape.setEndPoint(attribute.getValue());
                }
            }
        }
        finally {
            // The iterator is released only if it implements Disposable; this runs even when a
            // parse call throws.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
