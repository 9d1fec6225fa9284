/*
 * Turns one connector edge into a drawable shape, a frame that places and sizes it, and a position
 * lookup. forConnector is the only public entry point: it checks the drawing's name and the
 * options' routing, then hands off to one builder. Some builders trace a path of move, line or arc
 * segments inside a frame derived from the edge's packed end points; the others load a named
 * preset and set its adjust values. Each builder returns an immutable triple read through the
 * getters, and isEmpty reports a frame of zero width.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Builds the drawing shape, its frame and position lookup for a connector edge.
 */
final class ShapeLayout {
	private DrawingShape shape;
	private GraphicsState frame;
	private AbstractPositionLookup extras;

	private ShapeLayout(DrawingShape shape, GraphicsState frame, AbstractPositionLookup extras) {
		this.shape = shape;
		this.frame = frame;
		this.extras = extras;
	}

	/**
	 * Any drawing not named "conn" goes to buildLinkedShape whatever the routing. For "conn",
	 * routing 0 gives an elbow path, 1 and 2 give an arc (2 with the path reversed), and 3 gives a
	 * straight shape. Routings 1 to 3 use a preset arrow unless the options report no dimension.
	 * Any other routing value throws IllegalStateException.
	 */
	public static ShapeLayout forConnector(EdgeGeometry2 edge, PlotAreaLayout plot, ConnectorOptions options,
			ShapeElement drawing) {
		if (!"conn".equals(drawing.getName())) {
			return buildLinkedShape(edge, plot, drawing);
		}

		switch (options.getRouting()) {
			case 0:
				return buildBoundedConnector(edge, plot);
			case 1:
				return options.isDimensionNone() ? buildArc(edge, plot, false) : buildCircularArrow(edge, plot, false, options);
			case 2:
				return options.isDimensionNone() ? buildArc(edge, plot, true) : buildCircularArrow(edge, plot, true, options);
			case 3:
				return options.isDimensionNone() ? buildCenteredShape(edge, plot) : buildArrow(edge, plot, options);
			default:
				throw new IllegalStateException("Unexpected connector routing.");
		}
	}

	/**
	 * Falls back to the straight centered shape when no pair of sides gives a route.
	 */
	private static ShapeLayout buildBoundedConnector(EdgeGeometry2 edge, PlotAreaLayout plot) {
		Route route;
		if ((route = findRoute(edge)) == null) {
            return buildCenteredShape(edge, plot);
        }

		// The frame is the bounding box of the two end points only. Every break point tryRoute
		// makes uses x and y values taken from the two ends or their midpoints, so the whole path
		// fits inside this box.
		GraphicsState frame = new GraphicsState();
		frame.setOffsetX(ObjectUtil.toEmu(Math.min(Float.intBitsToFloat((int) route.getFirst()),
                Float.intBitsToFloat((int) route.getSecond()))));
		frame.setOffsetY(ObjectUtil.toEmu(Math.min(FloatBits.getY(route.getFirst()),
                FloatBits.getY(route.getSecond()))));
		frame.setWidth(ObjectUtil.toEmu(Math.max(Float.intBitsToFloat((int) route.getFirst()),
                Float.intBitsToFloat((int) route.getSecond()))) - frame.getOffsetX());
		frame.setHeight(ObjectUtil.toEmu(Math.max(FloatBits.getY(route.getFirst()),
                FloatBits.getY(route.getSecond()))) - frame.getOffsetY());
		// A route whose ends share an x or y value gives a zero-size side; clamping to 91440 keeps
		// the frame drawable. The offset is not moved, so the box grows only to the right or
		// downward.
		frame.setWidth(Math.max(91440, frame.getWidth()));
		frame.setHeight(Math.max(91440, frame.getHeight()));

		DrawingShape shape = new DrawingShape();
		DmlShape dml = new DmlShape();
		shape.getChildren().add(dml);
		// Points are stored relative to the frame's offset, so the path starts at the first end,
		// goes through each break point in order and ends at the second. With an empty points
		// array it is one straight line.
		dml.addSegment(new MoveToSegment(toPoint(route.getFirst(), frame)));

		for (long point : route.getPoints()) {
            dml.addSegment(new LineToSegment(toPoint(point, frame)));
        }

		dml.addSegment(new LineToSegment(toPoint(route.getSecond(), frame)));

		// The lookup is anchored at the midpoint of the edge's own start and end coordinates, not
		// the route's, and uses a default Angle.
		AbstractPositionLookup extras = new SizeAwareLayout(
				FloatBits.pack(
						(Float.intBitsToFloat((int) edge.getStartCoord()) + Float.intBitsToFloat((int) edge.getEndCoord())) / 2F,
						(FloatBits.getY(edge.getStartCoord()) + FloatBits.getY(edge.getEndCoord()))
								/ 2F),
				new Angle());
		return new ShapeLayout(shape, frame, extras);
	}

