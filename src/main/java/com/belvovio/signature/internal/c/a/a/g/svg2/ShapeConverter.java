/*
 * Turns SVG shape elements and curve path commands into path figures built from cubic Bézier, line
 * and polyline segments. Every length goes through the shared LengthConverter. Only convertPolygon
 * also hands its result to the TransformParser, and only when the node has a transform attribute.
 * Circles and ellipses take their segments from CurveUtils, while rounded rectangles get four
 * corner figures from the nested RoundedCornerCurves, whose coefficient tables turn a rectangle
 * and two radii into points. applyCommand must see commands in path order, because each curve
 * command stores its points on itself so that the next smooth command can reflect the previous
 * control point.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.core.api.shared.graphics.collections.DictionaryEntry;
import com.belvovio.signature.internal.svg.curves.CurveUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.core.api.shared.graphics.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.core.api.shared.graphics.lang.TypeChecker;
import com.belvovio.signature.internal.c.a.a.g.nodes.BezierSegment2;
import com.belvovio.signature.internal.c.a.a.g.nodes.CurveSegment;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PolyLineSegment;
import com.belvovio.signature.internal.core.api.shared.graphics.sets.IndexedColorList;
import com.belvovio.signature.internal.svg.model.StyledNode;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

/**
 * Holds no per-shape state: the two converters are supplied by the caller and shared by every
 * method, and the corner builder is created once per instance.
 */
class ShapeConverter {
	private LengthConverter lengthConverter;
	private TransformParser transformParser;
	private RoundedCornerCurves cornerBuilder;
	/**
	 * The positions in this table matter: 0 cx, 1 cy, 2 r, 3 rx, 4 ry are the case labels the
	 * circle and ellipse switches test.
	 */
	private static final KeywordTable ellipseKeys;

	ShapeConverter(LengthConverter lengthConverter, TransformParser transformParser) {
		this.lengthConverter = lengthConverter;
		this.transformParser = transformParser;
		this.cornerBuilder = new RoundedCornerCurves();
	}

	/**
	 * Mirrors ptSource through ptOrigin as origin + (origin - source); for example, source (2,3)
	 * about origin (5,5) gives (8,7).
	 */
	private PointF2 reflectPoint(
			PointF2 ptSource,
			PointF2 ptOrigin) {
		PointF2 ptResult = new PointF2();
		ptResult.setX(ptOrigin.getX() + (ptOrigin.getX() - ptSource.getX()));
		ptResult.setY(ptOrigin.getY() + (ptOrigin.getY() - ptSource.getY()));
		return ptResult;
	}

