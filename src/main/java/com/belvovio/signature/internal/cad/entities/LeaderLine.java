/*
 * Stores the geometry and settings of a leader line entity: a vertex list, several 3D points,
 * style and annotation strings, and short flags. The constructor gives every point field and the
 * vertex list a fresh instance, so their getters return objects before anything else fills them
 * in. Short fields that start at -32768 (Short.MIN_VALUE) use that value as a "not set" marker,
 * which getArrowHeadFlag turns into null.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.cad.dwg.DwgDefaults;
import com.belvovio.signature.internal.cad.imaging.core.collections.generic.lists.ItemList;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/**
 * represents cad leaderline
 */
public class LeaderLine  extends CadEntity
{
	/**
	 * Each of these starts at -32768, the smallest short, which stands for an absent value rather
	 * than a real flag.
	 */
	private short reservedFlagOne = -32768;
	private short reservedFlagTwo = -32768;
	private short arrowHeadFlag = -32768;
	private Point3D lastLeaderVertex;
	private Point3D horizontalDirection;
	private String styleType;
	private String associatedAnnotation;
	private Point3D normalVector;
	private Point3D annotationPlacementPointOffset;
	private short pathType;
	private short hookLineFlag;
	private double textWidth;

	private ItemList<Point3D> vertexList;
	private short alignmentFlag;
	private Point3D startPoint;
	private Point3D endPoint;
	private Point3D controlPoint;

	public LeaderLine()
	{
		setVertexList(new ItemList<Point3D>());
		setNormalVector(new Point3D());
		setHorizontalDirection(new Point3D());
		setLastLeaderVertex(new Point3D());
		setAnnotationPlacementPointOffset(new Point3D());
		setStartPoint(new Point3D());
		setEndPoint(new Point3D());
		setControlPoint(new Point3D());
	}

        @EntityLabel(name = "setLastLeaderVertex")
	public final void setLastLeaderVertex(Point3D value)
	{
		lastLeaderVertex = value;
	}

        @EntityLabel(name = "getHorizontalDirection")
	public final Point3D getHorizontalDirection()
	{
		return horizontalDirection;
	}

        @EntityLabel(name = "setHorizontalDirection")
	public final void setHorizontalDirection(Point3D value)
	{
		horizontalDirection = value;
	}

        @EntityLabel(name = "getStyleType")
	public final String getStyleType()
	{
		// A null styleType yields DwgDefaults.defaultStyleName instead, so this getter does not
		// return null even when the field is null.
		return styleType != null ? styleType : DwgDefaults.defaultStyleName;
	}

        @EntityLabel(name = "getAssociatedAnnotation")
	public final String getAssociatedAnnotation()
	{
		return associatedAnnotation;
	}

        @EntityLabel(name = "setNormalVector")
	public final void setNormalVector(Point3D value)
	{
		normalVector = value;
	}

        @EntityLabel(name = "setAnnotationPlacementPointOffset")
	public final void setAnnotationPlacementPointOffset(Point3D value)
	{
		annotationPlacementPointOffset = value;
	}

        @EntityLabel(name = "getArrowHeadFlag")
	public final Short getArrowHeadFlag()
	{
		// Returns a boxed Short so that the -32768 marker can come out as null. For example, a
		// stored 3 returns 3, and the initial -32768 returns null.
		if (-32768 == arrowHeadFlag)
		{
			return null;
		}
		return arrowHeadFlag;
	}

        @EntityLabel(name = "getPathType")
	public final short getPathType()
	{
		return pathType;
	}

        @EntityLabel(name = "getHookLineFlag")
	public final short getHookLineFlag()
	{
		return hookLineFlag;
	}

        @EntityLabel(name = "getTextWidth")
	public final double getTextWidth()
	{
		return textWidth;
	}

	public final ItemList<Point3D> getVertexList()
	{
		return vertexList;
	}
	/**
	 * Stores the given list reference as is. A null argument is accepted and would then be
	 * returned by getVertexList.
	 */
	public final void setVertexList(ItemList<Point3D> value)
	{
		vertexList = value;
	}
	public final short getAlignmentFlag()
	{
		return alignmentFlag;
	}

	public final Point3D getStartPoint()
	{
		return startPoint;
	}
	public final void setStartPoint(Point3D value)
	{
		startPoint = value;
	}

	public final Point3D getEndPoint()
	{
		return endPoint;
	}
	public final void setEndPoint(Point3D value)
	{
		endPoint = value;
	}

	public final Point3D getControlPoint()
	{
		return controlPoint;
	}
	public final void setControlPoint(Point3D value)
	{
		controlPoint = value;
	}

        /**
         * Overrides the base type code with the fixed value 45 for every LeaderLine instance.
         */
        @Override
	public int getTypeCode()
	{
		return 45;
	}
}