	/**
	 * Tries each pair of start and end sides until one yields a route.
	 */
	private static Route findRoute(EdgeGeometry2 edge) {
		// The order of the flag lists sets the priority, because the first start/end pair that
		// tryRoute accepts is returned and later pairs are never tried.
		for (int startFlag : edge.getStartFlags()) {
			for (int endFlag : edge.getEndFlags()) {
				Route route;
				if ((route = tryRoute(edge.getStartCoord(), edge.getEndCoord(), startFlag, endFlag)) != null) {
                    return route;
                }
			}
		}

		return null;
	}

	/**
	 * Converts a packed coordinate to frame-relative units: x is read from the low 32 bits as
	 * float bits, y through FloatBits.getY, and both are shifted by the frame offset.
	 */
	private static ValuePair3 toPoint(long coord, GraphicsState frame) {
		return new ValuePair3(
				ObjectUtil.toEmu(Float.intBitsToFloat((int) coord)) - frame.getOffsetX(),
				ObjectUtil.toEmu(FloatBits.getY(coord)) - frame.getOffsetY());
	}

	/**
	 * Both ends must pass compareCoordinate for their own side against the other end, or the pair
	 * is rejected. Two ends on the same side of one axis can never both pass, so an accepted pair
	 * is either opposite or perpendicular.
	 */
	private static Route tryRoute(long startCoord, long endCoord, int startFlag, int endFlag) {
		if (!compareCoordinate(startCoord, startFlag, endCoord) || !compareCoordinate(endCoord, endFlag, startCoord)) {
            return null;
        }

		// If the ends are nearly aligned on either axis, a direct route with no break points is
		// used.
		if (MathUtils.isClose(Float.intBitsToFloat((int) startCoord), Float.intBitsToFloat((int) endCoord))
				|| MathUtils.isClose(FloatBits.getY(startCoord), FloatBits.getY(endCoord))) {
            return new Route(startCoord, endCoord);
        } else if (!isOppositeSide(startFlag, endFlag)) {
			return isHorizontalSide(startFlag)
					? new Route(startCoord, endCoord, FloatBits.pack(Float.intBitsToFloat((int) endCoord), FloatBits.getY(startCoord)))
					: new Route(startCoord, endCoord, FloatBits.pack(Float.intBitsToFloat((int) startCoord), FloatBits.getY(endCoord)));
		}

		// Opposite sides need two bends at the halfway line. Example: start (0,0) with flag 1 and
		// end (10,4) with flag 0 pass both checks, and since flag 1 is horizontal the bends are
		// (5,0) and (5,4).
		return isHorizontalSide(startFlag)
				? new Route(
						startCoord,
						endCoord,
						FloatBits.pack((Float.intBitsToFloat((int) startCoord) + Float.intBitsToFloat((int) endCoord)) / 2F,
                                FloatBits.getY(startCoord)),
						FloatBits.pack((Float.intBitsToFloat((int) startCoord) + Float.intBitsToFloat((int) endCoord)) / 2F,
                                FloatBits.getY(endCoord)))
				: new Route(
						startCoord,
						endCoord,
						FloatBits.pack(Float.intBitsToFloat((int) startCoord), (FloatBits.getY(startCoord) + FloatBits
								.getY(endCoord)) / 2F),
						FloatBits.pack(Float.intBitsToFloat((int) endCoord), (FloatBits.getY(startCoord) + FloatBits
								.getY(endCoord)) / 2F));
	}

