/*
 * Converts fill descriptions into brush objects for two drawing back ends. toFillBrush builds
 * paint-package brushes: solid, linear or path gradient, or texture built from image bytes.
 * toDrawingWithContext builds the matching drawing-package brushes. Both dispatchers call
 * ensureReady on deferred fills first, then switch on the fill type: 1 solid, 2 gradient, 3
 * pattern, 4 picture. Gradient and picture builders use computeBounds to get the unrotated box of
 * the shape. Every gradient, pattern and picture builder adds the fill's rotation about its center
 * and then any flip to the brush transform.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CompositeCacheKey;
import com.belvovio.signature.internal.slides.internal.cache.ImageCacheEntry;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.slides.internal.drawing.Brush;
import com.belvovio.signature.internal.slides.internal.drawing.Brushes;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.slides.internal.drawing.PointF2;
import com.belvovio.signature.internal.slides.internal.drawing.RasterImage2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.slides.internal.drawing.SolidBrush;
import com.belvovio.signature.internal.slides.internal.drawing.TextureBrush;
import com.belvovio.signature.internal.slides.internal.drawing2d.ColorBlend;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.slides.internal.drawing2d.LinearGradientPath;
import com.belvovio.signature.internal.slides.internal.drawing2d.Matrix;
import com.belvovio.signature.internal.slides.internal.drawing2d.PathGradientBrush;
import com.belvovio.signature.internal.slides.internal.geometry.PathGeometry;
import com.belvovio.signature.internal.slides.internal.interop.Operators;
import com.belvovio.signature.internal.slides.internal.paint.Brush2;
import com.belvovio.signature.internal.drawing9.ColorStop;
import com.belvovio.signature.internal.drawing9.GradientBrush;
import com.belvovio.signature.internal.drawing9.LinearGradientBrush2;
import com.belvovio.signature.internal.slides.internal.paint.Matrix2;
import com.belvovio.signature.internal.drawing9.OffsetTextureBrush;
import com.belvovio.signature.internal.slides.internal.paint.PathGradientBrush2;
import com.belvovio.signature.internal.slides.internal.paint.SolidBrush2;
import com.belvovio.signature.internal.slides.internal.paint.TextureBrush2;
import com.belvovio.signature.internal.paths.OperationHelper;
import com.belvovio.signature.internal.slides.internal.rendering.ResolutionHelper;
import com.belvovio.signature.internal.slides.internal.util.ExceptionHandler;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.RasterImageHelper;
import com.belvovio.signature.internal.slides.internal.util.TransformHelper;
import com.belvovio.signature.internal.slides.internal.vector.VectorImage;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

/**
 * Holds only static methods and one constant, so no state is shared between calls.
 */
class RenderFactory
{
	// Constants
	private static final float PointScale = 72 * ShapeLineRenderer.getDefaultScale();

	public static Brush2 toPath(FillBrush brush)
	{
		// Uses a fixed 96 dpi. At that resolution the linear branch of toStrokedShape grows its
		// box by 96/72, about 1.33, on each side length.
		return toFillBrush(brush, 96);
	}

	public static SolidBrush2 toSolidFill(FillBrush solidFillBrush)
	{
		// Only the fore color is read and the fill kind is not checked, so the pattern and picture
		// fallbacks in toFillBrush can call this for any fill.
		return new SolidBrush2(ArgbColor.fromNative(solidFillBrush.getForeColor().Clone()));
	}

