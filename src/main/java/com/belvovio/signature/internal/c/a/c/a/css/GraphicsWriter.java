package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.core.lib.imaging.platform.system.ArrayCopy;
import com.belvovio.signature.internal.core.lib.imaging.platform.system.FormulaCasting;
import com.belvovio.signature.internal.core.lib.imaging.platform.system.RoundingUtil;
import com.belvovio.signature.internal.core.lib.imaging.platform.system.StringBuilderUtil;
import com.belvovio.signature.internal.core.lib.imaging.platform.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.core.lib.imaging.platform.system.io.ByteStream;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.ImageLoader;
import com.belvovio.signature.internal.core.lib.imaging.platform.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.core.lib.imaging.platform.system.drawing.TextureBrush2;
import com.belvovio.signature.internal.shapes4.Color;
import com.belvovio.signature.internal.shapes4.CellsUtil;

/**
 * Writes drawing operators (colors, stroke style, images, form XObjects) into one content element,
 * and adds every pattern or XObject it refers to to the resource registry.
 */
public class GraphicsWriter
{
	/**
	 * Creates writer for content.
	 * 
	 * @param document
	 *            Document
	 * @param resourceFactory
	 *            Resource factory (used to create sharable resources).
	 * @param resourceRegistry
	 *            Resource registry (used to add resources to scope).
	 * @param operators
	 *            Content operators (used to write operators).
	 * @param content
	 *            Content
	 */
	public GraphicsWriter(Document2 document, ResourceFactory resourceFactory, ResourceRegistry resourceRegistry,
			ContentOperators operators, ContentElement content)
	{
		this.document = document;
		this.resourceFactory = resourceFactory;
		this.resourceRegistry = resourceRegistry;
		this.operators = operators;
		this.content = content;
	}

	private final Document2 document;
	private final ContentOperators operators;
	private final ResourceFactory resourceFactory;
	private final ResourceRegistry resourceRegistry;
	private final ContentElement content;

	private boolean grayscale = false;

	/**
	 * Sets a value indicating whether to write colors in grayscale.
	 * 
	 * @param value
	 *            Value indicating whether to write colors in grayscale.
	 */
	public void setGrayscale(boolean value)
	{
		grayscale = value;
	}

	/**
	 * Writes stroke style (draw color, line width dash and etc.).
	 * 
	 * @param style
	 *            Stroke style.
	 */
	public void writeStyle(StrokeStyle style) throws Exception
	{
		// Brush type 0 uses the style's own color; any other type goes through writeColor with the
		// style's brush.
		if (style.getBrushType() == 0)
		{
			Color color = style.getColor();
			if (grayscale)
			{
				color = toGrayscale(color);
			}
			// In PDF/A mode a color with alpha below 255 is flattened onto opaque white. Grayscale
			// conversion runs first, so the gray color is blended. For example, red (255,0,0) with
			// alpha 128 becomes about (255,127,127).
			if (document.getSettings().isPdfA() && (color.getA() & 0xFF) < 255)
			{
				color = blendColor(color, Color.fromArgb(255, 255, 255, 255));
			}
			operators.setColor(color, true, content);
		}
		else
		{

			writeColor(style.getBrush(), true);
		}
		// A negative width is written as 0.
		operators.setLineWidth(style.getWidth() < 0 ? 0 : style.getWidth(), content);

		int lineCap = getLineCap(style);
		operators.setLineCap(lineCap, content);

		int lineJoin = getLineJoin(style);
		operators.setLineJoin(lineJoin, content);

		if (style.getLineJoin() == 3)
		{
			operators.setMiterLimit(style.getMiterLimit(), content);
		}

		if (style.getDashStyle() != 0)
		{
			int fillRule = 0;
			// Without an explicit line cap the dash cap decides the cap.
			if (lineCap == 0)
			{
				fillRule = getFillRule(style);
				operators.setLineCap(fillRule, content);
			}
			if (style.getDashPattern() != null && style.getDashPattern().length > 0)
			{
				// Widening is requested when either the mapped line cap or the dash cap is
				// nonzero.
				float[] dashes = buildDashArray(style, (lineCap != 0 || fillRule != 0));
				operators.setDash(dashes, style.getDashOffset(), content);
			}
		}
	}

