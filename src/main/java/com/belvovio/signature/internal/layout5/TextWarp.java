/*
 * Draws the shapes of one chart series inside one table cell and adjusts their fills. Coordinates
 * pass through two transforms taken from the graphics context, one for the cell and one for its
 * row. Each render method builds a ShapeItem2 as a filled path, a pair of joined half arcs or an
 * ellipse. ChartCalculator styles it from the series point and the render settings, then the solid
 * fill is swapped for a shaded color or a gradient before the shape goes to the current cell or a
 * given target. The static helpers change only solid fills (kind 0) and return every other fill
 * unchanged.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArcSegment;
import com.belvovio.signature.internal.document.layout.internal.ArrowHead;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.BitmapReader;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ColorMatrix;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GradientStop;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ImageEffect;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ImageInfo;
import com.belvovio.signature.internal.document.layout.internal.LinearShader;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ResourceLoader;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import com.belvovio.signature.internal.document.layout.internal.WarpedImage;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class TextWarp {
	/**
	 * Both transforms are fixed at construction, so the mapping methods always work in this one
	 * cell and row.
	 */
	public TextWarp(GraphicsContext graphics, ChartSeries series, RenderContext4 context, int columnIndex, int rowIndex) {
		this.series = series;
		this.context = context;
		this.xWarp = graphics.getCellRect(columnIndex, rowIndex);
		this.yWarp = graphics.getRowRect(rowIndex);
	}

	final long mapX(long value) {
		return this.xWarp.apply(value);
	}

	final long mapY(long value) {
		return this.yWarp.apply(value);
	}

	/**
	 * The input is copied before the transform runs on the copy in place, so the caller's array is
	 * left unchanged.
	 */
	final long[] mapXs(long[] values) {
		long[] result;
		System.arraycopy(values, 0, result = new long[values.length], 0, values.length);
		this.xWarp.apply(result);
		return result;
	}

	final long[] mapYs(long[] values) {
		long[] result;
		System.arraycopy(values, 0, result = new long[values.length], 0, values.length);
		this.yWarp.apply(result);
		return result;
	}

	/**
	 * Uses the same cell transform as mapX, applied to a whole rectangle.
	 */
	final RectF mapRectX(RectF rect) {
		return this.xWarp.transformRect(rect);
	}

	final RectF mapRectY(RectF rect) {
		return this.yWarp.transformRect(rect);
	}

	/**
	 * The fill is shaded after calculate has set it and before finish runs, so the returned shape
	 * holds the shaded fill; for example, a shade of 50 gives a factor of 0.5.
	 */
	final ShapeItem2 buildPath(long[] points, boolean closed, int pointIndex, float shade) throws Exception {
		ShapeItem2 shape;
		ChartCalculator.calculate(shape = ShapeItem2.create(points, closed, true),
				this.series.getPoint(pointIndex), this.getRenderSettings(), this.series.getIndex());
		shape.setDrawable(scaleImage(shape.getDrawable(), shade));
		ChartCalculator.finish(shape);
		return shape;
	}

	final void renderPath(long[] points, boolean closed, int pointIndex, float shade) throws Exception {
		this.renderPathTo(points, closed, pointIndex, shade, this.context.getCurrentCell());
	}

	final void renderPathTo(long[] points, boolean closed, int pointIndex, float shade, EmptyRenderResult target)
			throws Exception {
		target.add(this.buildPath(points, closed, pointIndex, shade));
	}

	/**
	 * Draws nothing when the union of the two rectangles has an invalid width or height.
	 */
	final void renderArc(RectF first, RectF second, int pointIndex, boolean vertical) throws Exception {
		RectF bounds;
		if (!MathUtils.isInvalid((bounds = RectF.union(first, second)).getWidth())
				&& !MathUtils.isInvalid(bounds.getHeight())) {
			ShapeItem2 shape = new ShapeItem2();
			// When either rectangle fails isOutOfRange, the shape falls back to a plain rectangle
			// covering the union.
			if (!isOutOfRange(first) && !isOutOfRange(second)) {
				// A vertical shape starts its first half arc at -90 degrees and a horizontal one
				// at -180; the second half starts 180 degrees later, so together the two halves
				// sweep a full turn.
				float startAngle = vertical ? -90.0F : -180.0F;
				GraphicsPath2 path = new GraphicsPath2();
				ArcSegment firstArc = new ArcSegment(first, startAngle, 180.0D);
				ArcSegment secondArc = new ArcSegment(second, startAngle + 180.0F, 180.0D);
				// A half arc whose sweep is NaN adds no segments of its own and is stood in for by
				// its center in the connecting line below.
				if (!BitConverter2.isNaN(firstArc.getSweep())) {
					path.addSegmentsFrom(firstArc);
				}

				// connect the two half arcs; a degenerate arc contributes only its center
				path.addLine(
						BitConverter2.isNaN(firstArc.getSweep()) ? firstArc.getCenter() : firstArc.getEnd(),
						BitConverter2.isNaN(secondArc.getSweep()) ? secondArc.getCenter() : secondArc.getStart());
				if (!BitConverter2.isNaN(secondArc.getSweep())) {
					path.addSegmentsFrom(secondArc);
				}

				path.setClosed(true);
				ListUtil.append(shape.getPath().getShapes(), path);
			} else {
				ListUtil.append(shape.getPath().getShapes(), GraphicsPath2.fromRectangle(bounds));
			}

			ChartCalculator.calculate(shape, this.series.getPoint(pointIndex), this.getRenderSettings(),
					this.series.getIndex());
			// The axis is flipped here: a vertical arc shape is passed as not horizontal, so its
			// gradient is rotated to run along the shape's own axis.
			shape.setDrawable(applyRotation(shape.getDrawable(), !vertical, bounds));
			this.context.getCurrentCell().add(shape);
		}
	}

	/**
	 * True only when the angle is a number and the width or the height is invalid; a NaN angle
	 * always gives false.
	 */
	private static boolean isOutOfRange(RectF rect) {
		return !BitConverter2.isNaN(rect.getAngle())
				&& (MathUtils.isInvalid(rect.getWidth()) || MathUtils.isInvalid(rect.getHeight()))
						? true
						: false;
	}

	/**
	 * Only rectangles with a valid width and height are drawn; the arc segment is built from the
	 * rectangle itself, and the fill is always shaded at 50 percent.
	 */
	final void renderRect(RectF rect, int pointIndex) throws Exception {
		if (!MathUtils.isInvalid(rect.getWidth()) && !MathUtils.isInvalid(rect.getHeight())) {
			ShapeItem2 shape = new ShapeItem2();
			GraphicsPath2 path = new GraphicsPath2();
			path.addSegmentsFrom(new ArcSegment(rect));
			ListUtil.append(shape.getPath().getShapes(), path);
			ChartCalculator.calculate(shape, this.series.getPoint(pointIndex), this.getRenderSettings(),
					this.series.getIndex());
			shape.setDrawable(scaleImage(shape.getDrawable(), 50.0F));
			this.context.getCurrentCell().add(shape);
		}
	}

	// shade percentage per segment, derived from the sine of the segment's slope
	static float[] computeAngles(long[] points) {
		// There is one value per segment, so n points give n-1 values, and an empty array throws
		// NegativeArraySizeException.
		float[] angles = new float[points.length - 1];

		for (int index = 0; index < angles.length; ++index) {
			long current;
			int currentBits;
			long next;
			int nextBits;
			// The low 32 bits of each point are read as a float and used as the x difference,
			// while the FloatBits.toBits values give the other difference. The shade is 50 times
			// (1 - sin(atan2)), so it runs from 0 to 100: a difference of 0 gives 50, a positive
			// difference with dx of 0 gives 0, and a negative one gives 100.
			angles[index] = 50.0F * (1.0F
					- (float) Math
							.sin(Math
									.atan2(
											FloatBits.toBits(points[index])
													- FloatBits.toBits(points[index + 1]),
									Float.intBitsToFloat(currentBits = (int) (current = points[index]))
											- (Float.intBitsToFloat(nextBits = (int) (next = points[index + 1]))))));
		}

		return angles;
	}

	static Drawable warpImage(Drawable fill, RectF bounds, DashPatternMap<byte[]> cache) throws Exception {
		// Only a solid fill is replaced by the tinted image; null and all other kinds are returned
		// as they are.
		if (fill != null && fill.getKind() == 0) {
			byte[] imageBytes;
			ImageInfo info = ImageFormatUtil.fromBytes(imageBytes = loadColorAdjustedImage(((ArrowHead) fill).getColor(), cache));
			WarpedImage image = new WarpedImage(imageBytes, 4);
			// The transform scales the whole image to a rectangle of the bounds' size at the
			// origin, and the target is then placed at the bounds' left and top.
			image.setTransform(Transform3.between(new RectF(0.0F, 0.0F, info.getWidth(), info.getHeight()),
					ObjectUtil.copy(
							new RectF(0.0F, 0.0F, bounds.getWidth(), bounds.getHeight()))));
			image.getTarget().setDimensions(bounds.getLeft(), bounds.getTop(),
					1);
			return image;
		} else {
			return fill;
		}
	}

	private static byte[] loadColorAdjustedImage(Color2 color, DashPatternMap<byte[]> cache) throws Exception {
		int id = color.getId();
		// Tinted bytes are cached by color id, so the first color seen for an id fixes the image
		// for every later call with that id.
		if (cache.get(id) == null) {
			String resourceName = "Aspose.Words.Resources.3dBubble.jpg";
			XmlInput stream = ResourceLoader.open("Aspose.Words.Resources.3dBubble.jpg", Document.class);

			byte[] sourceBytes;
			try {
				// The stream is closed in finally even if reading fails, and a null stream is
				// skipped.
				sourceBytes = ObjectUtil.readAll(stream);
			} finally {
				if (stream != null) {
					stream.close();
				}

			}

			BitmapReader reader = new BitmapReader(sourceBytes);

			try {
				ImageEffect effect = new ImageEffect(reader);
				// tint the bubble image with the fill color
				float[][] matrix = new float[][] {
						{ color.getRed() / 127.0F, 0.0F, 0.0F, 0.0F, 0.0F },
						{ 0.0F, color.getGreen() / 127.0F, 0.0F, 0.0F, 0.0F },
						{ 0.0F, 0.0F, color.getBlue() / 127.0F, 0.0F, 0.0F },
						{ 0.0F, 0.0F, 0.0F, color.getAlpha() / 255.0F, 0.0F },
						{ 0.0F, 0.0F, 0.0F, 0.0F, 1.0F } };
				effect.getMatrixHolder().setMatrix(new ColorMatrix(matrix));
				effect.apply();
				cache.set(id, effect.getImageBytes());
			} finally {
				// The reader is disposed even when the effect or the cache write throws.
				reader.dispose();
			}
		}

		return cache.get(id);
	}

	static Drawable scaleImage(Drawable fill, float percent) {
		if (fill == null) {
			return null;
		} else {
			// The percent is turned into a fraction, so 50 becomes 0.5 for ShadeTransform.
			ShadeTransform shade = new ShadeTransform(percent / 100.0F);
			return fill.getKind() == 0
					? new ArrowHead(shade.transform(((ArrowHead) fill).getColor()))
					: fill;
		}
	}

	static Drawable applyRotation(Drawable fill, boolean horizontal, RectF bounds) {
		if (fill == null) {
			return null;
		} else {
			if (fill.getKind() == 0) {
				Transform3 transform = new Transform3();
				// A non-horizontal gradient is rotated 90 degrees about the center of the bounds.
				// The shader is built on the rotated bounds and keeps the same transform.
				if (!horizontal) {
					transform.rotate(90.0F, FloatBits.pointOf((bounds.getLeft() + bounds.getRight()) / 2.0F,
							(bounds.getTop() + bounds.getBottom()) / 2.0F), 0);
				}
				RectF rotated = transform.transformRect(bounds);
				LinearShader shader;
				(shader = new LinearShader(rotated)).setStops(buildGradientStops(((ArrowHead) fill).getColor()));
				shader.setTransform(transform);
				fill = shader;
			}

			return fill;
		}
	}

	private static GradientStop[] buildGradientStops(Color2 color) {
		// The stops are symmetric: the dark shade at both ends, the light shade at 0.1 and 0.9,
		// and the base color at 0.5, so the fill is lightest near the middle and darkest at the
		// edges.
		ColorTransform dark = new ShadeTransform(0.25D);
		ColorTransform light = new ShadeTransform(0.6D);
		return new GradientStop[] { new GradientStop(dark.transform(color), 0.0F),
				new GradientStop(light.transform(color), 0.1F), new GradientStop(color, 0.5F),
				new GradientStop(light.transform(color), 0.9F),
				new GradientStop(dark.transform(color), 1.0F) };
	}

	/**
	 * The settings are read from the context's metrics on every call and are not stored in a
	 * field.
	 */
	private RenderSettings getRenderSettings() {
		return this.context.getMetrics().getSettings();
	}

	private RenderContext4 context;
	private ChartSeries series;
	private Transform3 xWarp;
	private Transform3 yWarp;
}