	// Command codes: 9/10 cubic, 11/12 smooth cubic, 13/14 quadratic, 15/16 smooth quadratic;
	// the even code of each pair is the relative form.
	BezierSegment2 applyCommand(StyledNode node,
			StyleContext[] item, StyleContext lastItem, boolean isClosed, float lastPoint_x, float lastPoint_y) {

		// Layout is start x,y, first control x,y, second control x,y, end x,y; a code outside 9 to
		// 16 leaves all eight at zero, so the returned curve collapses to (0,0).
		float[] bezierPoints = new float[8];

		// IndexedColorList is used here only as a set of ints; the cubic set decides whether a
		// smooth cubic may reflect, and the quadratic set does the same for a smooth quadratic.
		IndexedColorList cubicCommandsSet = new IndexedColorList();// cubic curve commands

		cubicCommandsSet.addAll(new int[] {
				9,
				10,
				11,
				12 });

		IndexedColorList quadraticCommandsSet = new IndexedColorList();// quadratic curve commands
		quadraticCommandsSet.addAll(new int[] {
				13,
				14,
				15,
				16 });

		// item[0] is the command being converted: its size field carries the code and its styles
		// list the numeric arguments, six of them for a full cubic.
		if (item[0].size == 9 || item[0].size == 10) {
			bezierPoints[0] = lastPoint_x;
			bezierPoints[1] = lastPoint_y;
			if (item[0].size == 10) {
				// Relative form offsets each argument by the current point, e.g. current (10,20)
				// with arguments 1,2,3,4,5,6 gives controls (11,22), (13,24) and end (15,26).
				bezierPoints[2] = lastPoint_x + item[0].styles.get(0);
				bezierPoints[3] = lastPoint_y + item[0].styles.get(1);
				bezierPoints[4] = lastPoint_x + item[0].styles.get(2);
				bezierPoints[5] = lastPoint_y + item[0].styles.get(3);
				bezierPoints[6] = lastPoint_x + item[0].styles.get(4);
				bezierPoints[7] = lastPoint_y + item[0].styles.get(5);
			} else {
				bezierPoints[2] = item[0].styles.get(0);
				bezierPoints[3] = item[0].styles.get(1);
				bezierPoints[4] = item[0].styles.get(2);
				bezierPoints[5] = item[0].styles.get(3);
				bezierPoints[6] = item[0].styles.get(4);
				bezierPoints[7] = item[0].styles.get(5);
			}
			for (float d : bezierPoints) {
				// Values are written at the current end of defaultStyles one after another, so its
				// last four entries are the second control point and the end point that a
				// following smooth cubic reads.
				item[0].defaultStyles.set(item[0].defaultStyles.size(), d);
			}
		} else {
			if ((item[0].size == 11 || item[0].size == 12)) {
				// The previous command's stored second control point (entries size-4, size-3) is
				// mirrored through its stored end (size-2, size-1); e.g. control (4,6) about end
				// (5,5) gives a first control of (6,4).
				if (cubicCommandsSet.contains(lastItem.size)) {
					bezierPoints[0] = lastPoint_x;
					bezierPoints[1] = lastPoint_y;
					// First control point of the new segment will be reflection of second control
					// point in the previous element
					PointF2 reflectedPoint = reflectPoint(
							new PointF2(
									lastItem.defaultStyles.get(lastItem.defaultStyles.size() - 4),
									lastItem.defaultStyles.get(lastItem.defaultStyles.size() - 3)),
							new PointF2(
									lastItem.defaultStyles.get(lastItem.defaultStyles.size() - 2),
									lastItem.defaultStyles.get(lastItem.defaultStyles.size() - 1))).copy();
					bezierPoints[2] = reflectedPoint.getX();
					bezierPoints[3] = reflectedPoint.getY();
				} else {
					// After a non-cubic command there is nothing to reflect, so the first control
					// point coincides with the current point.
					bezierPoints[0] = lastPoint_x;
					bezierPoints[1] = lastPoint_y;
					bezierPoints[2] = lastPoint_x;
					bezierPoints[3] = lastPoint_y;
				}
				// A smooth cubic carries only four arguments, the second control point and the end
				// point, taken in absolute or relative form.
				if (item[0].size == 12) {
					bezierPoints[4] = lastPoint_x + item[0].styles.get(0);
					bezierPoints[5] = lastPoint_y + item[0].styles.get(1);
					bezierPoints[6] = lastPoint_x + item[0].styles.get(2);
					bezierPoints[7] = lastPoint_y + item[0].styles.get(3);
				} else {
					bezierPoints[4] = item[0].styles.get(0);
					bezierPoints[5] = item[0].styles.get(1);
					bezierPoints[6] = item[0].styles.get(2);
					bezierPoints[7] = item[0].styles.get(3);
				}
				for (float d : bezierPoints) {
					item[0].defaultStyles.set(item[0].defaultStyles.size(), d);
				}
			} else {
				if (item[0].size == 13 || item[0].size == 14) {
					// Holds the start, the single control point and the end of the quadratic
					// curve.
					float[] quadraticPoints = new float[6];
					quadraticPoints[0] = lastPoint_x;
					quadraticPoints[1] = lastPoint_y;
					if (item[0].size == 14) {
						quadraticPoints[2] = lastPoint_x + item[0].styles.get(0);
						quadraticPoints[3] = lastPoint_y + item[0].styles.get(1);
						quadraticPoints[4] = lastPoint_x + item[0].styles.get(2);
						quadraticPoints[5] = lastPoint_y + item[0].styles.get(3);
					} else {
						quadraticPoints[2] = item[0].styles.get(0);
						quadraticPoints[3] = item[0].styles.get(1);
						quadraticPoints[4] = item[0].styles.get(2);
						quadraticPoints[5] = item[0].styles.get(3);
					}
					// The array returned by CurveUtils.toCubic replaces bezierPoints, and the
					// segment built below reads its first eight entries.
					bezierPoints = CurveUtils.toCubic(quadraticPoints);
					// the quadratic points are stored so a following smooth command can reflect them
					for (float d : quadraticPoints) {
						item[0].defaultStyles.set(item[0].defaultStyles.size(), d);
					}
				} else {
					if (item[0].size == 15 || item[0].size == 16) {
						float[] quadraticPoints = new float[6];
						// Here the stored quadratic control point (entries size-4, size-3) is
						// mirrored through the current point rather than a stored end; e.g.
						// control (2,2) about current (4,3) gives (6,4).
						if (quadraticCommandsSet.contains(lastItem.size)) {
							quadraticPoints[0] = lastPoint_x;
							quadraticPoints[1] = lastPoint_y;
							// First control point of the new segment will be reflection of second control
							// point in the previous element
							PointF2 reflectedPoint = new PointF2();
							// The reflected point is copied into reflectedPoint, which the next
							// two lines read.
							reflectPoint(
									new PointF2(
											lastItem.defaultStyles.get(lastItem.defaultStyles.size() - 4),
											lastItem.defaultStyles.get(lastItem.defaultStyles.size() - 3)),
									new PointF2(
											lastPoint_x,
											lastPoint_y)).copyTo(reflectedPoint);
							quadraticPoints[2] = reflectedPoint.getX();
							quadraticPoints[3] = reflectedPoint.getY();
						} else {
							quadraticPoints[0] = lastPoint_x;
							quadraticPoints[1] = lastPoint_y;
							quadraticPoints[2] = lastPoint_x;
							quadraticPoints[3] = lastPoint_y;
						}
						// A smooth quadratic carries only the end point, because its control point
						// comes from the reflection or the current point.
						if (item[0].size == 16) {
							quadraticPoints[4] = lastPoint_x + item[0].styles.get(0);
							quadraticPoints[5] = lastPoint_y + item[0].styles.get(1);
						} else {
							quadraticPoints[4] = item[0].styles.get(0);
							quadraticPoints[5] = item[0].styles.get(1);
						}
						bezierPoints = CurveUtils.toCubic(quadraticPoints);
						for (float d : quadraticPoints) {
							item[0].defaultStyles.set(item[0].defaultStyles.size(), d);
						}
					}
				}
			}
		}

		// Every branch ends here, so quadratic commands also come out as a single cubic segment.
		CurveSegment curve = new CurveSegment();
		curve.setStart(new Point2(
				bezierPoints[0],
				bezierPoints[1]));
		curve.setControl1(new Point2(bezierPoints[2], bezierPoints[3]));
		curve.setControl2(new Point2(bezierPoints[4], bezierPoints[5]));
		curve.setEnd(new Point2(bezierPoints[6], bezierPoints[7]));
		return new BezierSegment2(curve.copy());
	}

