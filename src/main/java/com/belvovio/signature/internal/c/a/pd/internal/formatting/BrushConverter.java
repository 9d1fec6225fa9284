/*
 * Converts a Brush2 into an AbstractPaint by switching on its integer type and passing it, cast to
 * a concrete element type, to one builder per case. Most builders copy the source's transform and
 * flags onto the result. The gradient and pattern builders also turn the source's stop array into
 * a SegmentCollection through a shared helper. The image builder fills a GraphicsState from the
 * path before decoding the path's bytes into a texture.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ClipHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.LinearGradientShading;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.PointBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.SegmentCollection;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ShapeStroke;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.TextureBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.elements.IShapeElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.PathElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.PolygonElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.SolidColorBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorMatrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.DashSegment;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing4.GeometryRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

public class BrushConverter
{
	public static AbstractPaint toShading(Brush2 brush)
	{
		// Each case assumes getType matches the runtime class, otherwise the cast fails; type 4
		// and any value other than 0, 1, 2, 3 or 5 reach the default and throw.
		switch (brush.getType())
		{
			case 0:
				return toSolidShading((SolidColorBrush) brush);
			case 1:
				return toAxialShading((LinearGradientBrush2) brush);
			case 2:
				return toMeshShading((PathElement) brush);
			case 3:
				return toGradientShading((Pen2) brush);
			case 5:
				return toPatternShading((IShapeElement) brush);
			default:
				throw new InvalidOperationException2("Unknown brush type.");
		}
	}

	private static AbstractPaint toPatternShading(IShapeElement shape)
	{
		VectorPath vectorPath = null;
		
		// A ready shading path is used as it is; only when it is null is the brush rendered
		// through a GeometryRenderer visitor, whose writer then holds the path.
		if (shape.getShading() == null)
		{
			GeometryRenderer renderer = new GeometryRenderer();
    
			shape.getBrush().accept(renderer);
	
			vectorPath = renderer.getWriter();
		}
		else
		{
			vectorPath = shape.getShading();
		}
		
		// The pattern's brush comes from the stroke buffer, while getBrush was only used above to
		// build the path.
		ShapeStroke pattern = new ShapeStroke(vectorPath);
		pattern.setBrush(shape.getStrokeBuffer().getBrush());
		pattern.setTransform(MatrixFormatter.createMatrix(shape.getTransform()));
		pattern.setFlags(shape.getFlags());
		
		// Stops are optional; without them no segments are set on the pattern.
		if (shape.getStops() != null)
		{
			SegmentCollection segments = toColorStops(shape, true);
			pattern.setSegments(segments);
		}
		
		return pattern;
	}

	private static AbstractPaint toGradientShading(Pen2 pen)
	{
		ClipHelper clip;
		
		// When either cap is empty the gradient is built from the bounds rectangle, the width and
		// the enabled flag; only when both caps are set does it run between the two cap points.
		if (pen.getStartCap().isEmpty() || pen.getEndCap().isEmpty())
		{
			Rectangle2 rect = pen.getBounds().toBounds();
			
			// A zero width or height is raised to 1 so the rectangle passed on is never
			// degenerate; for example bounds of 40 by 0 become 40 by 1.
			if (rect.getWidth() == 0)
			{
				rect.setWidth(1);
			}
			
			if (rect.getHeight() == 0)
			{
				rect.setHeight(1);
			}
			
			clip = new ClipHelper(rect.toBounds(),
				pen.getStartColor().getValue().toFloat(),
				pen.getEndColor().getValue().toFloat(),
				(float) pen.getWidth(), pen.isEnabled());
		}
		else
		{
			clip = new ClipHelper(pen.getStartCap().getPoint(), pen.getEndCap().getPoint(),
				pen.getStartColor().getValue().toFloat(), pen.getEndColor().getValue().toFloat());
		}
		
		clip.setTransformOrder(MatrixFormatter.createMatrix(pen.getTransform()), 1);
		clip.setFlags(pen.getFlags());
		
		// toFunction copies both the X and Y arrays, so only the presence of the X array decides
		// whether points are set.
		if (pen.getXCoords() != null)
		{
			PointBuffer points = toFunction(pen);
			clip.setPoints(points);
		}
		
		if (pen.getStops() != null)
		{
			SegmentCollection segments = toColorStops(pen, false);
			clip.setSegments(segments);
		}
		
		return clip;
	}

	/**
	 * Builds two parallel arrays as long as the stop array, so colors[i] and offsets[i] describe
	 * stop i. An empty stop array yields two empty arrays, and both callers check for null before
	 * calling.
	 */
	private static SegmentCollection toColorStops(PolygonElement polygon, boolean isFill)
	{
		// The array helper creates the array with its elements already instantiated
		Color3[] colors = (Color3[]) ArrayHelper.toJava(ArrayHelper.createInstance(CommonUtils.typeOf(Color3.class),
				polygon.getStops().length));
		float[] offsets = new float[polygon.getStops().length];
		
		for (int i = 0; i < polygon.getStops().length; i++)
		{
			polygon.getStops()[i].getColor().getValue().copyTo(colors[i]);
			offsets[i] = polygon.getStops()[i].getOffset();
		}
		
		SegmentCollection segments = new SegmentCollection();
		segments.setSegments(colors);
		segments.setFloats(offsets);
		
		return segments;
	}

	/**
	 * Wraps the element's X and Y coordinate arrays in a PointBuffer without checking that their
	 * lengths match.
	 */
	private static PointBuffer toFunction(PolygonElement pen)
	{
		PointBuffer points = new PointBuffer();
		points.setXs(pen.getXCoords());
		points.setYs(pen.getYCoords());
		
		return points;
	}

	private static AbstractPaint toMeshShading(PathElement path)
	{
		// The state is filled before the image is decoded and is handed to the TextureBrush2
		// together with the image and bounds.
		GraphicsState state = new GraphicsState();
		setDecodeRanges(path, state);
		setOptionalRange(path, state);
		
		// The path's data bytes are read as an image through an in-memory stream; the bounds come
		// from the path unless they equal Rectangle2.EMPTY.
		ImageBase image = ImageBase.loadFromStream(new MemoryStream2(path.getData()));
		Rectangle2 bounds = resolveBounds(path, image).toBounds();
		TextureBrush2 brush = new TextureBrush2(image, bounds.toBounds(), state);
		
		brush.setTransform(MatrixFormatter.createMatrix(path.getTransform()));
		brush.setFlags(path.getFlags());
		
		return brush;
	}

	private static void setDecodeRanges(PathElement path, GraphicsState state)
	{
		if (path.getSegments() == null)
		{
			return;
		}

		// Values are taken in consecutive pairs, each pair becoming one DashSegment; with an odd
		// count the last value is dropped, so 5 values give 2 segments built from indices 0-1 and
		// 2-3. A null array leaves the state's dash pattern untouched.
		DashSegment[] dashes = new DashSegment[path.getSegments().length / 2];
		
		for (int i = 0; i < dashes.length; i++)
		{
			DashSegment segment = new DashSegment();
			segment.setFirst(path.getSegments()[i * 2].getValue().toFloat());
			segment.setSecond(path.getSegments()[(i * 2) + 1].getValue().toFloat());
			
			dashes[i] = segment;
		}

		state.setDashPattern(dashes);
	}

	private static void setOptionalRange(PathElement path, GraphicsState state)
	{
		// -Float.MAX_VALUE marks an unset limit, in which case no colour matrix is applied to the
		// state.
		if (path.getLimit() == -Float.MAX_VALUE)
		{
			return;
		}

		ColorMatrix2 matrix = new ColorMatrix2();
		// Only element (3, 3) of a fresh matrix is replaced by the limit.
		matrix.setValue(3, 3, path.getLimit());
		
		state.setColorMatrix(matrix, 0, 1);
	}

	private static Rectangle2 resolveBounds(PathElement path, ImageBase image)
	{
		Rectangle2 bounds = path.getBounds();
		
		if (Rectangle2.isSameAs(bounds, Rectangle2.EMPTY))
		{
			// Empty bounds fall back to the full image size
			bounds = new Rectangle2(0, 0, image.getWidth(), image.getHeight());
		}
		
		return bounds;
	}

	private static AbstractPaint toAxialShading(LinearGradientBrush2 gradient)
	{
		return new LinearGradientShading(gradient.getAngle(),
			gradient.getStartColor().getValue().toFloat(),
			gradient.getEndColor().getValue().toFloat());
	}

	private static AbstractPaint toSolidShading(SolidColorBrush solid)
	{
		return new SolidBrush2(solid.getColor().getValue().toFloat());
	}
}
