/*
 * Holds an ordered list of path segments and a closed flag. Factories set the flag first, then add
 * either one FieldNodeList segment for a whole point list, line or rectangle, or one cubic curve
 * for each group of four points. accept and transform walk the segments in list order, and
 * transform works on the segment objects the path holds. The start and end coordinates come from
 * the first and last segment. copy and addPath copy each segment, so two paths never share a
 * segment object.
 */
package com.belvovio.signature.internal.document.layout.internal;

import java.util.ArrayList;

public final class GraphicsPath2 {
	/**
	 * Kept in drawing order. getSegments returns this same list, so changes a caller makes through
	 * it change the path.
	 */
	private ArrayList<RtfFieldHandler> segments;
	/**
	 * Set by the factories, setClosed and copy; no other method of this class reads it.
	 */
	private boolean closed;

	public GraphicsPath2() {
		this(0);
	}

	/**
	 * The capacity only presizes the list; the path still starts empty.
	 */
	public GraphicsPath2(int initialCapacity) {
		segments = new ArrayList<RtfFieldHandler>(initialCapacity);
	}

	/**
	 * The whole source becomes a single segment, and closed is stored before it is added.
	 */
	public static GraphicsPath2 fromPoints(DoubleList source, boolean roundToInt, boolean closed) {
		GraphicsPath2 path = new GraphicsPath2();
		GraphicsPath2 pathRef = path;
		boolean closedRef = closed;
		path.closed = closedRef;
		pathRef.addPoints(source, roundToInt);
		return pathRef;
	}

	/**
	 * A capacity of 1 fits the single segment that addLongs adds.
	 */
	public static GraphicsPath2 fromLongs(long[] source, boolean roundToInt, boolean closed) {
		GraphicsPath2 path = new GraphicsPath2(1);
		GraphicsPath2 pathRef = path;
		boolean closedRef = closed;
		path.closed = closedRef;
		pathRef.addLongs(source, roundToInt);
		return pathRef;
	}

	/**
	 * closed keeps its default of false.
	 */
	public static GraphicsPath2 fromLine(long p1, long p2) {
		GraphicsPath2 path = new GraphicsPath2();
		path.addLine(p1, p2);
		return path;
	}

	/**
	 * A rectangle path is always marked closed.
	 */
	public static GraphicsPath2 fromRectangle(RectF rect) {
		GraphicsPath2 path = new GraphicsPath2();
		GraphicsPath2 pathRef = path;
		boolean closedRef = true;
		path.closed = closedRef;
		pathRef.addRectangle(rect);
		return pathRef;
	}

	public static GraphicsPath2 fromOpenPoints(DoubleList source) {
		GraphicsPath2 path = new GraphicsPath2();
		GraphicsPath2 pathRef = path;
		boolean closedRef = false;
		path.closed = closedRef;
		pathRef.appendPoints(source);
		return pathRef;
	}

	public static GraphicsPath2 fromOpenLongs(long[] points) {
		return fromOpenPoints(new DoubleList(points));
	}

	public final void addPoints(DoubleList points, boolean roundToInt) {
		FieldNodeList node = new FieldNodeList(points, roundToInt);
		GraphicsPath2 pathRef = this;
		ListUtil.add(segments, node);
	}

	public final void addLongs(long[] points, boolean roundToInt) {
		FieldNodeList node = new FieldNodeList(points, roundToInt);
		GraphicsPath2 pathRef = this;
		ListUtil.add(segments, node);
	}

	public final void addLine(long p1, long p2) {
		FieldNodeList node = new FieldNodeList();
		node.getValues().add(p1);
		node.getValues().add(p2);
		GraphicsPath2 pathRef = this;
		ListUtil.add(segments, node);
	}

	/**
	 * Each corner is packed into one long by FloatBits.pack(x, y), in the order left-top,
	 * right-top, right-bottom, left-bottom; the first corner is not repeated at the end.
	 */
	public final void addRectangle(RectF rect) {
		FieldNodeList node = new FieldNodeList();
		node.getValues().add(FloatBits.pack(rect.getLeft(), rect.getTop()));
		node.getValues().add(FloatBits.pack(rect.getRight(), rect.getTop()));
		node.getValues().add(FloatBits.pack(rect.getRight(), rect.getBottom()));
		node.getValues().add(FloatBits.pack(rect.getLeft(), rect.getBottom()));
		GraphicsPath2 pathRef = this;
		ListUtil.add(segments, node);
	}

