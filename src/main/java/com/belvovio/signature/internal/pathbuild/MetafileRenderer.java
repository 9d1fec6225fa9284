package com.belvovio.signature.internal.pathbuild;

import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.emf3.EmfMetafile;
import com.belvovio.signature.internal.c.a.s.internal.instructions.ClipRegion;
import com.belvovio.signature.internal.c.a.s.internal.instructions.DrawContext;
import com.belvovio.signature.internal.c.a.s.internal.instructions.RecordSink;
import com.belvovio.signature.internal.c.a.s.internal.instructions.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Drawable;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement2;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing9.Pen2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.drawing9.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.c.a.s.internal.mr.NodeBuilder;
import com.belvovio.signature.internal.graphics.support.FontTableReader;
import com.belvovio.signature.internal.c.a.s.internal.glyphs.ImageNodeCacheHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.rendering5.RenderingSettings;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.Metafile;
import com.belvovio.signature.internal.c.a.s.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;

/**
 * Receives metafile records through the RecordSink callbacks and builds a DrawingStyle tree. Drawn
 * elements go into the current group. Between beginPath and restoreState, line and polygon records
 * are collected into a pending path instead of being added directly.
 */
public class MetafileRenderer extends RecordSink {
	// Zero position.
	private PointF2 homePosition = PointF2.LayoutOptionsDefaults.toPoint();

	// Rendering context.
	private final DrawContext drawContext;

	/**
	 * The path being collected. It is null before the first beginPath and again after
	 * attachPending or setDepth; the fill and clip calls then do nothing.
	 */
	private GlyphPath pendingElement;
	/**
	 * Set by beginPath and cleared by restoreState. While it is set, geometry records go into
	 * pathData rather than into the tree.
	 */
	private boolean collecting;
	/**
	 * The open figure. It stays null until the first geometry record, and setAntialias moves it
	 * into pendingElement and nulls it again.
	 */
	private GraphicsPath2 pathData;

	// The root node.
	private final DrawingStyle root;
	/**
	 * The group that receives new elements. It starts as the only child of root and is replaced by
	 * startNewGroup, endFrame and restoreFrame.
	 */
	private DrawingStyle current;

	/**
	 * endFrame pushes and restoreFrame pops, so the two calls must come in pairs.
	 */
	private final Stack<DrawingStyle> savedGroups = new Stack<DrawingStyle>();

	public static DrawingStyle load(Metafile metafile, SizeF2 targetSize, RectangleF2 boundsRect,
			FlagHolder scheme, RectangleF2 safe) {
		// Never forces record replay, so supported types always go through the parsed document.
		return loadInternal(metafile, targetSize.copy(), boundsRect.toRectangle(), scheme, safe.toRectangle(), false);
	}

	/// <summary>
	/// Builds the node tree of the metafile, either from the parsed document or by replaying its records.
	/// </summary>
	public static DrawingStyle loadInternal(Metafile metafile, SizeF2 targetSize, RectangleF2 boundsRect,
			FlagHolder rendererToUse, RectangleF2 safe, boolean force) {
		// type 1: replace with the converted data when available
		if (metafile.getMetafileType() == 1) {
			// For type 1, the converted data replaces the metafile when it is available. Its
			// bounds are written into boundsRect, so the rest of the load uses them.
			byte[] fontData = DocumentUtils.readFontData(metafile.getStream());
			if (fontData != null) {
				metafile = new Metafile(fontData);
				metafile.getBounds().copyTo(boundsRect);
			}
		}

		// Types 3, 4 and 5 are built from the parsed document unless force is set. Every other
		// type, or force, replays the records.
		if (MetafileRenderer.isSupportedFormat(metafile.getMetafileType()) && !force) {
			return MetafileRenderer.loadFromDocument(metafile, targetSize.copy(),
					boundsRect.toRectangle(), rendererToUse);
		} else {
			return MetafileRenderer.renderRecords(metafile, targetSize.copy(),
					boundsRect.toRectangle(), rendererToUse, safe.toRectangle());
		}
	}

	/// <summary>
	/// Replays the metafile records into a new renderer and returns its root node.
	/// </summary>
	private static DrawingStyle renderRecords(Metafile metafile, SizeF2 scaleFactor,
			RectangleF2 boundsRect, FlagHolder rendererToUse, RectangleF2 safe) {
		// The draw context is chosen by metafile type. This renderer is the sink the records are
		// played into.
		DrawContext ctx = DrawContext.create(metafile.getMetafileType());
		MetafileRenderer r = new MetafileRenderer(ctx, scaleFactor.copy(), boundsRect.toRectangle());
		ctx.render(metafile, r, rendererToUse, safe.toRectangle());
		return r.getRoot();
	}