	/**
	 * Flags 0 and 1 test whether coord's x is greater or less than other's x, and flags 2 and 3 do
	 * the same for y. The comparison is strict, so equal values fail.
	 */
	private static boolean compareCoordinate(long coord, int direction, long other) {
		switch (direction) {
			case 0:
                return Float.intBitsToFloat((int) coord) > Float.intBitsToFloat((int) other);
			case 1:
                return Float.intBitsToFloat((int) coord) < Float.intBitsToFloat((int) other);
			case 2:
                return FloatBits.getY(coord) > FloatBits
						.getY(other);
			case 3:
                return FloatBits.getY(coord) < FloatBits
						.getY(other);
			default:
                throw new IllegalStateException();
		}
	}

	/**
	 * Whether the first side is the mirror of the second one.
	 */
	private static boolean isOppositeSide(int side, int other) {
		switch (side) {
			case 0:
                return other == 1;
			case 1:
                return other == 0;
			case 2:
                return other == 3;
			case 3:
                return other == 2;
			default:
                throw new IllegalStateException();
		}
	}

	/**
	 * Whether the side is one that is compared by its x coordinate.
	 */
	private static boolean isHorizontalSide(int side) {
		switch (side) {
			case 0:
			case 1:
                return true;
			case 2:
			case 3:
                return false;
			default:
                throw new IllegalStateException();
		}
	}

	/**
	 * When neither style reports none, the result is a block arc with no heads and the diameter
	 * and angle logic below is skipped.
	 */
	private static ShapeLayout buildCircularArrow(EdgeGeometry2 edge, PlotAreaLayout plot, boolean reversePath,
			ConnectorOptions options) {
		Arc2 arc = selectArc(edge, plot.getRightOffset(), reversePath);
		if (!options.isBeginStyleNone() && !options.isEndStyleNone()) {
			return buildBlockArc(arc, plot.getHeight());
		}

		// The frame is a square of this side centred on the arc's centre, so it grows with the
		// plot's depth and height.
		float diameter = arc.getRadius() + plot.getDepth() + plot.getHeight() * 0.3F;
		// This is the central angle of a chord twice bottomOffset long on a circle of the arc's
		// radius. Math.asin returns NaN unless bottomOffset/radius lies within [-1, 1].
		double offsetAngle = Math.asin(plot.getBottomOffset() / arc.getRadius()) * 2;
		GraphicsState frame = new GraphicsState();
		frame.setOffsetX(ObjectUtil.toEmu(Float.intBitsToFloat((int) arc.getCenter()) - diameter / 2F));
		frame.setOffsetY(ObjectUtil.toEmu(FloatBits.getY(arc.getCenter()) - diameter / 2F));
		frame.setWidth(ObjectUtil.toEmu(diameter));
		frame.setHeight(ObjectUtil.toEmu(diameter));

		String presetName;
		double beginAngle;
		double endAngle;
		// At this point at least one style reports none, so this branch means exactly one end is
		// styled. The preset and the angle order follow the arc's direction, and offsetAngle pulls
		// the far angle back toward the start by the chord's angle.
		if (!options.isBeginStyleNone() || !options.isEndStyleNone()) {
			if (options.isBeginStyleNone()) {
				if (arc.isClockwise()) {
					presetName = "leftCircularArrow";
					beginAngle = arc.getEndAngle();
					endAngle = arc.getStartAngle() + offsetAngle;
				} else {
					presetName = "circularArrow";
					beginAngle = arc.getEndAngle();
					endAngle = arc.getStartAngle() - offsetAngle;
				}
			} else if (arc.isClockwise()) {
				presetName = "circularArrow";
				beginAngle = arc.getStartAngle();
				endAngle = arc.getEndAngle() - offsetAngle;
			} else {
				presetName = "leftCircularArrow";
				beginAngle = arc.getStartAngle();
				endAngle = arc.getEndAngle() + offsetAngle;
			}
		} else {
			// Both styles report none: the two angles are taken in direction order and offsetAngle
			// moves both inward, or outward when the path is reversed.
			presetName = "leftRightCircularArrow";
			double firstAngle;
			double secondAngle;
			if (arc.isClockwise()) {
				firstAngle = arc.getStartAngle();
				secondAngle = arc.getEndAngle();
			} else {
				firstAngle = arc.getEndAngle();
				secondAngle = arc.getStartAngle();
			}
			if (reversePath) {
				beginAngle = firstAngle - offsetAngle;
				endAngle = secondAngle + offsetAngle;
			} else {
				beginAngle = firstAngle + offsetAngle;
				endAngle = secondAngle - offsetAngle;
			}
		}

		// The angles are normalized after the offsets are added, because adding or subtracting
		// offsetAngle can push them past a full turn.
		beginAngle = MathUtils.normalizeAngle(beginAngle);
		endAngle = MathUtils.normalizeAngle(endAngle);

		// Angle adjusts are converted from radians through toAngleUnits, and ratio adjusts through
		// toPercentUnits of a value divided by the diameter.
		DrawingShape shape = ShapeGeometryReader.readPreset(presetName);
		setScaledAdjust(shape, "adj1", (plot.getHeight() / diameter) * 0.6F);
		setAngleAdjust(shape, "adj2", offsetAngle);
		setAngleAdjust(shape, "adj3", endAngle);
		setAngleAdjust(shape, "adj4", beginAngle);
		setScaledAdjust(shape, "adj5", (plot.getDepth() - plot.getHeight() * 0.3F) / diameter);
		return new ShapeLayout(shape, frame, new StreamAccessor(shape, frame));
	}

