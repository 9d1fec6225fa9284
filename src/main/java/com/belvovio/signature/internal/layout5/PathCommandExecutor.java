/*
 * Turns a stream of typed path commands into figure nodes, reading each command's coordinates in
 * order from the point buffer held by the shared path context. execute dispatches on the command
 * type and leaves the index just past the entries that command used, so commands must be run in
 * stream order with one shared index. Entry runs become point lists, Bezier triples become cubic
 * curves, and the arc-style commands build arc segments whose cubic pieces are added as curves.
 * Points go through the context's transform, and the context's current point carries each
 * command's end into the next.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArcSegment;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.CubicCurve;
import com.belvovio.signature.internal.document.layout.internal.FieldNodeList;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PointSet;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;
import com.belvovio.signature.internal.c.a.w.ref.RefInt;

final class PathCommandExecutor
{
	/**
	 * All mutable state lives here: the point buffer, current point, figure, style and transform
	 * are read and changed by every command.
	 */
	private PathContext pathContext;

	/** 
	 Initializes a new instance.
	*/
	PathCommandExecutor(PathContext pathContext)
	{
		this.pathContext = pathContext;
	}

	/** 
	 Executes the given PathCommand.
	*/
	final void execute(PathCommand pathInfo, RefInt index) throws Exception {
		// The index reference is both input and output. Each branch that reads coordinates leaves
		// it on the first entry of the next command, while types -1, 160, 169, 172 to 180 and 182
		// read nothing and leave it alone. Any type not listed throws IllegalArgumentException.
		switch (pathInfo.getType())
		{
			case -1:
				return;
			case 0:
				index.set(transformEntries(pathInfo, index.get()));
				return;
			case 1:
				index.set(transformTriples(pathInfo, index.get(), false));
				return;
			case 2:
				// A move first flushes pending points, then takes one buffer entry as the new
				// current point and marks it pending.
				pathContext.flushPoints();
				pathContext.setPoint(pathContext.getPoints().getValues()[index.get()], pathContext.getPoints()
						.getFlags(index.get()));
				pathContext.setPending(true);
				index.set(index.get() + 1);
				return;
			case 3:
				endFigure();
				return;
			case 4:
				pathContext.closePath();
				return;
			case 160:
				return;
			case 161:
				pathContext.setFieldList(null);
				// In relative mode the first arc of this run may be joined to the current point by
				// emitStart; the flushing variant below never does this.
				index.set(drawTriplets(pathInfo, index.get(), pathContext.isRelative()));
				return;
			case 162:
				pathContext.flushPoints();
				index.set(drawTriplets(pathInfo, index.get(), false));
				return;
			case 163:
				pathContext.setFieldList(null);
				index.set(drawQuads(pathInfo, index.get(), false, pathContext.isRelative()));
				return;
			case 164:
				pathContext.flushPoints();
				index.set(drawQuads(pathInfo, index.get(), false, false));
				return;
			case 165:
				pathContext.setFieldList(null);
				index.set(drawQuads(pathInfo, index.get(), true, pathContext.isRelative()));
				return;
			case 166:
				pathContext.flushPoints();
				index.set(drawQuads(pathInfo, index.get(), true, false));
				return;
			case 167:
				pathContext.setFieldList(null);
				index.set(processSweeps(pathInfo, index.get(), true));
				return;
			case 168:
				pathContext.setFieldList(null);
				index.set(processSweeps(pathInfo, index.get(), false));
				return;
			case 169:
				return;
			case 170:
				pathContext.getStyle().setBrush(null);
				return;
			case 171:
				pathContext.getStyle().setStroke((StrokeStyle) null);
				return;
			case 172:
			case 173:
			case 174:
			case 175:
			case 176:
			case 177:
			case 178:
			case 179:
			case 180:
				return;
			case 181:
				// Type 181 skips one buffer entry without reading it, then applies the context's
				// brush to the style.
				index.set(index.get() + 1);
				pathContext.getStyle().setBrush(pathContext.getBrush());
				return;
			case 182:
 // Ignore
				return;
			default:
 // Unhandled
				throw new IllegalArgumentException(
						"Specified argument was out of the range of valid values.\r\nParameter name: pathInfo");
		}
	}

	/**
	 * Appends count entries, one buffer entry each, to a field list. The context's current
	 * container is reused when it is already a field list, so back-to-back runs extend one list. A
	 * new list is added to the figure and registered as the field list. In relative mode it is
	 * first seeded with the current point, so a run of two entries yields three points. Each entry
	 * also becomes the current point.
	 */
	private int transformEntries(PathCommand pathInfo, int index) throws Exception {
		FieldNodeList fieldList;
		if ((fieldList = ObjectUtil.as(pathContext.getCurrentContainer(), FieldNodeList.class))
				== null)
		{
			fieldList = new FieldNodeList();
			ListUtil.add(pathContext.getFigure().getNodes(), fieldList);
			pathContext.setFieldList(fieldList);

			// Relative entries start from the current point
			if (pathContext.isRelative())
			{
				fieldList.getElements().add(transformValue(pathContext.getCurrentValue(),
						pathContext.getCurrentFlags()));
			}
		}

		int count = pathInfo.getCount();
		for (int j = 0; j < count; j++)
		{
			pathContext.setPoint(pathContext.getPoints().getValues()[index], pathContext.getPoints().getFlags(index));
			fieldList.getElements().add(transformValue(pathContext.getCurrentValue(), pathContext.getCurrentFlags()));

			index += 1;
		}

		return index;
	}

	/**
	 * Builds count cubic curves, each reading three entries (two controls, then an end) and
	 * starting at the current point. So count 2 advances the index by six, and the second curve
	 * starts where the first ended. The field list is cleared afterwards so a following entry run
	 * starts a new list.
	 */
	private int transformTriples(PathCommand pathInfo, int index, boolean movePen) throws Exception {
		for (int j = 0; j < pathInfo.getCount(); j++)
		{
			FlagPair startFlags = pathContext.getCurrentFlags();
			long startValue = pathContext.getCurrentValue();

			FlagPair controlFlags1 = pathContext.getPoints().getFlags(index);
			long controlValue1 = pathContext.getPoints().getValues()[index];
			index += 1;
			FlagPair controlFlags2 = pathContext.getPoints().getFlags(index);
			long controlValue2 = pathContext.getPoints().getValues()[index];
			index += 1;
			FlagPair endFlags = pathContext.getPoints().getFlags(index);
			long endValue = pathContext.getPoints().getValues()[index];
			index += 1;
			// Set before transforming so the next curve, or the next command, starts from this end
			// point.
			pathContext.setPoint(endValue, endFlags);

			long start = transformValue(startValue, startFlags);
			long control1 = transformValue(controlValue1, controlFlags1);
			long control2 = transformValue(controlValue2, controlFlags2);
			long end = transformValue(endValue, endFlags);

			ListUtil.add(pathContext.getFigure().getNodes(), new CubicCurve(start, control1, control2, end));
		}

		pathContext.setFieldList(null);
		return index;
	}

	/**
	 * Reads count / 3 arcs of three entries each, and integer division drops any remainder: a
	 * count of 7 reads two arcs and six entries. With startOnly set, only the first arc can get a
	 * joining segment from the current point. Pending is cleared at the end.
	 */
	private int drawTriplets(PathCommand pathInfo, int index, boolean startOnly) throws Exception {
		int count = pathInfo.getCount() / 3;
		for (int j = 0; j < count; j++)
		{
			final RefInt indexRef = new RefInt(index);
			final PointSet points = readTransform(indexRef);
			index = indexRef.get();
			if (startOnly)
			{
				emitStart(points);
				startOnly = false;
			}

			emitPoints(points);
		}

		pathContext.setPending(false);
		return index;
	}

	/**
	 * Decodes an arc from three entries: a point, a half-size pair and an angle pair. Both angle
	 * values are divided by 65536; the start is measured back from 360 and the sweep is negated.
	 * The size is twice the half-size, and the center is the point minus the half-size. So point
	 * (10, 20) with half-size (3, 4) gives size (6, 8) and center (7, 16). The first entry's flags
	 * transform every resulting point.
	 */
	private PointSet readTransform(RefInt index) {
		long start = pathContext.getPoints().getValues()[index.get()];
		FlagPair flags = pathContext.getPoints().getFlags(index.get());
		index.set(index.get() + 1);

		long sizeBits = pathContext.getPoints().getValues()[index.get()];
		index.set(index.get() + 1);

		long startSweepBits = pathContext.getPoints().getValues()[index.get()];
		index.set(index.get() + 1);

		ArcSegment arc;
		(arc = new ArcSegment()).setStartAngle(360f - Float.intBitsToFloat((int) startSweepBits) / 65536f);
		arc.setSweepAngle(-FloatBits.getY(startSweepBits) / 65536f);
		arc.setSize(BitConverter2.pack(Float.intBitsToFloat((int) sizeBits) * 2f,
				FloatBits.getY(sizeBits) * 2f));
		arc.setCenter(FloatBits.pack(Float.intBitsToFloat((int) start)
				- Float.intBitsToFloat((int) sizeBits), FloatBits.getY(start) - FloatBits.getY(sizeBits)));
		return transformArc(arc, flags);
	}

	/**
	 * Same grouping as drawTriplets but with four entries per arc, so count / 4 arcs are read. The
	 * clockwise flag sets the sweep direction for every arc in the run.
	 */
	private int drawQuads(PathCommand pathInfo, int index, boolean clockwise, boolean startOnly) throws Exception
			{
		int count = pathInfo.getCount() / 4;
		for (int j = 0; j < count; j++)
		{
			final RefInt indexRef = new RefInt(index);
			final PointSet points = readArcPoints(indexRef, clockwise);
			index = indexRef.get();
			if (startOnly)
			{
				emitStart(points);
				startOnly = false;
			}

			emitPoints(points);
		}

		pathContext.setPending(false);
		return index;
	}

	/**
	 * Reads two box corners and two angle points, each offset by the transform with its own flags.
	 * That is why the finished arc is transformed with both flags false.
	 */
	private PointSet readArcPoints(RefInt index, boolean clockwise) {
		long p1 = pathContext.getTransform().offsetPoint(pathContext.getPoints().getValues()[index.get()],
				pathContext.getPoints().getFlags(index.get()));
		index.set(index.get() + 1);
		long p2 = pathContext.getTransform().offsetPoint(pathContext.getPoints().getValues()[index.get()],
				pathContext.getPoints().getFlags(index.get()));
		index.set(index.get() + 1);
		long angle0 = pathContext.getTransform().offsetPoint(pathContext.getPoints().getValues()[index.get()],
				pathContext.getPoints().getFlags(index.get()));
		index.set(index.get() + 1);
		long angle1 = pathContext.getTransform().offsetPoint(pathContext.getPoints().getValues()[index.get()],
				pathContext.getPoints().getFlags(index.get()));
		index.set(index.get() + 1);

		float x1 = Float.intBitsToFloat((int) p1);
		float y1 = FloatBits.getY(p1);
		float x2 = Float.intBitsToFloat((int) p2);
		float y2 = FloatBits.getY(p2);
		// Corners are ordered per axis so that x1 <= x2 and y1 <= y2, whichever corners were
		// given.
		if (Float.intBitsToFloat((int) p1) > Float.intBitsToFloat((int) p2))
		{
			x1 = Float.intBitsToFloat((int) p2);
			x2 = Float.intBitsToFloat((int) p1);
		}

		if (FloatBits.getY(p1) > FloatBits.getY(p2))
		{
			y1 = FloatBits.getY(p2);
			y2 = FloatBits.getY(p1);
		}

		// Calculate the center of the ellipse and the bounds.
		float w = (x2 - x1) * 0.5f;
		float h = (y2 - y1) * 0.5f;
		float centerX = x1 + w;
		float centerY = y1 + h;

		// The angle points taken relative to the center of the ellipse.
		long vector0 = FloatBits.pack(Float.intBitsToFloat((int) angle0) - centerX, FloatBits.getY(angle0) - centerY);
		long vector1 = FloatBits.pack(Float.intBitsToFloat((int) angle1) - centerX,
				FloatBits.getY(angle1) - centerY);

		// Using the u dot v = ||u|| * ||v|| * cos(theta) vector identity here.
		// theta1 = acos(u dot v / ||v||)
		double theta1 = MathUtils.toDegrees(Math.acos(
				Float.intBitsToFloat((int) vector0) / Math.sqrt((double) Float.intBitsToFloat((int) vector0)
						* Float.intBitsToFloat((int) vector0) + (double) FloatBits.getY(vector0) * FloatBits.getY(vector0))));
		// If the y component is negative then the angle is > 180 degress.
		if (FloatBits.getY(vector0) < 0f)
		{
			theta1 = 360.0 - theta1;
		}

		// theta2 = acos(u dot v / ||v||)
		double theta2 = MathUtils.toDegrees(Math.acos(
				Float.intBitsToFloat((int) vector1) / Math.sqrt((double) Float.intBitsToFloat((int) vector1)
						* Float.intBitsToFloat((int) vector1) + (double) FloatBits.getY(vector1) * FloatBits.getY(vector1))));
		// If the y component is negative then the angle is > 180 degress.
		if (FloatBits.getY(vector1) < 0f)
		{
			theta2 = 360.0 - theta2;
		}

		// Example: theta1 90 and theta2 0 give a clockwise sweep of 360 - 90 + 0 = 270 and a
		// counterclockwise sweep of 0 - 90 = -90. Equal angles give a full turn: 360 clockwise,
		// -360 counterclockwise.
		double startAngle = theta1;
		double sweepAngle;
		if (clockwise)
		{
			sweepAngle = (theta2 > theta1) ? theta2 - theta1 : 360.0 - theta1 + theta2;
		}
		else
		{
			sweepAngle = (theta2 >= theta1) ? theta2 - 360.0 - theta1 : theta2 - theta1;
		}

		ArcSegment arc;
		(arc = new ArcSegment()).setStartAngle(startAngle);
		arc.setSweepAngle(sweepAngle);
		arc.setSize(BitConverter2.pack(x2 - x1, y2 - y1));
		// The arc's center value is the box's top-left corner (x1, y1) and its size is the full
		// box. The angle vectors above were instead measured from the box middle.
		arc.setCenter(FloatBits.pack(x1, y1));
		return transformArc(arc, new FlagPair(false, false));
	}
	
	/**
	 * Each count reads one entry and draws one quarter arc from the current point to it. The
	 * direction flips after every arc, so starting clockwise the arcs go clockwise,
	 * counterclockwise, clockwise. Pending is cleared at the end.
	 */
	private int processSweeps(PathCommand pathInfo, int index, boolean clockwise) throws Exception {
		for (int j = 0; j < pathInfo.getCount(); j++)
		{
			final RefInt indexRef = new RefInt(index);
			emitPoints(readSweepPoints(indexRef, clockwise));
			index = indexRef.get();

			clockwise = !clockwise;
		}

		pathContext.setPending(false);
		return index;
	}

	/**
	 * Reads one entry, makes it the current point, and builds a quarter ellipse from the old
	 * current point to the new one. Both ends are offset before any arithmetic, so the later
	 * transforms use flags of false.
	 */
	private PointSet readSweepPoints(RefInt index, boolean clockwise) {
		// A spline sweep moves between the current point and the given point
		// along an ellipse centered at the bounds of the two points.
		long start = pathContext.getTransform().offsetPoint(pathContext.getCurrentValue(), pathContext.getCurrentFlags());
		FlagPair startFlags = new FlagPair(false, false);
		pathContext.setPoint(pathContext.getPoints().getValues()[index.get()], pathContext.getPoints().getFlags(index
				.get()));

		long end = pathContext.getTransform().offsetPoint(pathContext.getCurrentValue(), pathContext.getCurrentFlags());
		FlagPair endFlags = new FlagPair(false, false);
		index.set(index.get() + 1);

		// Calculate the center of the ellipse and the bounds.
		float w = Math.abs(Float.intBitsToFloat((int) end) - Float.intBitsToFloat((int) start));
		float h = Math.abs(FloatBits.getY(end) - FloatBits.getY(start));
		long center;
		if (clockwise)
		{
			center = FloatBits.pack(Float.intBitsToFloat((int) start) - w, FloatBits.getY(end) - h);
		}
		else
		{
			center = FloatBits.pack(Float.intBitsToFloat((int) end) - w, FloatBits.getY(start) - h);
		}

		long size = BitConverter2.pack(w * 2f, h * 2f);
		float startAngle;
		float sweepAngle;
		// The quadrant is chosen by the signs of the x and y change; the direction flag then picks
		// the quarter of the ellipse and the sign of the sweep.
		if (Float.intBitsToFloat((int) start) < Float.intBitsToFloat((int) end) && FloatBits.getY(start)
				< FloatBits.getY(end))
		{
			startAngle = clockwise ? 270f : 180f;
			sweepAngle = clockwise ? 90f : -90f;
		}
		else if (Float.intBitsToFloat((int) start) < Float.intBitsToFloat((int) end) && FloatBits.getY(start)
				> FloatBits.getY(end))
		{
			startAngle = clockwise ? 90f : 180f;
			sweepAngle = clockwise ? -90f : 90f;
		}
		else if (Float.intBitsToFloat((int) start) > Float.intBitsToFloat((int) end) && FloatBits.getY(start)
				> FloatBits.getY(end))
		{
			startAngle = clockwise ? 90f : 0f;
			sweepAngle = clockwise ? 90f : -90f;
		}
		else if (Float.intBitsToFloat((int) start) > Float.intBitsToFloat((int) end) && FloatBits.getY(start)
				< FloatBits.getY(end))
		{
			startAngle = clockwise ? 270f : 0f;
			sweepAngle = clockwise ? -90f : 90f;
		}
		else
		{
			// If the start or end coordinates form a line, then the line is drawn.
			PointSet points = new PointSet(1);
			long lineStart = transformValue(start, startFlags);
			long lineEnd = transformValue(end, endFlags);
			points.set(lineStart, lineStart, lineEnd, lineEnd);
			return points;
		}

		ArcSegment arc;
		(arc = new ArcSegment()).setCenter(center);
		arc.setSize(size);
		arc.setStartAngle(startAngle);
		arc.setSweepAngle(sweepAngle);
		return transformArc(arc, startFlags);
	}

	/**
	 * Only a figure's first arc is affected. When the figure already has nodes, or the arc begins
	 * exactly at the current point, nothing is added. Otherwise a two-point list is appended,
	 * running from the current point (transformed against the shape size) to the arc's start.
	 */
	private void emitStart(PointSet points) throws Exception {
		// For the first node of the figure. If we have no nodes and don't start the
		// arc at the current point, then we need to insert a line segment.
		if (pathContext.getFigure().getCount() == 0)
		{
			long start = points.getStart(0);
			// This compares the transformed arc start with the untransformed current point.
			if (Float.intBitsToFloat((int) start) != Float.intBitsToFloat((int) pathContext.getCurrentValue())
					|| FloatBits.getY(start) != FloatBits.getY(pathContext.getCurrentValue()))
			{
				// Special handling for the first segment of the figure
				FieldNodeList fieldList;
				(fieldList = new FieldNodeList()).getElements().add(transformToShape(pathContext.getCurrentValue()));
				fieldList.getElements().add(start);
				ListUtil.add(pathContext.getFigure().getNodes(), fieldList);
			}
		}
	}

	/**
	 * Adds one cubic curve node per segment, in segment order.
	 */
	private void emitPoints(PointSet points) throws Exception {
		for (int i = 0; i < points.getCount(); i++)
		{
			ListUtil.add(pathContext.getFigure().getNodes(), new CubicCurve(points, i));
		}
	}

	/**
	 * Only marks the figure closed; no closing segment is added here.
	 */
	private void endFigure() throws Exception {
		pathContext.getFigure().setClosed(true);
	}

	/**
	 * Applies the same flags to all four points of each segment, in place, and returns the same
	 * set.
	 */
	private PointSet transformArc(ArcSegment arc, FlagPair flags) {
		PointSet points = arc.toPointSet();
		for (int i = 0; i < points.getCount(); i++)
		{
			points.setStart(i, transformValue(points.getStart(i), flags));
			points.setControl1(i, transformValue(points.getControl1(i), flags));
			points.setControl2(i, transformValue(points.getControl2(i), flags));
			points.setEnd(i, transformValue(points.getEnd(i), flags));
		}

		return points;
	}

	private long transformValue(long value, FlagPair flags) {
		// Every call from this class passes false as the third argument.
		return pathContext.getTransform().transformPoint(value, flags, false);
	}

	private long transformToShape(long value) {
		// Flags are derived from the value itself and the shape's width and height, whereas
		// transformValue takes them from its caller.
		return transformValue(value, FlagPair.createFromLong(value, pathContext.getShape().getWidth(),
				pathContext.getShape().getHeight()));
	}
}