	/// <summary>
	/// Loads the metafile stream as a document and builds the node tree from it.
	/// </summary>
	private static DrawingStyle loadFromDocument(Metafile meta, SizeF2 size,
			RectangleF2 bounds, FlagHolder renderer) {
		if (!isSupportedFormat(meta.getMetafileType())) {
			throw new NotSupportedException();
		}
		// Rewinds so the parser reads the stream from its start, whatever was read from it before.
		meta.getStream().seek(0L, 0);
		com.belvovio.signature.internal.c.a.s.internal.metafileio.Metafile mf
				= com.belvovio.signature.internal.c.a.s.internal.metafileio.Metafile.load(meta.getStream());
		// The cast requires the loaded document to be an EmfMetafile; any other kind throws
		// ClassCastException.
		return new NodeBuilder((EmfMetafile) mf,
				RenderingSettings.current()).build(size.copy(), bounds.toRectangle());
	}

	// Initializes a new instance of the MetafileRenderer class.
	private MetafileRenderer(DrawContext context, SizeF2 scaleFactor, RectangleF2 clip) {
		this.drawContext = context;
		this.root = new DrawingStyle();

		// The root always holds this one group, which carries the base transform. Nested groups go
		// below it.
		DrawingStyle g = new DrawingStyle();
		root.add(g);
		current = g;

		RectangleF2 safe = clip.toRectangle();
		// apply default scale factors
		float scaleX = scaleFactor.getWidth() / safe.getWidth();
		// The transform maps the clip rectangle onto the target size. Example: a 1000 x 500 clip
		// with a 21600 x 21600 target gives scale 21.6 and 43.2. A zero width or height gives an
		// infinite or NaN scale.
		float scaleY = scaleFactor.getHeight() / safe.getHeight();
		current.setGraphicsState(new Matrix2(scaleX, 0.0F, 0.0F, scaleY, 0.0F, 0.0F));
		// Shifts by the clip's top-left corner, so a clip that does not start at the origin still
		// lands on the target area.
		current.getTransform().translate(-safe.getLeft(), -safe.getTop(), 0);
	}

	/// <summary>
	/// Resets the pen and the font size to the default size of the device.
	/// </summary>
	@Override
	public void beginFrame() {
		SizeF2 defaultPen = drawContext.getDevice().getDefaultSize().copy();
		drawContext.setPen(defaultPen.copy());
		drawContext.getFont().setSize(defaultPen.copy());
	}

	/// <summary>
	/// Draws a string of glyphs starting from a home position.
	/// </summary>
	@Override
	public void drawObject(PointF2 loc, String text) {
		drawGlyphs2(loc.toPoint(), text, null);
	}

	/// <summary>
	/// Draws a string of glyphs with custom spacings (inter-character) between each other.
	/// </summary>
	@Override
	public void drawGlyphs(PointF2 loc, String text, short[] dx) {
		drawGlyphs2(loc.toPoint(), text, dx);
	}

	/// <summary>
	/// Draws the text at the location, glyph by glyph when the advances differ from the glyph widths.
	/// </summary>
	private void drawGlyphs2(PointF2 loc, String text, short[] dx) {
		// When bit 1 of the text alignment is set, a run placed at the last start point or at the
		// origin continues from the pending position left by the previous run.
		boolean device = (drawContext.getFont().getTextAlign() & 1) != 0;
		if (device && (PointF2.areEqual(loc, homePosition) || PointF2.areEqual(loc,
				PointF2.LayoutOptionsDefaults))) {
			drawContext.getPending().copyTo(loc);
		}

		// Remembers the start point, before any per-glyph advance, for the next run's comparison.
		loc.copyTo(homePosition);
		SizeF2 text1Size = new SizeF2();
		// Glyphs are drawn one by one only when dx is given and some advance differs from the
		// measured glyph width. In that case dx must have one entry per character.
		if (dx != null && hasCustomSpacing(text, dx)) {
			text1Size = new SizeF2();
			for (int i = 0; i < text.length(); i++) {
				char gl = text.charAt(i);
				drawText(loc.toPoint(), CharHelper.charToString(gl));
				short adv = dx[i];
				loc.setX(loc.getX() + adv);
			}
			// loc already holds the end of the run, so no width is added to it below.
		} else {
			SizeF2 glyphSz = drawText(loc.toPoint(), text);
			glyphSz.copyTo(text1Size);
		}
		if (device) {
			// Stores where the following run starts when the alignment bit is set.
			drawContext.setPending(new PointF2(loc.getX() + text1Size.getWidth(), loc.getY()));
		}
	}