	private static ShapeLayout buildBlockArc(Arc2 arc, float bandWidth) {
		// The diameter adds only the arc radius and 0.3 of the band width, and adj3 uses 0.6 of
		// the band width over that diameter.
		float diameter = arc.getRadius() + bandWidth * 0.3F;
		GraphicsState frame = new GraphicsState();
		frame.setOffsetX(ObjectUtil.toEmu(Float.intBitsToFloat((int) arc.getCenter()) - diameter / 2F));
		frame.setOffsetY(ObjectUtil.toEmu(FloatBits.getY(arc.getCenter()) - diameter / 2F));
		frame.setWidth(ObjectUtil.toEmu(diameter));
		frame.setHeight(ObjectUtil.toEmu(diameter));

		DrawingShape shape = ShapeGeometryReader.readPreset("blockArc");
		// A clockwise arc passes start then end; otherwise the two angles are swapped, so adj1 to
		// adj2 always follows the arc's direction.
		setAngleAdjust(shape, "adj1", arc.isClockwise() ? arc.getStartAngle() : arc.getEndAngle());
		setAngleAdjust(shape, "adj2", arc.isClockwise() ? arc.getEndAngle() : arc.getStartAngle());
		setScaledAdjust(shape, "adj3", (bandWidth / diameter) * 0.6F);
		return new ShapeLayout(shape, frame, new StreamAccessor(shape, frame));
	}

	private static void setAdjust(DrawingShape shape, String name, double value) {
		shape.getProperties().setValue(name, value);
	}

	private static void setAngleAdjust(DrawingShape shape, String name, double radians) {
		setAdjust(shape, name, ObjectUtil.toAngleUnits(radians));
	}

	private static void setScaledAdjust(DrawingShape shape, String name, double ratio) {
		setAdjust(shape, name, NumericConverter.toPercentUnits(ratio));
	}