	/**
	 * Builds a paint-package gradient. Direction 1 yields a linear gradient whose angle absorbs
	 * the shape's rotation and flips. Any other direction yields a path gradient whose outline
	 * depends on getPathType, and rotation and flips go into its transform.
	 */
	public static GradientBrush toStrokedShape(RenderRequest renderer, float resolution)
	{
		float angle = renderer.getRotatedAngle();
		// The stops may be null. The linear branch then takes a single color from the request's
		// gradient stop list, and the path branch sets no color blend.
		ColorBlend stops = FillBrush.buildGradientStops(renderer.getEffectiveStops(true));
		if (renderer.getGradientDirection() == 1)
		{
			RectangleF2 bounds = renderer.getBounds().Clone();
			// The box and angle are recomputed only for a rotation above 0.1 degrees or a flip;
			// otherwise the plain bounds and the rotated angle are used.
			if (MathUtil.abs(renderer.getRotation()) > 0.1 || renderer.isFlippedX() || renderer.isFlippedY())
			{
				double theta = angle / 180.0 * Math.PI;
				double coordX = MathUtil.cos(theta);
				double coordY = MathUtil.sin(theta);
				// Negating a component of the unit direction and taking atan2 gives the flipped
				// angle. For example, 30 degrees with a horizontal flip gives cos -0.866 and sin
				// 0.5, which is 150 degrees.
				if (renderer.isFlippedX())
					coordX = -coordX;
				if (renderer.isFlippedY())
					coordY = -coordY;
				float objectRotation = (float)(MathUtil.atan2(coordY, coordX) * 180 / Math.PI);
				if (renderer.getColorSpace() != null)
				{
					// A flattened deep clone of the path supplies the points that are rotated
					// back, so curves are bounded by their line segments; the clone is disposed
					// afterwards.
					GraphicsPath2 gp = (GraphicsPath2)renderer.getColorSpace().deepClone();
					gp.flatten();
					computeBounds(gp, renderer.getBounds().Clone(), -renderer.getRotation(), renderer.getCenter().getX(), renderer.getCenter().getY()).CopyFrom(bounds);
					computeBounds(null, bounds.Clone(), -objectRotation, renderer.getCenter().getX(), renderer.getCenter().getY()).CopyFrom(bounds);
					gp.dispose();
				}
				else
				{
					computeBounds(null, renderer.getBounds().Clone(), -renderer.getRotation(), renderer.getCenter().getX(), renderer.getCenter().getY()).CopyFrom(bounds);
					computeBounds(null, bounds.Clone(), -objectRotation, renderer.getCenter().getX(), renderer.getCenter().getY()).CopyFrom(bounds);
				}
				// A zero-height line through the center, as wide as the box, is rotated by the
				// combined angle. Its bounding box spans the gradient along that direction.
				computeBounds(null, new RectangleF2(bounds.getX(), renderer.getCenter().getY(), bounds.getWidth(), 0), objectRotation + renderer.getRotation(), renderer.getCenter().getX(), renderer.getCenter().getY()).CopyFrom(bounds);
				// A horizontal or vertical line leaves one side at zero, so each side is raised to
				// at least 1.
				if (bounds.getWidth() < 1)
					bounds.setWidth(1);
				if (bounds.getHeight() < 1)
					bounds.setHeight(1);
				angle = objectRotation + renderer.getRotation();
			}
			// Above 72 dpi the box grows by resolution/72 on each side length; for example, 144
			// dpi adds 2 to both width and height.
			float dx = resolution / 72f;
			if (dx > 1)
			{
				bounds.setWidth(bounds.getWidth() + dx);
				bounds.setHeight(bounds.getHeight() + dx);
			}
			LinearGradientBrush2 lgb;
			if (stops != null)
			{
				RectangleF2 rect = FillBrush.roundBounds(renderer.getFillColors().transformRect(bounds.Clone()).Clone()).Clone();
				// At 180 degrees the gradient height is derived from its width
				if (angle == 180)
					rect.setHeight(rect.getWidth() + 45);
				// The first and last stop colors seed the brush, and setColorBlend then supplies
				// every stop with its position.
				lgb = new LinearGradientBrush2(rect.Clone(), ArgbColor.fromNative(stops.getColors()[0].Clone()), ArgbColor.fromNative(stops.getColors()[stops.getColors().length-1].Clone()));
				lgb.setAngle(angle);
				ColorStop[] colorBlend = new ColorStop[stops.getColors().length];
				for (int i = 0; i < stops.getColors().length; i++)
					colorBlend[i] = new ColorStop(ArgbColor.fromNative(stops.getColors()[i].Clone()), stops.getPositions()[i]);
				lgb.setColorBlend(colorBlend);
			}
			else
			{
				// With no stops, both ends use the first value of the gradient stop list, which
				// gives a single-color gradient.
				lgb = new LinearGradientBrush2(FillBrush.roundBounds(renderer.getFillColors().transformRect(bounds.Clone()).Clone()).Clone(), ArgbColor.fromNative(((ColorValue)renderer.getGradientStops().getValues().get_Item(0)).Clone()), ArgbColor.fromNative(((ColorValue)renderer.getGradientStops().getValues().get_Item(0)).Clone()));
				lgb.setAngle(angle);
			}
			return lgb;
		}

		// The source box is the bounds as given when the rotation is exactly 0. Otherwise it is
		// the box of the path, or of the bounds, rotated back about the center; the rotation is
		// reapplied to the brush later.
		RectangleF2 source = renderer.getRotation() == 0 ? renderer.getBounds() : computeBounds(renderer.getColorSpace(), renderer.getBounds().Clone(), -renderer.getRotation(), renderer.getCenter().getX(), renderer.getCenter().getY());
		source = source.Clone();
		// The corners of the source box serve as the outline when no usable path exists.
		PointF2[] pt = new PointF2[] {new PointF2(source.getLeft(), source.getTop()), new PointF2(source.getRight(), source.getTop()), new PointF2(source.getRight(), source.getBottom()), new PointF2(source.getLeft(), source.getBottom())}; 
		float angle1 = renderer.getRotation();
		GraphicsPath2 gp1 = renderer.getColorSpace();
		RectangleF2 bounds1 = renderer.getFillColors().transformRect(source.Clone()).Clone();
		PointPair rectTile = renderer.getTileRect().Clone();

		// The tile center is taken as min plus half of max, in fractions of the box. For example,
		// min (0,0) and max (1,1) give (0.5,0.5).
		PointF4 center = PointF4.add(rectTile.min, PointF4.divide(rectTile.max, 2)).Clone();

		PointPair rbounds = renderer.getFillColors().getRenderBounds().Clone();
		// Largest distance from the tile center to the render bounds, doubled
		float radius = MathUtil.max(MathUtil.max(center.x - rbounds.min.x,
			rbounds.min.x + rbounds.max.x - center.x) * 2,
			MathUtil.max(center.y - rbounds.min.y,
			rbounds.min.y + rbounds.max.y - center.y) * 2);
		// The fractions are scaled into the source box; with x 10, width 200 and a fraction of
		// 0.5, the center lands at 110.
		center.x = source.getX() + center.x * source.getWidth();
		center.y = source.getY() + center.y * source.getHeight();
		// Path type 1 replaces the outline with the transformed rectangle, and 2 replaces it with
		// a circle. Type 3 keeps the request's path but cancels the rotation. Other values keep
		// the request's path.
		switch (renderer.getPathType())
		{
			case 1:
				gp1 = new GraphicsPath2();
				gp1.addRectangle(bounds1.Clone());
				break;
			case 2:
			{
				float size = MathUtil.max(bounds1.getWidth(), bounds1.getHeight());
				gp1 = new GraphicsPath2();
				// Size cancels out, so the diameter is the box diagonal times radius. A 30 by 40
				// box with radius 1 gives a 50-wide circle centered on the tile center.
				float scale = (float)MathUtil.sqrt(bounds1.getWidth() * bounds1.getWidth() + bounds1.getHeight() * bounds1.getHeight()) / size * radius;
				gp1.addEllipse(center.x - size * scale / 2, center.y - size * scale / 2, size * scale, size * scale);
				if (stops != null)
				{
					// Every stop after the first is pulled toward 1 by a factor of 1/radius. With
					// radius 2, a position of 0.4 becomes 1 - 0.6 * 0.5 = 0.7.
					float factor = 1 / radius;
					float[] positions = stops.getPositions();
					for (int i = 1; i < positions.length; i++)
						positions[i] = 1 - (1 - positions[i]) * factor;
					stops.setPositions(positions);
				}
				break;
			}
			case 3:
				angle1 = 0;
				break;
		}
		PathGradientBrush2 pgb;
		// The path is used only if it has points and nonzero height; otherwise the four corners
		// form the outline.
		if (gp1 != null && gp1.getPointCount() > 0 && gp1.getBounds().getHeight() > 0)
		{
			PathGeometry geometry = PathGeometry.fromPoints(gp1.getPoints(), true);
			pgb = new PathGradientBrush2(geometry, new PointF2());
		}
		else
		{
			PathGeometry geometry = PathGeometry.fromPoints(pt, true);
			pgb = new PathGradientBrush2(geometry, new PointF2());
		}
		// Directions 2 to 5 put the center at the top-left, top-right, bottom-left or bottom-right
		// corner. Every other value uses the tile center, with the tile max as focus scales.
		switch (renderer.getGradientDirection())
		{
			case 2:
				pgb.setCenterPoint(new PointF2(source.getLeft(), source.getTop()));
				break;
			case 3:
				pgb.setCenterPoint(new PointF2(source.getRight(), source.getTop()));
				break;
			case 4:
				pgb.setCenterPoint(new PointF2(source.getLeft(), source.getBottom()));
				break;
			case 5:
				pgb.setCenterPoint(new PointF2(source.getRight(), source.getBottom()));
				break;
			default:
				pgb.setCenterPoint(new PointF2(center.x, center.y));
				pgb.setFocusScales(new PointF2(rectTile.max.x, rectTile.max.y));
				break;
		}
		// The rectangle is set only when both sides exceed 1.
		if (source.getHeight() > 1 && source.getWidth() > 1)
			pgb.setRectangle(source.Clone());
		if (stops != null)
		{
			ColorStop[] colorBlend = new ColorStop[stops.getColors().length];
			for (int i = 0; i < stops.getColors().length; i++)
				colorBlend[i] = new ColorStop(ArgbColor.fromNative(stops.getColors()[i].Clone()), stops.getPositions()[i]);
			pgb.setColorBlend(colorBlend);
		}
		// The rotation is applied about the shape center as translate, rotate, translate back.
		// Path type 3 has set angle1 to 0, so it skips this step.
		if (MathUtil.abs(angle1) > 0.1)
		{
			float cx = renderer.getCenter().getX();
			float cy = renderer.getCenter().getY();
			pgb.getTransform().translateWithOrder(cx, cy, 0);
			pgb.getTransform().rotateWithOrder(angle1, 0);
			pgb.getTransform().translateWithOrder(-cx, -cy, 0);
		}
		if (renderer.isFlippedX() || renderer.isFlippedY())
		{
			// The flip is appended after the rotation and uses the same center.
			pgb.getTransform().appendWithOrder(TransformHelper.flipAround(renderer.isFlippedX() ? -1 : 1, renderer.isFlippedY() ? -1 : 1, renderer.getCenter().getX(), renderer.getCenter().getY()), 0);
		}
		return pgb;
	}