	/**
	 * Returns true as soon as an advance matches neither the floor nor the ceiling of the glyph
	 * width. Example: a width of 7.3 accepts 7 or 8, and an advance of 9 counts as custom spacing.
	 * An empty dx gives false. The text must be at least as long as dx.
	 */
	private boolean hasCustomSpacing(String text, short[] dx) {
		boolean hasExplicitSpacing = false;
		for (int k = 0; k < dx.length; k++) {
			char glyph = text.charAt(k);
			SizeF2 size = drawContext.getFont().measureString(CharHelper.charToString(glyph)).copy();
			short advance = dx[k];
			short width = TypeHelper.toShort(Double.valueOf(MathUtil.floor((double) size.getWidth())), 14);
			short widthWithSpace = TypeHelper.toShort(Double.valueOf(MathUtil.ceiling(size.getWidth())), 14);
			if (width != advance && widthWithSpace != advance) {
				hasExplicitSpacing = true;
				break;
			}
		}
		return hasExplicitSpacing;
	}

	/// <summary>
	/// Adds a text element for the string at the location and returns its measured size.
	/// </summary>
	private SizeF2 drawText(PointF2 loc, String ch) {
		// Returns the measured size so the caller can add up the run width.
		RenderContext2 renderState = drawContext.getFont();
		SizeF2 size = renderState.measureString(ch).copy();
		TextElement2 textElement = new TextElement2(renderState.getTypeface(),
				renderState.getTextColor(), ArgbColor.Transparent, loc.toPoint(),
				ch, size.copy(), renderState.getCharExtra());
		PointF2[] glyphHolder = (PointF2[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeHelper.typeOf(PointF2.class), 1));
		loc.copyTo(glyphHolder[0]);
		textElement.setOutline(ImageNodeCacheHelper.createOutline(
                glyphHolder[0].toPoint(),
                renderState.getWorldTransform(),
                size.copy(),
                textElement.getFont(),
                renderState.getTextAlign(),
                renderState.getScaleFactor().copy()));
		textElement.setLocation(glyphHolder[0].toPoint());
		// The background rectangle is added before the text, so it lies beneath it.
		appendTextRun(textElement);
		current.add(textElement);
		return size;
	}

	/// <summary>
	/// Adds a zero-length line at the point with a pen of the given color, neither stroked nor filled.
	/// </summary>
	@Override
	public void drawPixel(PointF2 point, ArgbColor color) {
		GlyphPath path = GlyphPath.fromLine(point.toPoint(), point.toPoint());
		path.setPen(new Pen2(color));
		// With stroke and fill both off, appendElement gets no pen and no brush and adds nothing.
		appendRecord(path, false, false);
	}

	/// <summary>
	/// Adds a line from the pending position to the point.
	/// </summary>
	@Override
	public void lineTo(PointF2 point) {
		// While collecting, the segment from the pending position extends the open figure.
		// Otherwise it becomes a standalone stroked line.
		if (collecting) {
			ensurePath();
			PointF2[] points = (PointF2[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeHelper.typeOf(PointF2.class), 2));
			drawContext.getPending().copyTo(points[0]);
			point.copyTo(points[1]);
			pathData.addLines(points);
		} else {
			appendRecord(GlyphPath.fromLine(drawContext.getPending().toPoint(), point.toPoint()), true, false);
		}
	}

	/// <summary>
	/// Adds a path made of the rectangles of the region with the given pen and brush.
	/// </summary>
	@Override
	public void drawClippedRegion(ClipRegion clip, Pen2 pen, BrushBase brush) {
		GlyphPath path = new GlyphPath();
		// Each rectangle becomes its own figure. An empty region still adds an empty path if a pen
		// or brush is given.
		for (int i = 0; i < clip.getRectangles().size(); i++) {
			path.addFigure(GraphicsPath2.fromRectangle(((RectangleF2) clip.getRectangles().get_Item(i))
					.toRectangle()));
		}
		appendElement(path, pen, brush);
	}