	/**
	 * Draws a real arc path inside a square frame whose side equals arc.getRadius(). The arc
	 * segment's own radii are half that value.
	 */
	private static ShapeLayout buildArc(EdgeGeometry2 edge, PlotAreaLayout plot, boolean reversePath) {
		Arc2 arc = selectArc(edge, plot.getRightOffset(), reversePath);
		GraphicsState frame = new GraphicsState();
		frame.setOffsetX(ObjectUtil.toEmu(Float.intBitsToFloat((int) arc.getCenter()) - arc.getRadius() / 2F));
		frame.setOffsetY(ObjectUtil.toEmu(FloatBits.getY(arc.getCenter()) - arc.getRadius() / 2F));
		frame.setWidth(ObjectUtil.toEmu(arc.getRadius()));
		frame.setHeight(ObjectUtil.toEmu(arc.getRadius()));

		DrawingShape shape = new DrawingShape();
		DmlShape dml = new DmlShape();
		shape.getChildren().add(dml);
		// The path starts at the edge's start point shifted into frame coordinates; the end point
		// is reached only through the swing angle.
		double beginX = ObjectUtil.toEmu(Float.intBitsToFloat((int) edge.getStartCoord())) - frame.getOffsetX();
		double beginY = ObjectUtil.toEmu(FloatBits.getY(edge.getStartCoord())) - frame.getOffsetY();
		dml.addSegment(new MoveToSegment(new ValuePair3(beginX, beginY)));
		ArcGeometry arcGeometry = new ArcGeometry();
		arcGeometry.setWRadius(new NumericString(ObjectUtil.toEmu(arc.getRadius() / 2.0)));
		arcGeometry.setHRadius(new NumericString(ObjectUtil.toEmu(arc.getRadius() / 2.0)));
		arcGeometry.setStartAngle(new ExpressionValue(ObjectUtil.toAngleUnits(arc.getStartAngle())));
		double swingAngle = arc.getSweep();
		// A counterclockwise arc swings the other way around the circle. For example, a sweep of
		// PI/2 becomes PI/2 - 2PI = -3PI/2.
		if (!arc.isClockwise()) {
			swingAngle = swingAngle - 2 * Math.PI;
		}

		arcGeometry.setSwingAngle(new ExpressionValue(ObjectUtil.toAngleUnits(swingAngle)));
		dml.addSegment(arcGeometry);
		// The lookup sits at the arc's centre and points at the mean of the start and end angles.
		AbstractPositionLookup extras = new SizeAwareLayout(arc.getCenter(),
				Angle.fromRounded((arc.getStartAngle() + arc.getEndAngle()) / 2));

		return new ShapeLayout(shape, frame, extras);
	}

	/**
	 * Chooses the default or the mirrored arc depending on the requested side.
	 */
	private static Arc2 selectArc(EdgeGeometry2 edge, float bulge, boolean reversePath) {
		// The sign of bulge picks the side, and reversePath inverts the test. Example: with
		// reversePath false and bulge 5, mirrored is true.
		boolean mirrored = reversePath ? bulge < 0 : bulge > 0;
		// The radius is never shorter than the edge, which keeps Arc2's square-root term
		// non-negative.
		float radius = edge.getLength() < Math.abs(bulge) ? Math.abs(bulge) : edge.getLength();

        Arc2 defaultArc = new Arc2(edge, radius, true, mirrored);
		Arc2 mirroredArc = new Arc2(edge, radius, false, mirrored);
		// Both candidates share radius and direction and differ only in which normal their centre
		// lies on. With mirrored true and reversePath false, the XOR reduces to whether the
		// default arc sweeps less than PI.
		if (mirrored ^ !reversePath ^ defaultArc.getSweep() < Math.PI) {
            return defaultArc;
        } else {
            return mirroredArc;
        }
	}

	/**
	 * Used for non-connector drawings. The inner frame measured along the edge is rotated into
	 * bounds by the source's fill format.
	 */
	private static ShapeLayout buildLinkedShape(EdgeGeometry2 edge, PlotAreaLayout plot, ShapeElement source) {
		GraphicsState inner = measureInner(edge, plot);
		GraphicsState frame = ShapeStyler.computeRotatedBounds(inner.getBounds(), source.getFillFormat());
		// The final transform is the sum of the rotated frame's getFillFormat value and the inner
		// frame's.
		frame.setTransform(new Angle(frame.getFillFormat().getValue() + inner.getFillFormat().getValue()));
		DrawingShape shape = ShapeStyler.createTextStyle(source);
		return new ShapeLayout(shape, frame, new StreamAccessor(shape, frame));
	}