	/**
	 * Parses the centre and radius from the node's attributes, leaving any missing one at 0, then
	 * turns each eight-float array from CurveUtils.circleSegments into one Bézier segment of the
	 * figure.
	 */
	final PathFigure convertCircle(StyledNode node,
			boolean isReadLogDefault,
			FloatSize viewPort) {
		float cx = 0;
		float cy = 0;
		float r = 0;

		Iterator iterator = node.attributes.iterator();
		try {
			while (iterator.hasNext()) {
				DictionaryEntry item = (DictionaryEntry) iterator.next();
				// The switch picks the key by its position in ellipseKeys, so an rx or ry
				// attribute on a circle matches no case here and is skipped.
				switch (ellipseKeys.indexOf(item.getKey().toString())) {
					case 0:
						cx = this.lengthConverter.parseLength(
								node.attributes.get("cx").toString(),
								"cx",
								node);
						break;
					case 1:
						cy = this.lengthConverter.parseLength(
								node.attributes.get("cy").toString(),
								"cy",
								node);
						break;
					case 2:
						r = this.lengthConverter.parseLength(
								node.attributes.get("r").toString(),
								"r",
								node);
						break;
					default:
						break;
				}
			}
		} finally {
			// Runs even when parsing throws, so an iterator that needs disposing is always
			// released.
			if (TypeChecker.is(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
		ItemList2 segments = CurveUtils.circleSegments(r, cx,
				cy);
		PathFigure path = new PathFigure();
		for (int i = 0; i < segments.size(); i++) {
			float[] item = (float[]) segments.get_Item(i);
			{
				CurveSegment curve = new CurveSegment();
				curve.setStart(new Point2(
						item[0],
						item[1]));
				curve.setControl1(new Point2(item[2], item[3]));
				curve.setControl2(new Point2(item[4], item[5]));
				curve.setEnd(new Point2(item[6], item[7]));

				path.addSegment(new BezierSegment2(curve.copy()));
			}
		}

		return path;
	}

	/**
	 * Works like convertCircle but reads cx, cy, rx and ry, normalizing the node first; a missing
	 * value stays 0.
	 */
	final PathFigure convertEllipse(StyledNode node,
			FloatSize viewPort) {
		node.normalize();
		float cx = 0, cy = 0, rx = 0, ry = 0;

		Iterator iterator = node.attributes.iterator();
		try {
			while (iterator.hasNext()) {
				DictionaryEntry item = (DictionaryEntry) iterator.next();
				switch (ellipseKeys.indexOf(item.getKey().toString())) {
					case 0:
						cx = this.lengthConverter.parseLength(
								node.attributes.get("cx").toString(),
								"cx",
								node);
						break;
					case 1:
						cy = this.lengthConverter.parseLength(
								node.attributes.get("cy").toString(),
								"cy",
								node);
						break;
					case 3:
						rx = this.lengthConverter.parseLength(
								node.attributes.get("rx").toString(),
								"rx",
								node);
						break;
					case 4:
						ry = this.lengthConverter.parseLength(
								node.attributes.get("ry").toString(),
								"ry",
								node);
						break;
					default:
						break;
				}
			}
		} finally {
			if (TypeChecker.is(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}

		// The centre and radii become a bounding box, e.g. cx 50, cy 40, rx 20, ry 10 give left
		// 30, top 30, width 40, height 20.
		ItemList2 segments = CurveUtils.ellipseSegments(cx - rx,
				cy - ry,
				rx * 2, ry * 2);
		PathFigure path = new PathFigure();
		for (int i = 0; i < segments.size(); i++) {
			float[] item = (float[]) segments.get_Item(i);
			{

				CurveSegment curve = new CurveSegment();
				curve.setStart(new Point2(
						item[0],
						item[1]));
				curve.setControl1(new Point2(item[2], item[3]));
				curve.setControl2(new Point2(item[4], item[5]));
				curve.setEnd(new Point2(item[6], item[7]));

				path.addSegment(new BezierSegment2(curve.copy()));
			}
		}

		return path;
	}

	/**
	 * All points form one polyline segment in a single figure; isClosed only decides whether
	 * parsePoints repeats the first point at the end.
	 */
	final GraphicsPath2 convertPolygon(StyledNode node,
			FloatSize viewPort,
			boolean isClosed) {
		float[] pointsData = this.parsePoints(viewPort.copy(),
				node,
				isClosed,
				true);
		GraphicsPath2 shape = new GraphicsPath2();

		PathFigure pc = new PathFigure();
		pc.addSegment(new PolyLineSegment(pointsData));
		shape.addFigure(pc);
		if (node.attributes.containsKey("transform")) {
			this.transformParser.applyTransform(node, shape, viewPort.copy());
		}
		return shape;
	}

	/**
	 * Returns a flat x,y,x,y array parsed from the points attribute, with each token after
	 * splitting on commas and spaces passed through the LengthConverter.
	 */
	final float[] parsePoints(
	FloatSize viewBox,
	StyledNode node,
	boolean isClosed,
	boolean isScaleEnabled)
{
	String[] parts = StringUtils.split(ValueConverter.toStringValue(node.attributes.get("points")),new String[]{"," , " "},1);
	// The array is sized by the raw token count, so blank tokens that are skipped below leave zero
	// entries at the end of the array.
	float[] resultVector = new float[parts.length];
	if(isClosed)
		resultVector = new float[parts.length +2];
	int i = 0;
	// Toggles only on non-blank tokens, so x and y alternate by the order in which values appear.
	boolean isXCoord = true;
	for (final String part: parts)
	{
		if (!StringUtils.isBlank(StringUtils.trim(part)))
		{
			if (isXCoord)
			{
				isXCoord = false;
				resultVector[i++] = this.lengthConverter.parseLength(StringUtils.trim(part),StringUtils.axisName,node);
			}
			else
			{
				isXCoord = true;
				if (isScaleEnabled)
					resultVector[i++] = this.lengthConverter.parseLength(StringUtils.trim(part),StringUtils.axisName,node);

				else
					resultVector[i++] =this.lengthConverter.parseLength(StringUtils.trim(part),StringUtils.axisName,node);

			}
		}
	}
	// Closing writes the first x,y after the last parsed value, e.g. "0,0 10,0 10,10" becomes
	// 0,0,10,0,10,10,0,0.
	if(isClosed)
	{
		resultVector[i++] = resultVector[0];
		resultVector[i] = resultVector[1];
	}
	return resultVector;
}

	final PathFigure convertRect(StyledNode node,
			FloatSize viewPort) {
		PathFigure shape = new PathFigure();
		node.normalize();

		float w;
		float h;
		float x;
		float y;
		// Unless width and height are both present, the figure is returned empty and not
		// closed. A missing x or y is 0.
		if (node.attributes.containsKey("width") && node.attributes.containsKey("height")) {
			w = this.lengthConverter.parseLength(
					node.attributes.get("width").toString(),
					"width",
					node);
			h = this.lengthConverter.parseLength(
					node.attributes.get("height").toString(),
					"height",
					node);
			x = node.attributes.containsKey("x") ? this.lengthConverter.parseLength(
					node.attributes.get("x").toString(),
					"x",
					node) : 0;
			y = node.attributes.containsKey("y") ? this.lengthConverter.parseLength(
					node.attributes.get("y").toString(),
					"y",
					node) : 0;

			// Any radius attribute switches the whole rectangle to the four-corner curve path,
			// even if both radii end up as zero.
			if (node.attributes.containsKey("rx") || node.attributes.containsKey("ry")) {
				// rx and ry are the corner radii; each is clamped to half the side,
				// and a missing or non-positive radius takes the value of the other one.

				float rx = 0;
				float ry = 0;
				FloatRectangle rect = new FloatRectangle(x, y, w, h);

				if (node.attributes.containsKey("rx")) {
					rx = this.lengthConverter.parseLength(
							node.attributes.get("rx").toString(),
							"rx",
							node);
				}
				if (node.attributes.containsKey("ry")) {
					ry = this.lengthConverter.parseLength(
							node.attributes.get("ry").toString(),
							"ry",
							node);
				}

				if (rx > w / 2) {
					rx = w / 2;
				}
				if (ry > h / 2) {
					ry = h / 2;
				}
				// Clamping runs before filling, so a copied radius is clamped again; e.g. w 10, h
				// 30 with only ry 8 gives rx min(8,5) = 5 and ry 8.
				if (rx <= 0.0f) {
					rx = Math.min(MathHelper.max(ry, 0f), w / 2);
				}
				if (ry <= 0.0f) {
					ry = Math.min(rx, h / 2);
				}
				// the four corners, clockwise from the top left
				PathFigure corner = this.cornerBuilder.buildTopLeftCorner(rect.copy(), rx, ry);
				// Only the segments are copied; each corner contributes its curve and then the
				// straight edge to where the next corner's curve starts.
				for (int i = 0; i < corner.segmentCount(); i++) {
					shape.addSegment(corner.segmentAt(i));
				}
				corner = this.cornerBuilder.buildTopRightCorner(rect.copy(), rx, ry);
				for (int i = 0; i < corner.segmentCount(); i++) {
					shape.addSegment(corner.segmentAt(i));
				}
				corner = this.cornerBuilder.buildBottomRightCorner(rect.copy(), rx, ry);
				for (int i = 0; i < corner.segmentCount(); i++) {
					shape.addSegment(corner.segmentAt(i));
				}
				corner = this.cornerBuilder.buildBottomLeftCorner(rect.copy(), rx, ry);
				for (int i = 0; i < corner.segmentCount(); i++) {
					shape.addSegment(corner.segmentAt(i));
				}

			} else {
				// Without radii the rectangle is added as a single shape.
				shape.addRectangle(new FloatRectangle(x, y, w, h));
			}

			// Closing joins the bottom-left corner's last edge back to the start of the top-left
			// curve.
			shape.setClosed(true);
			return shape;
		}
		return shape;
	}

	/**
	 * Each corner table has three rows, and arcOrder gives each row's action: row 0 sets the
	 * current point, row 1 adds a cubic curve and row 2 adds a line. Every group of four
	 * coefficients a,b,c,d gives the point (x + a*width + b*rx, y + c*height + d*ry).
	 */
	private static class RoundedCornerCurves {

		/**
		 * Since 4/3 times (sqrt 2 - 1) is about 0.5523, kappa is about 0.4477, which places each
		 * control point 0.5523 of a radius from its tangent point toward the corner, the usual
		 * cubic approximation of a quarter ellipse.
		 */
		private static final double kappa = 1.0 - (4.0 / 3.0) * (MathHelper.sqrt(2.0) - 1.0);
		/**
		 * Maps each row of a corner table to an action code in the switch of buildCurvePath: 0
		 * start point, 3 curve, 1 line.
		 */
		private static final int[] arcOrder = new int[] {
				0,
				3,
				1 };
		// per corner: start point, curve, line to the next edge
		private static final double[][] topLeftCoefficients = new double[3][];
		private static final double[][] topRightCoefficients;
		private static final double[][] bottomRightCoefficients;
		private static final double[][] bottomLeftCoefficients;

		static {
			// For rect (0,0,100,50) with rx 10 and ry 5, these rows give start (0,5), controls
			// (0,2.24) and (4.48,0), end (10,0), then a line to (90,0).
			topLeftCoefficients[0] = new double[] {
					0,
					0,
					0,
					1 };
			topLeftCoefficients[1] = new double[] {
					0,
					0,
					0,
					kappa,
					0,
					kappa,
					0,
					0,
					0,
					1,
					0,
					0 };
			topLeftCoefficients[2] = new double[] {
					1,
					-1,
					0,
					0 };

			topRightCoefficients = new double[3][];

			topRightCoefficients[0] = new double[] {
					1,
					-1,
					0,
					0 };
			// With the same rectangle the top-right curve runs from (90,0) through (95.52,0) and
			// (100,2.24) to (100,5), and row 2 lines down to (100,45).
			topRightCoefficients[1] = new double[] {
					1,
					-kappa,
					0,
					0,
					1,
					0,
					0,
					kappa,
					1,
					0,
					0,
					1 };
			topRightCoefficients[2] = new double[] {
					1,
					0,
					1,
					-1 };

			bottomRightCoefficients = new double[3][];
			bottomRightCoefficients[0] = new double[] {
					1,
					0,
					1,
					-1 };
			bottomRightCoefficients[1] = new double[] {
					1,
					0,
					1,
					-kappa,
					1,
					-kappa,
					1,
					0,
					1,
					-1,
					1,
					0 };
			bottomRightCoefficients[2] = new double[] {
					0,
					1,
					1,
					0 };

			bottomLeftCoefficients = new double[3][];
			bottomLeftCoefficients[0] = new double[] {
					0,
					1,
					1,
					0 };
			bottomLeftCoefficients[1] = new double[] {
					0,
					kappa,
					1,
					0,
					0,
					0,
					1,
					-kappa,
					0,
					0,
					1,
					-1 };
			bottomLeftCoefficients[2] = new double[] {
					0,
					0,
					0,
					1 };

		}

		/**
		 * Each of the four builders passes a copy of the rectangle together with the coefficient
		 * table for its corner.
		 */
		public final PathFigure buildTopLeftCorner(FloatRectangle rect, float horizontalRadius, float verticalRadius)
		{
			return buildCurvePath(RoundedCornerCurves.topLeftCoefficients, rect.copy(), horizontalRadius, verticalRadius);
		}

		public final PathFigure buildTopRightCorner(FloatRectangle rect, float horizontalRadius, float verticalRadius)
		{
			return buildCurvePath(RoundedCornerCurves.topRightCoefficients, rect.copy(), horizontalRadius, verticalRadius);
		}

		public final PathFigure buildBottomRightCorner
				(FloatRectangle rect
						, float horizontalRadius
						, float verticalRadius) {
			return buildCurvePath(
					RoundedCornerCurves.bottomRightCoefficients,
					rect.copy(),
					horizontalRadius,
					verticalRadius);
		}

		public final PathFigure buildBottomLeftCorner
				(FloatRectangle rect
						, float horizontalRadius
						, float verticalRadius) {
			return buildCurvePath(
					RoundedCornerCurves.bottomLeftCoefficients,
					rect.copy(),
					horizontalRadius,
					verticalRadius);
		}

		/**
		 * Converts one corner table into a figure holding a curve and usually a line; the start
		 * row only sets the current point and adds no segment.
		 */
		private PathFigure buildCurvePath
				(double[][] curveCoefficients,
						FloatRectangle rect,
						float horizontalRadius,
						float verticalRadius) {
			PointF2 currentPoint = PointF2.ZERO
					.copy();
			PathFigure shape = new PathFigure();
			// Reused for every row with index reset to 0: a four-value row fills two floats, and
			// the twelve-value curve row fills all six.
			float[] pointData = new float[6];

			for (int i = 0; i < curveCoefficients.length; i++) {
				int index = 0;
				double[] coefficientSet = curveCoefficients[i];
				for (int j = 0; j < coefficientSet.length; j += 4) {
					float x =
							(float) (rect.getX()
									+ coefficientSet[j + 0] * rect.getWidth()
									+ coefficientSet[j + 1] * horizontalRadius);
					float y = (float) (rect.getY()
							+ coefficientSet[j + 2] * rect.getHeight()
							+ coefficientSet[j + 3] * verticalRadius);
					pointData[index++] = x;
					pointData[index++] = y;
				}
				switch (arcOrder[i]) {
					case 0:
						currentPoint = new PointF2(
								pointData[0],
								pointData[1]);
						break;
					case 1:
						PointF2 endPoint
								= new PointF2(
								pointData[0],
								pointData[1]);
						// A zero-length edge is skipped, e.g. when rx equals half the width the
						// top-left line ends exactly where the curve ended.
						if (endPoint.getX() == currentPoint.getX() && endPoint.getY() == currentPoint.getY())
							break;
						shape.addLine(
								Point2.fromFloatPoint(currentPoint),
								Point2.fromFloatPoint(endPoint));
						// Moving the current point keeps the next row's segment joined to this
						// one.
						endPoint.copyTo(currentPoint);
						break;
					case 3:
						PointF2 endPoint1 =
								new PointF2(pointData[4],
										pointData[5]);
						// The curve starts at the current point, which row 0 set, and ends at the
						// third point of the row.
						BezierSegment2 bezier = new BezierSegment2
								(Point2.fromFloatPoint(currentPoint),
										new Point2(pointData[0], pointData[1]),
										new Point2(pointData[2], pointData[3]),
										Point2.fromFloatPoint(endPoint1));
						endPoint1.copyTo(currentPoint);
						shape.addSegment(bezier);
						break;
					default:
						break;
				}
			}

			return shape;
		}

	}

	static {
		// Order must match the case labels used in convertCircle and convertEllipse.
		ellipseKeys = new KeywordTable(
				"cx",
				"cy",
				"r",
				"rx",
				"ry");
	}
}
