package com.belvovio.signature.internal.cad.entities;

/**
 * Represents connector geometry entity.
 */
public class ConnectorGeometry extends CadEntity
{
    private short unsetShort = -32768;
    private boolean visible2;
    private boolean enabled;
    private Point3D startPoint;
    private Point3D endPoint;
    private Point3D controlPoint;
    private Point3D landingPoint;
    private ExtendedEntity style2;
    private int count;
    private double scale;

    /**
     * Every point and the style start as new, separate instances, so the getters return non-null
     * objects and no two fields share one point until a setter replaces them.
     */
    public ConnectorGeometry()
    {
        setLandingPoint(new Point3D());
        setControlPoint(new Point3D());
        setEndPoint(new Point3D());
        setStartPoint(new Point3D());
        setStyle2(new ExtendedEntity());
    }

    /**
     * Gets the visible flag.
     *
     * @return the visible flag.
     */
    public final boolean isVisible()
    {
        return visible2;
    }

    /**
     * Gets the enabled flag.
     *
     * @return the enabled flag.
     */
    public final boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Setter for the start point.
     *
     * @param startPoint the start point.
     */
    public final void setStartPoint(Point3D startPoint)
    {
        // The reference is kept without copying, so later changes to the caller's Point3D show
        // here; null is accepted and replaces the default.
        this.startPoint = startPoint;
    }

    /**
     * Setter for the end point.
     *
     * @param endPoint the end point.
     */
    public final void setEndPoint(Point3D endPoint)
    {
        this.endPoint = endPoint;
    }

    /**
     * Gets the control point.
     *
     * @return the control point.
     */
    public final Point3D getControlPoint()
    {
        return controlPoint;
    }

    /**
     * Setter for the control point.
     *
     * @param value the control point.
     */
    public final void setControlPoint(Point3D value)
    {
        // Passing null replaces the constructor's default, after which getControlPoint returns
        // null.
        controlPoint = value;
    }

    /**
     * Gets the landing point.
     *
     * @return the landing point.
     */
    public final Point3D getLandingPoint()
    {
        return landingPoint;
    }

    /**
     * Setter for the landing point.
     *
     * @param value the landing point.
     */
    public final void setLandingPoint(Point3D value)
    {
        landingPoint = value;
    }

    /**
     * Gets the extended entity.
     *
     * @return the extended entity.
     */
    public final ExtendedEntity getStyle2()
    {
        return style2;
    }

    /**
     * Setter for the extended entity.
     *
     * @param value the extended entity.
     */
    public final void setStyle2(ExtendedEntity value)
    {
        // Same rule for the style: null is stored as given, with no copy and no check.
        style2 = value;
    }

    /**
     * Gets the count.
     *
     * @return the count.
     */
    public final int getCount()
    {
        return count;
    }

    /**
     * Gets the scale.
     *
     * @return the scale.
     */
    public final double getScale()
    {
        return scale;
    }
}
