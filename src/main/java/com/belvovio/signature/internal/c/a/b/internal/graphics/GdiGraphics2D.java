/*
 * Translates Java 2D drawing calls into records on a RecordingGraphics target. Transform, clip,
 * paint, stroke, font and composite are kept locally and sent to the target only when a drawing
 * call needs them. Each draw or fill turns the paint, through the converters, into a brush record
 * or a rendered bitmap brush. It then sorts the shape's path into a kind and makes the matching
 * target call: rectangle, region, polygon, polyline or whole path. The transformState and
 * clipState flags and the cached pen, brush, font and fill-rule values let calls skip repeated
 * target updates, so every state setter must invalidate them.
 */
package com.belvovio.signature.internal.c.a.b.internal.graphics;

import com.belvovio.signature.internal.c.a.b.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.b.internal.bmp.CompositeKey;
import com.belvovio.signature.internal.imaging.core.engine.internal.options.Kind;
import com.belvovio.signature.internal.c.a.b.internal.graphics2.AwtGraphicsConverter;
import com.belvovio.signature.internal.c.a.b.internal.graphics2.GraphicsConverter;
import com.belvovio.signature.internal.lib.imaging.core.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.drawing4.Font2;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing2.Brush2;
import com.belvovio.signature.internal.drawing2.BrushRecord;
import com.belvovio.signature.internal.drawing2.FontRecord;
import com.belvovio.signature.internal.drawing2.PenStyle;
import com.belvovio.signature.internal.drawing2.RegionShape;
import com.belvovio.signature.internal.drawing2.StrokeDash;
import com.belvovio.signature.internal.imaging.util.GeometryUtils;
import com.belvovio.signature.internal.c.a.b.internal.recording.RecordingGraphics;
import com.belvovio.signature.internal.fonts3.FontUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.RenderContext;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

/**
 * Abstract, and the only constructor is protected, so a subclass supplies the recording target and
 * an optional converter.
 */
public abstract class GdiGraphics2D extends Graphics2D
{

	/**
	 * Candidate divisors for encodeRatio, tried from the largest down when it shrinks a fraction
	 * to fit its bound.
	 */
	private static final int[] PRIMES = new int[] { 2, 3, 5, 7, 11, 13, 17, 19,
		23, 29, 31, 37, 41, 43, 47, 53,
		59, 61, 67, 71, 73, 79, 83, 89,
		97
	};

	/**
	 * Returned by classifyShape for a path with no segments.
	 */
	private static final int SHAPE_EMPTY = 0;

	/**
	 * A closed contour of axis-aligned lines with fewer than 6 counted segments; drawn or filled
	 * as its integer bounding box.
	 */
	private static final int SHAPE_SIMPLE = 1;

	/**
	 * A closed axis-aligned contour with 6 or more counted segments, or several region-kind
	 * contours together; filled as a rectangle region from toRegion.
	 */
	private static final int SHAPE_POLYLINE = 2;

	/**
	 * A single open contour made only of lines, sloped or not.
	 */
	private static final int SHAPE_RECT = 3;

	/**
	 * Several open line contours combined by classifyShape.
	 */
	private static final int SHAPE_COMPLEX = 4;

	/**
	 * A single closed contour with at least one sloped line; filled as one polygon.
	 */
	private static final int SHAPE_CURVE = 5;

	/**
	 * Set by classifyShape when an axis-aligned closed contour follows SHAPE_CURVE, SHAPE_PATH or
	 * SHAPE_COMPLEX, or a sloped closed contour follows SHAPE_CURVE or SHAPE_PATH.
	 */
	private static final int SHAPE_PATH = 6;

	/**
	 * Any contour with a curve segment, or a mix classifyShape cannot combine; such paths are set
	 * whole on the target.
	 */
	private static final int SHAPE_OTHER = 7;

	/**
	 * Receives every record; subclasses share it, and every state change made here goes through
	 * it.
	 */
	protected RecordingGraphics target;

	/**
	 * Current user-space transform; the state checks treat null and identity alike. rotate, scale,
	 * shear, translate and transform change it in place, and only the transform-state methods send
	 * it to the target.
	 */
	private AffineTransform transform = null;

	/**
	 * Tried in order by findPaintInfo, findStrokeInfo and findCompositeInfo; the first non-null
	 * answer wins.
	 */
	private GraphicsConverter[] providers;

	private Paint paint = null;

	/**
	 * When this is null, the stroked-outline fallback in draw uses a default BasicStroke.
	 */
	private Stroke stroke = null;

	/**
	 * Kept in user space, untransformed, and null means no clip; applyClip applies the current
	 * transform when sending it.
	 */
	private Area clip;

	private Composite composite;

	/**
	 * Opacity value sent to the target; it stays -1 until setComposite, and negative values are
	 * never sent.
	 */
	private int compositeAlpha = -1;

	private Font font;

	/**
	 * The live hints object: getRenderingHints returns it as is, and getFontRenderContext and
	 * createPaintBitmap read it.
	 */
	private RenderingHints renderingHints = new RenderingHints(null);

	/**
	 * Colour used by clearRect.
	 */
	private Color background;

	private Color xorColor;

	/**
	 * Set only by setColor, which also replaces paint; setPaint leaves it unchanged.
	 */
	private Color color;

	/**
	 * Last pen handle selected, or -1 after selectNullPen; the starting -2 makes the first
	 * selectNullPen always send a state change.
	 */
	private int lastPenIndex = -2;

	/**
	 * Last brush handle selected, or -1 after selectDefaultBrush; the starting -2 makes the first
	 * selectDefaultBrush always send a state change.
	 */
	private int lastBrushIndex = -2;

	/**
	 * Lets selectFont skip reselecting the handle that is already current.
	 */
	private int lastFontIndex = -2;

	/**
	 * Compared with compositeAlpha before each opacity update.
	 */
	private int lastCompositeIndex = -2;

	/**
	 * What the target holds: 0 for no transform or identity, 1 for this graphics' transform, -1
	 * when the target holds something else and the next applyTransformState must send again.
	 */
	private int transformState = 0;

	/**
	 * Same encoding for the clip: 0 none sent, 1 sent and current, -1 stale and to be sent again
	 * by applyClip.
	 */
	private int clipState = 0;

	/**
	 * Winding-rule code last sent by applyFillRule; the starting -1 forces the first send.
	 */
	private int fillRule = -1;

	protected GdiGraphics2D(
		RecordingGraphics graphics, GraphicsConverter converter)
	{
		target = graphics;

		// A caller-given converter goes first, so it can claim paints, strokes and composites
		// before the AWT converter sees them.
		if (converter == null)
		{
			providers = new GraphicsConverter[] { AwtGraphicsConverter.INSTANCE };
		}
		else
		{
			providers = new GraphicsConverter[] { converter, AwtGraphicsConverter.INSTANCE };
		}
	}

	@Override
	public void addRenderingHints(Map map)
	{
		// Merges the map into the existing hints; setRenderingHints replaces them instead.
		renderingHints.add(new RenderingHints(map));
	}

	@Override
	public void clip(Shape s)
	{
		// Successive clips intersect in user space, so the stored area is the running
		// intersection.
		if (clip == null)
		{
			clip = new Area(s);
		}
		else
		{
			clip.intersect(new Area(s));
		}

		// Marks a clip already sent as stale; a clip not yet sent is picked up anyway, because
		// clipState is 0 and clip is non-null.
		invalidateClip();
	}

