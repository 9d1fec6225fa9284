/*
 * Writes brushes as XPS brush elements through an XpsAttributeWriter. writeBrush picks the solid,
 * texture or linear-gradient writer from the brush's type code. The texture path encodes the image
 * and passes the bytes to writeImageBrush. That method is also public and registers the image with
 * the XpsResourceManager before referring to it by URI. Every writer opens an element, sets its
 * attributes, writes any nested children and then closes it, so calls on the attribute writer
 * follow a start, attributes, end order.
 */
package com.belvovio.signature.internal.pdf.internal.html.rendering.xps;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.ImageData;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.IBrush;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.IInterpolationColor;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.ILinearGradientBrush;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.ISolidBrush;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.ITextureBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.ImageFormatHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.ImageInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.Margins;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

/**
 * Writer of brushes
 */
public class BrushWriter
{
	/**
	 * Dispatches on the numeric type code: 0 is solid, 1 is texture and 2 is linear gradient, and
	 * any other code throws NotSupportedException2. The cast in each case assumes the code matches
	 * the interface the brush implements.
	 */
	public static void writeBrush(XpsAttributeWriter writer, XpsResourceManager resources, IBrush brush)
	{
		switch (brush.getType())
		{
			case 0:
				writeSolidBrush(writer, (ISolidBrush)brush);
				break;
			case 1:
				writeTextureBrush(writer, resources, (ITextureBrush)brush);
				break;
			case 2:
				writeLinearGradientBrush(writer, (ILinearGradientBrush)brush);
				break;
			default:
				throw new NotSupportedException2("Unsupported brush type.");
		}
	}

	/**
	 * The image is registered with the resource manager before the element is opened, because
	 * ImageSource needs the URI of the returned resource. Margins may be null or zero to skip the
	 * margin step, and a null transform omits the Transform attribute.
	 */
	public static void writeImageBrush(XpsAttributeWriter writer, XpsResourceManager resources, byte[] imageBytes, Margins margins,
			Rectangle2 rect, int wrapMode, Matrix2 transform)
	{
		ImageResource image = resources.addImage(imageBytes, margins);
		
		writer.startElement("ImageBrush");
		
		writer.setStringAttribute("ImageSource", image.getSourceUri());
		
		ImageInfo info = image.getInfo();
		// The Viewbox covers the whole image from the origin, with its pixel width and height
		// converted by LineStyleConverter.toPoints.
		writer.setRectAttribute("Viewbox", new Rectangle2(0, 0,
				(float)LineStyleConverter.toPoints(info.getPixelWidth()),
				(float)LineStyleConverter.toPoints(info.getPixelHeight())).normalized());
		
		if (!Margins.isNullOrZero(margins))
		{
			// Grows the normalized target by the margins and then intersects it with the original
			// rect, so the margins can only trim the viewport and never push it past rect.
			Rectangle2 expanded = margins.expandRectF(rect.normalized());
			expanded.intersect(rect);
			rect = expanded;
		}
		// A zero or negative width or height falls back to the image's raw pixel size, which is
		// not converted here. For example, a rect of 0 by 50 with a 200 by 100 pixel image gives a
		// viewport 200 wide and 50 high.
		writer.setRectAttribute("Viewport", new Rectangle2(rect.getX(), rect.getY(),
				rect.getWidth() > 0 ? rect.getWidth() : (float)info.getPixelWidth(),
				rect.getHeight() > 0 ? rect.getHeight() : (float)info.getPixelHeight()).normalized());
		
		// With absolute units, Viewbox and Viewport are read in the coordinates computed above
		// rather than relative to the bounding box of the filled shape.
		writer.setStringAttribute("ViewboxUnits", "Absolute");
		writer.setStringAttribute("ViewportUnits", "Absolute");

		if (transform != null)
		{
			writer.setMatrixAttribute("Transform", transform);
		}

		// The numeric wrap mode is turned into an XPS TileMode name by LineStyleConverter.
		writer.setStringAttribute("TileMode", LineStyleConverter.toTileMode(wrapMode));

		writer.endElement();
	}
	
	private static void writeSolidBrush(XpsAttributeWriter writer, ISolidBrush brush)
	{
		writer.startElement("SolidColorBrush");
		
		writer.setColorAttribute("Color", brush.getColor().toColor3());
		
		writer.endElement();
	}