	/// <summary>
	/// Adds the rectangle, stroked and filled.
	/// </summary>
	@Override
	public void drawBounds(RectangleF2 n) {
		appendRecord(GlyphPath.fromRectangle(n.toRectangle()), true, true);
	}

	/// <summary>
	/// Adds the rectangle, filled only.
	/// </summary>
	@Override
	public void fillBounds(RectangleF2 n) {
		appendRecord(GlyphPath.fromRectangle(n.toRectangle()), false, true);
	}

	/// <summary>
	/// Adds the rectangle, filled with a solid brush of the background color.
	/// </summary>
	@Override
	public void drawScaledBounds(RectangleF2 n) {
		// The background-color brush replaces the current brush only when one is set. Without a
		// current brush, nothing is filled.
		appendRecord(GlyphPath.fromRectangle(n.toRectangle()), false, true, true);
	}

	/// <summary>
	/// Draws a series of segments connecting the points of the point array. The segments are not closed.
	/// </summary>
	@Override
	public void drawObjectList(PointF2[] points) {
		// Empty arrays add nothing. The figure stays open, so following line records extend it.
		if (points.length > 0) {
			if (collecting) {
				ensurePath();
				pathData.addLines(points);
			} else {
				appendRecord(ShapeBuilder.fromPoints(points, false), true, false);
			}
		}
	}

	/// <summary>
	/// Adds the points as Bezier segments, stroked only.
	/// </summary>
	@Override
	public void fillObjectArray(PointF2[] points) {
		if (points.length > 0) {
			if (collecting) {
				ensurePath();
				pathData.addBeziers(points);
			} else {
				appendRecord(ShapeBuilder.fromBeziers(points), true, false);
			}
		}
	}

	/// <summary>
	/// Draws several series of segments. The segments are not closed.
	/// </summary>
	@Override
	public void drawPolyObjectList(PointF2[][] objectLists) {
		if (objectLists.length >= 0) {
			if (collecting) {
				// setAntialias ends each list as its own open figure, and the next ensurePath
				// starts a fresh one.
				for (PointF2[] segment : objectLists) {
					ensurePath();
					pathData.addLines(segment);
					setAntialias(false);
				}
			} else {
				appendRecord(ShapeBuilder.fromPointLists(objectLists, false), true, false);
			}
		}
	}

	/// <summary>
	/// Adds a closed shape through the points, stroked and filled.
	/// </summary>
	@Override
	public void drawObjectArray(PointF2[] objects) {
		if (objects.length > 0) {
			if (collecting) {
				ensurePath();
				pathData.addLines(objects);
				// Unlike drawObjectList, this closes the figure right away.
				setAntialias(true);
			} else {
				appendRecord(ShapeBuilder.fromPoints(objects, true), true,
						true);
			}
		}
	}

	/// <summary>
	/// Adds one or more closed shapes through the points, stroked and filled.
	/// </summary>
	@Override
	public void drawPolyObjects(PointF2[][] objectLists) {
		if (objectLists.length > 0) {
			if (collecting) {
				for (PointF2[] mesh : objectLists) {
					ensurePath();
					pathData.addLines(mesh);
					setAntialias(true);
				}
			} else {
				appendRecord(ShapeBuilder.fromPointLists(objectLists, true),
						true, true);
			}
		}
	}

	/// <summary>
	/// Adds the shape built from the bounds and the two points, stroked only.
	/// </summary>
	@Override
	public void drawMaskedBitmap(RectangleF2 box, PointF2 rT, PointF2 v) {
		appendRecord(ShapeBuilder.fromArc(box.toRectangle(),
				rT.toPoint(), v.toPoint()), true, false);
	}

	/// <summary>
	/// Adds the shape built from the bounds, stroked and filled.
	/// </summary>
	@Override
	public void flushState(RectangleF2 box) {
		appendRecord(ShapeBuilder.fromEllipse(box.toRectangle()), true, true);
	}

	/// <summary>
	/// Adds the shape built from the bounds and the two points, stroked and filled.
	/// </summary>
	@Override
	public void fillMaskedBitmap(RectangleF2 box, PointF2 rT, PointF2 v) {
		appendRecord(ShapeBuilder.fromChord(box.toRectangle(),
				rT.toPoint(), v.toPoint()), true, true);
	}