	@Override
	public void draw(Shape s)
	{
		// resolvePaint fills these only for bitmap brushes: index 0 is applied to the shape here,
		// and index 1 replaces the graphics transform on the target for this call.
		AffineTransform[] transforms = new AffineTransform[2];

		// The result is a BrushRecord for plain paints or a CompositeKey bitmap otherwise; only a
		// BrushRecord can colour a pen.
		Object paint = resolvePaint(this.paint, s, transforms);

		if (transforms[0] != null)
		{
			s = transforms[0].createTransformedShape(s);
		}

		BrushRecord p;
		if (paint instanceof BrushRecord)
		{
			p = (BrushRecord)paint;
		}
		else
		{
			// A pen cannot carry a bitmap paint, so such paints are stroked in black.
			p = new BrushRecord(Color.black);
		}

		// Use a real pen when the target supports it, otherwise fill the stroked outline
		PenStyle penObj;
		if (target.supportsOperation(0))
		{
			penObj = createPenStyle(stroke, p);
		}
		else
		{
			penObj = null;
		}
		// createPenStyle returns null when no converter understands the stroke, which also sends
		// the call to the fill fallback below.
		if (penObj != null)
		{
			// The pen is registered for this call only and passed to deletePenHandle after the
			// switch.
			int penIndex = target.registerObject(penObj);

			// Select the pen in
			selectPen(penIndex);

			// Paint using the pen
			switch (classifyShape(s))
			{
				case SHAPE_EMPTY:
					// Nothing to do for empty shapes
					break;
				// Single open contours and single sloped closed contours go out as one polyline;
				// toPolylinePoints closes it by repeating the first point.
				case SHAPE_RECT:
				case SHAPE_CURVE:
					// Each branch sends a transform just before drawing: the bitmap transform when
					// resolvePaint set one, otherwise the graphics transform and clip through
					// applyTransformState.
					if (transforms[1] != null)
					{
						setTransformState(transforms[1]);
					}
					else
					{
						applyTransformState();
					}

					target.lineSegments(toPolylinePoints(s));
					break;
				// The point converters cannot take curves, so the whole path is set on the target
				// with its winding rule and stroked there.
				case SHAPE_OTHER:
					if (transforms[1] != null)
					{
						setTransformState(transforms[1]);
					}
					else
					{
						applyTransformState();
					}
					applyFillRule(s);
					target.strokeCurrentShape();
					break;
				// SHAPE_SIMPLE, SHAPE_POLYLINE, SHAPE_COMPLEX and SHAPE_PATH arrive here and are
				// sent as one polyline per subpath.
				default:
					if (transforms[1] != null)
					{
						setTransformState(transforms[1]);
					}
					else
					{
						applyTransformState();
					}
					target.multiLineSegments(toPolypolylinePoints(s));
					break;
			}

			deletePenHandle(penIndex);
		}
		else
		{
			// Without a pen, the outline of the Java stroke is built in user space and filled, so
			// line width and dashes come from the stroke rather than from the target.
			Shape stroked = (stroke != null ? stroke : new BasicStroke()).createStrokedShape(s);
			// The outline is classified afresh, since its kind differs from that of s.
			int strokeShapeType = classifyShape(stroked);
			int brushIndex = target.registerObject(p);

			switch (strokeShapeType)
			{
				// Empty outlines and the open-contour kinds are not filled.
				case SHAPE_EMPTY:
				case SHAPE_RECT:
				case SHAPE_COMPLEX:
					// Nothing to fill for empty or open shapes
					break;
				// A closed axis-aligned outline with few segments is filled as its integer
				// bounding box.
				case SHAPE_SIMPLE:
					if (transforms[1] != null)
					{
						setTransformState(transforms[1]);
					}
					else
					{
						applyTransformState();
					}
					target.drawRectBox(toRectangle(stroked), brushIndex);
					break;
				// Axis-aligned outlines with more segments become the union of grid rectangles
				// from toRegion.
				case SHAPE_POLYLINE:
					if (transforms[1] != null)
					{
						setTransformState(transforms[1]);
					}
					else
					{
						applyTransformState();
					}
					target.drawRegion(toRegion(stroked), brushIndex);
					break;
				// Sloped closed outlines are filled as polygons with the default pen selected, so
				// no border is added; restorePen then calls endRecord for that pen.
				case SHAPE_CURVE:
					if (transforms[1] != null)
					{
						setTransformState(transforms[1]);
					}
					else
					{
						applyTransformState();
					}
					selectBrushIndex(brushIndex);
					selectNullPen();
					target.polyline(toPoints(stroked));
					restorePen();
					break;
				case SHAPE_PATH:
					if (transforms[1] != null)
					{
						setTransformState(transforms[1]);
					}
					else
					{
						applyTransformState();
					}
					selectBrushIndex(brushIndex);
					selectNullPen();
					target.multiPolyline(toPolygons(stroked));
					restorePen();
					break;
				// Curved or mixed outlines are set as a path and filled with their winding rule.
				default:
					if (transforms[1] != null)
					{
						setTransformState(transforms[1]);
					}
					else
					{
						applyTransformState();
					}
					selectBrushIndex(brushIndex);
					applyFillRule(stroked);
					target.fillCurrentShape();
					break;
			}

			// The per-call brush handle is passed to endRecord whichever branch ran.
			deleteBrushHandle(brushIndex);
		}
	}

	@Override
	public void drawGlyphVector(GlyphVector v, float x, float y)
	{
		// Glyph outlines are filled as shapes, never recorded as text.
		fill(v.getOutline(x, y));
	}

	@Override
	public boolean drawImage(
		Image image, AffineTransform xform, ImageObserver obs)
	{
		// A null image counts as drawn, so callers see success.
		if (image == null)
		{
			return true;
		}

		BufferedImage bImage = null;
		// Every image becomes a BufferedImage: used as is, copied with its colour model from a
		// RenderedImage's data, or painted into a new 4-byte ABGR image sized by the observer's
		// width and height.
		if (image instanceof BufferedImage)
		{
			bImage = (BufferedImage)image;
		}
		else if (image instanceof RenderedImage)
		{
			RenderedImage rImage = (RenderedImage)image;
			bImage = new BufferedImage(
				rImage.getColorModel(), rImage.copyData(null), false, null);
		}
		else
		{
			// The temporary Graphics is disposed in finally even when painting throws.
			Graphics g = null;
			try
			{
				bImage = new BufferedImage(image.getWidth(obs),
					image.getHeight(obs), BufferedImage.TYPE_4BYTE_ABGR);
				g = bImage.getGraphics();
				g.drawImage(image, 0, 0, obs);
			}
			finally
			{
				if (g != null)
				{
					g.dispose();
				}
			}
		}

		if (bImage == null)
		{
			return false;
		}


		// Sends the graphics transform followed by xform for this image; transformState then tells
		// the next shape call whether the graphics transform must be sent again.
		concatTransform(xform);

		// The image is drawn whole with the same rectangle as source and destination, so placement
		// and scaling come only from the transform.
		Rectangle rectBounds = new Rectangle(0, 0,
			bImage.getWidth(), bImage.getHeight());
		target.drawImage(bImage, rectBounds, rectBounds);

		return true;
	}