	/**
	 * Readies deferred fills before any getter is read, then dispatches on fill type. resolution
	 * reaches only the gradient and picture builders. Unknown types get a solid brush of
	 * ColorValue.getEmpty.
	 */
	public static Brush2 toFillBrush(FillBrush fillBrush, float resolution)
	{
		if (Operators.is(fillBrush, DeferredFill.class))
		{
			Operators.as(fillBrush, DeferredFill.class).ensureReady();
		}
		switch (fillBrush.getFillType())
		{
			case 1:
				return toSolidFill(fillBrush);
			case 2:
				return toStrokedShape((RenderRequest)fillBrush, resolution);
			case 3:
			{
				PatternFill patternFill = (PatternFill)fillBrush;
				// A RuntimeException from the pattern build goes to ExceptionHandler.ignore, and
				// the fill falls back to its fore color.
				try
				{
					return toImage(patternFill);
				}
				catch (RuntimeException ex)
				{
					ExceptionHandler.ignore(ex);
					return toSolidFill(fillBrush);
				}
			}
			case 4:
			{
				PictureFillPainter fillPaint = (PictureFillPainter)fillBrush;
				try
				{
					// Fill mode 1 scales the image onto the bounds through buildTextImage. Other
					// modes place it at its own size, with alignment and wrap mode, through
					// buildTextGlyphs.
					if (fillPaint.getFillMode() == 1)
					{
						RectangleF2 bounds = fillPaint.getImageBounds().Clone();
						// The one-element array lets buildTextImage substitute its own image
						// rectangle. The CopyFrom and applyBounds calls that follow then work with
						// bounds.
						RectangleF2[] rect = new RectangleF2[] {bounds};
						TextureBrush2 img = buildTextImage(fillPaint, resolution, rect);
						rect[0].CopyFrom(bounds);
						fillPaint.applyBounds(bounds.Clone());
						return img;
					}
					return buildTextGlyphs(fillPaint, resolution);
				}
				catch (RuntimeException ex)
				{
					ExceptionHandler.ignore(ex);
					return toSolidFill(fillBrush);
				}
			}
			default:
				return new SolidBrush2(ArgbColor.fromNative(ColorValue.getEmpty().Clone()));
		}
	}
	
	public static TextureBrush2 toImage(PatternFill patternFill)
	{
		// Renders the pattern to a bitmap and copies it out as bytes. The finally block disposes
		// the bitmap even when the conversion throws.
		Bitmap2 img = (Bitmap2)(patternFill.toPatternImage());
		byte[] imgBytes;
		try
		{
			imgBytes = RasterImageHelper.toBytes(img);
		}
		finally
		{
			if (img != null)
				img.dispose();
		}
		TextureBrush2 result = new TextureBrush2(imgBytes);
		
		// A fresh Matrix2 is set before the rotation and flip are added around the pattern center.
		result.setTransform(new Matrix2());
		if (MathUtil.abs(patternFill.getRotation()) > 0.1)
		{
			result.getTransform().translateWithOrder(patternFill.getCenter().getX(), patternFill.getCenter().getY(), 0);
			result.getTransform().rotateWithOrder(patternFill.getRotation(), 0);
			result.getTransform().translateWithOrder(-patternFill.getCenter().getX(), -patternFill.getCenter().getY(), 0);
		}
		if (patternFill.isFlippedX() || patternFill.isFlippedY())
		{
			result.getTransform().appendWithOrder(TransformHelper.flipAround(patternFill.isFlippedX() ? -1 : 1, patternFill.isFlippedY() ? -1 : 1, patternFill.getCenter().getX(), patternFill.getCenter().getY()), 0);
		}
		return result;
	}