	/**
	 * Despite the name, the points become cubic curves through appendPoints, not straight
	 * segments.
	 */
	public final void addPolyline(long[] points) {
		appendPoints(new DoubleList(points, false));
	}

	// Every four consecutive points (sharing end points) form one cubic curve.
	private void appendPoints(DoubleList points) {
		int count = points.getCount();
		// Example: 7 points give curves from points 0-3 and 3-6, then i=6 fails 6 < 4. With 5
		// points the last point is ignored, and with fewer than 4 points no curve is added.
		for (int i = 0; i < count - 3; i += 3)
		{
			GraphicsPath2 pathRef1 = this;
			ListUtil.add(segments, new CubicCurve(points.get(i), points.get(i + 1), points.get(i + 2), points.get(i + 3)));
		}
	}

	/**
	 * Adds one CubicCurve for each point index of the arc's PointSet, built from the set and that
	 * index.
	 */
	public final void addSegmentsFrom(ArcSegment arc) {
		PointSet source = arc.getPoints();
		for (int j = 0; j < source.getCount(); j++)
		{
			GraphicsPath2 pathRef2 = this;
			ListUtil.add(segments, new CubicCurve(source, j));
		}
	}

	/**
	 * Copies of the other path's segments are appended; that path's closed flag is not taken over.
	 */
	public final void addPath(GraphicsPath2 path) {
		GraphicsPath2 sourcePath = path;
		for (RtfFieldHandler segment : path.segments)
		{
			GraphicsPath2 targetPath = this;
			ListUtil.add(segments, segment.copy());
		}
	}

	/**
	 * If a segment's visit returns false, the walk stops at once and endPath is not called.
	 */
	public final void accept(PathVisitor visitor) throws Exception {
		visitor.beginPath(this);
		GraphicsPath2 pathRef = this;
		for (RtfFieldHandler segment : segments)
		{
			if (!segment.visit(visitor)) {
				return;
			}
		}
		visitor.endPath(this);
	}

	/**
	 * The segments themselves are transformed; nothing is copied first.
	 */
	public final void transform(Transform3 tm) {
		GraphicsPath2 pathRef = this;
		RtfFieldHandler seg = null;
		for (RtfFieldHandler item : segments)
		{
			seg = item;
			seg.transform(tm);
		}
	}

	public final long getStartCoordinate() {
		return getEndpoint(true);
	}

	public final long getEndCoordinate() {
		return getEndpoint(false);
	}

	/**
	 * An empty path reports 0 for both the start and the end coordinate.
	 */
	private long getEndpoint(boolean start) {
		GraphicsPath2 pathRef = this;
		if (this.segments.size() == 0) {
			return 0;
		}
		GraphicsPath2 pathRef2 = this;
		RtfFieldHandler seg = this.segments.get(start ? 0 : this.segments.size() - 1);
		return start ? seg.getStartCoordinate() : seg.getEndCoordinate();
	}

	/**
	 * Each segment is copied and the closed flag is kept, so transforming the copy leaves this
	 * path unchanged.
	 */
	public final GraphicsPath2 copy() {
		GraphicsPath2 path = this;
		GraphicsPath2 pathCopy = new GraphicsPath2(segments.size());
		GraphicsPath2 pathCopyRef = pathCopy;
		pathCopy.closed = closed;
		for (RtfFieldHandler item : segments)
		{
			ListUtil.add(pathCopyRef.segments, item.copy());
		}
		return pathCopyRef;
	}

	public final int getCount() {
		GraphicsPath2 pathRef = this;
		return segments.size();
	}

	public final ArrayList<RtfFieldHandler> getSegments() {
		return segments;
	}

	public final boolean isClosed() {
		return closed;
	}

	public final void setClosed(boolean value) {
		closed = value;
	}
}
