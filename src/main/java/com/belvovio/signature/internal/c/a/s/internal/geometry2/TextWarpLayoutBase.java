/*
 * Lays text lines along the baseline paths returned by getPoints. buildRuns splits the lines among
 * the paths with distribute, shrinks all lines evenly when any would not fit, and offsets each
 * baseline per line by stacked extents. Each line then goes to layoutLine, which bends every
 * glyph's points around the baseline. Lines are consumed in order, so the counts from distribute
 * must add up to the number of lines.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

public abstract class TextWarpLayoutBase extends TextWarpShape
{
	@Override
	PathFigure[] buildRuns(List<TextLine> lines)
	{
		GeometryPath[] points = getPoints();
		int[] distr = distribute(lines.size(), points.length);
		double scale = computeScale(lines, points, distr);
		// Lines are only shrunk, never enlarged, since computeScale starts at 1.
		if (scale < 1.0)
		{
			applyScale(lines, scale);
		}
		List<PathFigure> figures = new List<PathFigure>();
		int idx = 0;
		for (int ln = 0; ln < points.length; ln++)
		{
			GeometryPath baseLine = points[ln];
			int count = distr[ln];
			double lineHeight = 0.0;
			double maxExtent = 0.0;
			for (int i = 0; i < count; i++)
			{
				TextLine line = lines.get_Item(idx + i);
				if (line.getLineHeight() > lineHeight)
				{
					lineHeight = line.getLineHeight();
				}
				if (line.getMaxExtent() > maxExtent)
				{
					maxExtent = line.getMaxExtent();
				}
			}
			double totalExtent = 0.0;
			// The extent is normally the sum of line extents, where a line with zero extent also
			// adds the group's largest. The exception is a single path with several lines and type
			// index 10, which uses the largest extent only.
			if (!((points.length == 1) && (count > 1) && (getTypeIndex() == 10)))
			{
				for (int i = 0; i < count; i++)
				{
					TextLine line = lines.get_Item(idx + i);
					totalExtent += line.getMaxExtent();
					if (line.getMaxExtent() == 0.0)
					{
						totalExtent += maxExtent;
					}
				}
			}
			else
			{
				totalExtent = maxExtent;
			}
			// The third path stacks in the opposite direction. The second path, when it has
			// several lines, starts from three quarters of the total.
			if (ln == 2)
			{
				totalExtent = -totalExtent;
			}
			else if ((ln == 1) && (count > 1))
			{
				totalExtent = 0.75 * totalExtent;
			}
			for (int i = 0; i < count; i++)
			{
				TextLine line = lines.get_Item(idx);
				double mex = (line.getMaxExtent() == 0.0) ? maxExtent : line.getMaxExtent();
				// Each line steps its own extent from the running total. On the first path,
				// extents 10 and 20 give offsets 20 and 0; on the third path they give -20 and 0.
				totalExtent += (ln == 2) ? mex : -mex;
				PathFigure[] figs = this.layoutLine(line, baseLine.scale(totalExtent), lineHeight);
				figures.addRange(SystemArray.wrap(figs));
				idx++;
			}
		}
		return figures.toArray(new PathFigure[0]);
	}
	
	/**
	 * Scales every line about the origin of the merged lines' box, passing each line its own copy
	 * of that point.
	 */
	private void applyScale(final List<TextLine> lines, double scale)
	{
		PathPoint center = TextLine.mergeLines(lines).getBox().getOrigin().copy();
		Iterator iterator = lines.iterator();
		try
		{
			while (iterator.hasNext())
			{
				((TextLine) iterator.next()).scale(center.copy(), scale);
			}
		}
		finally
		{
			if (TypeHelper.is(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}
	
	private double computeScale(IGenericList<TextLine> lines, GeometryPath[] points, int[] distr)
	{
		double scale = 1.0;
		int idx = 0;
		for (int ln = 0; ln < points.length; ln++)
		{
			GeometryPath baseLine = points[ln];
			int count = distr[ln];
			for (int i = 0; i < count; i++)
			{
				TextLine line = lines.get_Item(idx);
				double s = baseLine.getLength() / line.getTotalWidth();
				if (s < scale)
				{
					scale = s;
				}
				idx++;
			}
		}
		return scale;
	}
	
	private PathFigure[] layoutLine(TextLine line, GeometryPath baseLine, double lineHeight)
	{
		List<PathFigure> result = new List<PathFigure>();
		double offset = 0.0;
		// getLineIndex 1 centres the line and 2 aligns it to the end. With length 100 and width
		// 60, the offsets are 20 and 40.
		if (line.getLineIndex() == 1)
		{
			offset = (baseLine.getLength() - line.getTotalWidth()) / 2.0;
		}
		else if (line.getLineIndex() == 2)
		{
			offset = baseLine.getLength() - line.getTotalWidth();
		}
		Vector2D shapeOffset = new Vector2D(getContext().getOrigin().getFirst(),
				getContext().getOrigin().getSecond());
		for (PathSegment segment : line.getGlyphs())
		{
			double pos1 = offset / baseLine.getLength();
			// pos2 is the glyph's centre as a fraction of the baseline length.
			double pos2 = (offset + segment.getBox().getWidth() / 2.0) / baseLine.getLength();
			PathPoint center = baseLine.getPointAt(pos2).copy();
			// The tangent of the rest of the path from pos2 gives the along-path direction. Its
			// negated perpendicular gives the across direction.
			Vector2D direction = baseLine.subpath(pos2, 1.0, true).getTangent();
			Vector2D orthoDirection = Vector2D.negate(direction.perpendicular()).copy();
			Vector2D.offsetPoint(center, shapeOffset).copyTo(center);
			PointCollection[] figurePoints = segment.getFigure().getShape().getPointSets();
			for (int i = 0; i < figurePoints.length; i++)
			{
				PointCollection points = figurePoints[i];
				// The reference point is the horizontal middle of the glyph box, with y reduced by
				// half the line height times 127.
				PathPoint pathOrigin = new PathPoint(segment.getBox().getX()
						+ segment.getBox().getWidth() / 2.0, segment.getBox().getY()
						- lineHeight * 127 * 0.5);
				for (int j = 0; j < points.getCount(); j++)
				{
					PathPoint pt = points.getPoint(j);
					// Each point is rewritten in place. Its offset (reference minus point) is
					// mapped onto the along and across directions and added to the baseline point,
					// so the glyph's own figure is returned bent.
					Vector2D diff = PathPoint.difference(pathOrigin, pt).copy();
					Vector2D newPt = Vector2D.addVectors(Vector2D.scale(direction, diff.getX()),
							Vector2D.scale(orthoDirection, diff.getY()));
					points.setPoint(j, Vector2D.offsetPoint(center, newPt.copy()).copy());
				}
			}
			result.addItem(segment.getFigure());
			// Advances by the glyph's width so the next glyph starts after it.
			offset += segment.getBox().getWidth();
		}
		return result.toArray(new PathFigure[0]);
	}
}