	/**
	 * Builds a texture brush that maps the image rectangle in rect[0] onto the fill's unrotated
	 * bounds. Vector sources are rasterized and rect[0] is replaced by the raster's extent. Raster
	 * sources prefer the cached bytes, and with a cache holder the entry is registered under a key
	 * made from those bytes. The transform gets rotation, then flip, then a translate, scale and
	 * translate that place rect[0] on source.
	 */
	private static TextureBrush2 buildTextImage(PictureFillPainter fillPaint, float dpi, RectangleF2[] rect)
	{
		RectangleF2 source = (fillPaint.getRotation() == 0 ? fillPaint.getBounds() : computeBounds(fillPaint.getPath(), fillPaint.getBounds().Clone(), -fillPaint.getRotation(), fillPaint.getCenter().getX(), fillPaint.getCenter().getY())).Clone();
		RasterImage2 fs = fillPaint.getFillSourceFormat();
		byte[] imgBytes = null;
		TextureBrush2 tb = null;
		if (Operators.is(fs, VectorImage.class))
		{
			// The raster size is the bounds times dpi/72; at 144 dpi a 100 by 50 box is rasterized
			// at 200 by 100.
			float fd = dpi / 72f;
			SizeF2 size = new SizeF2(fillPaint.getBounds().getWidth() * fd, fillPaint.getBounds().getHeight() * fd);
			imgBytes = RasterImageHelper.rasterizeToBytes(fillPaint.getFillSource().getBytes(), size.Clone(), fillPaint.getPadding());
			rect[0] = new RectangleF2(0, 0, size.getWidth(), size.getHeight());
			tb = new TextureBrush2(imgBytes, 4);
		}
		else
		{
			ImageCacheEntry rasterCache = fillPaint.getFillSource();
			if (rasterCache != null)
			{
				imgBytes = rasterCache.hasBytes() ? rasterCache.getBytes() : RasterImageHelper.toBytes(fs);
				// The entry is added only when its key is absent, so an existing entry for the
				// same bytes is kept.
				if (rasterCache.hasSource() && fillPaint.getCacheHolder() != null && fillPaint.getCacheHolder().cache != null)
				{
					CompositeCacheKey key = CompositeCacheKey.fromBytes(imgBytes);
					if (!fillPaint.getCacheHolder().cache.getEntries().containsKey(key))
						fillPaint.getCacheHolder().cache.getEntries().put(key, rasterCache);
					// With a cached source, the brush gets a deep clone of that source together
					// with the bytes.
					RasterImage2 source1 = Operators.as(rasterCache.getSource().deepClone(), RasterImage2.class);
					tb = new OffsetTextureBrush(source1, imgBytes, 4);
				}
				else
					tb = new TextureBrush2(imgBytes, 4);
			}
		}
		if (MathUtil.abs(fillPaint.getRotation()) > 0.1)
		{
			float cx = fillPaint.getCenter().getX();
			float cy = fillPaint.getCenter().getY();
			tb.getTransform().translateWithOrder(cx, cy, 0);
			tb.getTransform().rotateWithOrder(fillPaint.getRotation(), 0);
			tb.getTransform().translateWithOrder(-cx, -cy, 0);
		}
		if (tb.getTransform() == null)
			tb.setTransform(new Matrix2());
		if (fillPaint.isFlippedX() || fillPaint.isFlippedY())
			tb.getTransform().appendWithOrder(TransformHelper.flipAround(fillPaint.isFlippedX() ? -1 : 1, fillPaint.isFlippedY() ? -1 : 1, fillPaint.getCenter().getX(), fillPaint.getCenter().getY()), 0);
		// Example: a source at (10,20) sized 200 by 100 with rect[0] at (0,0) sized 400 by 200
		// gives a scale of 0.5 on both axes, so image point (400,200) lands at (210,120).
		tb.getTransform().translateWithOrder(source.getX(), source.getY(), 0);
		tb.getTransform().scaleWithOrder(source.getWidth() / rect[0].getWidth(), source.getHeight() / rect[0].getHeight(), 0);
		tb.getTransform().translateWithOrder(-rect[0].getX(), -rect[0].getY(), 0);
		return tb;
	}

	/**
	 * Places the image at its own size, converted by dpi over the image resolution and by the view
	 * transform. It aligns the image inside the unrotated bounds by the getTransparency code and
	 * sets the wrap mode from getMappedIndex.
	 */
	private static TextureBrush2 buildTextGlyphs(PictureFillPainter fillPaint, float dpi)
	{
		RectangleF2 source = (fillPaint.getRotation() == 0 ? fillPaint.getBounds() : computeBounds(fillPaint.getPath(), fillPaint.getBounds().Clone(), -fillPaint.getRotation(), fillPaint.getCenter().getX(), fillPaint.getCenter().getY())).Clone();
		ImageCacheEntry rasterCache = fillPaint.getFillSource();
		RasterImage2 fs = fillPaint.getFillSourceFormat();
		byte[] imgBytes = rasterCache.hasBytes() ? rasterCache.getBytes() : RasterImageHelper.toBytes(fs);
		TextureBrush2 tb = new TextureBrush2(imgBytes);
		float x = source.getX();
		float y = source.getY();

		float dpiX = ResolutionHelper.getResolutionX(fs);
		float dpiY = ResolutionHelper.getResolutionY(fs);
		// Vector images are treated as 96 dpi on both axes, whatever the helper reports.
		if (Operators.is(fs, VectorImage.class))
		{
			dpiX = 96f;
			dpiY = 96f;
		}

		// A 300-pixel-wide image at 150 dpi, with dpi 96 and view x of 1, is 300 * 96 / 150 = 192
		// wide.
		float width = fs.getWidth() * dpi / dpiX * fillPaint.getViewTransform().x;
		float height = fs.getHeight() * dpi / dpiY * fillPaint.getViewTransform().y;

		// Codes 1 to 8 place the image as follows: 1 horizontal center, 2 right, 3 vertical
		// middle, 4 both centered, 5 right-middle, 6 bottom, 7 bottom-center, 8 bottom-right.
		// Other codes keep the top-left of the bounds. In a box 400 wide at x 0, a centered
		// 192-wide image starts at 104.
		switch (fillPaint.getTransparency())
		{
			case 1:
				x = source.getLeft() + (source.getWidth() - width) / 2;
				break;
			case 2:
				x = source.getRight() - width;
				break;
			case 3:
				y = source.getTop() + (source.getHeight() - height) / 2;
				break;
			case 4:
				x = source.getLeft() + (source.getWidth() - width) / 2;
				y = source.getTop() + (source.getHeight() - height) / 2;
				break;
			case 5:
				x = source.getRight() - width;
				y = source.getTop() + (source.getHeight() - height) / 2;
				break;
			case 6:
				y = source.getBottom() - height;
				break;
			case 7:
				x = source.getLeft() + (source.getWidth() - width) / 2;
				y = source.getBottom() - height;
				break;
			case 8:
				x = source.getRight() - width;
				y = source.getBottom() - height;
				break;
		}
		tb.setWrapMode(fillPaint.getMappedIndex());
		if (MathUtil.abs(fillPaint.getRotation()) > 0.1)
		{
			tb.getTransform().translateWithOrder(fillPaint.getCenter().getX(), fillPaint.getCenter().getY(), 0);
			tb.getTransform().rotateWithOrder(fillPaint.getRotation(), 0);
			tb.getTransform().translateWithOrder(-fillPaint.getCenter().getX(), -fillPaint.getCenter().getY(), 0);
		}
		if (fillPaint.isFlippedX() || fillPaint.isFlippedY())
		{
			tb.getTransform().appendWithOrder(TransformHelper.flipAround(fillPaint.isFlippedX() ? -1 : 1, fillPaint.isFlippedY() ? -1 : 1, fillPaint.getCenter().getX(), fillPaint.getCenter().getY()), 0);
		}
		// The fill transform offset is added after alignment. The scale uses PointScale rather
		// than dpi, so dpi affects only the width and height used for alignment.
		tb.getTransform().translateWithOrder(x + fillPaint.getFillTransform().x, y + fillPaint.getFillTransform().y, 0);
		tb.getTransform().scale(PointScale / dpiX * fillPaint.getViewTransform().x, PointScale / dpiY * fillPaint.getViewTransform().y);

		return tb;
	}