	/**
	 * Draws a horizontal line across the middle of the unrotated frame; the rotation comes from
	 * the transform that measureBounds sets.
	 */
	private static ShapeLayout buildCenteredShape(EdgeGeometry2 edge, PlotAreaLayout plot) {
		GraphicsState frame = measureInner(edge, plot);
		DrawingShape shape = new DrawingShape();
		DmlShape dml = new DmlShape();
		shape.getChildren().add(dml);
		double centerY = frame.getHeight() / 2;
		dml.addSegment(new MoveToSegment(new ValuePair3(0, centerY)));
		dml.addSegment(new LineToSegment(new ValuePair3(frame.getWidth(), centerY)));
		// The lookup is anchored at the frame centre, and the frame units are divided by 36000
		// before packing.
		float extraX = (float) (frame.getOffsetX() + frame.getWidth() / 2);
		float extraY = (float) (frame.getOffsetY() + frame.getHeight() / 2);
		AbstractPositionLookup extras = new SizeAwareLayout(
				FloatBits.pack(extraX / 36000F, extraY / 36000F),
				Angle.fromRounded(edge.getAngle()));

		return new ShapeLayout(shape, frame, extras);
	}

	private static ShapeLayout buildArrow(EdgeGeometry2 edge, PlotAreaLayout plot, ConnectorOptions options) {
		float height = plot.getHeight();
		// When neither style reports none, the shape is a plain "rect" at 0.6 of the plot height.
		if (!options.isBeginStyleNone() && !options.isEndStyleNone()) {
            height = plot.getHeight() * 0.6F;
        }

		GraphicsState frame = measureWithPadding(edge, plot, height);
		String presetName;
		if (!options.isBeginStyleNone() || !options.isEndStyleNone()) {
			if (options.isBeginStyleNone()) {
                presetName = "leftArrow";
            } else {
                presetName = options.isEndStyleNone() ? "rightArrow" : "rect";
            }
		} else {
            presetName = "leftRightArrow";
        }

		DrawingShape shape = ShapeGeometryReader.readPreset(presetName);
		// That "rect" case keeps the preset's own adjust values; every arrow preset gets the fixed
		// adj1 and adj2 below.
		if (!options.isBeginStyleNone() && !options.isEndStyleNone()) {
			return new ShapeLayout(shape, frame, new StreamAccessor(shape, frame));
		}

		setAdjust(shape, "adj1", 60000);
		setAdjust(shape, "adj2", 50000);
		return new ShapeLayout(shape, frame, new StreamAccessor(shape, frame));
	}

	/**
	 * Measures the frame using the plot's height.
	 */
	private static GraphicsState measureInner(EdgeGeometry2 edge, PlotAreaLayout plot) {
		return measureWithPadding(edge, plot, plot.getHeight());
	}

	/**
	 * Measures a frame along the edge with the supplied height.
	 */
	private static GraphicsState measureWithPadding(EdgeGeometry2 edge, PlotAreaLayout plot, float padding) {
		return measureBounds(edge, plot.getLeftOffset(), plot.getTopOffset(), plot.getWidth(), padding);
	}

	/**
	 * Centres a rectangle of the given height on a stretch of the edge and rotates it by the edge
	 * angle. The stretch runs from startDistance along the edge to endDistance before its end.
	 */
	private static GraphicsState measureBounds(EdgeGeometry2 edge, float leftOffset, float topOffset, float width,
			float height) {
		// Example: length 100, leftOffset 40, topOffset 5 and width 10 give startOffset 60,
		// startDistance 35, endDistance 40 and inset 25. That is the gap between the points at 35
		// and 60.
		float startOffset = edge.getLength() - leftOffset;
		float startDistance = topOffset + startOffset / 2F;
		float endDistance = width + startOffset / 2F;
		long startCoord = ObjectUtil.pointAlong(edge.getStartCoord(), edge.getEndCoord(), startDistance);
		long endCoord = ObjectUtil.pointAlong(edge.getStartCoord(), edge.getEndCoord(), edge.getLength()
				- endDistance);
		// Algebraically inset equals leftOffset - topOffset - width, independent of the edge
		// length, so it can be zero or negative.
		float inset = edge.getLength() - startDistance - endDistance;
		GraphicsState frame = new GraphicsState();
		frame.setOffsetX(ObjectUtil.toEmu(
				(Float.intBitsToFloat((int) startCoord) + Float.intBitsToFloat((int) endCoord)) / 2F
						- inset / 2F));
		frame.setOffsetY(ObjectUtil.toEmu(
                (FloatBits.getY(startCoord) + FloatBits
						.getY(endCoord)) / 2F - height / 2F));
		frame.setWidth(ObjectUtil.toEmu(inset));
		frame.setHeight(ObjectUtil.toEmu(height));
		// Offsets and size describe the unrotated box around the midpoint; the edge angle is
		// applied only through the transform.
		frame.setTransform(Angle.normalizedOf(ObjectUtil.toAngleUnits(edge.getAngle())));
		return frame;
	}

