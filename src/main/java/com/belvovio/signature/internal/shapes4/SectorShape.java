/*
 * Models one slice of a three-dimensional elliptical pie: a sector of the ellipse in bounds,
 * extruded downward by depth, together with its two flat side faces, its curved rim strips, a clip
 * box and a label anchor. The constructors keep the caller's angles as baseStart and baseSweep.
 * initGeometry then maps them to polar angles on the ellipse, builds the brushes, computes the top
 * and bottom corner points and creates the side faces; setGeometry repeats the same work. Most
 * drawing goes to the fill and line renderers of the DataPoint context and is skipped when that
 * context is null. split cuts a slice into two parts that remember the original sweep in rotation.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.charts.render.platform.collections.ListUtil;
import com.belvovio.signature.internal.engine.charts.render.platform.system.DisposableState;
import com.belvovio.signature.internal.engine.charts.render.platform.system.GcHelper;
import com.belvovio.signature.internal.engine.charts.render.platform.system.RoundingUtil;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.engine.charts.render.platform.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.engine.charts.render.platform.system.drawing.drawing2d.ColorGradient;
import com.belvovio.signature.internal.engine.charts.render.platform.system.drawing.drawing2d.GradientBrush;
import com.belvovio.signature.internal.engine.charts.render.platform.system.drawing.drawing2d.GraphicsPath2;

import java.util.ArrayList;
import java.util.List;

class SectorShape implements DisposableState {
	protected float startAngle;
	/**
	 * Polar sweep on the ellipse, derived from baseSweep by initGeometry; it ranges from 0 to 360,
	 * and 360 marks a full ellipse.
	 */
	protected float sweepAngle;
	protected RectangleF2 bounds;
	protected float depth;
	boolean isSegment = false;
	boolean hasOutline = false;
	/**
	 * Angles as passed to the constructor, used as parametric angles for createPoint; startAngle
	 * and sweepAngle are derived from them.
	 */
	private float baseStart;
	private float baseSweep;
	/**
	 * Stays 0 unless split sets it to the sweep of the slice that was cut; createPaths,
	 * createBackPath and createGradientPaths branch on it.
	 */
	private float rotation;
	private Color fillColor = Color.getEmpty();
	private int colorStyle = 0;
	protected PointF2 center;
	protected PointF2 centerBottom;
	protected PointF2 startPoint;
	protected PointF2 startPointBottom;
	protected PointF2 endPoint;
	protected PointF2 endPointBottom;
	protected Brush2 lightBrush = null;
	protected Brush2 shadowBrush = null;
	protected Brush2 highlightBrush = null;
	protected Brush2 innerBrush = null;
	protected Brush2 edgeBrush = null;
	private int shadingMode = 0;
	protected com.belvovio.signature.internal.c.a.c.a.css.Pen2 graphics = null;
	private String label;
	/**
	 * Never null after construction: setShadows assigns either a new SideFace or SideFace.EMPTY.
	 */
	protected SideFace frontShadow = SideFace.EMPTY;
	protected SideFace backShadow = SideFace.EMPTY;
	private boolean disposed = false;
	/**
	 * Degrees subtracted from the face angles before shading brushes are built in colour style 2.
	 */
	private static float angleTolerance = 20;
	private DataPoint context = null;

	protected SectorShape() {

	}

	public SectorShape(float x, float y, float width, float height, float depth, float startAngle, float sweepAngle,
			Color fillColor, int colorStyle, int shadingMode) {
		this();
		baseStart = startAngle;
		baseSweep = sweepAngle;
		this.fillColor = fillColor;
		this.colorStyle = colorStyle;
		this.shadingMode = shadingMode;

		Color penColor = ColorAdjuster.adjustColor(shadingMode, fillColor);
		graphics = new com.belvovio.signature.internal.c.a.c.a.css.Pen2(penColor);
		graphics.setAlignment(2);

		// Runs last because initBrushes, called inside it, reads fillColor and colorStyle, which
		// must already be assigned.
		initGeometry(x, y, width, height, depth);
	}

	public SectorShape(float x, float y, float width, float height, float depth, float startAngle, float sweepAngle,
			Color fillColor, int colorStyle, int shadingMode, float lineWidth, DataPoint context) {
		this(x, y, width, height, depth, startAngle, sweepAngle, fillColor, colorStyle, shadingMode, lineWidth);
		this.context = context;
		if (context != null) {
			RectangleF2 bounds = new RectangleF2(x, y, width, height);
			GraphicsPath2 path = new GraphicsPath2();
			path.addEllipse(bounds);
			// The pen is created with a reduced scaling, then the original scaling is restored
			double oversampleScale = context.getLineRenderer().getScaling().getFactor();
			if (oversampleScale > 1 && oversampleScale <= 2) {
				context.getLineRenderer().getScaling().setFactor(0.5);
			}

			// With a context, this replaces the pen built and widened by the delegated
			// constructor, so the outline pen comes from the line renderer.
			graphics = context.getLineRenderer().createPen(path);
			context.getLineRenderer().getScaling().setFactor(oversampleScale);

		}
	}

	public SectorShape(RectangleF2 bounds, float depth, float startAngle, float sweepAngle, Color fillColor,
			int colorStyle, int shadingMode, float lineWidth, DataPoint context) {
		this(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), depth, startAngle, sweepAngle,
				fillColor, colorStyle, shadingMode, lineWidth, context);
	}

	public SectorShape(float x, float y, float width, float height, float depth, float startAngle, float sweepAngle,
			Color fillColor, int colorStyle, int shadingMode, float lineWidth) {
		this(x, y, width, height, depth, startAngle, sweepAngle, fillColor, colorStyle, shadingMode);
		graphics.setWidth(lineWidth);
	}

	@Override
	protected void finalize() throws Exception {
		// Passes false, so only the disposed flag is set and no pen, brush or side face is
		// touched.
		releaseResources(false);
	}

	@Override
	public void dispose() {
		releaseResources(true);
		GcHelper.suppressFinalize(this);
	}

	/**
	 * The disposed flag makes any later call a no-op, so dispose followed by finalization releases
	 * resources at most once.
	 */
	protected void releaseResources(boolean disposing) {
		if (!disposed) {
			if (disposing) {
				graphics.dispose();
				releaseBrushes();
				frontShadow.dispose();
				backShadow.dispose();
			}
			disposed = true;
		}
	}

	public Object copy() {
		// Passes the mapped startAngle and sweepAngle as the new base angles, and the constructor
		// maps them again through toAngleX; shifted uses baseStart and baseSweep instead.
		Object tempVar = new SectorShape(getBounds(), getDepth(), getStartAngle(), getSweepAngle(), fillColor,
				colorStyle, shadingMode, graphics.getWidth(), context);
		return tempVar;
	}

	/**
	 * Rotates the slice in base-angle space; label, rotation, isSegment and the shadow choice of
	 * this instance are not carried to the new object.
	 */
	public SectorShape shifted(float angle) {
		return new SectorShape(getBounds(), getDepth(), baseStart + angle, baseSweep, fillColor, colorStyle, shadingMode,
				graphics.getWidth(), context);
	}

	public float getStartAngle() {
		return startAngle;
	}

	public float getSweepAngle() {
		return sweepAngle;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float value) {
		rotation = value;
	}

	public float getEndAngle() {
		// Wraps past 360: start 300 with sweep 90 gives 30, and a full sweep starting at 0 gives
		// 0.
		return (startAngle + sweepAngle) % 360;
	}

	float getBaseStart() {
		return baseStart;
	}

	float getBaseSweep() {
		return baseSweep;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		label = value;
	}

	/**
	 * Returns the anchor point and writes its parametric angle, normalised to [0, 360), into
	 * angle[0]; scale multiplies the full width and height, so 0.5 lands on the rim.
	 */
	public PointF2 computeAnchor(float scale, float[] angle) {
		PointF2 point = PointF2.getEmpty();
		// For sweeps of 180 or more the chord midpoint can sit near or behind the centre, so the
		// angle is taken as the middle of the arc instead.
		if (getSweepAngle() >= 180) {
			angle[0] = toAngleY(getStartAngle()) + getSweepAngle() / 2;
			point = createPoint(center.getX(), center.getY(), bounds.getWidth() * scale, bounds.getHeight() * scale,
					angle[0]);
		} else {
			// The midpoint of the chord between the two corner points has a polar angle, which
			// toAngleY converts back to the parametric angle that createPoint expects.
			float mx = (startPoint.getX() + endPoint.getX()) / 2;
			float my = (startPoint.getY() + endPoint.getY()) / 2;
			angle[0] = toAngleY((float) (Math.atan2(my - center.getY(), mx - center.getX()) * 180.0 / Math.PI));
			point = createPoint(center.getX(), center.getY(), bounds.getWidth() * scale, bounds.getHeight() * scale,
					angle[0]);
		}
		// Java's % keeps the sign, so for example -30 stays -30 here and is lifted to 330 by the
		// next step.
		angle[0] %= 360;
		if (angle[0] < 0) {
			angle[0] += 360;
		}
		return point;
	}

	RectangleF2 getBounds() {
		return bounds;
	}

	float getDepth() {
		return depth;
	}

	void drawSegment(ChartGraphics gc) throws Exception {
		drawOuterEdges(gc);
		// Whichever face is drawn later covers the earlier one; for starts strictly between 90 and
		// 270 the back face goes first, otherwise the front face does.
		if (getStartAngle() > 90 && getStartAngle() < 270) {
			drawBackShadow(gc);
			drawFrontShadow(gc);
		} else {
			drawFrontShadow(gc);
			drawBackShadow(gc);
		}
		drawInnerEdges(gc);
	}

	/**
	 * Cuts at cutAngle into two slices, or returns a single copy when the cut lies on either end;
	 * both parts get isSegment and the original sweep as rotation.
	 */
	SectorShape[] split(float cutAngle) {
		if (getStartAngle() == cutAngle || getEndAngle() == cutAngle) {
			return new SectorShape[] { (SectorShape) copy() };
		}
		toAngleX(cutAngle);
		// Converts back to base-angle space, because the constructor maps base angles again; the
		// +360 and %360 keep the sweep positive, so a start of 30 cut at 90 on a circle gives 60.
		float part1Start = toAngleY(getStartAngle());
		SectorShape part1 = new SectorShape(getBounds(), getDepth(), part1Start, (cutAngle - part1Start + 360) % 360,
				fillColor, colorStyle, shadingMode, graphics.getWidth(), context);
		part1.setRotation(getSweepAngle());
		part1.isSegment = true;
		// A cut full ellipse has no radial walls, so neither part gets side faces; otherwise part1
		// keeps only the start face and part2 only the end face.
		if (getSweepAngle() == 360) {
			part1.setShadows(false, false);
		} else {
			part1.setShadows(true, false);
		}

		// With bounds that are a circle, toAngleY is the identity, so an end of 150 cut at 90
		// gives a part2 sweep of 60.
		float part2End = toAngleY(getEndAngle()) - cutAngle;
		SectorShape part2 = new SectorShape(getBounds(), getDepth(), cutAngle, part2End, fillColor, colorStyle,
				shadingMode, graphics.getWidth(), context);
		part2.setRotation(getSweepAngle());
		part2.isSegment = true;
		if (getSweepAngle() == 360) {
			part2.setShadows(false, false);
		} else {
			part2.setShadows(false, true);
		}

		return new SectorShape[] { part1, part2 };
	}

	void setGeometry(float x, float y, float width, float height, float depth) {
		initGeometry(x, y, width, height, depth);
	}

	/**
	 * Opacity follows the start angle: it falls from 0.9 to 0.5 across 90 to 180 and from 0.5 to
	 * 0.3 across 180 to 270, with the same ramps for 270 to 360 and 0 to 90; for example, 135
	 * gives 0.7.
	 */
	void drawFrontShadow(ChartGraphics gc) throws Exception {
		float sectorOpacity = 0.5f;
		if (frontShadow != null) {
			if (getStartAngle() >= 90 && getStartAngle() <= 270) {
				if (getStartAngle() < 180) {
					sectorOpacity = 0.9f - (getStartAngle() - 90) / 90 * 0.39999998f;
				} else {
					sectorOpacity = 0.5f - (getStartAngle() - 180) / 90 * 0.19999999f;
				}
				frontShadow.draw(gc, graphics, highlightBrush, context, sectorOpacity);
			} else {
				if (getStartAngle() > 270) {
					sectorOpacity = 0.9f - (getStartAngle() - 270) / 90 * 0.39999998f;
				} else {
					sectorOpacity = 0.5f - getStartAngle() / 90 * 0.19999999f;
				}
				frontShadow.draw(gc, graphics, lightBrush, context, sectorOpacity);
			}
		}
	}

	/**
	 * Same opacity ramps as drawFrontShadow but keyed on getEndAngle, and it uses lightBrush or
	 * innerBrush instead of highlightBrush or lightBrush.
	 */
	void drawBackShadow(ChartGraphics gc) throws Exception {
		float sectorOpacity = 0.5f;
		if (backShadow != null) {
			if (getEndAngle() >= 90 && getEndAngle() <= 270) {
				if (getEndAngle() < 180) {
					sectorOpacity = 0.9f - (getEndAngle() - 90) / 90 * 0.39999998f;
				} else {
					sectorOpacity = 0.5f - (getEndAngle() - 180) / 90 * 0.19999999f;
				}
				backShadow.draw(gc, graphics, lightBrush, context, sectorOpacity);
			} else {
				if (getEndAngle() > 270) {
					sectorOpacity = 0.9f - (getEndAngle() - 270) / 90 * 0.39999998f;
				} else {
					sectorOpacity = 0.5f - getEndAngle() / 90 * 0.19999999f;
				}
				backShadow.draw(gc, graphics, innerBrush, context, sectorOpacity);
			}
		}
	}

	/**
	 * Draws the strips returned by buildOuterSegments, which cover the 0 to 180 half, with
	 * edgeBrush.
	 */
	void drawInnerEdges(ChartGraphics gc) throws Exception {
		for (EdgeSegment edge : buildOuterSegments()) {
			drawEdgeSegments(gc, graphics, edgeBrush, edge.getLeft(), edge.getTop(), edge.getStartPoint(),
					edge.getEndPoint());
		}
	}

	/**
	 * Draws the strips returned by buildInnerSegments, which cover the 180 to 360 half, with
	 * lightBrush.
	 */
	void drawOuterEdges(ChartGraphics gc) throws Exception {
		for (EdgeSegment edge : buildInnerSegments()) {
			drawEdgeSegments(gc, graphics, lightBrush, edge.getLeft(), edge.getTop(), edge.getStartPoint(),
					edge.getEndPoint());
		}
	}

	/**
	 * With a context, fills the pie top and then outlines it; without one nothing is drawn.
	 */
	void applyEffects(ChartGraphics gc) throws Exception {
		Brush2 frontBrush = lightBrush;
		com.belvovio.signature.internal.c.a.c.a.css.Pen2 pen = graphics;

		if (context != null) {
			GraphicsPath2 path = new GraphicsPath2();
			path.addPie(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), startAngle, sweepAngle);
			context.getFillRenderer().fillPath(path);
		}
		if (context != null) {
			GraphicsPath2 path = new GraphicsPath2();
			// A full sweep is outlined as a bare arc so that no radius line is drawn from the
			// centre.
			if (sweepAngle == 360) {
				path.addArc(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), startAngle, sweepAngle);
			} else {
				path.addPie(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), startAngle, sweepAngle);
			}
			context.getLineRenderer().drawPath(path);
		}

	}

	/**
	 * Fills the pie like applyEffects, but outlines it only when the renderer's pen for this path
	 * has a nonzero alpha.
	 */
	void applyFillEffects(ChartGraphics gc) throws Exception {
		Brush2 frontBrush = lightBrush;
		com.belvovio.signature.internal.c.a.c.a.css.Pen2 pen = graphics;
		Brush2 graphicsBrush = null;
		if (context != null) {
			GraphicsPath2 path = new GraphicsPath2();
			path.addPie(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), startAngle, sweepAngle);
			graphicsBrush = context.getFillRenderer().createBrush(path);
			context.getFillRenderer().fillPath(path);
		}

		if (context != null) {
			GraphicsPath2 path = new GraphicsPath2();

			if (sweepAngle == 360) {
				path.addArc(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), startAngle, sweepAngle);
			} else {
				path.addPie(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), startAngle, sweepAngle);
			}

			com.belvovio.signature.internal.c.a.c.a.css.Pen2 pen1 = context.getLineRenderer()
					.createPen(path);

			Color color = pen1.getColor();
			if (color.getA() != 0) {
				context.getLineRenderer().drawPath(path);
			} else if (graphicsBrush != null) {
				pen = new com.belvovio.signature.internal.c.a.c.a.css.Pen2(graphicsBrush, 1);
				if (pen != null) {
					pen.reset();
				}
			}
		}

	}

	/**
	 * Builds a box around everything the slice can cover, starting as an empty rectangle at
	 * startPoint and growing toward each extreme of the ellipse the sector passes.
	 */
	RectangleF2 buildClipShape() {
		RectangleF2 clip = new RectangleF2(startPoint.getX(), startPoint.getY(), 0, 0);
		// Each test checks whether the slice crosses 0, 90, 180 or 270 degrees, either directly or
		// after wrapping past 360; for example start 60 with sweep 60 crosses 90 and pulls in the
		// bottom edge plus depth.
		if (startAngle == 0 || startAngle + sweepAngle >= 360) {
			RectangleF2[] tempRef_clip = new RectangleF2[] { clip };
			ShapeBoundsUtil.adjustWidth(tempRef_clip, bounds.getRight());
			clip = tempRef_clip[0];
		}
		if ((startAngle <= 90 && startAngle + sweepAngle >= 90) || startAngle + sweepAngle >= 450) {
			RectangleF2[] tempRef_clip2 = new RectangleF2[] { clip };
			ShapeBoundsUtil.adjustHeight(tempRef_clip2, bounds.getBottom() + getDepth());
			clip = tempRef_clip2[0];
		}
		if ((startAngle <= 180 && startAngle + sweepAngle >= 180) || startAngle + sweepAngle >= 540) {
			RectangleF2[] tempRef_clip3 = new RectangleF2[] { clip };
			ShapeBoundsUtil.adjustWidth(tempRef_clip3, bounds.getLeft());
			clip = tempRef_clip3[0];
		}
		if ((startAngle <= 270 && startAngle + sweepAngle >= 270) || startAngle + sweepAngle >= 630) {
			RectangleF2[] tempRef_clip4 = new RectangleF2[] { clip };
			ShapeBoundsUtil.adjustHeight(tempRef_clip4, bounds.getTop());
			clip = tempRef_clip4[0];
		}

		// Each helper call receives the rectangle in a one-element array and may replace it, so
		// the result is read back after every call; the six corner points are always added to the
		// box.
		RectangleF2[] tempRef_clip5 = new RectangleF2[] { clip };
		ShapeBoundsUtil.adjustBounds(tempRef_clip5, center);
		clip = tempRef_clip5[0];

		RectangleF2[] tempRef_clip6 = new RectangleF2[] { clip };
		ShapeBoundsUtil.adjustBounds(tempRef_clip6, centerBottom);
		clip = tempRef_clip6[0];

		RectangleF2[] tempRef_clip7 = new RectangleF2[] { clip };
		ShapeBoundsUtil.adjustBounds(tempRef_clip7, startPoint);
		clip = tempRef_clip7[0];

		RectangleF2[] tempRef_clip8 = new RectangleF2[] { clip };
		ShapeBoundsUtil.adjustBounds(tempRef_clip8, startPointBottom);
		clip = tempRef_clip8[0];

		RectangleF2[] tempRef_clip9 = new RectangleF2[] { clip };
		ShapeBoundsUtil.adjustBounds(tempRef_clip9, endPoint);
		clip = tempRef_clip9[0];

		RectangleF2[] tempRef_clip10 = new RectangleF2[] { clip };
		ShapeBoundsUtil.adjustBounds(tempRef_clip10, endPointBottom);
		return tempRef_clip10[0];
	}

	DataPoint getContext() {
		return context;
	}

	/**
	 * Replaces all five brush fields; style 2 reads startAngle, sweepAngle and bounds, so
	 * initGeometry sets those first.
	 */
	protected void initBrushes(Color baseColor, int style) {
		lightBrush = new com.belvovio.signature.internal.drawing.model.SolidBrush2(
				baseColor);
		shadowBrush = new com.belvovio.signature.internal.drawing.model.SolidBrush2(
				ColorUtils.adjustBrightness(baseColor, 0.3f));
		switch (style) {
		case 0:
			// Each channel is halved, so red 200 becomes 100, and a single brush instance is
			// shared by edgeBrush, innerBrush and highlightBrush.
			Color darkColor = Color.fromArgb((baseColor.getR() & 0xff) / 2, (baseColor.getG() & 0xff) / 2,
					(baseColor.getB() & 0xff) / 2);
			Brush2 darkBrush = new com.belvovio.signature.internal.drawing.model.SolidBrush2(
					darkColor);
			edgeBrush = darkBrush;
			innerBrush = darkBrush;
			highlightBrush = darkBrush;
			break;
		case 1:
			Color lightColor = ColorUtils.adjustBrightness(baseColor, -0.3f);
			Brush2 lightBrushInstance = new com.belvovio.signature.internal.drawing.model.SolidBrush2(
					lightColor);
			edgeBrush = lightBrushInstance;
			innerBrush = lightBrushInstance;
			highlightBrush = lightBrushInstance;
			break;
		case 2:
			// Example: startAngle 10 gives 10 - 180 - 20 = -190, which wraps to 170.
			double innerAngle = startAngle - 180 - angleTolerance;
			if (innerAngle < 0) {
				innerAngle += 360;
			}
			highlightBrush = createShadeBrush(baseColor, innerAngle);

			double edgeAngle = startAngle + sweepAngle - angleTolerance;
			if (edgeAngle < 0) {
				edgeAngle += 360;
			}
			innerBrush = createShadeBrush(baseColor, edgeAngle);
			edgeBrush = createGradientBrush(baseColor);
			break;
		default:
			break;
		}
	}

	protected void releaseBrushes() {
		lightBrush.release();
		highlightBrush.release();
		innerBrush.release();
		edgeBrush.release();
		shadowBrush.release();
	}

	protected Brush2 createShadeBrush(Color baseColor, double angle) {
		// The darkening factor runs from 0.06 at 0 degrees through 0.3 at 90 degrees to 0.54 at
		// 180 degrees.
		float factor = (float) (0.3f * (1 - 0.8 * Math.cos(angle * Math.PI / 180.0)));
		return new com.belvovio.signature.internal.drawing.model.SolidBrush2(
				ColorUtils.adjustBrightness(baseColor, -factor));
	}

	protected Brush2 createGradientBrush(Color baseColor) {
		ColorGradient gradient = new ColorGradient();
		// Three colour stops at positions 0, 0.1 and 1: slightly darker, the base colour, then
		// darker.
		gradient.setColors(new Color[] { ColorUtils.adjustBrightness(baseColor, -0.15f), baseColor,
				ColorUtils.adjustBrightness(baseColor, -0.3f) });
		gradient.setPositions(new float[] { 0f, 0.1f, 1f });
		GradientBrush brush = new GradientBrush(bounds, Color.getBlue(), Color.getWhite(), 0);
		brush.setInterpolationColors(gradient);
		return brush;
	}

	/**
	 * The second angle is passed to the path builders as an end angle, not as a sweep; nothing is
	 * drawn without a context or when PieChartLayout reports that side drawing is disabled.
	 */
	protected void drawEdgeSegments(ChartGraphics gc,
			com.belvovio.signature.internal.c.a.c.a.css.Pen2 pen, Brush2 brush,
			float startAngleValue, float sweepAngleValue, PointF2 startPt, PointF2 endPt) throws Exception {
		if (context == null) {
			return;
		}
		if (PieChartLayout.isSideDrawingDisabled(context)) {
			return;
		}
		// createGradientPaths fills this one-element array with a list of alphas, matched by index
		// to the returned paths.
		ArrayList[] alphaList = new ArrayList[] { null };
		List paths = createGradientPaths(startAngleValue, sweepAngleValue, startPt, endPt, alphaList);
		ArrayList alphas = alphaList[0];
		for (int i = 0; i < paths.size(); i++) {
			GraphicsPath2 path = (GraphicsPath2) paths.get(i);
			float alpha = (float) alphas.get(i);
			// Split parts also pass an extra path built over rotation to the fill renderer.
			if (isSegment) {
				GraphicsPath2 shadow = createBackPath(startAngleValue, sweepAngleValue, startPt, endPt);
				context.getFillRenderer().fillPath(path, alpha, shadow);
			} else {
				context.getFillRenderer().fillPath(path, alpha);
			}
		}
		// After the fills, the same strip is outlined using the path shapes chosen by rotation.
		paths = createPaths(startAngleValue, sweepAngleValue, startPt, endPt, getRotation());
		for (Object pathObj : paths) {
			context.getLineRenderer().drawPath((GraphicsPath2) pathObj);
		}
	}

	// Maps an angle of the circle to the matching angle on the bounding ellipse.
	protected float toAngleX(float angle) {
		// Example: for width 200 and height 100, an input of 45 gives atan(0.5), about 26.57;
		// results fall in [0, 360).
		double rad = Math.PI * angle / 180;
		double x = bounds.getWidth() * Math.cos(rad);
		double y = bounds.getHeight() * Math.sin(rad);
		float result = (float) (Math.atan2(y, x) * 180.0 / Math.PI);
		if (result < 0) {
			result += 360;
		}
		return result;
	}

	// Inverse mapping of toAngleX: from an ellipse angle back to the circle angle.
	protected float toAngleY(float angle) {
		// Swaps width and height compared with toAngleX: for width 200 and height 100, an input of
		// 26.57 returns about 45.
		double rad = Math.PI * angle / 180;
		double x = bounds.getHeight() * Math.cos(rad);
		double y = bounds.getWidth() * Math.sin(rad);
		float result = (float) (Math.atan2(y, x) * 180.0 / Math.PI);
		if (result < 0) {
			result += 360;
		}
		return result;
	}

	/**
	 * Parametric ellipse point; a point made from base angle t lies at polar angle toAngleX(t)
	 * from the centre, which keeps the corner points in line with startAngle.
	 */
	protected PointF2 createPoint(float centerX, float centerY, float radiusX, float radiusY, float angle) {
		double rad = Math.PI * angle / 180;
		float x = centerX + (float) (radiusX * Math.cos(rad));
		float y = centerY + (float) (radiusY * Math.sin(rad));
		return new PointF2(x, y);
	}

	private void initGeometry(float x, float y, float width, float height, float depth) {
		bounds = new RectangleF2(x, y, width, height);
		this.depth = depth;
		startAngle = toAngleX(baseStart);
		sweepAngle = baseSweep;
		// Multiples of 180 are kept as given: a full ellipse would otherwise compute 0, and 180 is
		// preserved by the ellipse's symmetry.
		if (sweepAngle % 180 != 0) {
			sweepAngle = toAngleX(baseStart + baseSweep) - startAngle;
		}

		// Example for width 200 and height 100, base 300 with sweep 90: 16.10 - 319.11 = -303.01,
		// which wraps to about 56.99.
		if (sweepAngle < 0) {
			sweepAngle += 360;
		}

		initBrushes(fillColor, colorStyle);

		float centerX = x + width / 2;
		float centerY = y + height / 2;
		center = new PointF2(centerX, centerY);
		centerBottom = new PointF2(centerX, centerY + depth);

		// The bottom points are the top points shifted down by depth.
		startPoint = createPoint(centerX, centerY, width / 2, height / 2, baseStart);
		startPointBottom = new PointF2(startPoint.getX(), startPoint.getY() + depth);

		endPoint = createPoint(centerX, centerY, width / 2, height / 2, baseStart + baseSweep);
		endPointBottom = new PointF2(endPoint.getX(), endPoint.getY() + depth);

		updateShadows();
	}

	private void updateShadows() {
		setShadows(true, true);
	}

	/**
	 * The last argument records whether the sweep differs from 180.
	 */
	private void setShadows(boolean hasFrontShadow, boolean hasBackShadow) {
		if (hasFrontShadow) {
			frontShadow = new SideFace(center, startPoint, startPointBottom, centerBottom, sweepAngle != 180);
		} else {
			frontShadow = SideFace.EMPTY;
		}

		if (hasBackShadow) {
			backShadow = new SideFace(center, endPoint, endPointBottom, centerBottom, sweepAngle != 180);
		} else {
			backShadow = SideFace.EMPTY;
		}
	}

	/**
	 * Collects strips of the rim lying between 0 and 180 degrees, clamping at 180 (the left middle
	 * of bounds); a wrap past 360 adds a second strip starting at 0 (the right middle).
	 */
	private EdgeSegment[] buildOuterSegments() {
		ArrayList result = new ArrayList();

		// A slice lying wholly within 180 to 360 has no strip in this half.
		if (sweepAngle == 0 || (startAngle >= 180 && startAngle + sweepAngle <= 360)) {
			return (EdgeSegment[]) ListUtil.toArray(result, EdgeSegment.class);
		}

		if (getStartAngle() < 180) {
			float start1 = startAngle;
			PointF2 p1 = new PointF2(startPoint.getX(), startPoint.getY());
			float end1 = getEndAngle();
			PointF2 n1 = new PointF2(endPoint.getX(), endPoint.getY());

			if (startAngle + sweepAngle > 180) {
				end1 = 180;
				n1.setX(bounds.getX());
				n1.setY(center.getY());
			}
			ListUtil.add(result, new EdgeSegment(start1, end1, p1, n1));
		}

		// Example: start 300 with sweep 120 ends at 420, so only the strip from 0 to 60 is added.
		if (startAngle + sweepAngle > 360) {
			float start2 = 0;
			PointF2 p2 = new PointF2(bounds.getRight(), center.getY());
			float end2 = getEndAngle();
			PointF2 n2 = new PointF2(endPoint.getX(), endPoint.getY());

			if (end2 > 180) {
				end2 = 180;
				n2.setX(bounds.getLeft());
				n2.setY(center.getY());
			}
			ListUtil.add(result, new EdgeSegment(start2, end2, p2, n2));
		}
		return (EdgeSegment[]) ListUtil.toArray(result, EdgeSegment.class);
	}

	/**
	 * Collects strips of the rim lying between 180 and 360 degrees; a slice ending at or before
	 * 180 has none.
	 */
	private EdgeSegment[] buildInnerSegments() {
		ArrayList result = new ArrayList();

		if (sweepAngle == 0 || (startAngle >= 0 && startAngle + sweepAngle <= 180)
				|| startAngle + sweepAngle <= 180) {
			return (EdgeSegment[]) ListUtil.toArray(result, EdgeSegment.class);
		}

		if (startAngle + sweepAngle > 180) {
			float start1 = startAngle;
			PointF2 e1 = new PointF2(startPoint.getX(), startPoint.getY());
			float end1 = startAngle + sweepAngle;
			PointF2 n1 = new PointF2(endPoint.getX(), endPoint.getY());

			// Clamp to 180 (left middle) and 360 (right middle); for example start 90 with sweep
			// 180 yields 180 to 270.
			if (start1 < 180) {
				start1 = 180;
				e1.setX(bounds.getLeft());
				e1.setY(center.getY());
			}
			if (end1 > 360) {
				end1 = 360;
				n1.setX(bounds.getRight());
				n1.setY(center.getY());
			}
			ListUtil.add(result, new EdgeSegment(start1, end1, e1, n1));
			// Only a slice that still runs past 540 re-enters this half after wrapping, which adds
			// a strip from 180 to the end angle.
			if (startAngle < 360 && startAngle + sweepAngle > 540) {
				float start2 = 180;
				PointF2 e2 = new PointF2(bounds.getLeft(), center.getY());
				float end2 = getEndAngle();
				PointF2 n2 = new PointF2(endPoint.getX(), endPoint.getY());
				ListUtil.add(result, new EdgeSegment(start2, end2, e2, n2));
			}
		}
		return (EdgeSegment[]) ListUtil.toArray(result, EdgeSegment.class);
	}

	/**
	 * The top arc sweeps rotation from startAngle and the bottom arc sweeps back by the same
	 * amount from endAngle; the two point arguments are not read.
	 */
	private GraphicsPath2 createBackPath(float startAngle, float endAngle, PointF2 startPoint, PointF2 endPoint) {
		GraphicsPath2 sideGP = new GraphicsPath2();
		sideGP.addArc(bounds, startAngle, getRotation());
		sideGP.addArc(bounds.getX(), bounds.getY() + depth, bounds.getWidth(), bounds.getHeight(), endAngle,
				-getRotation());
		return sideGP;
	}

	/**
	 * A closed band: top arc, drop by depth at the end, bottom arc reversed, then back up at the
	 * start.
	 */
	private GraphicsPath2 createFrontPath(float startAngle, float endAngle, PointF2 startPoint, PointF2 endPoint) {
		GraphicsPath2 path = new GraphicsPath2();
		path.addArc(bounds, startAngle, endAngle - startAngle);
		path.addLine(endPoint.getX() + 0.0001f, endPoint.getY(), endPoint.getX(), endPoint.getY() + depth);
		path.addArc(bounds.getX(), bounds.getY() + depth, bounds.getWidth(), bounds.getHeight(), endAngle,
				startAngle - endAngle);
		path.addLine(startPoint.getX() + 0.0001f, startPoint.getY() + depth, startPoint.getX(), startPoint.getY());
		path.closeFigure();
		return path;
	}

	/**
	 * Always returns exactly one path with one alpha, written into alphas[0].
	 */
	private List createGradientPaths(float startAngle, float endAngle, PointF2 startPoint, PointF2 endPoint,
			ArrayList[] alphas) {
		alphas[0] = new ArrayList();
		float centerAngle = startAngle + (endAngle - startAngle) / 2;
		float alpha = 0.5f;
		ArrayList result = new ArrayList();
		// The alpha brightens from 0.5 to 1.0 as the strip's centre angle moves from 0 to 180; for
		// example 90 gives 0.75.
		if (centerAngle >= 0 && centerAngle <= 180 && getRotation() < 360
				&& getContext() != null && getContext().getView().getElevation() < 50) {
			alpha = 0.5f + centerAngle / 180f * 0.5f;
		}
		GraphicsPath2 path = createFrontPath(startAngle, endAngle, startPoint, endPoint);

		ListUtil.add(alphas[0], alpha);
		ListUtil.add(result, path);

		return result;
	}

	/**
	 * For a rotation other than 360 the outline is one open band; for 360, the parts of a cut full
	 * ellipse, the arcs are drawn separately.
	 */
	private ArrayList createPaths(float startAngle, float endAngle, PointF2 startPoint, PointF2 endPoint,
			float rotation) {
		ArrayList paths = new ArrayList();
		if (rotation != 360) {
			GraphicsPath2 GPfront = new GraphicsPath2();
			GPfront.addArc(bounds, startAngle, endAngle - startAngle);
			GPfront.addLine(endPoint.getX(), endPoint.getY(), endPoint.getX(), endPoint.getY() + depth);
			GPfront.addArc(bounds.getX(), bounds.getY() + depth, bounds.getWidth(), bounds.getHeight(), endAngle,
					startAngle - endAngle);
			GPfront.addLine(startPoint.getX(), startPoint.getY() + depth, startPoint.getX(), startPoint.getY());
			ListUtil.add(paths, GPfront);
		} else {
			GraphicsPath2 GPtop = new GraphicsPath2();
			GPtop.addArc(bounds, startAngle, endAngle - startAngle);
			ListUtil.add(paths, GPtop);

			GraphicsPath2 GPbottom = new GraphicsPath2();
			GPbottom.addArc(bounds.getX(), bounds.getY() + depth, bounds.getWidth(), bounds.getHeight(), endAngle,
					startAngle - endAngle);
			ListUtil.add(paths, GPbottom);

			// Vertical edge lines are drawn only at ends whose rounded angle is a multiple of 180,
			// such as 0 or 180.
			if ((int) RoundingUtil.round(startAngle, 1) % 180 == 0) {
				GraphicsPath2 GPleft = new GraphicsPath2();
				GPleft.addLine(startPoint.getX(), startPoint.getY() + depth, startPoint.getX(), startPoint.getY());
				ListUtil.add(paths, GPleft);
			}
			if ((int) RoundingUtil.round(endAngle, 1) % 180 == 0) {
				GraphicsPath2 GPright = new GraphicsPath2();
				GPright.addLine(endPoint.getX(), endPoint.getY(), endPoint.getX(), endPoint.getY() + depth);
				ListUtil.add(paths, GPright);
			}
		}
		return paths;
	}
}
