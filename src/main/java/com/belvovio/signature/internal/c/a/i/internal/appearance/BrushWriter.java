/*
 * Converts brush objects into XAML brush elements written through a StyleWriter. writeBrush picks
 * a writer by the brush's type code. Solid colors and zero-width linear gradients become native
 * elements. Drawing, visual and tile brushes, and gradients with a nonzero width, are first turned
 * into image bytes. Those bytes reach writeImageBrush, which registers them with the
 * XpsRenderContext through getOrAddImage and emits an ImageBrush. Every writer balances
 * startElement with endElement on the shared writer, so nesting stays correct.
 * rasterizeGradientBrush changes the brush's rectangle while it renders and sets the rectangle and
 * transform back before it returns.
 */
package com.belvovio.signature.internal.c.a.i.internal.appearance;

import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.drawing.Brush2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Font2;
import com.belvovio.signature.internal.drawing.color.LineStyle;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.ParagraphSettings;
import com.belvovio.signature.internal.drawing.color.SignatureElement;
import com.belvovio.signature.internal.drawing.color.TextSignatureData;
import com.belvovio.signature.internal.c.a.i.internal.fonts.MatrixHelper;
import com.belvovio.signature.internal.c.a.i.internal.fonts.RasterCanvas;
import com.belvovio.signature.internal.c.a.i.internal.fonts.RasterImage2;
import com.belvovio.signature.internal.c.a.i.internal.fonts.RenderFactory;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.CffTopDict;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.DefaultOptions;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.applyDimAltMeasure;
import com.belvovio.signature.internal.imaging.transform.CropMargins;
import com.belvovio.signature.internal.imaging.transform.ImageDataUtils;
import com.belvovio.signature.internal.imaging.transform.ImageFrame;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ParagraphRenderer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathBuilder;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/*
  Brush-to-XAML conversion utilities.
 
 */
public final class BrushWriter
{
	/**
	 * Used for ViewboxUnits, ViewportUnits and the gradient MappingMode, so all these coordinates
	 * are absolute rather than relative to the filled area.
	 */
	private static final String absoluteUnits = "Absolute";

	/*
	  Converts the brush to XAML using the specified context.
	 
	 @param writer The XAML writer.
	 @param context The rendering context.
	 @param brush The brush to convert.
	*/
	public static void writeBrush(StyleWriter writer, XpsRenderContext context, Brush2 brush)
	{
		// Each case casts the brush to the class for that code, so a brush whose type code does
		// not match its class fails with a ClassCastException. Code 4 is first converted to a
		// Font2 and then written like code 2; any code outside 0 to 4 throws.
		switch (brush.getType())
		{
			case 0:
				writeSolidColorBrush(writer, (Brush3) brush);
				break;
			case 1:
				writeDrawingBrush(writer, context, (ParagraphSettings) brush);
				break;
			case 2:
				writeVisualBrush(writer, context, (Font2) brush);
				break;
			case 3:
				writeLinearGradientBrush(writer, context, (LineStyle) brush);
				break;
			case 4:
				writeVisualBrush(writer, context, BrushWriter.convertTileToVisualBrush((TextSignatureData) brush));
				break;
			default:
				throw new UnsupportedOperationException("Unsupported brush type.");
		}
	}

	/**
	 * Image registration goes through the context, which caches entries by a hash of the
	 * decompressed bytes plus the margins. The Viewbox always starts at the origin and spans the
	 * frame's physical size converted to points. The transform is optional and is written only
	 * when non-null.
	 */
	public static void writeImageBrush(StyleWriter writer, XpsRenderContext context, byte[] imgBytes, CropMargins margins, RectangleF2 viewport, int tileMode, Matrix2 transform)
	{
		ResourceEntry image = context.getOrAddImage(imgBytes, margins);
		writer.startElement("ImageBrush");
		writer.addString("ImageSource", image.getName());
		ImageFrame frame = image.getSource();
		final RectangleF2 viewbox = new RectangleF2(0, 0,
			(float) ShapeState.toPoints(frame.getPhysicalWidth()),
			(float) ShapeState.toPoints(frame.getPhysicalHeight())
			);
		writer.addBounds("Viewbox", viewbox.toBounds());
		if (!CropMargins.isEmpty(margins))
		{
			viewport = margins.expandRect(viewport);
		}

		// A width or height of zero or less falls back to the Viewbox size in points, so an empty
		// viewport still covers the image.
		writer.addBounds("Viewport", new RectangleF2(viewport.getX(), viewport.getY(),

			viewport.getWidth() > 0 ? viewport.getWidth() : viewbox.getWidth(),
			viewport.getHeight() > 0 ? viewport.getHeight() : viewbox.getHeight()
			).toBounds());
		writer.addString("ViewboxUnits", absoluteUnits);
		writer.addString("ViewportUnits", absoluteUnits);
		if (transform != null)
		{
			writer.addMatrix("Transform", transform);
		}

		// The integer tile mode is written as the name ShapeState.toTileMode returns for it.
		writer.addString("TileMode", ShapeState.toTileMode(tileMode));
		writer.endElement();
	}