	public final DrawingShape getShape() {
		return shape;
	}

	/**
	 * A layout is empty when its frame width is zero, which measureBounds gives when its inset is
	 * zero.
	 */
	public final boolean isEmpty() {
		ShapeLayout layout = this;
		return MathUtils.isZero(frame.getWidth());
	}

	public final GraphicsState getFrame() {
		return frame;
	}

	public final AbstractPositionLookup getExtras() {
		return extras;
	}

	/**
	 * One candidate route of the bounded connector, described by its end points and the inner
	 * break points.
	 */
	static final class Route {
		private long first = 0;
		private long second = 0;
		private long[] points;

		/**
		 * points may be empty, which is the case for a direct route with two ends.
		 */
		public Route(long first, long second, long... points) {
			this.first = first;
			this.second = second;
			this.points = points;
		}

		public final long getFirst() {
			return first;
		}

		public final long getSecond() {
			return second;
		}

		public final long[] getPoints() {
			return points;
		}
	}

	/**
	 * Holds a circle arc through both ends of an edge, with angles measured from its centre to
	 * each end point.
	 */
	static final class Arc2 {
		private long center = 0;
		private float radius;
		private double startAngle;
		private double endAngle;
		private boolean clockwise;

		/**
		 * Derives the arc through both end points of the edge.
		 */
		public Arc2(EdgeGeometry2 edge, float radius, boolean leftHanded, boolean reversed) {
			this.radius = radius;
			this.clockwise = reversed;
			long midpoint = FloatBits.pack(
					(Float.intBitsToFloat((int) edge.getStartCoord()) + Float.intBitsToFloat((int) edge.getEndCoord()))
							/ 2F,
					(FloatBits.getY(edge.getStartCoord()) + FloatBits.getY(edge.getEndCoord())) / 2F);
			// This is half of sqrt(r² - L²), not a true half chord. With L = 6 and r = 10 it is 4,
			// so an edge from (0,0) to (6,0) at angle 0 with leftHanded true gets its centre at
			// (3,4).
			double halfChord = Math.sqrt((radius * radius) - (edge.getLength() * edge.getLength())) / 2;
			// leftHanded chooses the normal a quarter turn before or after the edge angle.
			// reversed only sets the clockwise flag and does not move the centre.
			double normalDirection = edge.getAngle() + (Math.PI / 2) * (leftHanded ? 1 : -1);
			double dx = halfChord * Math.cos(normalDirection);
			double dy = halfChord * Math.sin(normalDirection);
			this.center = FloatBits.pack(Float.intBitsToFloat((int) midpoint) + (float) dx,
					FloatBits.getY(midpoint) + (float) dy);
			// Both angles come from atan2 of the end point minus the centre, normalized. They are
			// fixed at construction, and getSweep is computed from them.
			this.startAngle = MathUtils.normalizeAngle(Math.atan2(
					FloatBits.getY(edge.getStartCoord()) - FloatBits.getY(this.center),
					Float.intBitsToFloat((int) edge.getStartCoord()) - Float.intBitsToFloat((int) this.center)));
			this.endAngle = MathUtils.normalizeAngle(Math.atan2(
					FloatBits.getY(edge.getEndCoord()) - FloatBits.getY(this.center),
					Float.intBitsToFloat((int) edge.getEndCoord()) - Float.intBitsToFloat((int) this.center)));
		}

		public final long getCenter() {
			return center;
		}

		public final float getRadius() {
			return radius;
		}

		public final double getStartAngle() {
			return startAngle;
		}

		public final double getEndAngle() {
			return endAngle;
		}

		/**
		 * Normalized angle swept from the start angle to the end angle.
		 */
		public final double getSweep() {
			Arc2 arc = this;
			return MathUtils.normalizeAngle(this.endAngle - this.startAngle);
		}

		public final boolean isClockwise() {
			return clockwise;
		}
	}
}