	/// <summary>
	/// Adds the shape built from the bounds and the two points, stroked and filled.
	/// </summary>
	@Override
	public void fillMaskedBitmapRaster(RectangleF2 box, PointF2 rT, PointF2 v) {
		appendRecord(ShapeBuilder.fromPie(box.toRectangle(),
				rT.toPoint(), v.toPoint()), true, true);
	}

	/// <summary>
	/// Adds the shape built from the bounds and the size, stroked and filled.
	/// </summary>
	@Override
	public void drawScaledBoundsShape(RectangleF2 bounds, SizeF2 size) {
		appendRecord(ShapeBuilder.fromRoundRect(bounds.toRectangle(),
				size.copy()), true, true);
	}

	/// <summary>
	/// Adds the image bytes placed in the destination rectangle.
	/// </summary>
	@Override
	public void drawEmbeddedBitmap(RectangleF2 bmpRect, RectangleF2 destRect, byte[] bytes) {
		DrawingStyle container = new DrawingStyle();

		PointF2 location = new PointF2(destRect.getX(), destRect.getY());
		SizeF2 size = new SizeF2(destRect.getWidth(), destRect.getHeight());

		// For brush type 1, the image is flattened and re-encoded. Any runtime failure while
		// decoding or saving keeps the original bytes.
		if (drawContext.getFont().getBrushType() == 1) {
			try {
				Bitmap2 bitmap = new Bitmap2(new MemoryStream2(bytes));
				try {
					bitmap.flatten();
					MemoryStream2 stream = new MemoryStream2();
					try {
						bitmap.save(stream, ImageFormat2.getFormat());
						bytes = stream.toArray();
					} finally {
						if (stream != null) {
							stream.dispose();
						}
					}
				} finally {
					if (bitmap != null) {
						bitmap.dispose();
					}
				}
			} catch (RuntimeException e) {
				// just swallow exception
			}
		}

		// Create image node
		Drawable drawable = new Drawable(location.toPoint(), size.copy(), bytes);
		drawable.setBrushType(drawContext.getFont().getBrushType());
		container.add(drawable);

		// Apply current transform
		container.setGraphicsState(drawContext.getFont().getWorldTransform().toMatrix());
		current.add(container);
	}

	/// <summary>
	/// Adds the image bytes placed in the destination rectangle and transformed by the matrix.
	/// </summary>
	@Override
	public void drawComplexBitmap(RectangleF2 bmpRect, RectangleF2 destRect, Matrix2 matrix, ArgbColor uid, int flags, byte[] bytes) {
		DrawingStyle container = new DrawingStyle();

		PointF2 location = new PointF2(destRect.getX(), destRect.getY());
		SizeF2 size = new SizeF2(destRect.getWidth(), destRect.getHeight());

		Drawable drawable = new Drawable(location.toPoint(), size.copy(), bytes);
		container.add(drawable);

		// Apply current transform
		container.setGraphicsState(drawContext.getFont().getWorldTransform().toMatrix());

		// Apply matrix
		container.getTransform().multiply(matrix, 0);
		current.add(container);
	}

	/// <summary>
	/// Appends the path with the current pen and/or brush.
	/// </summary>
	private void appendRecord(GlyphPath path, boolean isStroked, boolean isFilled) {
		appendRecord(path, isStroked, isFilled, false);
	}

	/// <summary>
	/// Appends the path with the current pen and/or brush.
	/// </summary>
	/// <param name="path">Path that was processed.</param>
	/// <param name="isStroked">If set to <c>true</c> stroke.</param>
	/// <param name="isFilled">If set to <c>true</c> fill.</param>
	/// <param name="isFilledInk">Fill with a solid brush of the background color instead of the current brush.</param>
	private void appendRecord(GlyphPath path, boolean isStroked, boolean isFilled, boolean isFilledInk) {
		RenderContext2 m = drawContext.getFont();

		// The pen is used only when stroking and the brush only when filling.
		Pen2 pen = (isStroked) ? m.getPen() : null;
		BrushBase brush = isFilled ? m.getBrush() : null;
		if (isFilledInk && brush != null) {
			brush = new SolidBrush2(m.getBackgroundColor());
		}
		appendElement(path, pen, brush);
	}

