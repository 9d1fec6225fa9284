/*
 * Represents a straight curve element with start and end points read from the attribute list, an
 * optional curvature, a closed flag and a list of handles. Direction arguments add "I" to the name
 * only when they are Forward. translate shifts the start point, and equals compares kind, indices
 * and both end points.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.Translation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.Point3D;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entityfactory.Direction2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.FloatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lists.ObjectList;

public class StraightCurveElement extends DrawingElement
{
    private Point3D startPoint;

    public final Point3D getStartPoint()
    {
        return startPoint;
    }

    public final void setStartPoint(Point3D value)
    {
        startPoint = value;
    }

    private Point3D endPoint;

    public final Point3D getEndPoint()
    {
        return endPoint;
    }

    public final void setEndPoint(Point3D value)
    {
        endPoint = value;
    }

    /**
     * Stays 0 unless the attribute list has more than seven entries.
     */
    private double curvature;

    public final double getCurvature()
    {
        return curvature;
    }

    public final void setCurvature(double value)
    {
        curvature = value;
    }

    public String getKind()
    {
        return "straight-curve";
    }

    /**
     * Set only through setClosed; initialize does not touch it.
     */
    private boolean closed;

    public final boolean isClosed()
    {
        return closed;
    }

    public final void setClosed(boolean value)
    {
        closed = value;
    }

    /**
     * Empty until setHandles replaces it, and not read by equals.
     */
    private ObjectList<Point2> handles = new ObjectList<Point2>();

    public final ObjectList<Point2> getHandles()
    {
        return handles;
    }

    public final void setHandles(ObjectList<Point2> value)
    {
        handles = value;
    }

    /**
     * Entries 0-2 give the start point and entries 3-5 the end point, each with a fourth component
     * of 1.0. Entry 6 is not read. Curvature comes from entry 7 only when the list has at least
     * eight entries, so eight entries set it while seven leave it at 0.
     */
    public void initialize(final String name, final AttributeInfo indices,
                           final FloatList fileAttributeList, final ObjectList<String> text)
    {
        super.initialize(name, indices, fileAttributeList, text);

        startPoint = new Point3D(fileAttributeList.get(0), fileAttributeList.get(1),
                fileAttributeList.get(2), 1.0);
        endPoint = new Point3D(fileAttributeList.get(3), fileAttributeList.get(4),
                fileAttributeList.get(5), 1.0);
        if (fileAttributeList.size() > 7)
            curvature = fileAttributeList.get(7);
    }

    /**
     * Adds the offset, narrowed to float per component, to the start point's x, y and z. endPoint
     * is left as it is.
     */
    public void translate(Translation translation)
    {
        super.translate(translation);
        startPoint.setX(startPoint.getX() + (float) translation.getOffset().getX());
        startPoint.setY(startPoint.getY() + (float) translation.getOffset().getY());
        startPoint.setZ(startPoint.getZ() + (float) translation.getOffset().getZ());
    }

    /**
     * Forward becomes "I". Any other direction gives an empty string, which appendArguments drops,
     * so it adds nothing to the name.
     */
    protected String formatValue(Object value)
    {
        if (value instanceof Direction2)
            return value == Direction2.Forward ? "I" : "";
        return super.formatValue(value);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!super.equals(obj))
            return false;

        StraightCurveElement element = TypeHelper.cast(obj, StraightCurveElement.class);
        if (element == null)
            return false;

        // Point3D.equals is used for the points. Curvature, closed and handles are not compared.
        if (!Point3D.equals(startPoint, element.startPoint))
            return false;

        if (!Point3D.equals(endPoint, element.endPoint))
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }
}