	/**
	 * Writes a color.
	 * 
	 * @param brush
	 *            Brush to represent a color.
	 * @param stroke
	 *            Specifies that color should be written as stroke color (otherwise a fill color is written).
	 */
	public void writeColor(Brush2 brush, boolean stroke) throws Exception
	{
		// A solid brush writes a plain color. Gradient and texture brushes become a pattern
		// resource selected by name with SCN or scn. Any other brush writes nothing.
		SolidBrush2 solidBrush = FormulaCasting.tryCast(brush, SolidBrush2.class);
		if (solidBrush != null)
		{
			Color color = solidBrush.getColor();
			if (grayscale)
			{
				color = toGrayscale(color);
			}
			if (document.getSettings().isPdfA() && (color.getA() & 0xFF) < 255)
			{
				color = blendColor(color, Color.fromArgb(255, 255, 255, 255));
			}
			operators.setColor(color, stroke, content);
		}
		else
		{
			TextureBrush2 textureBrush = FormulaCasting.tryCast(brush, TextureBrush2.class);
			GradientBrush gradientBrush = FormulaCasting.tryCast(brush, GradientBrush.class);
			if (gradientBrush != null || textureBrush != null)
			{
				PatternObject pattern = resourceFactory.createPattern(brush);
				resourceRegistry.add(pattern);

				// The Pattern color space is selected before the pattern name is written as the
				// color operand.
				operators.setColorSpace(ColorSpace2.getPattern(), stroke, content);

				StringBuilder stringbuilderArgument = new StringBuilder(32);
				stringbuilderArgument.append("/").append(pattern.getName()).append(' ').append(stroke ? "SCN" : "scn");
				content.appendLine(StringBuilderUtil.asString(stringbuilderArgument));
			}
		}
	}

	/**
	 * The image is decoded only to learn its size. The loader is disposed before the stream
	 * closes, and the original bytes are then embedded unchanged.
	 */
	public void writePageBytes(byte[] data, PointF2 location, SizeF3 desiredSize, long thumbnailSize) throws Exception
	{
		SizeF2 bounds = null;
		ByteStream stream = new ByteStream(data);
		try
		{
			ImageLoader loader = ImageLoader.load(stream);
			bounds = loader.getSize();
			loader.dispose();
		}
		finally
		{
			if (stream != null)
				stream.close();
		}

		ImageSource source = new RawImage(data, bounds);
		writeXObjectSized(source, location, desiredSize, thumbnailSize);
	}

	/**
	 * Writes a drawing image (bitmap).
	 * 
	 * @param image
	 *            Drawing image (bitmap).
	 * @param location
	 *            Location.
	 * @param desiredSize
	 *            Desired size.
	 */
	public void writeDrawing(Bitmap2 image, PointF2 location, SizeF3 desiredSize, long thumbnailSize) throws Exception
	{
		ImageSource source = new BitmapImageSource(image, document.getSettings().isPdfA());
		writeXObjectSized(source, location, desiredSize, thumbnailSize);
	}

	/**
	 * Writes an image (image or Form XObject).
	 * 
	 * @param image
	 *            Raster image.
	 * @param location
	 *            Location.
	 * @param desiredSize
	 *            Desired size.
	 */
	public void writeXObject(ImageSource image, PointF2 location, SizeF3 desiredSize) throws Exception
	{
		// Save and restore bracket the matrix, so the scaling does not affect operators written
		// later.
		operators.saveState(content);

		// Maps the unit square onto the target box with y flipped. For w=100, h=50 at (10,20),
		// image point (0,0) lands at (10,70) and (1,1) lands at (110,20).
		ArcTransform transform = new ArcTransform(desiredSize.getWidth(), 0, 0, -desiredSize.getHeight(), location.getX(),
				location.getY() + desiredSize.getHeight());
		operators.concatMatrix(transform, content);

		// Indexed images are never written inline; they always become an XObject resource.
		if (image.isInline() && image.getColorSpace() != ColorSpace2.getIndexed())
		{
			FormXObject.writeInline(content, image);
		}
		else
		{
			FormXObject xobject = resourceFactory.createXObject(image);
			resourceRegistry.add(xobject);
			content.appendLine("/" + xobject.getName() + " Do");
		}

		operators.restoreState(content);

		transform = null;
	}