	/// <summary>
	/// Appends the element to current drawing container.
	/// </summary>
	/// <param name="path">Path object that represents geometry.</param>
	/// <param name="pen">Pen.</param>
	/// <param name="brush">Brush.</param>
	private void appendElement(GlyphPath path, Pen2 pen, BrushBase brush) {
		// A path with neither pen nor brush is dropped.
		if (pen == null && brush == null) {
			return;
		}

		// apply current pen & brush
		path.setPen(pen);
		path.setBrush(brush);

		// apply current drawing state
		RenderContext2 m = drawContext.getFont();
		// Fill mode, transform and background mode are taken from the render state at the time the
		// path is appended.
		path.setFillMode(DrawContext.toFillMode(m.getFillMode()));
		path.setTransform(m.getWorldTransform().toMatrix());
		path.setBackgroundMode(m.getBackgroundMode());

		current.add((DiagramNode) path);
	}

	/// <summary>
	/// Applies the current fill mode to the pending path while collecting.
	/// </summary>
	@Override
	public void setLineWidth(int value) {
		if (collecting) {
			pendingElement.setFillMode(DrawContext.toFillMode(drawContext.getFont().getFillMode()));
		}
	}

	/// <summary>
	/// Appends the background rectangle of a text element.
	/// </summary>
	/// <param name="textElement">Text element.</param>
	private void appendTextRun(TextElement2 textElement) {
		GlyphPath path = GlyphPath.fromRectangle(new RectangleF2(textElement.getLocation().toPoint(), textElement.getSize()
				.copy()).toRectangle());
		path.setBrush(new SolidBrush2(drawContext.getFont().getBackgroundColor()));
		path.setTransform(textElement.getWorldTransform().toMatrix());
		// Shifted up by the font ascent within the text's own transform.
		path.getTransform().translate(0.0F, -textElement.getFont().getAscent(), 0);
		current.add((DiagramNode) path);
	}

	/// <summary>
	/// Gets the root node.
	/// </summary>
	public final DrawingStyle getRoot() {
		return root;
	}

	/**
	 * Created lazily, so setAntialias finds no figure when no geometry arrived and adds nothing.
	 */
	private void ensurePath() {
		if (pathData == null) {
			pathData = new GraphicsPath2();
		}
	}

	/// <summary>
	/// Closes the collected figure.
	/// </summary>
	@Override
	public void endPath() {
		setAntialias(true);
	}

	/// <summary>
	/// Starts a new path.
	/// </summary>
	@Override
	public void beginPath() {
		collecting = true;
		// Replaces any pending path that was never attached; that path is lost.
		pendingElement = new GlyphPath();
	}

	/// <summary>
	/// Adds the open collected figure and stops collecting.
	/// </summary>
	@Override
	public void restoreState() {
		// Adds the open figure and fixes the transform before collecting stops. The pending path
		// stays available to strokePath, fillPath, clipPath and setDepth.
		setAntialias(false);
		applyPendingState();
		collecting = false;
	}

	/// <summary>
	/// Applies the current transform to the pending path if it has none.
	/// </summary>
	@Override
	public void resetState() {
		applyPendingState();
	}

	/// <summary>
	/// Applies the current transform to the pending path if it has none.
	/// </summary>
	private void applyPendingState() {
		// Only the first call sets the transform, so later world transform changes do not affect
		// the collected path.
		if (collecting && pendingElement.getTransform() == null) {
			pendingElement.setTransform(drawContext.getFont().getWorldTransform().toMatrix());
		}
	}

	/// <summary>
	/// Adds the collected figure to the pending path.
	/// </summary>
	/// <param name="smooth">Whether the figure is closed.</param>
	@Override
	public void setAntialias(boolean smooth) {
		// Does nothing without an open figure. Afterwards pathData is null, so the next geometry
		// record starts a new figure.
		if (pathData == null) {
			return;
		}
		pathData.setClosed(smooth);
		pendingElement.addFigure(pathData);
		pathData = null;
	}

	/// <summary>
	/// Fills the pending path with the current brush.
	/// </summary>
	@Override
	public void strokePath() {
		BrushBase brush = drawContext.getFont().getBrush();
		// Without a brush, the pending path is kept and not attached.
		if (pendingElement == null || brush == null) {
			return;
		}

		// close collected figure
		setAntialias(true);

		// apply brush to shape
		pendingElement.setBrush(brush);
		attachPending();
	}