	/**
	 * Drawing-package counterpart of toStrokedShape. It first resolves the start and end colors,
	 * then builds a LinearGradientPath for direction 1 or a PathGradientBrush otherwise. Without
	 * stops, both shapes use setBlendShape with the absolute percent.
	 */
	public static Brush toGeometry(RenderRequest fillBrush)
	{
		int mode = fillBrush.getMode();
		ColorValue color1 = fillBrush.getForeColor().Clone();
		ColorValue color2 = fillBrush.getEndColor().Clone();
		int gradientIndex = fillBrush.getIndex();
		float angle = fillBrush.getRotatedAngle();
		SortedList stops = fillBrush.getEffectiveStops(true);

		// ensureReady runs after the colors, index, angle and stops have been read, so those
		// values reflect the state before it.
		fillBrush.ensureReady();
		
		ColorValue start = color1.Clone();
		ColorValue end = color2.Clone();
		float ang = angle;
		
		// The percent becomes a fraction, so 50 gives 0.5. Its sign is checked below, and its
		// magnitude feeds setBlendShape.
		float scale = fillBrush.getPercent() / 100f;		
		
		switch (mode)
		{
			// Mode 1 derives a color from the start color and the alpha of color2. Indexes below
			// 10 scale each channel by index/9; a red of 200 at index 4 gives 800/9 = 88, and
			// index 9 leaves it at 200. Higher indexes move toward 255 by (index-9)/10; at index
			// 14, (55 * 5)/10 + 200 = 227.
			case 1:
					color1.CopyFrom(start);
					if (gradientIndex < 10)
					{
						int red = (start.getRed() & 0xFF) * gradientIndex / 9;
						int green = (start.getGreen() & 0xFF) * gradientIndex / 9;
						int blue = (start.getBlue() & 0xFF) * gradientIndex / 9;
						ColorValue.fromArgb(color2.getAlpha() & 0xFF, red, green, blue).CopyFrom(end);
					}
					else
					{
						int red = ((255 - (start.getRed() & 0xFF)) * (gradientIndex - 9)) / 10 + (start.getRed() & 0xFF);
						int green = ((255 - (start.getGreen() & 0xFF)) * (gradientIndex - 9)) / 10 + (start.getGreen() & 0xFF);
						int blue = ((255 - (start.getBlue() & 0xFF)) * (gradientIndex - 9)) / 10 + (start.getBlue() & 0xFF);
						ColorValue.fromArgb(color2.getAlpha() & 0xFF, red, green, blue).CopyFrom(end);
					}
				break;
		}
		// A negative percent triggers the exchange through temp between start and end.
		if (scale < 0)
		{
			ColorValue temp = start.Clone();
			end.CopyFrom(start);
			temp.CopyFrom(end);
		}
		
		ColorBlend stops1 = FillBrush.buildGradientStops(stops);
		if (fillBrush.getGradientDirection() == 1)
		{

			RectangleF2 bounds = fillBrush.getBounds().Clone();
			if (MathUtil.abs(fillBrush.getRotation()) > 0.1 || fillBrush.isFlippedX() || fillBrush.isFlippedY())
			{
				double theta = ang / 180.0 * Math.PI;
				double coordX = MathUtil.cos(theta);
				double coordY = MathUtil.sin(theta);
				if (fillBrush.isFlippedX())
					coordX = -coordX;
				if (fillBrush.isFlippedY())
					coordY = -coordY;
				float objectRotation = (float)(MathUtil.atan2(coordY, coordX) * 180 / Math.PI);
				if (fillBrush.getColorSpace() != null)
				{
					GraphicsPath2 gp = (GraphicsPath2)fillBrush.getColorSpace().deepClone();
					gp.flatten();
					computeBounds(gp, fillBrush.getBounds().Clone(), -fillBrush.getRotation(), fillBrush.getCenter().getX(), fillBrush.getCenter().getY()).CopyFrom(bounds);
					computeBounds(null, bounds.Clone(), -objectRotation, fillBrush.getCenter().getX(), fillBrush.getCenter().getY()).CopyFrom(bounds);
					gp.dispose();
				}
				else
				{
					computeBounds(null, fillBrush.getBounds().Clone(), -fillBrush.getRotation(), fillBrush.getCenter().getX(), fillBrush.getCenter().getY()).CopyFrom(bounds);
					computeBounds(null, bounds.Clone(), -objectRotation, fillBrush.getCenter().getX(), fillBrush.getCenter().getY()).CopyFrom(bounds);
				}
				computeBounds(null, new RectangleF2(bounds.getX(), fillBrush.getCenter().getY(), bounds.getWidth(), 0), objectRotation + fillBrush.getRotation(), fillBrush.getCenter().getX(), fillBrush.getCenter().getY()).CopyFrom(bounds);
				if (bounds.getWidth() < 1)
					bounds.setWidth(1);
				if (bounds.getHeight() < 1)
					bounds.setHeight(1);
				ang = objectRotation + fillBrush.getRotation();
			}

			// The box is mapped through the fill-color transform and rounded with roundBounds.
			RectangleF2 bounds1 = FillBrush.roundBounds(fillBrush.getFillColors().transformRect(bounds.Clone()).Clone()).Clone();
			// At 180 degrees the gradient height is derived from its width
			if (ang == 180)
				bounds1.setHeight(bounds1.getWidth() + 45);
			LinearGradientPath brush1 = new LinearGradientPath(bounds1.Clone(), start.Clone(), end.Clone(), ang);
			// The brush gets mode 3, then either the stops or a blend shape, and finally the fill
			// format transform with order 1.
			brush1.setMode(3);
			if (stops1 != null)
				brush1.setStops(stops1);
			else
				brush1.setBlendShape(MathUtil.abs(scale), 1);
			brush1.transform(fillBrush.getFillFormat(), 1);
			return brush1;
		}

		// As in toStrokedShape, the source box is unrotated only when a rotation exists.
		RectangleF2 source = (fillBrush.getRotation() == 0 ? fillBrush.getBounds() : computeBounds(fillBrush.getColorSpace(), fillBrush.getBounds().Clone(), -fillBrush.getRotation(), fillBrush.getCenter().getX(), fillBrush.getCenter().getY())).Clone();
		PointF2[] pt = new PointF2[] {new PointF2(source.getLeft(), source.getTop()), new PointF2(source.getRight(), source.getTop()), new PointF2(source.getRight(), source.getBottom()), new PointF2(source.getLeft(), source.getBottom())};
		float angle1 = fillBrush.getRotation();
		GraphicsPath2 gp1 = fillBrush.getColorSpace();
		RectangleF2 rect = fillBrush.getFillColors().transformRect(source.Clone()).Clone();
		PointPair rectTile = fillBrush.getTileRect().Clone();
		PointPair rbounds = fillBrush.getFillColors().getRenderBounds().Clone();
		PointF4 center = PointF4.add(rectTile.min, PointF4.divide(rectTile.max, 2)).Clone();
		// Doubled distances from the tile center to each side of the render bounds
		float left = MathUtil.abs(center.x - rbounds.min.x) * 2;
		// The radius rule here differs from toStrokedShape: it works per side rather than taking
		// the largest distance.
		float right = MathUtil.abs(rbounds.min.x + rbounds.max.x - center.x) * 2;
		float top = MathUtil.abs(center.y - rbounds.min.y) * 2;
		float bottom = MathUtil.abs(rbounds.min.y + rbounds.max.y - center.y) * 2;
		// Each range prefers the smaller side unless a side is below 1, in which case it takes the
		// larger. Left 2 and right 3 give 2; left 0.5 and right 3 give 3.
		float rangeX = left >= 1 && right >= 1 ? MathUtil.min(left, right) : MathUtil.max(left, right);
		float rangeY = top >= 1 && bottom >= 1 ? MathUtil.min(top, bottom) : MathUtil.max(top, bottom);
		// When both ranges are equal, the tile min is subtracted from each range if the result
		// stays at least 1.
		if (rangeX == rangeY)
		{
			PointF4 origin = rectTile.min.Clone();
			if (rangeX - origin.x >= 1)
				rangeX -= origin.x;
			if (rangeY - origin.y >= 1)
				rangeY -= origin.y;
		}
		// The radius uses the same rule: the smaller range, unless it is below 1.
		float radius = MathUtil.min(rangeX, rangeY) >= 1 ? MathUtil.min(rangeX, rangeY) : MathUtil.max(rangeX, rangeY);
		center.x = source.getX() + center.x * source.getWidth();
		center.y = source.getY() + center.y * source.getHeight();
		switch (fillBrush.getPathType())
		{
			case 1:
				gp1 = new GraphicsPath2();
				gp1.addRectangle(rect.Clone());
				break;
			case 2:
			{
				// Unlike toStrokedShape, the circle is centered on the rectangle's middle rather
				// than on the tile center.
				float size = MathUtil.max(rect.getWidth(), rect.getHeight());
				float centerX = rect.getX() + rect.getWidth() / 2;
				float centerY = rect.getY() + rect.getHeight() / 2;
				gp1 = new GraphicsPath2();
				float factor = (float)MathUtil.sqrt(rect.getWidth() * rect.getWidth() + rect.getHeight() * rect.getHeight()) / size * radius;
				gp1.addEllipse(centerX - size * factor / 2, centerY - size * factor / 2, size * factor, size * factor);
				if (stops1 != null)
				{
					float shrink = 1 / radius;
					float[] positions = stops1.getPositions();
					for (int i = 1; i < positions.length; i++)
						positions[i] = 1 - (1 - positions[i]) * shrink;
					stops1.setPositions(positions);
				}
				break;
			}
			case 3:
				angle1 = 0;
				break;
		}
		PathGradientBrush pgb;
		if (gp1 != null && gp1.getPointCount() > 0 && gp1.getBounds().getHeight() > 0)
			pgb = new PathGradientBrush(gp1);
		else
			pgb = new PathGradientBrush(pt);
		// End is the single surround color and start is the center color.
		pgb.setSurroundColors(new ColorValue[] {end});
		pgb.setCenterColor(start.Clone());
		switch (fillBrush.getGradientDirection())
		{
			case 2:
				pgb.setCenterPoint(new PointF2(source.getLeft(), source.getTop()));
				break;
			case 3:
				pgb.setCenterPoint(new PointF2(source.getRight(), source.getTop()));
				break;
			case 4:
				pgb.setCenterPoint(new PointF2(source.getLeft(), source.getBottom()));
				break;
			case 5:
				pgb.setCenterPoint(new PointF2(source.getRight(), source.getBottom()));
				break;
			default:
				pgb.setCenterPoint(new PointF2(center.x, center.y));
				pgb.setFocusScales(new PointF2(rectTile.max.x, rectTile.max.y));
				break;
		}
		if (stops1 != null)
		{
			// With stops and empty focus scales, the focus scales become a tenth of the tile max.
			if (pgb.getFocusScales().isEmpty())
				pgb.setFocusScales(new PointF2(rectTile.max.x / 10, rectTile.max.y / 10));
			pgb.setStops(stops1);
		}
		else
			pgb.setBlendShape(MathUtil.abs(scale), 1);
		if (MathUtil.abs(angle1) > 0.1)
		{
			float cx = fillBrush.getCenter().getX();
			float cy = fillBrush.getCenter().getY();
			pgb.translateWithOrder(cx, cy, 0);
			pgb.rotateWithOrder(angle1, 0);
			pgb.translateWithOrder(-cx, -cy, 0);
		}
		if (fillBrush.isFlippedX() || fillBrush.isFlippedY())
		{
			// The flip is multiplied into the brush after the rotation, using flipAroundOrigin
			// about the same center.
			pgb.multiplyTransform(TransformHelper.flipAroundOrigin(fillBrush.isFlippedX() ? -1 : 1, fillBrush.isFlippedY() ? -1 : 1, fillBrush.getCenter().getX(), fillBrush.getCenter().getY()), 0);
		}
		// When a gradient callback is set, notifyGradient receives the finished brush before it is
		// returned.
		if (fillBrush.getGradientCallback() != null)
			fillBrush.notifyGradient(pgb);
		return pgb;
	}