	/**
	 * Writes an image (image or Form XObject).
	 * 
	 * @param image
	 *            Raster image.
	 * @param location
	 *            Location.
	 * @param desiredSize
	 *            Desired size.
	 */
	public void writeXObjectSized(ImageSource image, PointF2 location, SizeF3 desiredSize, long thumbnailSize)
			throws Exception
	{
		operators.saveState(content);

		ArcTransform transform = new ArcTransform(desiredSize.getWidth(), 0, 0, -desiredSize.getHeight(), location.getX(),
				location.getY() + desiredSize.getHeight());
		operators.concatMatrix(transform, content);

		if (image.isInline() && image.getColorSpace() != ColorSpace2.getIndexed())
		{
			FormXObject.writeInline(content, image);
		}
		else
		{
			FormXObject xobject = resourceFactory.createXObjectSized(image, thumbnailSize);
			resourceRegistry.add(xobject);
			content.appendLine("/" + xobject.getName() + " Do");
		}

		operators.restoreState(content);
	}

	/**
	 * Writes a Form XObject (PDF-page for example).
	 * 
	 * @param areaContent
	 *            PDF-page for example.
	 * @param location
	 *            Location.
	 * @param desiredSize
	 *            Desired size.
	 */
	public void writeFormXObject(ContentElement2 areaContent, PointF2 location, SizeF3 desiredSize) throws Exception
	{
		operators.saveState(content);

		ArcTransform transform = null;
		if (areaContent instanceof PageContentWriter)
		{
			PageContentWriter areaContentWriter = (PageContentWriter) areaContent;

			// Page content is scaled by the ratio of the desired size to the page size, without
			// flipping y. For example, a width of 200 on a 400-wide page gives scaleX 0.5. Other
			// content is mapped onto the unit square like an image.
			float scaleX = (float) desiredSize.getWidth() / (float) areaContentWriter.getSize().getWidth();
			float scaleY = (float) desiredSize.getHeight() / (float) areaContentWriter.getSize().getHeight();
			transform = new ArcTransform(scaleX, 0, 0, scaleY, location.getX(), location.getY());
		}
		else
		{
			transform = new ArcTransform(desiredSize.getWidth(), 0, 0, -desiredSize.getHeight(), location.getX(),
					location.getY() + desiredSize.getHeight());
		}
		operators.concatMatrix(transform, content);

		// writeFormXObject always reference.
		resourceRegistry.add(areaContent);
		content.appendLine("/" + areaContent.getName() + " Do");

		operators.restoreState(content);
	}

	/**
	 * Writes a reference on Form XObject (PDF-page for example) into page.
	 * 
	 * @param template
	 *            PDF-page for example.
	 */
	public void writeNamedXObject(PageContentWriter template) throws Exception
	{
		// No state save or transform is written here, so the template draws under the current
		// matrix.
		resourceRegistry.add(template);
		content.appendLine("/" + template.getName() + " Do");
	}

	/**
	 * The line cap style to use in the PDF file.
	 * 
	 * @param style
	 *            Stroke style.
	 * @return Line cap value.
	 */
	private static int getLineCap(StrokeStyle style)
	{
		// The start cap takes priority; the end cap is consulted only when the start cap is
		// neither 1 nor 2. Values 1 and 2 swap to 2 and 1, and anything else gives 0.
		switch (style.getStartCap())
		{
			case 1:
				return 2;
			case 2:
				return 1;
			default:
				switch (style.getEndCap())
				{
					case 1:
						return 2;
					case 2:
						return 1;
				}
				return 0;
		}
	}

	/**
	 * Join 1 maps to 2 and 2 maps to 1; every other value gives 0.
	 */
	private static int getLineJoin(StrokeStyle style)
	{
		switch (style.getLineJoin())
		{
			case 1:
				return 2;
			case 2:
				return 1;
			default:
				return 0;
		}
	}