	private static void writeSolidColorBrush(StyleWriter writer, Brush3 brush)
	{
		writer.startElement("SolidColorBrush");
		writer.addColor("Color", brush.getColor());
		writer.endElement();
	}

	private static void writeLinearGradientBrush(StyleWriter writer, XpsRenderContext context, LineStyle brush)
	{
		// Only a width equal to 0.0 under DoubleHashes.valueEquals produces a native
		// LinearGradientBrush; any other width is rasterized and written as an image brush.
		if (!DoubleHashes.valueEquals(brush.getWidth(), 0.0))
		{
			writeVisualBrush(writer, context, BrushWriter.rasterizeGradientBrush(brush));
			return;
		}

		writer.startElement("LinearGradientBrush");
		writer.addString("MappingMode", absoluteUnits);
		// Explicit start and end points are used only when both are non-empty. Otherwise the
		// gradient runs along the diagonal of the rectangle from getColor, from its top-left
		// corner to its bottom-right corner.
		if (!brush.getStartBrush().isEmpty() && !brush.getEndBrush().isEmpty())
		{
			writer.addPoint("StartPoint", brush.getStartBrush().getX(), brush.getStartBrush().getY());
			writer.addPoint("EndPoint", brush.getEndBrush().getX(), brush.getEndBrush().getY());
		}
		else
		{
			writer.addPoint("StartPoint", brush.getColor().getX(), brush.getColor().getY());
			writer.addPoint("EndPoint", brush.getColor().getRight(), brush.getColor().getBottom());
		}

		// Spread method 1 writes Reflect; every other value, including 0, writes Repeat.
		if (brush.getSpreadMethod() == 1)
			writer.addString("SpreadMethod", "Reflect");
		else
			writer.addString("SpreadMethod", "Repeat");

		if (brush.getTransform() != null)
			writer.addMatrix("Transform", brush.getTransform());
		// This property element nests inside the brush element, so the two endElement calls at the
		// end close the stops first and then the brush.
		writer.startElement("LinearGradientBrush.GradientStops");
		// Without a stop list, the start and end cap colors become the two stops at offsets 0 and
		// 1.
		if (brush.getGradientStops() == null)
		{
			writeGradientStop(writer, brush.getStartCap(), 0.0F);
			writeGradientStop(writer, brush.getEndCap(), 1.0F);
		}
		else
		{
			for (SignatureElement stop : brush.getGradientStops())
			{
				BrushWriter.writeGradientStop(writer, stop.getColor(), stop.getOffset());
			}
		}

		writer.endElement();
		writer.endElement();
	}

	private static void writeGradientStop(StyleWriter writer, Color2 color, float offset)
	{
		writer.startElement("GradientStop");
		writer.addColor("Color", color);
		writer.addFloat("Offset", offset);
		writer.endElement();
	}

	private static void writeDrawingBrush(StyleWriter writer, XpsRenderContext context, ParagraphSettings brush)
	{
		byte[] renderedDrawing = ParagraphRenderer.renderBytes(brush);
		// With no margins and an empty viewport, writeImageBrush falls back to the Viewbox size,
		// so the rendered drawing is shown at its physical size in points.
		BrushWriter.writeImageBrush(writer, context, renderedDrawing, null, RectangleF2.EMPTY.toBounds(), 0, null);
	}

	/**
	 * The viewport is sized in the decoded frame's pixel width and height; the tile mode and
	 * transform come from the brush. The raster is disposed in the finally block even when
	 * encoding fails.
	 */
	private static void writeVisualBrush(StyleWriter writer, XpsRenderContext context, Font2 brush)
	{
		final RasterImage2 raster = new RasterImage2(brush);
		try
		{
			byte[] data = ImageFormatUtils.renderToBytes(raster);
			ImageFrame frame = ImageDataUtils.readFrame(data);
			writeImageBrush(writer, context, data, null, new RectangleF2(0, 0, frame.getWidth(), frame.getHeight()),
				brush.getTileMode(), brush.getTileInfo().getTransform());
		}

		finally
		{
			raster.dispose();
		}
	}

	/**
	 * Sizes a raster from the bounds of the brush's path element and draws the renderer over the
	 * whole raster. The raster is saved as bytes, and a Font2 is returned that carries those bytes
	 * and the renderer's matrix as its transform. The nested finally blocks dispose the canvas,
	 * stream, renderer and raster in reverse order of creation.
	 */
	private static Font2 convertTileToVisualBrush(TextSignatureData brush)
	{
		RectangleF2 bounds = new PathBuilder().addElement((Element2) brush.getElement()).build();
		// The casts truncate the size, so bounds 10.7 by 4.2 give a 10 by 4 pixel raster.
		final RasterImage2 raster = new RasterImage2((int) bounds.getWidth(), (int) bounds.getHeight());
		try
		{
			CffTopDict render = (CffTopDict) RenderFactory.create(brush);
			try
			{
				Matrix2 transform = MatrixHelper.toMatrix(render.getMatrix());
				render.setOptions(new DefaultOptions());

				RasterCanvas canvas = new RasterCanvas(raster);
				try
				{
					canvas.getGraphics().drawSource(render, 0, 0, raster.getWidth(), raster.getHeight());
				}

				finally
				{
					canvas.dispose();
				}

				MemoryStream stream = new MemoryStream();
				byte[] data;
				try
				{
					raster.saveWithFormat(stream, 5);
					data = stream.toArray();
				}

				finally
				{
					stream.dispose();
				}

				Font2 result = new Font2(data);
				result.setTransform(transform);
				return result;
			}

			finally
			{
				render.dispose();
			}
		}

		finally
		{
			raster.dispose();
		}
	}

