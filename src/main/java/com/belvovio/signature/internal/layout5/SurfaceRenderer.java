/*
 * Draws a surface chart as flat polygons. Each series becomes one row of a grid of projected
 * points whose heights come from the series values. Each cell between two adjacent rows and
 * columns is split into two triangles, and each triangle is clipped into one polygon per band
 * between consecutive segment levels. The polygons are filed per band in SeriesBucket objects,
 * which renderContent then appends to context cell 7. The legend gets one entry per pair of
 * adjacent tick values of the secondary axis, keyed by the shape properties at that entry's index.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BucketList;
import com.belvovio.signature.internal.document.layout.internal.ChartInvertedFill;
import com.belvovio.signature.internal.document.layout.internal.DoubleList;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class SurfaceRenderer extends ChartSeriesRenderer2
{
	/**
	 * Collects one band's shapes. Shapes of the most recently set group go in front of those of
	 * earlier groups, while within a group they keep the order they were added in.
	 */
	static final class SeriesBucket
	{
		private EmptyRenderResult shapes = new EmptyRenderResult();

		private int shapeCount;

		private int group;

		/**
		 * Switching to a new group sets the insert position back to 0, so that group's shapes go
		 * in front of everything already stored; setting the same group again keeps appending
		 * after its earlier shapes.
		 */
		public final void setGroup(int value)
		{
			if (value == group)
			{
				return;
			}
			else
			{
				group = value;
				shapeCount = 0;
			}
		}

		public final void addShape(RenderResult item)
		{
			if (item == null)
			{
				return;
			}

			// Inserting at shapeCount rather than at the end keeps the current group as a block at
			// the front of the list.
			shapes.insert(shapeCount, item);
			shapeCount++;
		}

		public final EmptyRenderResult getShapes()
		{
			return shapes;
		}

	}

	final class Vertex
	{
		public float x;
		public float y;
		public float height;

		/**
		 * The low 32 bits of coordinates are the float bits of x; y is read from the same packed
		 * value by FloatBits.getY.
		 */
		public Vertex(long coordinates, float height)
		{
			this.x = Float.intBitsToFloat((int)coordinates);
			this.y = FloatBits.getY(coordinates);
			this.height = height;
		}

	}

	/**
	 * NaN means the value range has not been computed yet; getMaxValue and getMinValue fill both
	 * fields on first use.
	 */
	private float maxValue = Float.NaN;
	private float minValue = Float.NaN;

	/**
	 * The same object as the chart passed to the constructor, so a chart that is not a
	 * ChartAxisRef2 fails the cast there.
	 */
	private ChartAxisRef2 chart2;
	/**
	 * Indexed by the bucket number that drawQuad passes to addShapes and filled lazily by
	 * getBucket.
	 */
	private BucketList<SeriesBucket> buckets = new BucketList<SeriesBucket>();

	public SurfaceRenderer(ChartBase chart)
	{
		super(chart);
		this.chart2 = (ChartAxisRef2)chart;
	}

	@Override
	protected final void renderSeriesPoints(LegendLayout layout, RenderContext4 context) throws Exception
	{
		ChartAxis axis;
		// When the secondary axis has no calculated settings, a clone is laid out on the plot area
		// for the full context size and fed every series' values, so the tick values can be read
		// without changing the chart's own axis.
		if (!this.chart2.getSecondaryAxis().getAxisSettings().isCalculated())
		{
			axis = this.chart2.getSecondaryAxis().cloneAxis();

			axis.setLayout(this.chart2.getOwner().calculatePlotArea(this.chart2, new RectF(0L, context.getEncodedSize()), context, true));

			axis.setContext(context);

			axis.setLayoutFlag(true);
			axis.setMirrorFlag(this.chart2.isRadarType());

			for (ChartSeries series : this.chart2.getSeriesCollection())
			{
				axis.getAxisSettings().addValues(series.getValues(), series.getCategories(), series.getPointCount());
			}
		}
		else
		{
			axis = this.chart2.getSecondaryAxis();
		}

		// Legend positions 1 and 4 flip the order in which band labels map to shape property
		// indexes.
		boolean orientationSwitch = layout.getPosition() == 1 ||
			layout.getPosition() == 4;

		// Both branches emit one label per pair of adjacent ticks. For example, with 4 ticks,
		// orientation 0 and no switch, the loop runs i = 0, 1, 2 and uses indexes 2, 1, 0, so the
		// label of the lowest pair gets the highest index.
		if ((axis.getScaling().getOrientation() == 0) ^ orientationSwitch)
		{
			for (int i = 0; i < axis.getAxisSettings().getTickValues().length - 1; i++)
			{
				String value = StringUtil.format("{0}-{1}",
					(float)axis.getAxisSettings().getTickValues()[i].getValue(),
					(float)axis.getAxisSettings().getTickValues()[i + 1].getValue());

				drawLabel(layout, context, orientationSwitch ? i : axis.getAxisSettings().getTickValues().length - (i + 2), value);
			}
		}
		else
		{
			// Walks the tick pairs from the top down, so the legend lists labels in the opposite
			// order to the branch above.
			for (int i = axis.getAxisSettings().getTickValues().length - 1; i > 0; i--)
			{
				String value = StringUtil.format("{0}-{1}",
					(float)axis.getAxisSettings().getTickValues()[i - 1].getValue(),
					(float)axis.getAxisSettings().getTickValues()[i].getValue());

				drawLabel(layout, context, orientationSwitch ? axis.getAxisSettings().getTickValues().length - (i + 1) : i - 1, value);
			}
		}
	}

	/**
	 * The index i selects both the shape properties and the legend key, so it has to match the
	 * colour index that drawQuad uses for the same band.
	 */
	private void drawLabel(LegendLayout layout, RenderContext4 context, int i, String value) throws Exception
	{
		ShapeProperties10 shapeProperties = this.chart2.getShapeProperties().get(i);
		layout.addEntry(TableUtil.createLegendKey(shapeProperties, i, layout.getMaxTextWidth(), this.chart2.isDeleted(), context), value);
	}

	@Override
	protected final void renderCategories(LegendLayout layout, RenderContext4 context) throws Exception
	{
		// Category legends show the same band entries as series legends.
		this.renderSeriesPoints(layout, context);
	}

	@Override
	protected final void renderContent(GraphicsContext graphics, RenderContext4 context) throws Exception
	{
		Vertex[][] coordinates = this.buildGrid(graphics);
		// Each cell joins point j and j + 1 of series i and i + 1; the vertex order goes around
		// the cell, which chooseDiagonal and drawQuad rely on when they use vertices 0–2 and 1–3
		// as the two diagonals.
		for (int i = 0; i < this.chart2.getSeriesCollection().getCount() - 1; i++)
		{
			for (int j = 0; j < this.chart2.getMaxPointCount() - 1; j++)
			{
				Vertex[] vertices = new Vertex[] { coordinates[i][j],
					coordinates[i + 1][j],
					coordinates[i + 1][j + 1],
					coordinates[i][j + 1] };
				this.drawQuad(i, graphics, vertices, context);
			}
		}

		EmptyRenderResult items = context.getOrCreateCell(7);
		for (int i = 0; i < this.buckets.getCount(); i++)
		{
			int j = i;
			// With style index 0 the buckets are read from last to first, matching the reversed
			// colour index that drawQuad uses for filled styles.
			if (graphics.getStyleIndex() == 0)
			{
				j = this.buckets.getCount() - (i + 1);
			}

			SeriesBucket bucket = this.buckets.getItem(j);
			if (bucket.getShapes().getCount() > 0)
			{
				items.addAll(bucket.getShapes());
			}
		}
	}

	private Vertex[][] buildGrid(GraphicsContext graphics) throws Exception
	{
		Vertex[][] graphicPoints;
		Transform3 t = new Transform3();
		boolean order = this.chart2.getAxis().getReverseOrder();

		// In reverse order the first series starts turns steps out. Because the per-series step
		// below is negated, each later series then moves one step back toward the start.
		if (order)
		{
			int turns = this.chart2.getSeriesCollection().getCount() - 1;
			t.translate(graphics.getAlpha() * turns, -graphics.getRotation() * turns, 0);
		}

		graphicPoints = new Vertex[this.chart2.getSeriesCollection().getCount()][this.chart2.getMaxPointCount()];
		for (int i = 0; i < this.chart2.getSeriesCollection().getCount(); i++)
		{
			ChartSeries series = this.chart2.getSeriesCollection().get(i);
			long[] points = graphics.getSeriesIndices(series);
			t.apply(points);

			for (int j = 0; j < points.length; j++)
			{
				NumericValue3 value = series.getValues().get(j);
				float height;
				// Missing values and values outside the secondary axis range are drawn at the axis
				// base value rather than left as gaps.
				if (NumericValue3.isNullOrEmpty(value) || ChartCalculator.isOutOfRange(this.chart2.getSecondaryAxis(), value.getValue()))
				{
					height = (float)this.chart2.getSecondaryAxis().getAxisSettings().getBaseValue();
				}
				else
				{
					height = (float)value.getValue();
				}

				graphicPoints[i][j] = new Vertex(points[j], height);
			}

			int sign = order ? -1 : 1;
			t.translate(sign * graphics.getAlpha(), -sign * graphics.getRotation(), 0);
		}

		return graphicPoints;
	}

	private void drawQuad(int index, GraphicsContext graphics, Vertex[] vertices, RenderContext4 context) throws Exception
	{
		DoubleList curve1;
		DoubleList curve2;
		// A true result splits the quad along the diagonal from vertex 0 to vertex 2; false splits
		// it along the diagonal from vertex 1 to vertex 3.
		boolean segmentSelector = chooseDiagonal(vertices, graphics);
		boolean isFilled = graphics.getStyleIndex() == 0;

		Vertex[] triangle1;
		Vertex[] triangle2;

		if (segmentSelector)
		{
			triangle1 = new Vertex[] { vertices[0], vertices[1], vertices[2] };
			triangle2 = new Vertex[] { vertices[0], vertices[3], vertices[2] };
		}
		else
		{
			triangle1 = new Vertex[] { vertices[1], vertices[2], vertices[3] };
			triangle2 = new Vertex[] { vertices[1], vertices[0], vertices[3] };
		}

		float[] shadeAngle = computeShadeAngles(vertices, segmentSelector);
		// One pass per band between segment values j and j + 1. For example, 5 segment values give
		// 4 bands, and with a filled style band 0 gets colour index 5 - 2 = 3.
		for (int j = 0; j < graphics.getSegments().length - 1; j++)
		{
			float level1 = (float)graphics.getSegments()[j].getValue();
			float level2 = (float)graphics.getSegments()[j + 1].getValue();

			int colorIndex = j;
			if (isFilled)
			{
				colorIndex = graphics.getSegments().length - (j + 2);
			}

			// In this mode both triangles are clipped first and merged into one outline where they
			// share an edge, and the buckets are numbered from the top, as segments.length - j.
			if (this.chart2.isDeleted())
			{
				curve1 = clipQuad(triangle1, level1, level2);
				curve2 = clipQuad(triangle2, level1, level2);

				joinPaths(curve1, curve2);

				ShapeItem2[] shape = new ShapeItem2[2];
				if (curve1.getCount() > 0)
				{
					shape[0] = this.createShape(curve1, colorIndex, shadeAngle[0], this.chart2.getShapeProperties().get(colorIndex), context);
				}

				if (curve2.getCount() > 0)
				{
					shape[1] = this.createShape(curve2, colorIndex, shadeAngle[0], this.chart2.getShapeProperties().get(colorIndex), context);
				}

				// The first shade angle is used for both pieces because after joinPaths the merged
				// outline sits in curve1.
				this.addShapes(segmentSelector, graphics.getSegments().length - j, index, shape);
			}
			else
			{
				ShapeItem2[] shape = new ShapeItem2[2];

				shape[0] = buildClippedShape(triangle1, level1, level2, colorIndex, shadeAngle[0], context);
				shape[1] = buildClippedShape(triangle2, level1, level2, colorIndex, shadeAngle[1], context);

				// Each triangle keeps its own shade angle here, and the bucket number is the band
				// index j itself.
				this.addShapes(segmentSelector, j, index, shape);
			}
		}
	}

	// Merges the two outlines into the first one when they share exactly two points.
	private static void joinPaths(DoubleList curve1, DoubleList curve2)
	{
		if (curve1.getCount() == 0 || curve2.getCount() == 0)
		{
			return;
		}

		ChartInvertedFill indexes = new ChartInvertedFill();
		for (int i = 0; i < curve1.getCount(); i++)
		{
			for (int j = 0; j < curve2.getCount(); j++)
			{
				if (ObjectUtil.areEqual(curve1.get(i), curve2.get(j)))
				{
					// The low half holds the curve1 index and the high half the curve2 index, as
					// they are unpacked below. Since i is the outer loop, the first match has the
					// smaller curve1 index.
					indexes.add(ObjectUtil.pack(i, j));
				}
			}
		}

		if (indexes.getCount() != 2)
		{
			return;
		}

		DoubleList join = new DoubleList();

		// Curve1 is walked from the first shared point to the second, and curve2 from the second
		// back to the first, so the two outlines chain into one ring. Both shared points are
		// written twice, once at each seam.
		copyPath(curve1, join, (int)indexes.get(0), (int)indexes.get(1));
		copyPath(curve2, join, (int)(indexes.get(1) >> 32), (int)(indexes.get(0) >> 32));

		curve1.clear();
		curve2.clear();
		curve1.addAll(join);
	}

	/**
	 * Copies the whole ring so that it starts at index i and ends at index j. For example, with 5
	 * points, i = 1 and j = 2 give 1, 0, 4, 3, 2, and i = 3, j = 2 give 3, 4, 0, 1, 2.
	 */
	private static void copyPath(DoubleList curve1, DoubleList join, int i, int j)
	{
		if (i == 0 && j == curve1.getCount() - 1)
		{
			join.addAll(curve1);
		}
		else if (j == 0 && i == curve1.getCount() - 1)
		{
			for (int k = curve1.getCount() - 1; k >= 0; k--)
			{
				join.add(curve1.get(k));
			}
		}
		else if (i < j)
		{
			int x = i;
			for (int k = 0; k < curve1.getCount(); k++)
			{
				join.add(curve1.get(wrapIndex(x, curve1.getCount())));
				x--;
			}
		}
		else
		{
			int x = i;
			for (int k = 0; k < curve1.getCount(); k++)
			{
				join.add(curve1.get(wrapIndex(x, curve1.getCount())));
				x++;
			}
		}
	}

	/**
	 * Maps any index onto 0..size - 1. For example, with size 5, -1 becomes -1 % 5 + 5 = 4, and -5
	 * becomes 5 and then 0.
	 */
	private static int wrapIndex(int x, int size)
	{
		if (x < 0)
		{
			x = x % size + size;
		}

		if (x >= size)
		{
			return x % size;
		}
		else
		{
			return x;
		}
	}

	// Decides along which diagonal the quad is split into two triangles.
	private static boolean chooseDiagonal(Vertex[] vertices, GraphicsContext graphics) throws Exception
	{
		int minIndex = 0;
		float min = vertices[0].height;
		int maxIndex = 0;
		float max = vertices[0].height;

		// Strict comparisons keep the first vertex that holds an extreme height when several
		// vertices tie.
		for (int i = 0; i < vertices.length; i++)
		{
			if (min > vertices[i].height)
			{
				min = vertices[i].height;
				minIndex = i;
			}

			if (max < vertices[i].height)
			{
				max = vertices[i].height;
				maxIndex = i;
			}
		}

		// Non-filled styles split along the diagonal that passes through the highest vertex.
		if (graphics.getStyleIndex() != 0)
		{
			if (maxIndex == 0 || maxIndex == 2)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			// For filled styles the 0–2 diagonal is taken when the lowest vertex is on it, or when
			// both of its ends lie inside one band, but only if the 1–3 diagonal does not also lie
			// inside a band.
			boolean maximumIntersects = minIndex == 0 || minIndex == 2;
			boolean leftSideIntersects = crossesLevel(vertices[0].height, vertices[2].height, graphics);
			boolean rightSideIntersects = crossesLevel(vertices[1].height, vertices[3].height, graphics);

			if ((maximumIntersects || leftSideIntersects) && !rightSideIntersects)
			{
				return true;
			}
			else
			{
				return false;
			}

		}
	}

	/**
	 * Each angle is 60 + 40 * ±sin(atan2(xAngle, dy)). Because xAngle is positive, the sine lies
	 * in 0..1, so each angle lies in 20..100. A side with no height change gives sin = 1 and
	 * therefore 100 or 20.
	 */
	private float[] computeShadeAngles(Vertex[] p, boolean z)
	{
		float xAngle = (float)(1f / this.chart2.getMaxPointCount());

		float yXLeft = (p[0].height - p[3].height) / (this.getMaxValue() - this.getMinValue());
		float yXRight = (p[1].height - p[2].height) / (this.getMaxValue() - this.getMinValue());

		// The off-diagonal vertices are compared against the mean height of the chosen diagonal;
		// only the sign of each difference is kept.
		float avgZ = z ? (p[0].height + p[2].height) / 2f : (p[1].height + p[3].height) / 2f;
		float zXLeft = z ? p[1].height - avgZ : p[0].height - avgZ;
		float zXRight = z ? avgZ - p[3].height : avgZ - p[2].height;

		int zFactorLeft = zXLeft > 0f ? 1 : -1;
		int zFactorRight = zXRight > 0f ? 1 : -1;

		float leftSlope = zFactorLeft * (float)Math.sin(Math.atan2(xAngle, yXLeft));
		float rightSlope = zFactorRight * (float)Math.sin(Math.atan2(xAngle, yXRight));

		return new float[] {
			60 + 40 * rightSlope,
			60 + 40 * leftSlope };
	}

	private ShapeItem2 buildClippedShape(Vertex[] triangle1, float level1, float level2, int colorIndex, float shadeAngle,
		RenderContext4 context) throws Exception
	{
		DoubleList points = clipQuad(triangle1, level1, level2);
		if (points.getCount() == 0)
		{
			return null;
		}

		return createShape(points, colorIndex, shadeAngle, this.chart2.getShapeProperties().get(colorIndex), context);
	}

	/**
	 * Returns the outline of the part of the given polygon whose heights lie between level1 and
	 * level2. Each edge contributes its inside endpoints plus the points where it crosses a level.
	 * The result is empty when the polygon lies wholly above or below the band.
	 */
	private static DoubleList clipQuad(Vertex[] vertices, float level1, float level2)
	{
		DoubleList result = new DoubleList();

		float min = vertices[0].height;
		float max = vertices[0].height;

		for (Vertex vertex : vertices)
		{
			min = Math.min(min, vertex.height);
			max = Math.max(max, vertex.height);
		}

		if (MathUtils.isAbove(min, level2) || MathUtils.isBelow(max, level1))
		{
			return result;
		}

		for (int j = 0; j < vertices.length; j++)
		{
			// k wraps to 0 so that the last edge closes the polygon back to its first vertex.
			int k = j + 1 < vertices.length ? j + 1 : 0;

			if (spansSegment(vertices[j].height, vertices[k].height, level1, level2))
			{
				addPoint(result, FloatBits.pack(vertices[j].x, vertices[j].y));
				addPoint(result, FloatBits.pack(vertices[k].x, vertices[k].y));
			}
			else
			{
				if (isBetween(vertices[j].height, level1, level2))
				{
					addPoint(result, FloatBits.pack(vertices[j].x, vertices[j].y));
				}

				// Crossings are added in the order they occur along the edge. On a rising edge
				// level1 is met first, given level1 < level2.
				if (vertices[j].height < vertices[k].height)
				{
					addEdgeCrossing(level1, vertices[j], vertices[k], result);
					addEdgeCrossing(level2, vertices[j], vertices[k], result);
				}
				else
				{
					addEdgeCrossing(level2, vertices[j], vertices[k], result);
					addEdgeCrossing(level1, vertices[j], vertices[k], result);
				}

				if (isBetween(vertices[k].height, level1, level2))
				{
					addPoint(result, FloatBits.pack(vertices[k].x, vertices[k].y));
				}
			}
		}

		// The walk ends where it began, so a final point that equals the first is dropped to leave
		// an open ring.
		if (result.getCount() > 1 && ObjectUtil.areEqual(
			result.get(0),
			result.get(result.getCount() - 1)))
		{
			result.removeAt(result.getCount() - 1);
		}

		return result;
	}

	private static void addEdgeCrossing(float level, Vertex vertex1, Vertex vertex2, DoubleList result)
	{
		if (!isBetween(level, vertex1.height, vertex2.height))
		{
			return;
		}

		// For example, with heights 2 and 6 and level 3, t = (3 - 2) / 4 = 0.25, a quarter of the
		// way from vertex1 to vertex2.
		float t = interpolateRatio(vertex1.height, vertex2.height, level);
		addPoint(result, FloatBits.pack(
			vertex1.x + (vertex2.x - vertex1.x) * t,
			vertex1.y + (vertex2.y - vertex1.y) * t));
	}

	private static void addPoint(DoubleList result, long item)
	{
		// Skips a point equal to the previous one, since neighbouring edges share their endpoints.
		if (result.getCount() == 0 ||
			!ObjectUtil.areEqual(item, result.get(result.getCount() - 1)))
		{
			result.add(item);
		}
	}

	private ShapeItem2 createShape(DoubleList points, int index, float angle, ShapeProperties10 fill,
		RenderContext4 context) throws Exception
	{
		ShapeItem2 shape = ShapeItem2.fromPoints(points, false, true);

		ChartCalculator.applyFill(shape, fill, null, context.getSettings().getColorScheme(), index);

		// The warp transform is set before completeShape in the non-merged mode; in the merged
		// mode the transform is cleared after completing.
		if (this.chart2.isDeleted())
		{
			ChartCalculator.completeShape(shape);
			shape.setTransform(null);
		}
		else
		{
			shape.setTransform(TextWarp.create(shape.getBounds(), angle));
			ChartCalculator.completeShape(shape);
		}

		shape.getRenderOptions().setMode(1);
		return shape;
	}

	private void addShapes(boolean segmentSelector, int j, int index, ShapeItem2[] shape)
	{
		SeriesBucket bucket = this.getBucket(j);
		bucket.setGroup(index);

		for (int k = 0; k < 2; k++)
		{
			// The pair is stored as [0, 1] for the 0–2 diagonal and as [1, 0] otherwise; null
			// pieces are skipped by addShape.
			bucket.addShape(shape[segmentSelector ? k : 2 - (k + 1)]);
		}
	}

	/**
	 * True when both heights lie inside the same band for at least one pair of adjacent segment
	 * values.
	 */
	private static boolean crossesLevel(float h1, float h2, GraphicsContext graphics) throws Exception
	{
		boolean crosses = false;

		for (int i = 0; i < graphics.getSegments().length - 1; i++)
		{
			crosses |= spansSegment(h1, h2,
				(float)graphics.getSegments()[i].getValue(),
				(float)graphics.getSegments()[i + 1].getValue());
		}

		return crosses;
	}

	private static boolean spansSegment(float h1, float h2, float v1, float v2)
	{
		if (isBetween(h1, v1, v2) && isBetween(h2, v1, v2))
		{
			return true;
		}

		return false;
	}

	/**
	 * Accepts min and max in either order, so callers can pass edge heights without sorting them.
	 */
	private static boolean isBetween(float value, float min, float max)
	{
		if ((MathUtils.isAbove(value, min) && MathUtils.isBelow(value, max)) ||
			(MathUtils.isAbove(value, max) && MathUtils.isBelow(value, min)))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private static float interpolateRatio(float v1, float v2, float value)
	{
		// Placing v1 at x = 0 and v2 at x = 1 turns the crossing x into the fraction of the way
		// from v1 to v2 at which the value is reached.
		return findCrossingX(FloatBits.pack(0f, v1), FloatBits.pack(1f, v2), value);
	}

	// X coordinate where the line through p1 and p2 reaches the given y.
	private static float findCrossingX(long p1, long p2, float y)
	{
		float dx = Float.intBitsToFloat((int)p2) - Float.intBitsToFloat((int)p1);
		float dy = FloatBits.getY(p2) - FloatBits.getY(p1);

		if (MathUtils.isZero(dx))
		{
			return Float.intBitsToFloat((int)p1);
		}

		if (MathUtils.isZero(dy))
		{
			return Float.NaN;
		}

		// x = (y - y1) / slope + x1. For example, from (0, 2) to (1, 6) with y = 3: (3 - 2) / 4 +
		// 0 = 0.25.
		float t = (y - FloatBits.getY(p1)) / (dy / dx);
		return t + Float.intBitsToFloat((int)p1);
	}

	private SeriesBucket getBucket(int index)
	{
		if (this.buckets.get(index) == null)
		{
			this.buckets.set(index, new SeriesBucket());
		}

		return this.buckets.get(index);
	}

	/**
	 * Skips null or empty values but keeps out-of-range ones. If every value is empty, both fields
	 * stay NaN and the scan runs again on the next call.
	 */
	private void computeRange()
	{
		for (ChartSeries series : this.chart2.getSeriesCollection())
		{
			for (int i = 0; i < series.getPointCount(); i++)
			{
				NumericValue3 value = series.getValues().get(i);
				if (NumericValue3.isNullOrEmpty(value))
				{
					continue;
				}

				this.maxValue = Float.isNaN(this.maxValue) ?
					(float)value.getValue() : Math.max(this.maxValue, (float)value.getValue());
				this.minValue = Float.isNaN(this.minValue) ?
					(float)value.getValue() : Math.min(this.minValue, (float)value.getValue());
			}
		}
	}

	private float getMaxValue()
	{
		if (Float.isNaN(this.maxValue))
		{
			this.computeRange();
		}

		return this.maxValue;
	}

	private float getMinValue()
	{
		if (Float.isNaN(this.minValue))
		{
			this.computeRange();
		}

		return this.minValue;
	}
}