	/**
	 * Dash cap 2 gives 1 and anything else gives 0. writeStyle passes the result to setLineCap.
	 */
	private static int getFillRule(StrokeStyle style)
	{
		switch (style.getDashCap())
		{
			case 2:
				return 1;
			default:
				return 0;
		}
	}

	/**
	 * Buildes dash array.
	 * 
	 * @param style
	 *            Stroke style.
	 * @param widen
	 *            Value indicating whether to widen line width (dot matrix line dash).
	 * @return Dash array.
	 */
	public static float[] buildDashArray(StrokeStyle style, boolean widen) throws Exception
	{
		float[] dashArray = null;

		// Style 5 takes the custom pattern, style 0 an empty array, and an unknown style throws.
		switch (style.getDashStyle())
		{
			case 5:
				dashArray = style.getDashPattern();
				break;
			case 1:
				dashArray = dashThreeOne;
				break;
			case 2:
				dashArray = dashOneOne;
				break;
			case 3:
				dashArray = dashThreeOneOneOne;
				break;
			case 4:
				dashArray = dashThreeOneOneOneOneOne;
				break;
			case 0:
				dashArray = emptyDashPattern;
				break;
			default:
				throw CellsUtil.newException(6, "Unknown dash style.");
		}
		// Scaling runs on a copy, so the shared static patterns and the style's own array are left
		// unchanged.
		float[] result = FormulaCasting.tryCast(ArrayCopy.copy(dashArray), float[].class);
		GraphicsWriter.scaleDashArray(style, result, widen);
		return result;
	}

	private static void scaleDashArray(StrokeStyle style, float[] dashes, boolean widen)
	{
		// The scale is the line width, but never below 1. With width 2, widen set and pattern
		// {3,1}, the dash becomes (3-1)*2=4 and the gap (1+1)*2=4.
		float scale = Math.max(style.getWidth(), 1.0f);

		for (int i = 0; i < dashes.length; i++)
		{
			// Odd indexes are gaps and grow by one when widening; even indexes are dashes and
			// shrink by one.
			if (ByteUtils.isOdd(i))
			{
				dashes[i] = dashes[i] + (widen ? 1 : 0);
				dashes[i] *= scale;
			}
			else
			{
				dashes[i] = dashes[i] - (widen ? 1 : 0);
				dashes[i] *= scale;
			}
		}
	}

	/**
	 * Blends front over back using the front alpha only. The back alpha is ignored and the result
	 * is always opaque.
	 */
	public static Color blendColor(Color front, Color back)
	{
		double alpha = (front.getA() & 0xFF) / 255.0;
		int r = (int) RoundingUtil.round((front.getR() & 0xFF) * alpha + (back.getR() & 0xFF) * (1 - alpha));
		int g = (int) RoundingUtil.round((front.getG() & 0xFF) * alpha + (back.getG() & 0xFF) * (1 - alpha));
		int b = (int) RoundingUtil.round((front.getB() & 0xFF) * alpha + (back.getB() & 0xFF) * (1 - alpha));
		return Color.fromArgb(255, r, g, b);
	}

	public static Color toGrayscale(Color light)
	{
		// Weighted sum, truncated toward zero; alpha is kept. Pure red (255,0,0) gives gray 76.
		int g = (int) (0.3 * (light.getR() & 0xFF) + 0.59 * (light.getG() & 0xFF) + 0.11 * (light.getB() & 0xFF));
		return Color.fromArgb(light.getA() & 0xFF, g, g, g);
	}

	private static final float[] emptyDashPattern = new float[0];
	private static final float[] dashThreeOne = new float[] { 3f, 1f };
	private static final float[] dashOneOne = new float[] { 1f, 1f };
	private static final float[] dashThreeOneOneOne = new float[] { 3f, 1f, 1f, 1f };
	private static final float[] dashThreeOneOneOneOneOne = new float[] { 3f, 1f, 1f, 1f, 1f, 1f };
}