	/**
	 * Wraps the pattern bitmap in a texture brush, adds rotation and flip around the pattern
	 * center, then scales by dpi/PointScale. The bitmap is disposed after the brush is built.
	 * toDrawingWithContext passes PointScale, so the scale is 1.
	 */
	private static TextureBrush toImageBrush(PatternFill patternFill, float dpi, Bitmap2 img)
	{
		TextureBrush result = new TextureBrush(img);
		if (MathUtil.abs(patternFill.getRotation()) > 0.1)
		{
			result.translateWithOrder(patternFill.getCenter().getX(), patternFill.getCenter().getY(), 0);
			result.rotateWithOrder(patternFill.getRotation(), 0);
			result.translateWithOrder(-patternFill.getCenter().getX(), -patternFill.getCenter().getY(), 0);
		}
		if (patternFill.isFlippedX() || patternFill.isFlippedY())
		{
			result.multiplyTransform(TransformHelper.flipAroundOrigin(patternFill.isFlippedX() ? -1 : 1, patternFill.isFlippedY() ? -1 : 1, patternFill.getCenter().getX(), patternFill.getCenter().getY()), 0);
		}
		dpi /= PointScale;
		result.scale(dpi, dpi);
		img.dispose();
		return result;
	}

	/**
	 * Maps rect[0] onto the fill's unrotated bounds. Vector sources are loaded at four times the
	 * bounds size in both renderer branches, and rect[0] becomes the loaded extent.
	 */
	private static TextureBrush toRasterImage(PictureFillPainter fillPaint, GraphicsRendererBase renderer, RectangleF2[] rect)
	{
		PointF2 center = fillPaint.getCenter().Clone();
		RectangleF2 source = (fillPaint.getRotation() == 0 ? fillPaint.getBounds() : computeBounds(fillPaint.getPath(), fillPaint.getBounds().Clone(), -fillPaint.getRotation(), center.getX(), center.getY())).Clone();
		RasterImage2 fs = fillPaint.getFillSourceFormat();
		if (Operators.is(fs, VectorImage.class))
		{
			byte[] imgBytes = fillPaint.getFillSource().getBytes();
			SizeF2 size = new SizeF2();
			if (Operators.is(renderer, RasterRenderer.class))
			{
				size = new SizeF2(source.getWidth() * 4, source.getHeight() * 4);
			}
			else
			{
				size = new SizeF2(source.getWidth() * 4, source.getHeight() * 4);
			}
			fs = RasterImageHelper.loadImageSized(imgBytes, size.Clone());
			rect[0] = new RectangleF2(0, 0, fs.getWidth(), fs.getHeight());
		}

		Size2 size1 = fs.getSize().Clone();
		int wrapMode = 4;
		// The per-axis scale is the bounds size over the image size; bounds 500 wide over an image
		// 40 wide give 12.5.
		float dx = source.getWidth() / rect[0].getWidth();
		float dy = source.getHeight() / rect[0].getHeight();

		// A scale of 10 or more on either axis switches the wrap mode from 4 to 0. It also shifts
		// the origin by half the scale, 6.25 in the example above.
		if (dx >= 10 || dy >= 10)
		{
			wrapMode = 0;
			source.setX(source.getX() + dx / 2);
			source.setY(source.getY() + dy / 2);
		}
		// The last argument tells createEntry whether the renderer is a SlideShapeRenderer.
		TextureBrush result = OperationHelper.createEntry(fs, wrapMode, size1.Clone(), Operators.is(renderer, SlideShapeRenderer.class));
		if (MathUtil.abs(fillPaint.getRotation()) > 0.1)
		{
			float cx = center.getX();
			float cy = center.getY();
			result.translateWithOrder(cx, cy, 0);
			result.rotateWithOrder(fillPaint.getRotation(), 0);
			result.translateWithOrder(-cx, -cy, 0);
		}
		if (fillPaint.isFlippedX() || fillPaint.isFlippedY())
		{
			result.multiplyTransform(TransformHelper.flipAroundOrigin(fillPaint.isFlippedX() ? -1 : 1, fillPaint.isFlippedY() ? -1 : 1, center.getX(), center.getY()), 0);
		}
		result.translateWithOrder(source.getX(), source.getY(), 0);
		result.scaleWithOrder(dx, dy, 0);
		result.translateWithOrder(-rect[0].getX(), -rect[0].getY(), 0);
		return result;
	}