	@Override
	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y)
	{
		if (img == null)
		{
			return;
		}

		if (op != null)
		{
			// filter with a null destination returns a new filtered image, which is drawn in place
			// of img.
			img = op.filter(img, null);
		}

		// Equivalent to a translation by (x, y).
		AffineTransform xform = new AffineTransform(1, 0, 0, 1, x, y);
		drawImage(img, xform, null);
	}

	@Override
	public void drawRenderableImage(RenderableImage img, AffineTransform xform)
	{
		if (img == null)
		{
			return;
		}

		// Builds the graphics transform followed by xform, using either one alone when the other
		// is null or identity; the clone leaves the stored transform unchanged.
		AffineTransform tx = null;
		if (transform == null || transform.isIdentity())
		{
			tx = xform;
		}
		else
		{
			if (xform == null || xform.isIdentity())
			{
				tx = transform;
			}
			else
			{
				tx = (AffineTransform)transform.clone();
				tx.concatenate(xform);
			}
		}

		RenderedImage renderedImage = img.createRendering(new RenderContext(tx));
		// The rendering already has tx applied, so the target transform is reset to identity to
		// avoid applying it twice.
		resetTransform();

		BufferedImage image = null;
		if (renderedImage instanceof BufferedImage)
		{
			image = (BufferedImage)renderedImage;
		}
		else
		{
			image = new BufferedImage(renderedImage.getColorModel(),
				renderedImage.copyData(null), false, null);
		}

		if (image == null)
		{
			return;
		}

		Rectangle rectBounds = new Rectangle(0, 0,
			image.getWidth(), image.getHeight());
		// Drawn at the origin at the rendering's own size.
		target.drawImage(image, rectBounds, rectBounds);
	}

	@Override
	public void drawRenderedImage(RenderedImage img, AffineTransform xform)
	{
		if (img == null)
		{
			return;
		}

		BufferedImage image = null;
		if (img instanceof BufferedImage)
		{
			image = (BufferedImage)img;
		}
		else
		{
			// Non-buffered images are copied over their full data into a BufferedImage.
			image = new BufferedImage(img.getColorModel(),
				img.copyData(null), false, null);
		}

		if (image == null)
		{
			return;
		}

		// Same transform handling as the AffineTransform version of drawImage.
		concatTransform(xform);
		Rectangle rectBounds = new Rectangle(0, 0,
			image.getWidth(), image.getHeight());
		target.drawImage(image, rectBounds, rectBounds);
	}

	@Override
	public void drawString(String str, int x, int y)
	{
		// Native text is used only for a converter-known paint with gradient mode 0 and type below
		// 2; every other paint goes through glyph outlines.
		Brush2 paintInfo = findPaintInfo(paint);

		if (paintInfo != null &&
			paintInfo.getGradientMode() == 0 &&
			paintInfo.getType() < 2)
		{
			// A paint of type 1 draws no text at all.
			if (paintInfo.getType() == 1)
			{
				return;
			}

			target.setColor(paintInfo.getColor());

			// A font record is registered for this call and passed to deleteFontHandle after
			// drawing; transform and clip are sent first so the text lands under them.
			int handle = target.registerObject(new FontRecord(this.font));
			applyTransformState();
			selectFont(handle);
			target.drawString(str, new Point(x, y), getFontRenderContext());
			deleteFontHandle(handle);
		}
		else
		{
			// emulate in usual way
			fill(font.createGlyphVector(getFontRenderContext(), str).getOutline(x, y));
		}
	}

	@Override
	public void drawString(String str, float x, float y)
	{
		// Coordinates are rounded to the nearest integer, so fractional placement is lost.
		drawString(str, Math.round(x), Math.round(y));
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, int x, int y)
	{
		// Pen position along x, which each run advances by its rounded width; with x 10 and a
		// first run 23.4 units wide, the second run starts at 33.
		float nextX = x;

		// Collects the characters of one attribute run
		StringBuffer str = new StringBuffer();

		// Save original font
		Font saveFont = getFont();

		iterator.getIndex();
		while (iterator.current() != java.text.CharacterIterator.DONE)
		{
			// Each pass handles one attribute run: the characters up to getRunLimit share the same
			// attributes.
			int last = iterator.getRunLimit();

			Map attributes = new HashMap(iterator.getAttributes());

			// Collect characters for string run
			str.setLength(0);
			str.ensureCapacity(last - iterator.getIndex());

			while (iterator.getIndex() < last)
			{
				str.append(iterator.current());
				iterator.next();
			}

			String run = str.toString();

			// Resolve the run's font family and derive the drawing font from the run attributes
			String fontName = (String)attributes.get(TextAttribute.FAMILY);
			// The run's family name goes to FontUtils and the attribute is replaced with the
			// resolved font's name; the 16-point GraphicsFont is then derived with all the run's
			// attributes, size included.
			Font2 font2 = FontUtils.resolveFont(fontName);
			GraphicsFont gFont = new GraphicsFont(font2, 16f);

			attributes.put(TextAttribute.FAMILY, font2.getName8());

			// This changes the font field that the plain-text branch of drawString records;
			// saveFont is put back after the loop.
			setFont(gFont.getFont().deriveFont(attributes));

			// Draw what we've collected
			drawString(str.toString(), Math.round(nextX), y);

			// And where to draw next
			nextX += Math.round(getFontMetrics().getStringBounds(
				run, 0, run.length(), this).getWidth());
		}

		setFont(saveFont);
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, float x, float y)
	{
		drawString(iterator, Math.round(x), Math.round(y));
	}

	@Override
	public void fill(Shape s)
	{
		// The shape is classified before the paint transform is applied, so its kind reflects
		// user-space geometry.
		int shapeType = classifyShape(s);

		AffineTransform[] transforms = new AffineTransform[2];

		Object paint = resolvePaint(this.paint, s, transforms);

		if (transforms[0] != null)
		{
			s = transforms[0].createTransformedShape(s);
		}

		// The raw resolvePaint result, a BrushRecord or a CompositeKey bitmap, is registered as
		// the brush.
		int brushIndex = target.registerObject(paint);

		switch (shapeType)
		{
			case SHAPE_EMPTY:
				// Nothing to fill for empty shapes
				break;
			// When a bitmap transform exists, fill also passes its rounded translation to
			// setOrigin, which draw does not.
			case SHAPE_SIMPLE:
				if (transforms[1] != null)
				{
					setTransformState(transforms[1]);
					target.setOrigin(
						(int)Math.round(transforms[1].getTranslateX()),
						(int)Math.round(transforms[1].getTranslateY()));
				}
				else
				{
					applyTransformState();
				}
				target.drawRectBox(toRectangle(s), brushIndex);
				break;
			case SHAPE_POLYLINE:
				if (transforms[1] != null)
				{
					setTransformState(transforms[1]);
					target.setOrigin(
						(int)Math.round(transforms[1].getTranslateX()),
						(int)Math.round(transforms[1].getTranslateY()));
				}
				else
				{
					applyTransformState();
				}
				target.drawRegion(toRegion(s), brushIndex);
				break;
			// A single sloped closed contour is filled as a polygon with the default pen selected,
			// so no outline is added.
			case SHAPE_CURVE:
				if (transforms[1] != null)
				{
					setTransformState(transforms[1]);
					target.setOrigin(
						(int)Math.round(transforms[1].getTranslateX()),
						(int)Math.round(transforms[1].getTranslateY()));
				}
				else
				{
					applyTransformState();
				}
				selectBrushIndex(brushIndex);
				selectNullPen();
				target.polyline(toPoints(s));
				restorePen();
				break;
			// Several closed contours become one polygon per closed subpath; toPolygons drops
			// points after the last close.
			case SHAPE_PATH:
				if (transforms[1] != null)
				{
					setTransformState(transforms[1]);
					target.setOrigin(
						(int)Math.round(transforms[1].getTranslateX()),
						(int)Math.round(transforms[1].getTranslateY()));
				}
				else
				{
					applyTransformState();
				}
				selectBrushIndex(brushIndex);
				selectNullPen();
				target.multiPolyline(toPolygons(s));
				restorePen();
				break;
			// SHAPE_RECT, SHAPE_COMPLEX and SHAPE_OTHER arrive here and are filled as a whole path
			// with their winding rule.
			default:
				if (transforms[1] != null)
				{
					setTransformState(transforms[1]);
					target.setOrigin(
						(int)Math.round(transforms[1].getTranslateX()),
						(int)Math.round(transforms[1].getTranslateY()));
				}
				else
				{
					applyTransformState();
				}
				selectBrushIndex(brushIndex);
				applyFillRule(s);
				target.fillCurrentShape();
				break;
		}

		deleteBrushHandle(brushIndex);
	}

	@Override
	public Color getBackground()
	{
		return background;
	}

	@Override
	public Composite getComposite()
	{
		return composite;
	}

	@Override
	public GraphicsConfiguration getDeviceConfiguration()
	{
		// Reports the local default screen, not anything about the target.
		return GraphicsEnvironment.getLocalGraphicsEnvironment()
			.getDefaultScreenDevice().getDefaultConfiguration();
	}

	@Override
	public FontRenderContext getFontRenderContext()
	{
		// The hints decide antialiasing and fractional metrics; the transform is null, so text is
		// measured unscaled whatever the current transform is.
		Object antiAlias =
			renderingHints.get(RenderingHints.KEY_TEXT_ANTIALIASING);
		Object metrics = renderingHints.get(RenderingHints.KEY_FRACTIONALMETRICS);
		return new FontRenderContext(null,
			RenderingHints.VALUE_TEXT_ANTIALIAS_ON.equals(antiAlias),
			RenderingHints.VALUE_FRACTIONALMETRICS_ON.equals(metrics));
	}

	@Override
	public Paint getPaint()
	{
		return paint;
	}

	@Override
	public Object getRenderingHint(RenderingHints.Key hintKey)
	{
		return renderingHints.get(hintKey);
	}

	@Override
	public RenderingHints getRenderingHints()
	{
		return renderingHints;
	}

	@Override
	public Stroke getStroke()
	{
		return stroke;
	}

	@Override
	public AffineTransform getTransform()
	{
		// A clone, so callers cannot change the stored transform.
		return (transform != null ? (AffineTransform)transform.clone() : null);
	}

	@Override
	public boolean hit(Rectangle rect, Shape s, boolean onStroke)
	{
		return false;
	}

	@Override
	public void rotate(double theta)
	{
		// Creates the transform on first use, later appends to it; invalidateState marks a
		// transform and clip already sent as stale.
		if (transform == null)
		{
			transform = AffineTransform.getRotateInstance(theta);
		}
		else
		{
			transform.rotate(theta);
		}

		invalidateState();
	}

	@Override
	public void rotate(double theta, double x, double y)
	{
		if (transform == null)
		{
			transform = AffineTransform.getRotateInstance(theta, x, y);
		}
		else
		{
			transform.rotate(theta, x, y);
		}

		invalidateState();
	}

	@Override
	public void scale(double sx, double sy)
	{
		if (transform == null)
		{
			transform = AffineTransform.getScaleInstance(sx, sy);
		}
		else
		{
			transform.scale(sx, sy);
		}

		invalidateState();
	}

	@Override
	public void setBackground(Color color)
	{
		background = color;
	}

	@Override
	public void setComposite(Composite comp)
	{
		composite = comp;
		// Opacity comes from the first converter that understands the composite; unknown
		// composites get Kind.DEFAULT's value.
		Kind kind = findCompositeInfo(composite);
		compositeAlpha = kind != null ? kind.getValue() : Kind.DEFAULT.getValue();
	}

	@Override
	public void setPaint(Paint paint)
	{
		this.paint = paint;
	}

	@Override
	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue)
	{
		renderingHints.put(hintKey, hintValue);
	}

	@Override
	public void setRenderingHints(Map hints)
	{
		// Replaces all hints, unlike addRenderingHints.
		renderingHints = new RenderingHints(hints);
	}

	@Override
	public void setStroke(Stroke s)
	{
		this.stroke = s;
	}

	@Override
	public void setTransform(AffineTransform Tx)
	{
		if (Tx != null)
		{
			// Stored as a copy, so later in-place changes by rotate or translate leave the
			// caller's object untouched.
			transform = (AffineTransform)Tx.clone();
		}
		else
		{
			transform = null;
		}

		invalidateState();
	}

	@Override
	public void shear(double shx, double shy)
	{
		if (transform != null)
		{
			transform.shear(shx, shy);
		}
		else
		{
			transform = AffineTransform.getShearInstance(shx, shy);
		}

		invalidateState();
	}

	@Override
	public void transform(AffineTransform Tx)
	{
		// A null transform changes nothing, not even the state flags.
		if (Tx == null)
		{
			return;
		}

		if (transform != null)
		{
			// concatenate appends Tx, so Tx acts on coordinates before the existing transform.
			transform.concatenate(Tx);
		}
		else
		{
			transform = (AffineTransform)Tx.clone();
		}

		invalidateState();
	}

	@Override
	public void translate(int x, int y)
	{
		if (transform != null)
		{
			transform.translate(x, y);
		}
		else
		{
			transform = AffineTransform.getTranslateInstance(x, y);
		}

		invalidateState();
	}

	@Override
	public void translate(double tx, double ty)
	{
		if (transform != null)
		{
			transform.translate(tx, ty);
		}
		else
		{
			transform = AffineTransform.getTranslateInstance(tx, ty);
		}

		invalidateState();
	}

	@Override
	public void clearRect(int x, int y, int width, int height)
	{
		// Filled with the background colour as one rectangle region through a per-call brush;
		// applyTransformState is not called, so the transform and clip are whatever the target
		// last received.
		int brushIndex = target.registerObject(new BrushRecord(background));
		target.drawRegion(new RegionShape(
			new Rectangle(x, y, width, height)), brushIndex);
		deleteBrushHandle(brushIndex);
	}

	@Override
	public void clipRect(int x, int y, int width, int height)
	{
		// Same intersection rule as clip, with an integer rectangle.
		Area newClip = new Area(new Rectangle(x, y, width, height));

		if (clip != null)
		{
			clip.intersect(newClip);
		}
		else
		{
			clip = newClip;
		}

		invalidateClip();
	}

	@Override
	public void copyArea(int x, int y, int width, int height, int dx, int dy)
	{
	}

	@Override
	public Graphics create()
	{
		return null;
	}

	@Override
	public void dispose()
	{
	}

	@Override
	public void drawArc(
		int x, int y, int width, int height, int startAngle, int arcAngle)
	{
		// OPEN draws only the curve, with no chord or radii.
		Arc2D.Float ellipse = new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN);
		draw(ellipse);
	}

	@Override
	public boolean drawImage(
		Image image, int x, int y, ImageObserver observer)
	{
		AffineTransform xform = AffineTransform.getTranslateInstance(x, y);
		return drawImage(image, xform, observer);
	}

	@Override
	public boolean drawImage(
		Image image, int x, int y, Color bgcolor, ImageObserver observer)
	{
		AffineTransform xform = AffineTransform.getTranslateInstance(x, y);
		// The background colour is ignored; the image is drawn as in the version without it.
		return drawImage(image, xform, observer);
	}

	@Override
	public boolean drawImage(
		Image image, int x, int y, int width, int height, ImageObserver observer)
	{
		// The scale maps the image's own size onto the requested box; a 200-pixel-wide image drawn
		// 100 wide gets an x scale of 0.5.
		AffineTransform xform = AffineTransform.getTranslateInstance(x, y);
		xform.concatenate(AffineTransform.getScaleInstance(
			(double)width / (double)image.getWidth(observer),
			(double)height / (double)image.getHeight(observer)));
		return drawImage(image, xform, observer);
	}

	@Override
	public boolean drawImage(
		Image image, int x, int y, int width, int height,
		Color bgcolor, ImageObserver observer)
	{
		AffineTransform xform = AffineTransform.getTranslateInstance(x, y);
		xform.concatenate(AffineTransform.getScaleInstance(
			(double)width / (double)image.getWidth(observer),
			(double)height / (double)image.getHeight(observer)));
		return drawImage(image, xform, observer);
	}

	@Override
	public boolean drawImage(
		Image image, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
		int sx2, int sy2, ImageObserver observer)
	{
		BufferedImage subImage = null;
		// Only a BufferedImage can be cut here; any other image returns false and nothing is
		// drawn.
		if (image instanceof BufferedImage)
		{
			// min and abs normalise the corners, so reversed coordinates pick the same area
			// without flipping; sx1 40 and sx2 10 give a subimage starting at x 10, 30 wide.
			subImage = ((BufferedImage)image).getSubimage(Math.min(sx1, sx2), Math.min(sy1, sy2),
				Math.abs(sx2 - sx1), Math.abs(sy2 - sy1));
		}

		if (subImage != null)
		{
			return drawImage(subImage, Math.min(dx1, dx2), Math.min(dy1, dy2),
				Math.abs(dx2 - dx1), Math.abs(dy2 - dy1), observer);
		}
		return false;
	}

	@Override
	public boolean drawImage(
		Image image, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
		int sx2, int sy2, Color bgcolor, ImageObserver observer)
	{
		return drawImage(image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
	}

	@Override
	public void drawLine(int x1, int y1, int x2, int y2)
	{
		Line2D.Double line = new Line2D.Double(x1, y1, x2, y2);
		draw(line);
	}

	@Override
	public void drawOval(int x, int y, int width, int height)
	{
		draw(new Ellipse2D.Double(x, y, width, height));
	}

	@Override
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints)
	{
		if (nPoints == 0)
		{
			return;
		}

		GeneralPath polygon = new GeneralPath();
		polygon.moveTo(xPoints[0], yPoints[0]);

		for (int i = 1; i < nPoints; ++i)
		{
			polygon.lineTo(xPoints[i], yPoints[i]);
		}

		// closePath adds the edge back to the first point, which drawPolyline leaves out.
		polygon.closePath();
		draw(polygon);
	}

	@Override
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints)
	{
		if (nPoints == 0)
		{
			return;
		}

		GeneralPath polyline = new GeneralPath();
		polyline.moveTo(xPoints[0], yPoints[0]);

		for (int i = 1; i < nPoints; ++i)
		{
			polyline.lineTo(xPoints[i], yPoints[i]);
		}

		draw(polyline);
	}

	@Override
	public void drawRoundRect(
		int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		draw(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
	}

	@Override
	public void fillArc(
		int x, int y, int width, int height, int startAngle, int arcAngle)
	{
		// PIE closes the arc through the centre, so the wedge is filled.
		fill(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
	}

	@Override
	public void fillOval(int x, int y, int width, int height)
	{
		fill(new Ellipse2D.Float(x, y, width, height));
	}

	@Override
	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints)
	{
	}

	@Override
	public void fillRect(int x, int y, int width, int height)
	{
		fill(new java.awt.Rectangle(x, y, width, height));
	}

	@Override
	public void fillRoundRect(
		int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		fill(new java.awt.geom.RoundRectangle2D.Float(
			x, y, width, height, arcWidth, arcHeight));
	}

	@Override
	public Shape getClip()
	{
		// Returns a copy, so the stored area cannot be changed through it.
		return (clip != null ? (Shape)clip.clone() : null);
	}

	@Override
	public Rectangle getClipBounds()
	{
		return (clip != null ? clip.getBounds() : null);
	}

	@Override
	public Color getColor()
	{
		return color;
	}

	@Override
	public Font getFont()
	{
		return font;
	}

	@Override
	public FontMetrics getFontMetrics(Font f)
	{
		// Metrics come from the default toolkit, not from this graphics' hints or transform.
		return Toolkit.getDefaultToolkit().getFontMetrics(f);
	}

	@Override
	public void setClip(Shape clip)
	{
		// Replaces rather than intersects; with null, the next applyClip calls resetPaint.
		this.clip = (clip != null ? new java.awt.geom.Area(clip) : null);
		invalidateClip();
	}

	@Override
	public void setClip(int x, int y, int width, int height)
	{
		clip = new java.awt.geom.Area(new java.awt.Rectangle(x, y, width, height));
		invalidateClip();
	}

	@Override
	public void setColor(Color c)
	{
		color = c;
		// Also replaces the paint, so the next draw or fill uses this colour.
		paint = c;
	}

	@Override
	public void setFont(Font font)
	{
		this.font = font;
	}

	@Override
	public void setPaintMode()
	{
	}

	@Override
	public void setXORMode(Color c1)
	{
		xorColor = c1;
	}

	/**
	 * Renders paint into a bitmap over the device bounds of viewport and wraps it as a
	 * CompositeKey; the integer area actually rendered is returned through boundedRegion[0].
	 */
	private CompositeKey createPaintBitmap(Paint paint,
		AffineTransform pageTransform, Shape viewport, java.awt.Rectangle[] boundedRegion)
		throws FormatException2
	{
		// Bounds are taken after the page transform, so the bitmap is sized in device space.
		Shape bounds = pageTransform != null
			? pageTransform.createTransformedShape(viewport)
			: viewport;

		PaintContext context = null;
		try
		{
			java.awt.Rectangle borderBounds = bounds.getBounds();
			if (!target.supportsOperation(1))
			{
				// Enlarge the painted area by the residue of the position so that the
				// rendered image is placed symmetrically on the canvas.
				int lrResidue = Math.round(((float)(borderBounds.x % borderBounds.width)) / (borderBounds.x / borderBounds.width + 1));
				int tbResidue = Math.round(((float)(borderBounds.y % borderBounds.height)) / (borderBounds.y / borderBounds.height + 1));
				// With x 250 and width 100, 250 % 100 = 50 is divided by 250 / 100 + 1 = 3 and
				// rounds to 17, so the area starts at 233 and is 117 wide; y and height work the
				// same way.
				borderBounds.x -= lrResidue;
				borderBounds.y -= tbResidue;
				borderBounds.width += lrResidue;
				borderBounds.height += tbResidue;
			}
			boundedRegion[0] = borderBounds;

			// The context renders in the default RGB model with the page transform, identity when
			// null, and this graphics' hints; viewport's user bounds go along with the device
			// rectangle.
			context = paint.createContext(
				DirectColorModel.getRGBdefault(), borderBounds, viewport.getBounds2D(),
				pageTransform == null ? new AffineTransform() : pageTransform,
				renderingHints);

			ColorModel model = context.getColorModel();
			Raster raster = context.getRaster(borderBounds.x, borderBounds.y,
				borderBounds.width, borderBounds.height);
			// The pixels are copied into a new writable raster before the context is disposed in
			// finally, so the image keeps its own data.
			WritableRaster writableRaster = raster.createCompatibleWritableRaster();
			writableRaster.setDataElements(0, 0, raster);

			BufferedImage image = new BufferedImage(model, writableRaster, false, null);

			int[] residue = new int[1];
			return new CompositeKey((short)6, (short)0, new BmpImage2(image, false, residue));
		}
		finally
		{
			if (context != null)
			{
				context.dispose();
			}
		}
	}

	/**
	 * Expresses a transform as integer fractions: parts[0] gets the scale denominators as width
	 * and height, parts[1] the rounded translation as position and the numerators as size. Null or
	 * identity gives 1/1 and returns true; a ratio of 0.0001 or more returns false with parts
	 * untouched.
	 */
	private static boolean splitTransformRects(
		AffineTransform transform, java.awt.Rectangle[] parts)
	{
		if (transform != null && !transform.isIdentity())
		{
			double xScale = transform.getScaleX();
			double yScale = transform.getScaleY();
			double xScale2 = transform.getScaleX();
			double yShear = transform.getShearY();

			double sumDeviations = (Math.abs(xScale) + Math.abs(yScale) +
				Math.abs(xScale2) + Math.abs(yShear));

			double relativeShear =
				(Math.abs(xScale2) + Math.abs(yShear)) / sumDeviations;
			if (relativeShear < 0.0001)
			{
				// In each result the low 32 bits hold the denominator and the high 32 bits the
				// signed numerator.
				long xParts = encodeRatio(xScale, 0x7fff);
				long yParts = encodeRatio(yScale, 0x7fff);

				parts[0] = new java.awt.Rectangle(0, 0,
					(int)((xParts) & 0xffffffff),
					(int)((yParts) & 0xffffffff));
				parts[1] = new java.awt.Rectangle(
					(int)Math.round(transform.getTranslateX()),
					(int)Math.round(transform.getTranslateY()),
					(int)((xParts >> 32) & 0xffffffff),
					(int)((yParts >> 32) & 0xffffffff));
				return true;
			}
		}
		else
		{
			parts[0] = new java.awt.Rectangle(0, 0, 1, 1);
			parts[1] = new java.awt.Rectangle(0, 0, 1, 1);
			return true;
		}

		return false;
	}

	/**
	 * Approximates the value by a fraction whose numerator and denominator do not exceed the bound.
	 * The signed numerator is returned in the high 32 bits, the denominator in the low 32 bits.
	 */
	public static long encodeRatio(double value, int bound)
	{
		// Works on the magnitude; the sign is put back on the numerator when packing.
		int xSign = 1;
		if (value < 0)
		{
			xSign = -1;
			value = -value;
		}

		long xNumer = 0;
		long xDenom = 1;

		// Find a denominator just large enough
		long limit = 0x3fffffffffffffffL;
		// Doubles the denominator while it stays within limit and value times it stays within the
		// double bound, giving the finest power-of-two grid whose numerator still fits a long.
		for (; xDenom <= limit && value * xDenom <= 4.611686018427388E18; xDenom <<= 1)
		{
			;
		}

		// For value 3 the loop stops at a denominator of 2^61, so the numerator is 3 * 2^61.
		xNumer = Math.round(value * xDenom);

		// Strip common factors of two
		for (; (xNumer & 0xf) == 0 && (xDenom & 0xf) == 0; xNumer >>= 4, xDenom >>= 4)
		{
			;
		}
		// Shifting by 4 bits and then by 1 removes every shared factor of two; the value-3 case
		// ends at 3/1, and 0.5 ends at 1/2.
		for (; (xNumer & 0x1) == 0 && (xDenom & 0x1) == 0; xNumer >>= 1, xDenom >>= 1)
		{
			;
		}

		// Divide both parts by the prime that keeps the ratio closest until they fit the bound
		while (xNumer > bound || xDenom > bound)
		{
			// Each pass tries every prime, rounding numerator and denominator each down or up to a
			// multiple of it, four candidates per prime, and keeps the quotient closest to value;
			// ties keep the larger prime, since primes run from 97 down and only a strictly better
			// candidate wins.
			double globalAccuracy = Double.MAX_VALUE;

			double localAccuracy;
			int addToN = 0;
			int addToD = 0;
			int fuseBy = 0;
			for (int i = PRIMES.length - 1; i >= 0; --i)
			{
				int maybeFuse = PRIMES[i];
				int maybeAddToN = (int)(xNumer % maybeFuse);
				int maybeAddToD = (int)(xDenom % maybeFuse);
				localAccuracy = Math.abs(((double)xNumer - maybeAddToN) /
					(xDenom - maybeAddToD) - value);
				if (localAccuracy < globalAccuracy)
				{
					globalAccuracy = localAccuracy;
					fuseBy = maybeFuse;
					addToN = 0 - maybeAddToN;
					addToD = 0 - maybeAddToD;
				}

				localAccuracy = Math.abs(((double)xNumer + maybeFuse - maybeAddToN) /
					(xDenom - maybeAddToD) - value);
				if (localAccuracy < globalAccuracy)
				{
					globalAccuracy = localAccuracy;
					fuseBy = maybeFuse;
					addToN = maybeFuse - maybeAddToN;
					addToD = 0 - maybeAddToD;
				}

				localAccuracy = Math.abs(((double)xNumer - maybeAddToN) /
					(xDenom + maybeFuse - maybeAddToD) - value);
				if (localAccuracy < globalAccuracy)
				{
					globalAccuracy = localAccuracy;
					fuseBy = maybeFuse;
					addToN = 0 - maybeAddToN;
					addToD = maybeFuse - maybeAddToD;
				}

				localAccuracy = Math.abs(((double)xNumer + maybeFuse - maybeAddToN) /
					(xDenom + maybeFuse - maybeAddToD) - value);
				if (localAccuracy < globalAccuracy)
				{
					globalAccuracy = localAccuracy;
					fuseBy = maybeFuse;
					addToN = maybeFuse - maybeAddToN;
					addToD = maybeFuse - maybeAddToD;
				}
			}
			// Both parts are now multiples of fuseBy, so the divisions are exact; the loop repeats
			// until both fit within bound.
			xNumer = (xNumer + addToN) / fuseBy;
			xDenom = (xDenom + addToD) / fuseBy;
		}

		// For 0.5 the loops end at numerator 1 and denominator 2, so the result is (1 << 32) | 2.
		return ((xNumer * xSign << 32) & 0xffffffff00000000L) | (int)(xDenom);
	}

	/**
	 * Reads one contour and returns its kind; it stops at the MOVETO of the next contour without
	 * consuming it, so classifyShape can call it again on the same iterator.
	 */
	private static int classifySegments(
		PathIterator iterator)
	{
		float[] segments = new float[6];
		int rectCount = 0;
		int type = 0;
		float firstX = 0;
		float firstY = 0;
		float lastX = 0;
		float lastY = 0;
		boolean curves = false;
		boolean hasLines = false;
		segmentLoop:
		while (!iterator.isDone())
		{
			type = iterator.currentSegment(segments);
			// Counts segments read, minus lines or closes that end where they start.
			++rectCount;

			switch (type)
			{
				case PathIterator.SEG_MOVETO:
					// A further move starts the next contour; it is left for the next call
					if (rectCount > 1)
					{
						break segmentLoop;
					}
					firstX = lastX = segments[0];
					firstY = lastY = segments[1];
					break;
				case PathIterator.SEG_LINETO:
					// A line sharing x or y with the previous point is axis-aligned; only a line
					// that changes both sets hasLines.
					if (lastX == segments[0] || lastY == segments[1])
					{
						if (lastX == segments[0] && lastY == segments[1])
						{
							--rectCount;
						}
					}
					else
					{
						hasLines = true;
					}
					lastX = segments[0];
					lastY = segments[1];
					break;
				case PathIterator.SEG_CLOSE:
					// The close is tested as a line back to the contour's first point.
					segments[0] = firstX;
					segments[1] = firstY;
					if (lastX == segments[0] || lastY == segments[1])
					{
						if (lastX == segments[0] && lastY == segments[1])
						{
							--rectCount;
						}
					}
					else
					{
						hasLines = true;
					}
					lastX = segments[0];
					lastY = segments[1];

					break;
				// Any curve segment makes the contour SHAPE_OTHER, whatever else it holds.
				case PathIterator.SEG_CUBICTO:
					curves = true;
					lastX = segments[4];
					lastY = segments[5];
					break;
				case PathIterator.SEG_QUADTO:
					curves = true;
					lastX = segments[2];
					lastY = segments[3];
					break;
			}

			iterator.next();
		}

		// Tests the last segment read, which is a MOVETO when the loop stopped at the next
		// contour.
		boolean hasClose = (type == PathIterator.SEG_CLOSE);
		if (curves)
		{
			return SHAPE_OTHER;
		}
		else if (hasLines)
		{
			return (hasClose ? SHAPE_CURVE : SHAPE_RECT);
		}
		else
		{
			if (!hasClose)
			{
				return SHAPE_RECT;
			}
			else
			{
				// A move, three axis-aligned lines, a fourth line back to the start and a close
				// count 5, since the close ends where the fourth line ended, so the contour is
				// SHAPE_SIMPLE; a sixth counted segment would make it SHAPE_POLYLINE.
				return (rectCount < 6 ? SHAPE_SIMPLE : SHAPE_POLYLINE);
			}
		}
	}

	/**
	 * Combines the contour kinds of a whole path: SHAPE_EMPTY for no segments, the contour's own
	 * kind for one contour, and a combined kind for several; a mix it cannot combine returns
	 * SHAPE_OTHER at once.
	 */
	private static int classifyShape(Shape target)
	{
		int flag = SHAPE_EMPTY;
		PathIterator iterator = target.getPathIterator(null);
		while (!iterator.isDone())
		{
			int type = classifySegments(iterator);
			switch (type)
			{
				// Closed axis-aligned contours
				case SHAPE_SIMPLE:
				case SHAPE_POLYLINE:
					// Region-kind contours stay region kinds together; after an open contour the
					// mix is SHAPE_OTHER, and after any other kind it becomes SHAPE_PATH.
					if (flag == SHAPE_EMPTY)
					{
						flag = type;
						break;
					}
					else if (flag == SHAPE_SIMPLE || flag == SHAPE_POLYLINE)
					{
						flag = SHAPE_POLYLINE;
						break;
					}
					else if (flag == SHAPE_RECT)
					{
						return SHAPE_OTHER;
					}
					flag = SHAPE_PATH;
					break;
				// Open contours
				case SHAPE_RECT:
					// Open contours combine only with other open contours, into SHAPE_COMPLEX.
					if (flag == SHAPE_EMPTY)
					{
						flag = type;
						break;
					}
					else if (flag == SHAPE_RECT || flag == SHAPE_COMPLEX)
					{
						flag = SHAPE_COMPLEX;
						break;
					}
					return SHAPE_OTHER;
				// Closed contours with sloped lines
				case SHAPE_CURVE:
					// Sloped closed contours combine only with SHAPE_CURVE or SHAPE_PATH, into
					// SHAPE_PATH.
					if (flag == SHAPE_EMPTY)
					{
						flag = SHAPE_CURVE;
						break;
					}
					else if (flag == SHAPE_CURVE || flag == SHAPE_PATH)
					{
						flag = SHAPE_PATH;
						break;
					}
					return SHAPE_OTHER;
				case SHAPE_OTHER:
					return SHAPE_OTHER;
				default:
					break;
			}
		}

		return flag;
	}

	private static java.awt.Rectangle toRectangle(Shape s)
	{
		// getBounds returns the smallest integer rectangle enclosing the shape.
		return s.getBounds();
	}

	/**
	 * Covers a line-only path with rectangles on the grid formed by all its distinct vertex
	 * coordinates; a cell belongs to the region when the shape contains the cell's centre.
	 */
	private static RegionShape toRegion(Shape s)
	{
		ArrayList lines = new ArrayList();
		TreeSet xPoints = new TreeSet();
		TreeSet yPoints = new TreeSet();
		PathIterator pi = s.getPathIterator(null);
		for (; !pi.isDone(); pi.next())
		{
			float[] segment = new float[6];
			int type = pi.currentSegment(segment);
			switch (type)
			{
				case PathIterator.SEG_MOVETO:
				case PathIterator.SEG_LINETO:
					xPoints.add(new Float(segment[0]));
					yPoints.add(new Float(segment[1]));
					break;
				// Curves give no vertex grid, so a curved path ends with an AssertionError.
				case PathIterator.SEG_CUBICTO:
				case PathIterator.SEG_QUADTO:
					throw new AssertionError("Can't convert curves to GDI region.");
			}
		}

		// Scan the grid row by row and collect the covered cells as rectangles
		Iterator x = xPoints.iterator();
		Iterator y = yPoints.iterator();

		// A square from (0,0) to (10,10) gives xs {0,10} and ys {0,10}: one cell, centre (5,5)
		// inside, so one 10 by 10 rectangle.
		if (x.hasNext() && y.hasNext())
		{
			float startY = (Float)y.next();
			while (y.hasNext())
			{
				float nextY = (Float)y.next();
				int lineToppix = Math.round(startY);
				int linePixelHeight = Math.round(nextY) - lineToppix;
				// startY is not moved here, so the thin row merges into the next one; ys 0, 0.3
				// and 10 give one row from 0 to 10.
				if (linePixelHeight == 0)
				{ // Skip zero-height stripes
					continue;
				}

				Iterator x2 = xPoints.iterator();
				float prevX = (Float)x2.next();
				float startX = Float.NaN;
				float boxCenterY = (startY + nextY) / 2;
				while (x2.hasNext())
				{
					float nextX = (Float)x2.next();
					float boxCenterX = (prevX + nextX) / 2;
					// Consecutive inside cells merge into one run that starts at the first inside
					// cell's left edge.
					boolean inside = s.contains(boxCenterX, boxCenterY);
					if (inside)
					{
						if (Float.isNaN(startX))
						{
							startX = prevX;
						}
					}
					else if (!Float.isNaN(startX))
					{
						// The run ends at prevX, the right edge of its last inside cell.
						int left = Math.round(startX);
						int width = Math.round(prevX) - left;
						lines.add(new java.awt.Rectangle(left, lineToppix, width, Math.round(nextY) - lineToppix));
						startX = Float.NaN;
					}
					prevX = nextX;
				}

				// A run still open at the end of the row closes at the last x.
				if (!Float.isNaN(startX))
				{
					int left = Math.round(startX);
					int width = Math.round(prevX) - left;
					lines.add(new java.awt.Rectangle(left, lineToppix, width, Math.round(nextY) - lineToppix));
				}

				startY = nextY;
			}

			return new RegionShape((java.awt.Rectangle[])lines.toArray(new java.awt.Rectangle[lines.size()]));
		}
		else
		{
			// A path with no vertices gives a single empty rectangle.
			return new RegionShape(new java.awt.Rectangle(0, 0, 0, 0));
		}
	}

	private void setRegion(RegionShape region)
	{
		target.setRegionPaint(region);
	}

	/**
	 * Same steps as applyClip uses for clips that are not regions: set the path with its winding
	 * rule, then clip to it.
	 */
	private void flushShape(Shape shape)
	{
		applyFillRule(shape);
		target.clipToCurrentArea();
	}

	/**
	 * Sends the winding rule through setMiterLimit, as 2 for non-zero and 1 otherwise, only when
	 * it differs from the last value sent; the shape is always set as the current path afterwards.
	 */
	private void applyFillRule(Shape shape)
	{
		PathIterator iter = shape.getPathIterator(null);
		int rule = iter.getWindingRule() == PathIterator.WIND_NON_ZERO
			? 2 : 1;

		if (rule != fillRule)
		{
			target.setMiterLimit(rule);
			fillRule = rule;
		}

		target.setCurrentPath(shape);
	}

	/**
	 * Flattens a line-only path into one list of rounded points; closes add nothing and any curve
	 * throws AssertionError.
	 */
	private Point[] toPoints(Shape shape)
	{
		ArrayList points = new ArrayList();

		float[] segment = new float[6];
		PathIterator pi = shape.getPathIterator(null);
		for (; !pi.isDone(); pi.next())
		{
			int type = pi.currentSegment(segment);
			switch (type)
			{
				case PathIterator.SEG_MOVETO:
				case PathIterator.SEG_LINETO:
					points.add(new Point(Math.round(segment[0]), Math.round(segment[1])));
					break;
				case PathIterator.SEG_CLOSE:
					// A closing segment adds no point
					break;
				default:
					throw new AssertionError(
						"Trying to convert inapropriate shape to a polygon");
			}
		}

		return (Point[])points.toArray(new Point[points.size()]);
	}

	/**
	 * One polygon per closed subpath; points after the last close are not returned.
	 */
	private Point[][] toPolygons(Shape shape)
	{
		ArrayList polys = new ArrayList();
		ArrayList points = new ArrayList();

		float[] segment = new float[6];
		PathIterator pi = shape.getPathIterator(null);
		for (; !pi.isDone(); pi.next())
		{
			int type = pi.currentSegment(segment);
			switch (type)
			{
				case PathIterator.SEG_MOVETO:
				case PathIterator.SEG_LINETO:
					points.add(new Point(Math.round(segment[0]), Math.round(segment[1])));
					break;
				case PathIterator.SEG_CLOSE:
					polys.add((Point[])points.toArray(new Point[points.size()]));
					points.clear();
					break;
				default:
					throw new AssertionError(
						"Trying to convert inapropriate shape to a polygon");
			}
		}

		return (Point[][])polys.toArray(new Point[polys.size()][]);
	}

	private Point[] toPolylinePoints(Shape shape)
	{
		ArrayList points = new ArrayList();
		float[] segment = new float[6];
		float startX = 0, startY = 0;
		PathIterator pi = shape.getPathIterator(null);
		for (; !pi.isDone(); pi.next())
		{
			int type = pi.currentSegment(segment);
			switch (type)
			{
				case PathIterator.SEG_MOVETO:
				case PathIterator.SEG_LINETO:
					points.add(new Point(Math.round(segment[0]), Math.round(segment[1])));
					break;
				case PathIterator.SEG_CLOSE:
					// The copy of the list's first point closes the polyline back to where it
					// began.
					points.add(((Point)points.get(0)).clone());
					break;
				default:
					throw new AssertionError(
						"Trying to convert inapropriate shape to a polyline");
			}
		}

		return (Point[])points.toArray(new Point[points.size()]);
	}

	private Point[][] toPolypolylinePoints(Shape shape)
	{
		ArrayList polys = new ArrayList();
		ArrayList points = new ArrayList();

		float[] segment = new float[6];
		PathIterator pi = shape.getPathIterator(null);
		for (; !pi.isDone(); pi.next())
		{
			int type = pi.currentSegment(segment);
			switch (type)
			{
				case PathIterator.SEG_MOVETO:
					// Start a new polyline
					if (points.size() != 0)
					{
						polys.add(points.toArray(new Point[points.size()]));
						points.clear();
					}
				// A MOVETO falls through to here, so its point starts the new list.
				case PathIterator.SEG_LINETO:
					points.add(new Point(Math.round(segment[0]), Math.round(segment[1])));
					break;
				case PathIterator.SEG_CLOSE:
					// Closes back to the first point of the current polyline.
					points.add(((Point)points.get(0)).clone());
					break;
				default:
					throw new AssertionError(
						"Trying to convert inapropriate shape to a polypolyline");
			}
		}

		// The last polyline is kept even without a close.
		if (points.size() != 0)
		{
			polys.add(points.toArray(new Point[points.size()]));
		}

		return (Point[][])polys.toArray(new Point[polys.size()][]);
	}

	/**
	 * Turns a paint into something registerObject accepts; for bitmap results, when pair is
	 * non-null, it fills pair[0] for the shape and pair[1] for the target transform.
	 */
	private Object resolvePaint(Paint paint, Shape region, AffineTransform[] pair)
	{
		Brush2 brushInfo = findPaintInfo(paint);
		if (brushInfo != null &&
			brushInfo.getGradientMode() != 1 &&
			brushInfo.getGradientMode() == 0)
		{
			// A paint with gradient mode 0 and a type other than 5 becomes a BrushRecord with
			// colour, type and hatch index, 0 when there is no hatch style.
			if (brushInfo.getType() != 5)
			{
				BrushRecord brush = new BrushRecord();
				brush.setColor(brushInfo.getColor());
				brush.setType(brushInfo.getType());
				brush.setIndex(brushInfo.getHatchStyle() != null
					? brushInfo.getHatchStyle().getValue()
					: 0);
				return brush;
			}
			else
			{
				try
				{
					int[] residue = new int[1];
					Rectangle imageBounds = new java.awt.Rectangle(0, 0,
						brushInfo.getImage().getWidth(), brushInfo.getImage().getHeight());

					// A type-5 paint whose tile matches its image size is used as its own bitmap
					// when operation 1 is supported; a FormatException2 or any other type-5 case
					// goes on to rendering.
					if (brushInfo.getTile().width == imageBounds.width &&
						brushInfo.getTile().height == imageBounds.height &&
						target.supportsOperation(1))
					{
						if (pair != null)
						{
							// pair[1] is built from the image bounds and tile and then followed by
							// the graphics transform; pair[0] is built with the arguments
							// reversed.
							pair[1] = GeometryUtils.rectangleTransform(
								imageBounds, brushInfo.getTile());
							if (transform != null)
							{
								pair[1].preConcatenate(this.transform);
							}
							pair[0] = GeometryUtils.rectangleTransform(
								brushInfo.getTile(), imageBounds);
						}
						return new CompositeKey(
							(short)6, (short)0, new BmpImage2(
								brushInfo.getImage(), false, residue));
					}
				}
				catch (FormatException2 ex)
				{
				}
			}
		}

		// Gradients, unknown paints and type-5 paints not taken above are rendered into a bitmap
		// over the region's device bounds.
		try
		{
			java.awt.Rectangle[] paintBounds = new java.awt.Rectangle[1];

			// Render the paint into a bitmap brush
			CompositeKey wmfImage = createPaintBitmap(
				paint, transform, region, paintBounds);

			if (pair != null)
			{
				java.awt.Rectangle fromBounds = new java.awt.Rectangle(0, 0,
					wmfImage.getExtra().getImage().getWidth(),
					wmfImage.getExtra().getImage().getHeight());

				// pair[1] is built from the bitmap's own bounds and the rendered device area,
				// pair[0] the other way round; concatenating the graphics transform makes points
				// pass through it before pair[0].
				pair[1] = GeometryUtils.rectangleTransform(
					fromBounds, paintBounds[0]);
				pair[0] = GeometryUtils.rectangleTransform(
					paintBounds[0], fromBounds);
				if (transform != null)
				{
					pair[0].concatenate(this.transform);
				}
			}

			return wmfImage;
		}
		catch (FormatException2 ex)
		{
			// If rendering throws FormatException2, a gray BrushRecord is returned instead.
			return new BrushRecord(Color.gray);
		}
	}

	/**
	 * Returns null when no converter understands the stroke; otherwise builds a pen filled by
	 * brush, with the converter's flags, phase and dash array.
	 */
	private PenStyle createPenStyle(Stroke stroke, BrushRecord brush)
	{
		PenStyle penStyle = null;
		StrokeDash dash = findStrokeInfo(stroke);
		if (dash != null)
		{
			penStyle = new PenStyle();
			penStyle.setFillStyle(brush);
			penStyle.setLineWidth(dash.getFlags() | 0x10000);
			penStyle.setDashStyle(dash.getPhase());
			penStyle.setDashes(dash.getDashArray());
		}

		return penStyle;
	}

	/**
	 * Sends a state change only when the handle differs from the cached one.
	 */
	private void selectBrushIndex(int brushHandle)
	{
		if (lastBrushIndex != brushHandle)
		{
			lastBrushIndex = brushHandle;
			target.setStateIndex(brushHandle);
		}
	}

	private void deleteBrushHandle(int brushHandle)
	{
		// lastBrushIndex keeps the old handle value after this.
		target.endRecord(brushHandle);
	}

	private void selectFillBrush(Shape region)
	{
		Object brush = resolvePaint(paint, region, null);

		if (brush != null)
		{
			int brushHandle = target.registerObject(brush);
			if (lastBrushIndex != brushHandle)
			{
				lastPenIndex = brushHandle;
				target.setStateIndex(brushHandle);
			}
		}
	}

	private void releaseFillBrush(Shape region)
	{
		Object brush = resolvePaint(paint, region, null);

		if (brush != null)
		{
			int brushHandle = target.registerObject(brush);
			if (lastBrushIndex != brushHandle)
			{
				target.endRecord(brushHandle);
			}
		}
	}

	/**
	 * -1 records that the default brush is selected, so repeated calls send nothing.
	 */
	private void selectDefaultBrush()
	{
		if (lastBrushIndex == -1)
		{
			return;
		}

		lastBrushIndex = -1;
		target.setStateIndex(target.registerObject(BrushRecord.DEFAULT));
	}

	/**
	 * Same caching as selectBrushIndex, for pens.
	 */
	private void selectPen(int penHandle)
	{
		if (lastPenIndex == penHandle)
		{
			return;
		}

		lastPenIndex = penHandle;
		target.setStateIndex(penHandle);
	}

	private void deletePenHandle(int penHandle)
	{
		target.endRecord(penHandle);
	}

	private void selectFont(int fontHandle)
	{
		if (lastFontIndex != fontHandle)
		{
			target.setStateIndex(fontHandle);
			lastFontIndex = fontHandle;
		}
	}

	private void deleteFontHandle(int fontHandle)
	{
		target.endRecord(fontHandle);
	}

	/**
	 * Registers and selects the current font; the caller passes the handle to deleteFontHandle
	 * when done.
	 */
	private int createFontHandle()
	{
		int fontHandle = target.registerObject(new FontRecord(font));

		selectFont(fontHandle);
		return fontHandle;
	}

	/**
	 * Updates the target before a drawing call: it sends the graphics transform when stale, or
	 * when the target holds identity but a real transform exists, and then the clip and opacity.
	 * After translate(5, 5) on a new graphics, state 0 plus the defined transform forces a send
	 * and the state becomes 1.
	 */
	private void applyTransformState()
	{
		boolean transformDefined =
			(transform != null && !transform.isIdentity());

		if (transformState < 0 ||
			(transformState == 0 && transformDefined))
		{
			target.applyTransform(transform);
			transformState = transformDefined ? 1 : 0;

			// A clip sent under the old transform is marked stale, because it must be transformed
			// again.
			if (clipState > 0)
			{
				clipState = -1;
			}
		}

		applyClip(transform);

		// Opacity is sent only once setComposite has produced a non-negative value.
		if (compositeAlpha != lastCompositeIndex && compositeAlpha >= 0)
		{
			target.setOpacity(compositeAlpha);
		}
	}

	/**
	 * Sends the clip when it is stale, or when none was sent and a clip now exists; a current clip
	 * is left alone.
	 */
	private void applyClip(AffineTransform transform)
	{
		boolean transformDefined =
			(transform != null && !transform.isIdentity());

		if (clipState < 0 || (clipState == 0 && clip != null))
		{
			if (clip == null)
			{
				target.resetPaint();
				clipState = 0;
			}
			else
			{
				Shape transformedClip = transformDefined
					? transform.createTransformedShape(clip) : clip;
				clipState = 1;

				int clipShapeType = classifyShape(transformedClip);
				// A clip that after transformation is SHAPE_SIMPLE or SHAPE_POLYLINE becomes a
				// rectangle region; any other is set as the current path and the target clips to
				// its area.
				if (clipShapeType != SHAPE_SIMPLE && clipShapeType != SHAPE_POLYLINE)
				{
					applyFillRule(clip);
					target.clipToCurrentArea();
				}
				else
				{
					target.setRegionPaint(toRegion(transformedClip));
				}
			}
		}
	}

	/**
	 * Sends a transform other than the graphics one for a single call; a non-identity value sets
	 * transformState to -1, so the next applyTransformState restores the graphics transform, and
	 * the clip is sent again under the new one.
	 */
	private void setTransformState(AffineTransform transform)
	{
		target.applyTransform(transform);
		transformState = (transform != null && !transform.isIdentity()) ? -1 : 0;
		invalidateClip();
		applyClip(transform);

		if (compositeAlpha != lastCompositeIndex && compositeAlpha >= 0)
		{
			target.setOpacity(compositeAlpha);
		}
	}

	/**
	 * Sends the graphics transform followed by xForm, skipping whichever is null or identity;
	 * transformState becomes 1 only when the target ends up with exactly the graphics transform.
	 */
	private void concatTransform(AffineTransform xForm)
	{
		if (transform == null || transform.isIdentity())
		{
			target.applyTransform(xForm);
			transformState = (xForm != null && !xForm.isIdentity()) ? -1 : 0;
			invalidateClip();
			applyClip(xForm);
		}
		else if (xForm == null || xForm.isIdentity())
		{
			target.applyTransform(transform);
			transformState = (transform != null && !transform.isIdentity()) ? 1 : 0;
			invalidateClip();
			applyClip(transform);
		}
		else
		{
			AffineTransform newForm = (AffineTransform)transform.clone();
			newForm.concatenate(xForm);
			target.applyTransform(newForm);
			transformState = (newForm != null && !newForm.isIdentity()) ? -1 : 0;
			invalidateClip();
			applyClip(newForm);
		}

		if (compositeAlpha != lastCompositeIndex && compositeAlpha >= 0)
		{
			target.setOpacity(compositeAlpha);
		}
	}

	/**
	 * Sends a null transform only when the target may hold a non-identity one, then sends the clip
	 * untransformed.
	 */
	private void resetTransform()
	{
		if (transformState != 0)
		{
			target.applyTransform((AffineTransform)null);
			transformState = 0;
			invalidateClip();
			applyClip(null);
		}

		if (compositeAlpha != lastCompositeIndex && compositeAlpha >= 0)
		{
			target.setOpacity(compositeAlpha);
		}
	}

	/**
	 * Only a clip already sent becomes stale; a state of 0 is kept, because applyClip already
	 * sends whenever a clip exists.
	 */
	private void invalidateClip()
	{
		if (clipState > 0)
		{
			clipState = -1;
		}
	}

	/**
	 * Applies the same stale marking to both the transform and the clip.
	 */
	private void invalidateState()
	{
		if (transformState > 0)
		{
			transformState = -1;
		}

		if (clipState > 0)
		{
			clipState = -1;
		}
	}

	/**
	 * Builds the pen the same way draw does, but leaves it registered and selected.
	 */
	private void updatePenForDraw(Shape region)
	{
		Object brush = resolvePaint(paint, region, null);

		BrushRecord brushInfo;
		if (brush != null && (brush instanceof BrushRecord))
		{
			brushInfo = (BrushRecord)brush;
		}
		else
		{
			brushInfo = new BrushRecord(Color.BLACK);
		}

		PenStyle penController = createPenStyle(stroke, brushInfo);
		if (penController != null)
		{
			int penHandle = target.registerObject(penController);
			if (lastPenIndex != penHandle)
			{
				lastPenIndex = penHandle;
				target.setStateIndex(penHandle);
			}
		}
	}

	private void selectPenForFill(Shape region)
	{
		Object brush = resolvePaint(paint, region, null);

		BrushRecord brushInfo;
		if (brush != null && (brush instanceof BrushRecord))
		{
			brushInfo = (BrushRecord)brush;
		}
		else
		{
			brushInfo = new BrushRecord(Color.BLACK);
		}

		PenStyle penController = createPenStyle(stroke, brushInfo);
		if (penController != null)
		{
			int penHandle = target.registerObject(penController);
			target.endRecord(penHandle);
		}
	}

	/**
	 * Selects the default pen so that filled polygons get no outline; -1 records this.
	 */
	private void selectNullPen()
	{
		if (lastPenIndex == -1)
		{
			return;
		}

		lastPenIndex = -1;
		target.setStateIndex(target.registerObject(PenStyle.DEFAULT));
	}

	/**
	 * Passes the default pen's handle to endRecord; lastPenIndex stays -1, so the next selectPen
	 * with a real handle sends it again.
	 */
	private void restorePen()
	{
		target.endRecord(target.registerObject(
			PenStyle.DEFAULT));
	}

	/**
	 * Returns the first non-null conversion, or null when every converter declines.
	 */
	private Brush2 findPaintInfo(Paint paint)
	{
		Brush2 info = null;
		for (int i = 0; i < providers.length; ++i)
		{
			info = providers[i].convertPaint(paint);
			if (info != null)
			{
				return info;
			}
		}

		return info;
	}

	private StrokeDash findStrokeInfo(Stroke stroke)
	{
		StrokeDash info = null;
		for (int i = 0; i < providers.length; ++i)
		{
			info = providers[i].convertStroke(stroke);
			if (info != null)
			{
				return info;
			}
		}

		return info;
	}

	private Kind findCompositeInfo(Composite composite)
	{
		Kind info = null;
		for (int i = 0; i < providers.length; ++i)
		{
			info = providers[i].convertComposite(composite);
			if (info != null)
			{
				return info;
			}
		}

		return info;
	}
}
