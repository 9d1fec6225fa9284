/*
 * Holds a spline's counts, tolerances, tangents, knots, fit points and control points, and writes
 * them as DXF group codes. Several accessors reach fields under other names; the comments on each
 * field give the group code that field is written under. The count fields are written as they are
 * stored and are not checked against the sizes of the lists.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.collections.DoubleList;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.c.a.i.internal.runtime.TypeChecker;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public class CadSpline extends CadEntity implements IMeshEntity
{
	/**
	 * Exposed as getPriority and setPriority, and written under code 73. Setting it also sets the
	 * fit point list's capacity to the same value.
	 */
	private short degree;
	/**
	 * Exposed as getVertices; each point is written as a 10/20/30 triple.
	 */
	private List<Point3D> fitPoints = new List<Point3D>();
	/**
	 * Exposed as getStyleIndex and written under code 72. The value comes from this field, not
	 * from the size of knotValues.
	 */
	private short knotCount;
	/**
	 * Exposed as getPointList; each value is written as its own code 40 entry.
	 */
	private DoubleList knotValues = new DoubleList();
	/**
	 * Exposed as getScaleX and written under code 42.
	 */
	private double controlTolerance;
	/**
	 * Exposed as getScaleY and written under code 43.
	 */
	private double fitTolerance;
	/**
	 * Exposed as getRenderFlag and written under code 71.
	 */
	private short splineDegree;
	/**
	 * Exposed as getSegmentCount; writeSplineData does not write it.
	 */
	private int flags;
	/**
	 * Exposed as getOrigin and written under codes 13/23/33.
	 */
	private Point3D startTangent = new Point3D();
	/**
	 * Exposed as getPathPoints; each point is written as an 11/21/31 triple.
	 */
	private List<Point3D> controlPoints = new List<Point3D>();
	/**
	 * Exposed as getDrawMode and written under code 74. Setting it also sets the control point
	 * list's capacity.
	 */
	private short controlPointCount;
	/**
	 * Exposed as getElevation and written under code 44.
	 */
	private double knotTolerance;
	/**
	 * Exposed as getLayerIndex and setLayerIndex; the writer does not emit it, and the same holds
	 * for the next field.
	 */
	private short dimensionFlags;
	private short dimensionCount;
	/**
	 * Exposed as getNormal and written under codes 12/22/32.
	 */
	private Point3D endTangent = new Point3D();
	/**
	 * Exposed as getRotationAxis; writeSplineData does not write it.
	 */
	private DoubleList weights = new DoubleList();

	@Override
	public final short getPriority()
	{
		return degree;
	}

	@Override
	public final void setPriority(short value)
	{
		degree = value;
		fitPoints.setCapacity(value);
	}

	@Override
	public final List<Point3D> getVertices()
	{
		return fitPoints;
	}

	@Override
	public final void setVertices(List<Point3D> value)
	{
		fitPoints = value;
	}

	@Override
	public final short getStyleIndex()
	{
		return knotCount;
	}

	@Override
	public final void setStyleIndex(short value)
	{
		knotCount = value;
	}

	@Override
	public final DoubleList getPointList()
	{
		return knotValues;
	}

	@Override
	public final void setPointList(DoubleList value)
	{
		knotValues = value;
	}

	@Override
	public final double getScaleX()
	{
		return controlTolerance;
	}

	@Override
	public final void setScaleX(double value)
	{
		controlTolerance = value;
	}

	@Override
	public final double getScaleY()
	{
		return fitTolerance;
	}

	@Override
	public final void setScaleY(double value)
	{
		fitTolerance = value;
	}

	@Override
	public final short getRenderFlag()
	{
		return splineDegree;
	}

	@Override
	public final void setRenderFlag(short value)
	{
		splineDegree = value;
	}

	@Override
	public final int getSegmentCount()
	{
		return flags;
	}

	@Override
	public final void setSegmentCount(int value)
	{
		flags = value;
	}

	@Override
	public final Point3D getOrigin()
	{
		return startTangent;
	}

	@Override
	public final void setOrigin(Point3D value)
	{
		startTangent = value;
	}

	@Override
	public final List<Point3D> getPathPoints()
	{
		return controlPoints;
	}

	@Override
	public final void setPathPoints(List<Point3D> value)
	{
		controlPoints = value;
	}

	@Override
	public final short getDrawMode()
	{
		return controlPointCount;
	}

	@Override
	public final void setDrawMode(short value)
	{
		controlPointCount = value;
		controlPoints.setCapacity(value);
	}

	@Override
	public final double getElevation()
	{
		return knotTolerance;
	}

	@Override
	public final void setElevation(double value)
	{
		knotTolerance = value;
	}

	@Override
	public final short getLayerIndex()
	{
		return dimensionFlags;
	}

	@Override
	public final void setLayerIndex(short value)
	{
		dimensionFlags = value;
	}

	@Override
	public final short getStateFlag()
	{
		return dimensionCount;
	}

	@Override
	public final void setStateFlag(short value)
	{
		dimensionCount = value;
	}

	@Override
	public final Point3D getNormal()
	{
		return endTangent;
	}

	@Override
	public final void setNormal(Point3D value)
	{
		endTangent = value;
	}

	@Override
	public final DoubleList getRotationAxis()
	{
		return weights;
	}

	@Override
	public final void setRotationAxis(DoubleList value)
	{
		weights = value;
	}

	@Override
	public int getTypeCode()
	{
		return 37;
	}

	/**
	 * Writes the fixed header values first, then the knot values, then the fit points, then the
	 * control points. If a list changes, the matching count field has to be updated to match it.
	 */
	public final void writeSplineData(DxfWriter writer, StreamContainer strm)
	{
		writer.write(strm, "100", "AcDbSpline");
		writer.write(strm, 71, splineDegree);
		writer.write(strm, 72, knotCount);
		writer.write(strm, 73, degree);
		writer.write(strm, 74, controlPointCount);
		writer.write(strm, 42, controlTolerance);
		writer.write(strm, 43, fitTolerance);
		writer.write(strm, 44, knotTolerance);
		// The end tangent is written before the start tangent.
		writer.write(strm, 12, endTangent.getX());
		writer.write(strm, 22, endTangent.getY());
		writer.write(strm, 32, endTangent.getZ());
		writer.write(strm, 13, startTangent.getX());
		writer.write(strm, 23, startTangent.getY());
		writer.write(strm, 33, startTangent.getZ());

		DoubleList.Enumerator knotEnumerator = knotValues.getEnumerator();
		try
		{
			while (knotEnumerator.moveNext())
			{
				writer.write(strm, 40, knotEnumerator.getCurrent());
			}
		}
		finally
		{
			if (TypeChecker.isValueInstanceOf(knotEnumerator, IDisposable.class))
			{
				((IDisposable) knotEnumerator).dispose();
			}
		}

		for (int counter = 0; counter < fitPoints.size(); ++counter)
		{
			Point3D ctrlPoint = fitPoints.get_Item(counter);
			writer.write(strm, 10, ctrlPoint.getX());
			writer.write(strm, 20, ctrlPoint.getY());
			writer.write(strm, 30, ctrlPoint.getZ());
		}

		Iterator iterator = controlPoints.iterator();
		try
		{
			while (iterator.hasNext())
			{
				Point3D ctrlPoint = (Point3D) iterator.next();
				writer.write(strm, 11, ctrlPoint.getX());
				writer.write(strm, 21, ctrlPoint.getY());
				writer.write(strm, 31, ctrlPoint.getZ());
			}
		}
		finally
		{
			if (TypeChecker.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	@Override
	public void writeEntity(DxfWriter writer, StreamContainer strm)
	{
		writeCommon(writer, strm);
		writeSplineData(writer, strm);
		writer.write(strm, getExtendedData());
	}
}