	/**
	 * Counterpart of buildTextGlyphs that gets its texture from createDefaultEntry and measures
	 * the brush image. It starts from the bounds origin before alignment, offsets by
	 * getDrawingOffset, and scales by dpi instead of PointScale.
	 */
	private static TextureBrush toTextDrawing(float dpi, PictureFillPainter fillPaint)
	{
		RasterImage2 fs = fillPaint.getFillSourceFormat();
		TextureBrush tb = OperationHelper.createDefaultEntry(fs);
		float x = fillPaint.getBounds().getX();
		float y = fillPaint.getBounds().getY();

		float dpiX = ResolutionHelper.getResolutionX(fs);
		float dpiY = ResolutionHelper.getResolutionY(fs);
		if (Operators.is(fs, VectorImage.class))
		{
			dpiX = 96f;
			dpiY = 96f;
		}

		// Vector images again count as 96 dpi, so a 192-pixel image at dpi 96 and view 1 stays 192
		// wide.
		float width = tb.getImage().getWidth() * dpi / dpiX * fillPaint.getViewTransform().x;
		float height = tb.getImage().getHeight() * dpi / dpiY * fillPaint.getViewTransform().y;

		RectangleF2 source = (fillPaint.getRotation() == 0 ? fillPaint.getBounds() : computeBounds(fillPaint.getPath(), fillPaint.getBounds().Clone(), -fillPaint.getRotation(), fillPaint.getCenter().getX(), fillPaint.getCenter().getY())).Clone();
		switch (fillPaint.getTransparency())
		{
			case 1:
				x = source.getLeft() + (source.getWidth() - width) / 2;
				break;
			case 2:
				x = source.getRight() - width;
				break;
			case 3:
				y = source.getTop() + (source.getHeight() - height) / 2;
				break;
			case 4:
				x = source.getLeft() + (source.getWidth() - width) / 2;
				y = source.getTop() + (source.getHeight() - height) / 2;
				break;
			case 5:
				x = source.getRight() - width;
				y = source.getTop() + (source.getHeight() - height) / 2;
				break;
			case 6:
				y = source.getBottom() - height;
				break;
			case 7:
				x = source.getLeft() + (source.getWidth() - width) / 2;
				y = source.getBottom() - height;
				break;
			case 8:
				x = source.getRight() - width;
				y = source.getBottom() - height;
				break;
		}

		tb.setWrapMode(fillPaint.getMappedIndex());
		if (MathUtil.abs(fillPaint.getRotation()) > 0.1)
		{
			tb.translateWithOrder(fillPaint.getCenter().getX(), fillPaint.getCenter().getY(), 0);
			tb.rotateWithOrder(fillPaint.getRotation(), 0);
			tb.translateWithOrder(-fillPaint.getCenter().getX(), -fillPaint.getCenter().getY(), 0);
		}
		if (fillPaint.isFlippedX() || fillPaint.isFlippedY())
		{
			tb.multiplyTransform(TransformHelper.flipAroundOrigin(fillPaint.isFlippedX() ? -1 : 1, fillPaint.isFlippedY() ? -1 : 1, fillPaint.getCenter().getX(), fillPaint.getCenter().getY()), 0);
		}
		tb.translateWithOrder(x + fillPaint.getDrawingOffset().x, y + fillPaint.getDrawingOffset().y, 0);
		tb.scale(dpi / dpiX * fillPaint.getViewTransform().x, dpi / dpiY * fillPaint.getViewTransform().y);
		return tb;
	}