	/*
	  Renders the gradient into an image on whole-pixel bounds; the brush's
	  original bounds and transform are restored afterwards.
	*/
	private static Font2 rasterizeGradientBrush(LineStyle brush)
	{
		// The original rectangle and transform are kept so they can be set back on the brush after
		// rendering.
		RectangleF2 bounds = brush.getColor().toBounds();
		Matrix2 transform = brush.getTransform();
		// The origin is floored and the size ceiled; for example, bounds (2.4, 1.6, 10.2, 5.1)
		// give a clip of (2, 1, 11, 6).
		RectangleF2 clip = new RectangleF2(
			(float) MathUtils.floor(bounds.getX()),
			(float) MathUtils.floor(bounds.getY()),
			(float) MathUtils.ceil((double) bounds.getWidth()),
			(float) MathUtils.ceil((double) bounds.getHeight())
			);
		float ratioX = 1.0F;
		float ratioY = 1.0F;
		// This first renderer serves only to measure how its point transform stretches the bottom
		// edge of the clip; it is disposed before drawing starts.
		applyDimAltMeasure points = (applyDimAltMeasure) RenderFactory.create(brush);
		try
		{
			FloatPoint[] pts =
				{
					new FloatPoint(clip.getLeft(), clip.getBottom()),
					new FloatPoint(clip.getRight(), clip.getBottom())
				};
			double oldWidth = BrushWriter.distanceBetween(pts[0].copy(), pts[1].copy());
			// Transforms the array in place, so the next distance is the length of the bottom edge
			// after the transform.
			points.getPoints().transform(pts);
			double newWidth = BrushWriter.distanceBetween(pts[0].copy(), pts[1].copy());
			// A stretched edge widens the clip and makes ratioX smaller than 1. For example, a
			// bounds width of 10 and a new width of 19.3 give a clip width of 20 and a ratioX of
			// 0.5. ratioY always stays 1.
			if (oldWidth < newWidth)
			{
				clip = new RectangleF2(
					(float) MathUtils.floor(bounds.getX()),
					(float) MathUtils.floor(bounds.getY()),
					(float) MathUtils.ceil(newWidth),
					(float) MathUtils.ceil((double) bounds.getHeight())
					);
				ratioX = bounds.getWidth() / clip.getWidth();
			}
		}

		finally
		{
			points.dispose();
		}

		// The second renderer is created after this call, so it draws over the whole-pixel clip
		// rather than the fractional bounds.
		brush.setColor(clip);

		final RasterImage2 raster = new RasterImage2((int) clip.getWidth(), (int) clip.getHeight());
		try
		{
			RasterCanvas canvas = new RasterCanvas(raster);
			try
			{
				applyDimAltMeasure render = (applyDimAltMeasure) RenderFactory.create(brush);
				try
				{
					MemoryStream stream = new MemoryStream();
					try
					{
						Matrix2 imageTransform = MatrixHelper.toMatrix(render.getPoints());
						render.setOptions(new DefaultOptions());

						canvas.getGraphics().drawSource(render, 0, 0, raster.getWidth(), raster.getHeight());

						raster.saveWithFormat(stream, 5);

						byte[] data = stream.toArray();
						Font2 fileContent = new Font2(data);
						// The renderer's matrix is translated to the clip origin, scaled by the
						// inverse ratios, then translated by the negated bounds origin. With a
						// ratioX of 0.5, the x scale is 2.
						imageTransform.translate(clip.getX(), clip.getY(), 1);
						imageTransform.scale(1 / ratioX, 1 / ratioY, 1);
						imageTransform.translate(-bounds.getX(), -bounds.getY(), 1);
						fileContent.setTransform(imageTransform);

						brush.setTransform(transform);
						brush.setColor(bounds);
						return fileContent;
					}

					finally
					{
						stream.dispose();
					}
				}

				finally
				{
					render.dispose();
				}
			}

			finally
			{
				canvas.dispose();
			}
		}

		finally
		{
			raster.dispose();
		}
	}

	/**
	 * Euclidean distance; for example, (0, 0) and (3, 4) are 5 apart.
	 */
	static double distanceBetween(FloatPoint pt1, FloatPoint pt2)
	{
		double dx = pt1.getX() - pt2.getX();
		double dy = pt1.getY() - pt2.getY();
		return MathUtils.sqrt(dx * dx + dy * dy);
	}

	private BrushWriter()
	{
	}
}
