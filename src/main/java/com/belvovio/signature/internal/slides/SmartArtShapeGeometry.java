/*
 * Fits SmartArt shapes and connector paths to computed geometry. The arc helpers call l0 on the
 * shape with a numeric code and write angle or scaled ratio adjustments, then return a rectangle
 * built from the resulting arc's centre and diameter. The straight-shape helpers derive a length
 * and thickness from ShapeProperties2 and place them at an origin pushed out along the bounds'
 * direction. computeConnectionPoints picks edge directions for two sites and yields a polyline of
 * two to four points, which setPathGeometry turns into a moveTo/lnTo custom geometry relative to
 * an origin and boundsOf can measure.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CustomGeometry;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PathGeometryElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PointElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextPoint;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.slides.ms.System.Int64Utils;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

class SmartArtShapeGeometry
{
	/**
	 * Calls l0 with 89 and copies the arc's start and end angles into adjustments 0 and 1; the
	 * rectangle is built from the arc centre with both sides equal to the diameter.
	 */
	public static RectangleF4 applyAdjustments(SmartArtShape shape, ArcSegment arc)
	{
		shape.l0(89);
		shape.getAdjustments().get_Item(0).setAngleValue((float)arc.getStartAngle());
		shape.getAdjustments().get_Item(1).setAngleValue((float)arc.getEndAngle());
		return new RectangleF4(new PointD2(arc.getCenterX(), arc.getCenterY()), arc.getDiameter(), arc.getDiameter());
	}
	public static RectangleF4 applyConnector(SmartArtShape shape, ArcSegment arc, ShapeProperties2 props)
	{
		// copy receives the final arc, and each helper gets its own arc.copy() to mutate, so the
		// result never comes from a helper writing into arc.
		ArcSegment copy = arc.copy();
		// Hidden and locked picks curved when reversed, else bent; visible and unlocked is the
		// reverse; visible and locked is double-bent. The four flag combinations are disjoint, so
		// exactly one branch runs, counting the separate if below.
		if (!props.isVisible() && props.isLocked())
		{
			if (arc.isReversed())
			{
				applyCurvedConnector(shape, arc.copy(), props).copyTo(copy);
			}
			else
			{
				applyBentConnector(shape, arc.copy(), props).copyTo(copy);
			}
		}
		else if (props.isVisible() && !props.isLocked())
		{
			if (arc.isReversed())
			{
				applyBentConnector(shape, arc.copy(), props).copyTo(copy);
			}
			else
			{
				applyCurvedConnector(shape, arc.copy(), props).copyTo(copy);
			}
		}
		else if (props.isVisible() && props.isLocked())
		{
			applyDoubleBentConnector(shape, arc.copy(), props).copyTo(copy);
		}
		// With neither flag set, adjustment 2 is twice left over the unchanged radius scaled by
		// 50000 (left 5, radius 50 gives 10000), and the returned arc grows by left.
		if (!props.isVisible() && !props.isLocked())
		{
			shape.l0(41);
			shape.getAdjustments().get_Item(0).setAngleValue((float)arc.getStartAngle());
			shape.getAdjustments().get_Item(1).setAngleValue((float)arc.getEndAngle());
			shape.getAdjustments().get_Item(2).setRawValue(TypeHelper.roundToScale((props.getLeft() * 2) / arc.getRadius() * 50000, 14));
			arc.withRadius(arc.getRadius() + props.getLeft()).copyTo(copy);
		}
		return new RectangleF4(new PointD2(copy.getCenterX(), copy.getCenterY()), copy.getDiameter(), copy.getDiameter());
	}

	/**
	 * angle1 is the props width measured along the arc as an angle, and angle2 lies that far
	 * before the end. The radius grows by top before the ratios are taken, so radius 40, top 10
	 * and left 5 give 10000 for both adjustment 0 and adjustment 4.
	 */
	private static ArcSegment applyBentConnector(SmartArtShape shape, ArcSegment arc, ShapeProperties2 props)
	{
		shape.l0(65);
		double angle1 = arc.arcLengthToAngle(props.getWidth());
		double angle2 = GeometryHelper.normalizeAngle(arc.getEndAngle() - angle1);
		arc.withRadius(arc.getRadius() + props.getTop()).copyTo(arc);
		double ratio1 = (props.getLeft() * 2) / arc.getRadius();
		double ratio2 = props.getTop() / arc.getRadius();
		shape.getAdjustments().get_Item(0).setRawValue(TypeHelper.roundToScale(ratio1 * 50000, 14));
		shape.getAdjustments().get_Item(1).setAngleValue((float)angle1);
		shape.getAdjustments().get_Item(2).setAngleValue((float)angle2);
		shape.getAdjustments().get_Item(3).setAngleValue((float)arc.getStartAngle());
		shape.getAdjustments().get_Item(4).setRawValue(TypeHelper.roundToScale(ratio2 * 50000, 14));
		return arc;
	}

	/**
	 * Same steps as the bent form, but angle2 lies angle1 past the start, and adjustment 3 takes
	 * the end angle.
	 */
	private static ArcSegment applyCurvedConnector(SmartArtShape shape, ArcSegment arc, ShapeProperties2 props)
	{
		shape.l0(66);
		double angle1 = arc.arcLengthToAngle(props.getWidth());
		double angle2 = GeometryHelper.normalizeAngle(arc.getStartAngle() + angle1);
		arc.withRadius(arc.getRadius() + props.getTop()).copyTo(arc);
		double ratio1 = (props.getLeft() * 2) / arc.getRadius();
		double ratio2 = props.getTop() / arc.getRadius();
		shape.getAdjustments().get_Item(0).setRawValue(TypeHelper.roundToScale(ratio1 * 50000, 14));
		shape.getAdjustments().get_Item(1).setAngleValue((float)angle1);
		shape.getAdjustments().get_Item(2).setAngleValue((float)angle2);
		shape.getAdjustments().get_Item(3).setAngleValue((float)arc.getEndAngle());
		shape.getAdjustments().get_Item(4).setRawValue(TypeHelper.roundToScale(ratio2 * 50000, 14));
		return arc;
	}

	/**
	 * Combines both forms: angle2 is measured back from the end and angle3 forward from the start,
	 * both on the arc before its radius grows.
	 */
	private static ArcSegment applyDoubleBentConnector(SmartArtShape shape, ArcSegment arc, ShapeProperties2 props)
	{
		shape.l0(67);
		double angle1 = arc.arcLengthToAngle(props.getWidth());
		double angle2 = GeometryHelper.normalizeAngle(arc.getEndAngle() - angle1);
		double angle3 = GeometryHelper.normalizeAngle(arc.getStartAngle() + angle1);
		arc.withRadius(arc.getRadius() + props.getTop()).copyTo(arc);
		double ratio1 = (props.getLeft() * 2) / arc.getRadius();
		double ratio2 = props.getTop() / arc.getRadius();
		shape.getAdjustments().get_Item(0).setRawValue(TypeHelper.roundToScale(ratio1 * 50000, 14));
		shape.getAdjustments().get_Item(1).setAngleValue((float)angle1);
		shape.getAdjustments().get_Item(2).setAngleValue((float)angle2);
		shape.getAdjustments().get_Item(3).setAngleValue((float)angle3);
		shape.getAdjustments().get_Item(4).setRawValue(TypeHelper.roundToScale(ratio2 * 50000, 14));
		return arc;
	}

	/**
	 * Length is the corner-to-corner diagonal minus height and right, so diagonal 100, height 10
	 * and right 15 give 75; the thickness is 0.
	 */
	public static RectangleF4 computeBounds(SmartArtShape shape, ShapeProperties2 props)
	{
		shape.l0(1);
		double diagonal = new RectangleF4(props.getTopLeft().copy(), props.getBottomRight().copy()).getDiagonal() - props.getHeight() - props.getRight();
		return new RectangleF4(computeInsetOrigin(props).copy(), diagonal, 0);
	}

	/**
	 * Thickness is twice top unless neither flag is set, in which case it is twice left; the
	 * diagonal comes from props.getBounds().
	 */
	public static RectangleF4 computeSizedBounds(SmartArtShape shape, ShapeProperties2 props)
	{
		double diagonal = props.getBounds().getDiagonal() - props.getHeight() - props.getRight();
		double width = props.getTop() * 2;
		if (props.isVisible() && props.isLocked())
		{
			shape.l0(51);
		}
		else if (!props.isVisible() && props.isLocked())
		{
			shape.l0(44);
		}
		else if (props.isVisible() && !props.isLocked())
		{
			shape.l0(45);
		}
		else
		{
			shape.l0(5);
			width = props.getLeft() * 2;
		}
		// Skipped when the shape reports type 5. Otherwise adjustment 0 is left over top times
		// 100000 (left 5, top 10 gives 50000), and adjustment 1 is width over the smaller of
		// length and thickness.
		if (shape.getShapeType() != 5)
		{
			shape.getAdjustments().get_Item(0).setRawValue(TypeHelper.roundToScale((props.getLeft() / props.getTop()) * 100000, 14));
			shape.getAdjustments().get_Item(1).setRawValue(TypeHelper.roundToScale((props.getWidth() / MathUtil.min(diagonal, width)) * 100000, 14));
		}
		return new RectangleF4(computeInsetOrigin(props).copy(), diagonal, width);
	}

	/**
	 * Moves the left/top corner back along the direction by height and the right/bottom corner
	 * forward by right; bounds (0,0)-(100,0) with direction (1,0), height 10 and right 20 give
	 * corners (-10,0) and (120,0), whose centre is returned.
	 */
	private static PointD2 computeInsetOrigin(ShapeProperties2 props)
	{
		RectangleF4 bounds = props.getBounds().copy();
		OffsetPoint offset = bounds.getDirection().copy();
		PointD2 topLeft = new PointD2(bounds.getLeftField() - offset.getDx() * props.getHeight(), bounds.getTopField() - offset.getDy() * props.getHeight());
		PointD2 bottomRight = new PointD2(bounds.getRightField() + offset.getDx() * props.getRight(), bounds.getBottomField() + offset.getDy() * props.getRight());
		return new RectangleF4(topLeft.copy(), bottomRight.copy()).getCenter();
	}
	/**
	 * Every point is shifted by origin; the first becomes moveTo and each later one lnTo. An empty
	 * array throws ArrayIndexOutOfBoundsException at points[0].
	 */
	public static void setPathGeometry(GeometryShape shape, PointD2 origin, PointD2[] points)
	{
		CustomGeometry geom = new CustomGeometry();
		geom.getPathList().addNew();
		PathGeometryElement path = geom.getPathList().getPaths()[0];
		addMoveTo(path, new PointD2(points[0].getX() - origin.getX(), points[0].getY() - origin.getY()));
		for (int ia = 1; ia < points.length; ia++)
		{
			addLineTo(path, new PointD2(points[ia].getX() - origin.getX(), points[ia].getY() - origin.getY()));
		}
		setCustomGeometry(shape, geom);
	}

	public static PointD2[] computeConnectionPoints(LayoutNode layout, RectangleF4 bounds, ConnectionSite site1, ConnectionSite site2, int side)
	{
		boolean bent = false;
		boolean created = false;
		ByteOffset direction1 = new ByteOffset();
		ByteOffset direction2 = new ByteOffset();
		RectangleF4 nodeBounds1 = site1.getLayoutBounds().copy();
		RectangleF4 nodeBounds2 = site2.getLayoutBounds().copy();
		// The first site is probed at the start corner (left, top) and the second at the end
		// corner (right, bottom).
		List list1 = nodeBounds1.getHitEdges(bounds.getLeftField(), bounds.getTopField());
		List list2 = nodeBounds2.getHitEdges(bounds.getRightField(), bounds.getBottomField());
		// First pass: opposite directions whose first member points toward the second site, e.g.
		// dx 1 with site1 left of site2, mark a two-elbow route. The break and the outer !created
		// test stop at the first match.
		for (int ia = 0; ia < list1.size() && !created; ia++)
		{
			ByteOffset dir1 = ((ByteOffset)list1.get_Item(ia)).copy();
			for (int ib = 0; ib < list2.size(); ib++)
			{
				ByteOffset dir2 = ((ByteOffset)list2.get_Item(ib)).copy();
				int edx = dir1.getDx() + dir2.getDx();
				int edy = dir1.getDy() + dir2.getDy();
				if (edx == 0 && edy == 0)
				{
					if ((dir1.getDx() == 1 && site1.getX() < site2.getX()) || (dir1.getDx() == -1 && site1.getX() > site2.getX()) || (dir1.getDy() == 1 && site1.getY() < site2.getY()) || (dir1.getDy() == -1 && site1.getY() > site2.getY()))
					{
						dir1.copyInto(direction1);
						dir2.copyInto(direction2);
						created = true;
						bent = true;
						break;
					}
				}
			}
		}
		// Fallback: min* takes the direction of whichever endpoint lies further right or lower,
		// and a pair matches when both differences are -1. With left < right and top < bottom,
		// (1,0) and (0,-1) match; equal left and right never match.
		if (!created)
		{
			for (int ia = 0; ia < list1.size() && !created; ia++)
			{
				ByteOffset dir1 = ((ByteOffset)list1.get_Item(ia)).copy();
				for (int ib = 0; ib < list2.size(); ib++)
				{
					ByteOffset dir2 = ((ByteOffset)list2.get_Item(ib)).copy();
					byte minDx = bounds.getLeftField() > bounds.getRightField() ? dir1.getDx() : dir2.getDx();
					byte maxDx = bounds.getLeftField() < bounds.getRightField() ? dir1.getDx() : dir2.getDx();
					byte minDy = bounds.getTopField() > bounds.getBottomField() ? dir1.getDy() : dir2.getDy();
					byte maxDy = bounds.getTopField() < bounds.getBottomField() ? dir1.getDy() : dir2.getDy();
					if (minDx - maxDx == -1 && minDy - maxDy == -1)
					{
						dir1.copyInto(direction1);
						dir2.copyInto(direction2);
						created = true;
						break;
					}
				}
			}
		}
		List<PointD2> points = new List(4);
		points.addItem(new PointD2(bounds.getLeftField(), bounds.getTopField()));
		if (created)
		{
			if (bent)
			{
				// Legs default to half the width and height; side 1 makes the first leg the
				// adjust-4 radius and the second the remainder, and side 2 swaps them. With width
				// 100 and direction1 (1,0), side 0 puts the second point 50 right of left.
				SizeF3 size1 = new SizeF3(bounds.getWidth() / 2, bounds.getHeight() / 2);
				SizeF3 size2 = new SizeF3(bounds.getWidth() / 2, bounds.getHeight() / 2);
				double radius = layout.getAdjustValue(4);
				if (side == 1)
				{
					size1 = new SizeF3(radius, radius);
					size2 = new SizeF3(bounds.getWidth() - radius, bounds.getHeight() - radius);
				}
				else if (side == 2)
				{
					size1 = new SizeF3(bounds.getWidth() - radius, bounds.getHeight() - radius);
					size2 = new SizeF3(radius, radius);
				}
				points.addItem(new PointD2(bounds.getLeftField() + size1.getWidth() * direction1.getDx(), bounds.getTopField() + size1.getHeight() * direction1.getDy()));
				points.addItem(new PointD2(bounds.getRightField() + size2.getWidth() * direction2.getDx(), bounds.getBottomField() + size2.getHeight() * direction2.getDy()));
			}
			else
			{
				// One elbow offsets the start by the full size along direction1; left 0, top 0,
				// width 100, height 50 and direction (1,0) give (100, 0).
				points.addItem(new PointD2(bounds.getLeftField() + (bounds.getWidth() * direction1.getDx()), bounds.getTopField() + (bounds.getHeight() * direction1.getDy())));
			}
		}
		points.addItem(new PointD2(bounds.getRightField(), bounds.getBottomField()));
		return points.toArray(new PointD2[0]);
	}

	public static RectangleF4 boundsOf(PointD2[] points)
	{
		// Fewer than two points give an empty rectangle. Otherwise the extremes start at
		// ±Double.MAX_VALUE, so the first point sets them; (1,5) and (4,2) give (1,2)-(4,5).
		if (points.length > 1)
		{
			double iMaxDoubleValue = -java.lang.Double.MAX_VALUE;
			double iMinDoubleValue = java.lang.Double.MAX_VALUE;
			double minX = iMinDoubleValue;
			double minY = iMinDoubleValue;
			double maxX = iMaxDoubleValue;
			double maxY = iMaxDoubleValue;
			for (PointD2 pt : points)
			{
				minX = MathUtil.min(minX, pt.getX());
				minY = MathUtil.min(minY, pt.getY());
				maxX = MathUtil.max(maxX, pt.getX());
				maxY = MathUtil.max(maxY, pt.getY());
			}
			return new RectangleF4(new PointD2(minX, minY), new PointD2(maxX, maxY));
		}
		else
		{
			return new RectangleF4();
		}
	}

	/**
	 * Wraps the geometry as custGeom in a fresh ShapeProperties5 and passes it with the shape to
	 * GeometryWriter.readGeometry.
	 */
	private static void setCustomGeometry(GeometryShape shape, CustomGeometry value)
	{
		ShapeProperties5 props = new ShapeProperties5();
		props.setGeometry(new NamedValue("custGeom", value));
		GeometryWriter.readGeometry(shape, props);
	}

	// Coordinates are converted from points to EMU (12700 per point).
	private static void addMoveTo(PathGeometryElement path, PointD2 pt)
	{
		PointElement command = new PointElement();
		// For example, 2.5 points gives 31750, written as text with the invariant culture.
		command.getPoint().setX(Int64Utils.format(TypeHelper.roundToScale((double)pt.getX() * 12700, 14), CultureInfo2.getInvariant()));
		command.getPoint().setY(Int64Utils.format(TypeHelper.roundToScale((double)pt.getY() * 12700, 14), CultureInfo2.getInvariant()));
		path.addPathCommand(new NamedValue("moveTo", command));
	}

	private static void addLineTo(PathGeometryElement path, PointD2 pt)
	{
		// Same conversion as addMoveTo, but the command is a TextPoint stored under lnTo.
		TextPoint command = new TextPoint();
		command.getData().setX(Int64Utils.format(TypeHelper.roundToScale((double)pt.getX() * 12700, 14), CultureInfo2.getInvariant()));
		command.getData().setY(Int64Utils.format(TypeHelper.roundToScale((double)pt.getY() * 12700, 14), CultureInfo2.getInvariant()));
		path.addPathCommand(new NamedValue("lnTo", command));
	}
}