	/**
	 * Same as toDrawingWithContext with no renderer context.
	 */
	public static Brush toDrawing(FillBrush fillBrush)
	{
		return toDrawingWithContext(fillBrush, null);
	}

	/**
	 * Dispatches on fill type like toFillBrush, but unknown types get a deep clone of the default
	 * brush instead of an empty-color solid brush.
	 */
	public static Brush toDrawingWithContext(FillBrush fillBrush, GraphicsRendererBase context)
	{
		if (Operators.is(fillBrush, DeferredFill.class))
		{
			Operators.as(fillBrush, DeferredFill.class).ensureReady();
		}
		switch (fillBrush.getFillType())
		{
			case 1:
				return new SolidBrush(fillBrush.getForeColor().Clone());
			case 2:
				return toGeometry((RenderRequest)fillBrush);
			case 3:
				try
				{
					PatternFill patternFill = (PatternFill)fillBrush;
					Bitmap2 img = (Bitmap2)(patternFill.toPatternImage());
					// Passing PointScale as dpi makes toImageBrush scale the texture by exactly 1.
					return toImageBrush(patternFill, PointScale, img);
				}
				catch (RuntimeException ex)
				{
					ExceptionHandler.ignore(ex);
					return new SolidBrush(fillBrush.getForeColor().Clone());
				}
			case 4:
				try
				{
					PictureFillPainter fillPaint = (PictureFillPainter)fillBrush;
					RectangleF2 bounds = fillPaint.getImageBounds().Clone();
					RectangleF2[] rect = new RectangleF2[] {bounds};
					// As in toFillBrush, the array lets the builder replace the image rectangle
					// before CopyFrom and applyBounds run.
					TextureBrush img = toDrawingImage(fillPaint, context, rect);
					rect[0].CopyFrom(bounds);
					fillPaint.applyBounds(bounds.Clone());
					return img;					
				}
				catch (RuntimeException ex)
				{
					ExceptionHandler.ignore(ex);
					return new SolidBrush(fillBrush.getForeColor().Clone());
				}
		}
		return (Brush)Brushes.getDefaultBrush().deepClone();
	}

	/**
	 * Fill mode 1 maps the image onto the bounds through toRasterImage; any other mode places it
	 * at PointScale through toTextDrawing.
	 */
	public static TextureBrush toDrawingImage(PictureFillPainter fillPaint, GraphicsRendererBase context, RectangleF2[] rect)
	{
		if (fillPaint.getFillMode() == 1)
		{
			return toRasterImage(fillPaint, context, rect);
		}
		return toTextDrawing(PointScale, fillPaint);
	}
	
	/**
	 * Rotates the points of gp, or the four corners of source, by angle degrees around (cx, cy)
	 * and returns their axis-aligned bounding box. A 10 by 20 rectangle rotated 90 degrees gives a
	 * box 20 wide and 10 high.
	 */
	public static RectangleF2 computeBounds(GraphicsPath2 gp, RectangleF2 source, float angle, float cx, float cy)
	{
		Matrix mat = new Matrix();
		mat.rotateAround(angle, new PointF2(cx, cy));
		PointF2[] points;
		// Paths with two or fewer points fall back to the rectangle's corners.
		if (gp != null && gp.getPointCount() > 2)
		{
			int size = gp.getPointCount();
			points = (PointF2[])SystemArray.wrap(SystemArray.createInstance(Operators.getRuntimeType(PointF2.class), size));
			PointF2[] src = gp.getPoints();
			for (int i = 0;i<size;++i)
				src[i].CopyFrom(points[i]);
		}
		else
			points = new PointF2[] 
			{
				new PointF2(source.getLeft(), source.getTop()), 
				new PointF2(source.getRight(), source.getTop()), 
				new PointF2(source.getRight(), source.getBottom()), 
				new PointF2(source.getLeft(), source.getBottom())
			};
		mat.transformFloatPoints(points);
		// Minimum and maximum start at the first point and are widened by each later point, so the
		// result always has non-negative width and height.
		float minX = points[0].getX();
		float maxX = minX;
		float minY = points[0].getY();
		float maxY = minY;
		for (int i = 1; i < points.length; i++)
		{
			if (minX > points[i].getX())
				minX = points[i].getX();
			if (maxX < points[i].getX())
				maxX = points[i].getX();
			if (minY > points[i].getY())
				minY = points[i].getY();
			if (maxY < points[i].getY())
				maxY = points[i].getY();
		}
		return new RectangleF2(minX, minY, maxX - minX, maxY - minY);
	}
}
