package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Spline curve entity.
 */
public class SplineEntity extends CadEntity
{
    private short periodicFlag;
    private short closedFlag;
    private short planarFlag;
    private short splineFlag;
    /**
     * These counts are stored apart from the lists; nothing here keeps them equal to the sizes
     * returned by getKnots or getControlPoints.
     */
    private short knotsNumber;
    private short controlPointsNumber;
    /**
     * NaN marks "not set"; each tolerance getter then returns 1.0e-7.
     */
    private double knotTolerance = Double.NaN;
    private double fitTolerance = Double.NaN;
    private double controlPointTolerance = Double.NaN;
    /**
     * -32768 (Short.MIN_VALUE) marks "not set". A stored -32768 therefore reads back as 0 through
     * getFitPointsNumber.
     */
    private short fitPointsNumber = -32768;
    private short curveDegree;
    private short reservedFlag;
    private boolean rational;
    private ItemList2<Point3D> controlPoints;
    private ItemList2<Double> weights;
    private ItemList2<Double> knots;
    private ItemList2<Point3D> fitPoints;
    private Point3D startTangent;
    private Point3D endTangent;
    private short weightMode = -32768;
    private int extraCount;
    private Point3D normalVector;
    /**
     * Initializes a new instance of the SplineEntity class.
     */
    public SplineEntity()
    {
        // Normal and tangents start as new points so their getters are non-null. The point lists
        // are created lazily in their getters instead.
        setNormalVector(new Point3D());
        setStartTangent(new Point3D());
        setEndTangent(new Point3D());
    }

    public final short getReservedFlag() {
		return reservedFlag;
	}
    /**
     * Gets the number of control points.
     */
    @EntityLabel(name = "getControlPointsNumber")
    public final short getControlPointsNumber() {
		return controlPointsNumber;
	}
    /**
     * Gets the number of knots.
     */
    @EntityLabel(name = "getKnotsNumber")
    public final short getKnotsNumber() {
		return knotsNumber;
	}
    /**
     * Gets the knot tolerance, or 1E-07 when it is not set.
     */
    @EntityLabel(name = "getKnotTolerance")
    public final double getKnotTolerance()
    {
        if (DoubleChecks.isNaN(knotTolerance))
        {
            return 1.0e-7;
        }

        return knotTolerance;
    }
    /**
     * Gets the control point tolerance, or 1E-07 when it is not set.
     */
    @EntityLabel(name = "getControlPointTolerance")
    public final double getControlPointTolerance()
    {
        if (DoubleChecks.isNaN(controlPointTolerance))
        {
            return 1.0e-7;
        }

        return controlPointTolerance;
    }
    /**
     * Gets the spline control points, creating the list on first use.
     */
    public final ItemList2<Point3D> getControlPoints()
    {
        // Created on first use, so this getter never returns null, and repeated calls return the
        // same list.
        if (controlPoints == null)
        {
            controlPoints = new ItemList2<Point3D>();
        }

        return controlPoints;
    }
    /**
     * Gets the degree of the spline.
     */
    @EntityLabel(name = "getCurveDegree")
    public final short getCurveDegree() {
		return curveDegree;
	}
    /**
     * Gets the end tangent.
     */
    @EntityLabel(name = "getEndTangent")
    public final Point3D getEndTangent() {
		return endTangent;
	}
    @EntityLabel(name = "setEndTangent")
	public final void setEndTangent(Point3D endTangent) {
		this.endTangent = endTangent;
	}

	/**
     * Gets the fit points, creating the list on first use.
     */
    public final ItemList2<Point3D> getFitPoints()
    {
        if (fitPoints == null)
        {
            fitPoints = new ItemList2<Point3D>();
        }

        return fitPoints;
    }

    /**
     * Gets the number of fit points, or 0 when it is not set.
     */
    @EntityLabel(name = "getFitPointsNumber")
    public final short getFitPointsNumber()
    {
        // Unset maps to 0, which matches a spline with no fit points.
        if (fitPointsNumber == -32768)
        {
            return 0;
        }
        return fitPointsNumber;
    }
    /**
     * Gets the fit tolerance, or 1E-07 when it is not set.
     */
    @EntityLabel(name = "getFitTolerance")
    public final double getFitTolerance()
    {
        if (DoubleChecks.isNaN(fitTolerance))
        {
            return 1.0e-7;
        }

        return fitTolerance;
    }
    /**
     * Gets the weight values, creating the list on first use.
     */
    public final ItemList2<Double> getWeights()
    {
        if (weights == null)
        {
            weights = new ItemList2<Double>();
        }

        return weights;
    }
    /**
     * Gets the periodic flag.
     */
    public final short getPeriodicFlag() {
		return periodicFlag;
	}
    /**
     * Gets the closed flag.
     */
    public final short getClosedFlag() {
		return closedFlag;
	}
    /**
     * Gets the planar flag.
     */
    public final short getPlanarFlag() {
		return planarFlag;
	}
    /**
     * Gets the spline flag.
     */
    @EntityLabel(name = "getSplineFlag")
    public final short getSplineFlag() {
		return splineFlag;
	}
    /**
     * Gets the start tangent.
     */
    @EntityLabel(name = "getStartTangent")
    public final Point3D getStartTangent() {
		return startTangent;
	}
    @EntityLabel(name = "setStartTangent")
	public final void setStartTangent(Point3D startTangent) {
		this.startTangent = startTangent;
	}

	/**
     * Gets the knot values, creating the list on first use.
     */
    public final ItemList2<Double> getKnots()
    {
        if (knots == null)
        {
            knots = new ItemList2<Double>();
        }

        return knots;
    }
    @EntityLabel(name = "setNormalVector")
	public final void setNormalVector(Point3D normalVector) {
		this.normalVector = normalVector;
	}
    /**
     * Gets a value indicating whether the spline is rational.
     */
    public final boolean isRational() {
		return rational;
	}
    /**
     * Gets the extra elements count.
     */
    public final int getExtraCount() {
		return extraCount;
	}

	/**
     * Gets the type code.
     *
     * @return The type code.
     */
    @Override
    public int getTypeCode()
    {
        return 36;
    }
}