	/// <summary>
	/// Strokes the pending path with the current pen.
	/// </summary>
	@Override
	public void fillPath() {
		Pen2 pen = drawContext.getFont().getPen();
		// Without a pen, the pending path is kept and not attached.
		if (pendingElement == null || pen == null) {
			return;
		}

		// add collected figure
		setAntialias(false);

		// apply pen to shape
		pendingElement.setPen(pen);
		attachPending();
	}

	/// <summary>
	/// Fills and strokes the pending path with the current brush and pen.
	/// </summary>
	@Override
	public void clipPath() {
		BrushBase brush = drawContext.getFont().getBrush();
		Pen2 pen = drawContext.getFont().getPen();
		// Either the pen or the brush may be null; the path is added with whichever is set.
		if (pendingElement == null || (brush == null && pen == null)) {
			return;
		}

		// add collected figure
		setAntialias(false);

		// apply brush & pen
		pendingElement.setBrush(brush);
		pendingElement.setPen(pen);
		attachPending();
	}

	private void attachPending() {
		current.add((DiagramNode) pendingElement);
		// Further fill or clip calls do nothing until the next beginPath.
		pendingElement = null;
	}

	/// <summary>
	/// Uses the pending path as the clip of the current group.
	/// </summary>
	@Override
	public void setDepth(int value) {
		if (pendingElement == null) {
			return;
		}

		// The figure is closed, and the path becomes the clip of the current group instead of
		// being drawn.
		setAntialias(true);
		appendRecord(pendingElement);
		pendingElement = null;
	}

	/// <summary>
	/// Saves the current group and starts a nested one.
	/// </summary>
	@Override
	public void endFrame() {
		// Drawing continues in a child group until restoreFrame returns to the saved one.
		savedGroups.push(current);

		// create sub group
		DrawingStyle branch = new DrawingStyle();
		current.add(branch);
		current = branch;
	}

	/// <summary>
	/// Starts a new group and intersects the clip region with the rectangle.
	/// </summary>
	@Override
	public void saveState(RectangleF2 rect) {
		// The new group is started first, so the changed clip region only reaches drawing that
		// follows. The group being left keeps the clip set by ensureBackground.
		restoreStateFrame();
		drawContext.getFont().getClipRegion().intersect(rect.toRectangle());
	}

	/// <summary>
	/// Starts a new group and excludes the rectangle from the clip region.
	/// </summary>
	@Override
	public void setClip(RectangleF2 rect) {
		restoreStateFrame();
		drawContext.getFont().getClipRegion().exclude(rect.toRectangle());
	}

	/// <summary>
	/// Ensures the clip on the current group and starts a new group.
	/// </summary>
	@Override
	public void restoreStateFrame() {
		ensureBackground();
		startNewGroup();
	}

	/// <summary>
	/// Ensures the clip on the current group and returns to the saved group.
	/// </summary>
	@Override
	public void restoreFrame() {
		ensureBackground();
		// The clip is fixed on the group being left before it is abandoned.
		current = savedGroups.pop();
	}

	/// <summary>
	/// Bakes the transform into the path and sets it as the clip of the current group.
	/// </summary>
	/// <param name="path">Clip path.</param>
	private void appendRecord(GlyphPath path) {
		// The transform is baked into the coordinates, so the clip no longer depends on a separate
		// transform.
		if (path.getTransform() != null) {
			path.applyTransform(path.getTransform());
			path.setTransform((Matrix2) null);
		}
		current.setClipPath(path);
	}

	/// <summary>
	/// Sets the clip region as clip of the current group when clipping is on and the group has no clip yet.
	/// </summary>
	private void ensureBackground() {
		RenderContext2 state = drawContext.getFont();
		if (!state.hasClip()) {
			return;
		}

		// The first clip set on a group is kept. Only a missing or empty clip is replaced.
		if (current.getClip() == null || current.getClip().getCount() == 0) {
			appendRecord(FontTableReader.toPath(state.getClipRegion()));
		}
	}

	/// <summary>
	/// Starts a new drawing group.
	/// </summary>
	private void startNewGroup() {
		DrawingStyle group = new DrawingStyle();

		// copy parent transform
		ElementContainer parent = (ElementContainer) current.getParent();
		group.setGraphicsState(current.getTransform());

		// apply to container
		if (parent != null) {
			parent.add(group);
		}
		current = group;
	}

	private static boolean isSupportedFormat(int metafileType) {
		return metafileType == 3
				|| metafileType == 5
				|| metafileType == 4;
	}
}
