/*
 * Maps a FloatValueBase brush description to a TransformablePaint by testing its runtime type,
 * handing colors, rectangles, matrices, paths and images to the other converters. Tests run in a
 * fixed order: PatternShape, AngledShape, PointPathShape, ImageDrawing, ColorHolder. The first
 * match wins, so a shape matching several takes the earlier branch. A shape matching none yields
 * null, as does an AngledShape that is neither LinearGradientBrushWithBlend nor ShadedShape.
 */
package com.belvovio.signature.internal.mapping;

import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.AngledShape;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.ColorHolder;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.ImageDrawing;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.LinearGradientBrushWithBlend;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.MultiStopGradient;
import com.belvovio.signature.internal.core.platform.drawing.imaging.brushes.PatternShape;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.PointGradientShape;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.PointPathShape;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.ShadedShape;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FloatValueBase;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TextureBrush2;
import com.belvovio.signature.internal.drawing.geometry.PatternPaint;

public final class ShapeConverter {
	public static com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint createShape(FloatValueBase shape) {
		com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint paint = null;
		if (com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isInstance(shape, PatternShape.class)) {
			PatternShape patternShape = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.cast(shape, PatternShape.class);
			// getStartPoint() and getEndPoint() supply Color2 values that become the pattern's two
			// colors, each through ColorConverter.
			paint = new PatternPaint(patternShape.getWrapMode(), ColorConverter.toColor(patternShape.getStartPoint()), ColorConverter.toColor(patternShape.getEndPoint()));
		} else if (com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isInstance(shape, AngledShape.class)) {
			AngledShape angledShape = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.cast(shape, AngledShape.class);
			com.belvovio.signature.internal.core.platform.drawing.imaging.draw2d.LinearGradientBrush2 angledPaint = null;
			// The blend subtype is tested before ShadedShape, so a shape matching both gets end
			// colors and a preset blend, not a color blend.
			if (com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isInstance(shape, LinearGradientBrushWithBlend.class)) {
				// uses the linear angle gradient with blend coloring
				LinearGradientBrushWithBlend shadedShape = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.cast(shape, LinearGradientBrushWithBlend.class);
				FloatRectangle shapeRect = FloatRectangleConverter.toFloatRectangle(shadedShape.anW());
				// Zero width or height is raised to 1, so a 0 x 40 rectangle reaches the brush as
				// 1 x 40; negative sizes pass through.
				if (shapeRect.getWidth() == 0)
					shapeRect.setWidth(1);
				if (shapeRect.getHeight() == 0)
					shapeRect.setHeight(1);

				angledPaint = new com.belvovio.signature.internal.core.platform.drawing.imaging.draw2d.LinearGradientBrush2(shapeRect, ColorConverter.toColor(shadedShape.anT()), ColorConverter.toColor(shadedShape.anU()), shadedShape.i(), shadedShape.j());
				angledPaint.setPresetBlend(PathConverter.convertPath(shadedShape.anV()));
			} else if (com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isInstance(shape, ShadedShape.class)) {
				ShadedShape shadedShape = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.cast(shape, ShadedShape.class);
				// Both end colors are the same palette color; the colors and offsets from anX()
				// are applied next as the color blend.
				angledPaint = new com.belvovio.signature.internal.core.platform.drawing.imaging.draw2d.LinearGradientBrush2(FloatRectangleConverter.toFloatRectangle(shadedShape.anW()), ArgbColor.getPaletteColorB(), ArgbColor.getPaletteColorB(), shadedShape.i(), shadedShape.j());
				angledPaint.setColorBlend(StrokeConverter.createStroke(shadedShape.anX()));
			}

			if (angledPaint != null) {
				// Shared AngledShape settings apply only once a brush exists: gamma correction
				// follows isClosed(), the transform is set only when a matrix is set, and wrap
				// mode comes from getIndex().
				angledPaint.setGammaCorrected(angledShape.isClosed());
				if (angledShape.isMatrixSet())
					angledPaint.setTransform6(MatrixConverter.toMatrix(angledShape.getMatrix()));

				angledPaint.setWrapMode(angledShape.getIndex());
				paint = angledPaint;
			}
		} else if (com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isInstance(shape, PointPathShape.class)) {
			com.belvovio.signature.internal.drawing.geometry.LinearGradientPaint2 gradient = null;
			PointPathShape pathShape = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.cast(shape, PointPathShape.class);
			// A path, when present, takes precedence over the point list as the gradient's
			// outline.
			if (pathShape.getPath() != null) {
				gradient = new com.belvovio.signature.internal.drawing.geometry.LinearGradientPaint2(GraphicsPathConverter.convertPath(pathShape.getPath()));
			} else {
				gradient = new com.belvovio.signature.internal.drawing.geometry.LinearGradientPaint2(PointConverter.toPoints(pathShape.getPoints()));
			}
			// The center point is copied in as the start point, and the start point as the end
			// point.
			gradient.copyStartPointTo(PointConverter.toPointF(pathShape.getCenter()));
			gradient.copyEndPointTo(PointConverter.toPointF(pathShape.getStart()));
			// Unlike the AngledShape branch, the matrix is converted here without an isMatrixSet
			// check.
			gradient.setTransform7(MatrixConverter.toMatrix(pathShape.getMatrix()));
			gradient.setWrapMode(pathShape.getIndex());

			// Multi-stop data is tested first; otherwise a PointGradientShape adds interpolation
			// colors, and any other PointPathShape keeps only its geometry, transform and wrap
			// mode.
			if (com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isInstance(shape, MultiStopGradient.class)) {
				MultiStopGradient multiStopped = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.cast(shape, MultiStopGradient.class);
				gradient.setBlend(PathConverter.convertPath(multiStopped.getMapping()));
				gradient.setStartColor(ColorConverter.toColor(multiStopped.getOrigin()));
				gradient.setColors(ColorArrayConverter.toColors(multiStopped.getStops()));
			} else if (com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isInstance(shape, PointGradientShape.class)) {
				PointGradientShape pathGradientShape = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.cast(shape, PointGradientShape.class);
				gradient.setInterpolationColors(StrokeConverter.createStroke(pathGradientShape.getBrush()));
			}

			paint = gradient;
		} else if (com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isInstance(shape, ImageDrawing.class)) {
			// uses texture brush for drawing images
			ImageDrawing imageShape = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.cast(shape, ImageDrawing.class);

			// The image is loaded and converted with its destination rectangle and image
			// attributes before the transform and wrap mode are set.
			TextureBrush2 textureBrush = new TextureBrush2(ImageLoader.loadImage(imageShape.getImage()), FloatRectangleConverter.toFloatRectangle(imageShape.getDestRect()), ImageAttributeConverter.convertAttributes(imageShape.getImageAttributes()));
			textureBrush.setTransform4(MatrixConverter.toMatrix(imageShape.getMatrix()));
			textureBrush.setWrapMode(imageShape.getIndex());
			paint = textureBrush;
		} else if (com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isInstance(shape, ColorHolder.class)) {
			ColorHolder colorHolder = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.cast(shape, ColorHolder.class);
			// A plain color becomes a solid brush.
			paint = new SolidBrush2(ColorConverter.toColor(colorHolder.getColor()));
		}

		return paint;
	}
}