	private static void writeLinearGradientBrush(XpsAttributeWriter writer, ILinearGradientBrush brush)
	{
		writer.startElement("LinearGradientBrush");
		// Absolute mapping puts StartPoint and EndPoint in the same coordinates as brush.getRect()
		// rather than in fractions of the bounding box.
		writer.setStringAttribute("MappingMode", "Absolute");

		// Set Start and End points incorporating Angle information
		if (!brush.getStartPoint().isZero() && !brush.getEndPoint().isZero())
		{
			// Explicit points are used only when both are non-zero, and if either one is zero the
			// angle chooses the points instead.
			writer.setPointAttribute("StartPoint", brush.getStartPoint().getX(), brush.getStartPoint().getY());
			writer.setPointAttribute("EndPoint", brush.getEndPoint().getX(), brush.getEndPoint().getY());
		}
		else if (brush.getAngle() < 0.001 || MathHelper.abs(brush.getAngle() - 360.0f) < 0.001) // ToRight
		{
			// This branch covers angles near 0 and near 360, and also every negative angle, since
			// any negative value is below 0.001. The gradient runs along the top edge from left to
			// right.
			writer.setPointAttribute("StartPoint", brush.getRect().getX(), brush.getRect().getY());
			writer.setPointAttribute("EndPoint", brush.getRect().getRight(), brush.getRect().getY());
		}
		else if (MathHelper.abs(brush.getAngle() - 90.0f) < 0.001) // ToBottom
		{
			writer.setPointAttribute("StartPoint", brush.getRect().getX(), brush.getRect().getY());
			writer.setPointAttribute("EndPoint", brush.getRect().getX(), brush.getRect().getBottom());
		}
		else if (brush.getAngle() < 90.0f) // ToBottomRight
		{
			// Angles strictly between 0 and 90 use the diagonal. For example, 45 fails the first
			// two tests, is below 90, and runs from top-left to bottom-right.
			writer.setPointAttribute("StartPoint", brush.getRect().getX(), brush.getRect().getY());
			writer.setPointAttribute("EndPoint", brush.getRect().getRight(), brush.getRect().getBottom());
		}
		else if (MathHelper.abs(brush.getAngle() - 180.0f) < 0.001) // ToLeft
		{
			writer.setPointAttribute("StartPoint", brush.getRect().getRight(), brush.getRect().getY());
			writer.setPointAttribute("EndPoint", brush.getRect().getX(), brush.getRect().getY());
		}
		else if (brush.getAngle() < 180.0f) // ToBottomLeft
		{
			writer.setPointAttribute("StartPoint", brush.getRect().getRight(), brush.getRect().getY());
			writer.setPointAttribute("EndPoint", brush.getRect().getX(), brush.getRect().getBottom());
		}
		else if (MathHelper.abs(brush.getAngle() - 270.0f) < 0.001) // ToTop
		{
			writer.setPointAttribute("StartPoint", brush.getRect().getRight(), brush.getRect().getBottom());
			writer.setPointAttribute("EndPoint", brush.getRect().getRight(), brush.getRect().getY());
		}
		else if (brush.getAngle() < 270.0f) // ToTopLeft
		{
			writer.setPointAttribute("StartPoint", brush.getRect().getRight(), brush.getRect().getBottom());
			writer.setPointAttribute("EndPoint", brush.getRect().getX(), brush.getRect().getY());
		}
		else if (brush.getAngle() < 360.0f) // ToTopRight
		{
			// Angles from 270 up to 360 run from bottom-left to top-right. An angle more than
			// 0.001 above 360 matches no branch, so no StartPoint or EndPoint is written.
			writer.setPointAttribute("StartPoint", brush.getRect().getX(), brush.getRect().getBottom());
			writer.setPointAttribute("EndPoint", brush.getRect().getRight(), brush.getRect().getY());
		}

		// Wrap mode 1 reflects the gradient beyond its ends, and every other value, 0 included,
		// repeats it.
		if (brush.getWrapMode() == 1)
		{
			writer.setStringAttribute("SpreadMethod", "Reflect");
		}
		else
		{
			writer.setStringAttribute("SpreadMethod", "Repeat");
		}
		
		if (brush.getTransformationMatrix() != null)
		{
			writer.setMatrixAttribute("Transform", brush.getTransformationMatrix());
		}
		
		writer.startElement("LinearGradientBrush.GradientStops");

		// Without interpolation colors there are two stops: the start color at offset 0 and the
		// end color at 1. Otherwise each entry gives one stop at its own position, in list order,
		// and an empty list writes no stops at all.
		if (brush.getInterpolationColors() == null)
		{
			writeGradientStop(writer, brush.getStartColor().toColor3(), 0);
			writeGradientStop(writer, brush.getEndColor().toColor3(), 1);
		}
		else
		{
			for (IInterpolationColor color : brush.getInterpolationColors())
			{
				writeGradientStop(writer, color.getColor().toColor3(), color.getPosition());
			}
		}

		// The first call closes the GradientStops property element and the second closes the
		// LinearGradientBrush that contains it.
		writer.endElement();
		writer.endElement();
	}
	
	/**
	 * Each stop is a complete child element whose offset places the color along the line from
	 * StartPoint to EndPoint.
	 */
	private static void writeGradientStop(XpsAttributeWriter writer, Color3 color, float offset)
	{
		writer.startElement("GradientStop");
		
		writer.setColorAttribute("Color", color);
		writer.setFloatAttribute("Offset", offset);
		
		writer.endElement();
	}

	private static void writeTextureBrush(XpsAttributeWriter writer, XpsResourceManager resources, ITextureBrush brush)
	{
		// The image data is disposed in the finally block whether encoding, reading the info or
		// writing the brush succeeds or throws.
		ImageData imageData = new ImageData(brush.getImage());
		try
		{
			byte[] imageBytes = ImageUtils.encodeImage(imageData);
			ImageInfo info = ImageFormatHelper.getImageInfo(imageBytes);
			
			// No margins are passed, and the target sits at the origin with the encoded image's
			// width and height. The brush's transformation matrix must not be null, because copy
			// is called on it.
			writeImageBrush(writer, resources, imageBytes, null,
					new Rectangle2(0, 0, info.getWidth(), info.getHeight()).normalized(),
					brush.getWrapMode(), brush.getTransformationMatrix().copy());
		}
		finally
		{
			if (imageData != null)
			{
				imageData.dispose();
			}
		}
	}
}
