/*
 * Turns the drawing callbacks of a metafile replay into a tree of canvas nodes. The static entry
 * points create a renderer for the metafile's type and a builder for it, then let the renderer's
 * begin call drive the overridden callbacks, which append paths, glyph runs and images to the
 * current canvas. Outside a path bracket, each shape is styled at once from the renderer's
 * graphics state: pen, brush, fill mode and transform. Between beginPath and endPath, segments
 * collect in a pending figure that is flushed into a pending path, and that path is committed when
 * a pen or brush is set or when it is filled. saveState, clipping and grouping switch the current
 * canvas, and a stack of saved canvases lets endGroup return to an earlier one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.FontTableParser;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;

/**
 * Builds canvas from EMF file
 */
public class MetafileCanvasBuilder extends MetafileHandler
{
	/**
	 * Location of the last text drawn. drawTextInternal compares the next text location with it to
	 * decide whether the text continues from the pen position.
	 */
	private FloatPoint origin = FloatPoint.origin.copy();
	private MetafileRenderer renderer;
	/**
	 * Path being assembled after beginPath. It is set back to null once it is committed or filled,
	 * which stops later pen or brush calls from adding it a second time.
	 */
	private ApsPath pendingPath;
	/**
	 * True between beginPath and endPath. While it is set, line and polygon calls feed
	 * pendingFigure instead of emitting styled paths right away.
	 */
	private boolean inPath;
	/**
	 * Created lazily by ensureFigure, then moved into pendingPath and reset to null by
	 * flushPendingPath.
	 */
	private PathFigure pendingFigure;
	private Canvas root;
	/**
	 * Canvas that receives new nodes. It starts as the scaled child of root and is swapped by
	 * saveState, beginGroup and endGroup.
	 */
	private Canvas current;
	/**
	 * Canvases to return to. saveState pushes onto it and endGroup pops from it.
	 */
	private Stack2<Canvas> savedCanvases = new Stack2<>();


	/**
	 * Parses the raw bytes into a Metafile and passes a duplicate of the size, so the caller's
	 * size object is never handed on.
	 */
	public static Canvas renderBytes(byte[] emfBytes, SizeF2 size, RenderOptions options)
	{
		Metafile metafile = new Metafile(emfBytes);
		return renderMetafile(metafile, size.duplicate(), options);
	}

	/**
	 * The builder must exist before begin, because begin receives it and invokes its callbacks.
	 * The root is read only after begin returns.
	 */
	public static Canvas renderMetafile(Metafile emfMetafile, SizeF2 size, RenderOptions options)
	{
		MetafileRenderer renderer = MetafileRenderer.createRenderer(emfMetafile.getType());
		MetafileCanvasBuilder builder = new MetafileCanvasBuilder(emfMetafile, renderer, size.duplicate());
		renderer.begin(emfMetafile, builder, options);
		return builder.getRoot();
	}

	/**
	 * Root holds one transformed child that maps the metafile bounds onto the requested size. For
	 * example, bounds 200 by 100 and size 400 by 300 give scaleX 2 and scaleY 3, with a
	 * translation by minus the bounds origin. A zero bounds width or height makes the float
	 * division yield an infinite or NaN scale.
	 */
	private MetafileCanvasBuilder(Metafile emfMetafile, MetafileRenderer renderer, SizeF2 size)
	{
		this.renderer = renderer;
		root = new Canvas();
		Canvas transformed = new Canvas();
		root.addChild((ApsNode) transformed);
		current = transformed;

		Rectangle2 bounds = emfMetafile.getBounds().asRect();

		float scaleX = size.getWidth() / bounds.getWidth();
		float scaleY = size.getHeight() / bounds.getHeight();

		// Scale and align
		current.setTransform(new Matrix2(scaleX, 0, 0, scaleY, 0, 0));
		current.getTransform().translate(-bounds.getX(), -bounds.getY(), 0);
	}

	@Override
	void initialize()
	{
		// Extent and window extent each get their own duplicate of the header size, so the two
		// settings never share one size instance.
		SizeF2 headerSize = renderer.getHeader().getSize().duplicate();
		renderer.setExtent(headerSize.duplicate());
		renderer.getState().setWindowExtent(headerSize.duplicate());
	}

	@Override
	void drawText(FloatPoint location, String text)
	{
		drawTextInternal(location.copy(), text);
	}

	@Override
	void drawTextAligned(FloatPoint location, String text)
	{
		drawTextInternal(location.copy(), text);
	}

	/**
	 * With font flag bit 0 set and the location equal to the last text origin, the text starts at
	 * the pen position instead. Afterwards the pen advances by the measured width, so text at
	 * (10,20) with width 35 leaves the pen at (45,20).
	 */
	private void drawTextInternal(FloatPoint location, String text)
	{
		// Bit 0 of the font flags: text starts at and advances the current position
		boolean moveTo = ( renderer.getState().getFontFlags() & 1 ) != 0;

		if (moveTo && FloatPoint.isEqual(location, origin))
			renderer.getPenPosition().copyTo(location);

		location.copyTo(origin);

		GraphicsState state = renderer.getState();
		SizeF2 bounds = state.measureString(text).duplicate();
		GlyphRun glyph = new GlyphRun(state.getFontObject(), state.getPenColor(), 
			DrColor.EMPTY, location.copy(), text, bounds.duplicate(), state.getCharSpacing());

		// One-element array so that buildTextPath can adjust the location in place. The adjusted
		// value is read back into the glyph afterwards.
		FloatPoint[] glyphLocation = ArrayHelper.newArray(FloatPoint.class, 1);
		location.copyTo(glyphLocation[0]);

		glyph.scale(state.buildTextPath(glyphLocation, bounds.duplicate(), glyph.getFont()));
		glyph.setLocation(glyphLocation[0].copy());

		// The background rectangle from drawGlyph is added before the glyph, so in child order it
		// sits beneath the text.
		drawGlyph(glyph);
		current.addChild(glyph);
		
		if (moveTo)
			renderer.setPenPosition(new FloatPoint(location.getX() + bounds.getWidth(), location.getY()));
	}

	@Override
	void drawPoint(FloatPoint point, DrColor color)
	{
		ApsPath path = ApsPath.fromLine(point.copy(), point.copy());

		path.setPen(new StrokeStyle(color));
		addPath(path, false, false);
	}

	@Override
	void lineTo(FloatPoint destination)
	{
		// Inside a path, this appends a segment from the pen position to the destination to the
		// pending figure. Otherwise it emits a stroked-only line. Neither branch moves the pen
		// here.
		if (inPath)
		{
			ensureFigure();
			FloatPoint[] line = ArrayHelper.newArray(FloatPoint.class, 2);
			renderer.getPenPosition().copyTo(line[0]);
			destination.copyTo(line[1]);
			pendingFigure.lineTo(line);
		}
		else
			addPath(ApsPath.fromLine(renderer.getPenPosition().copy(), destination.copy()), true, false);
	}

	@Override
	void fillAndDrawRectangle(Rectangle2 rect)
	{
		addPath(ApsPath.fromRect(rect.asRect()), true, true);
	}

	public void drawRectangle(Rectangle2 rect)
	{
		addPath(ApsPath.fromRect(rect.asRect()), true, false);
	}

	@Override
	void fillRectangle(Rectangle2 rect)
	{
		addPath(ApsPath.fromRect(rect.asRect()), false, true);
	}

	@Override
	void fillRectangleSolid(Rectangle2 rect)
	{
		// The extra flag swaps the state brush for a solid brush in the text color, but only when
		// filling actually produced a brush.
		addPath(ApsPath.fromRect(rect.asRect()), false, true, true);
	}

	@Override
	void fillClipRegion(ClipRegion region, StrokeStyle pen, Brush2 brush)
	{
		// Each clip rectangle becomes one figure of a single path. It uses the given pen and brush
		// instead of the state's, but still takes the state's fill mode and transform.
		ApsPath root = new ApsPath();
		for (int i = 0; i < region.getRects().size(); i++)
			root.addChild((ApsNode) PathFigure.fromRect(((Rectangle2) region.getRects().get_Item(i)).asRect()));

		appendPath(root, pen, brush);
	}

	@Override
	void drawPolyline(FloatPoint[] points)
	{
		// Empty point arrays produce nothing.
		if (points.length > 0)
		{
			if (inPath)
			{
				ensureFigure();
				pendingFigure.lineTo(points);
			}
			else
				addPath(PathBuilder.createPath(points, false), true, false);

		}
	}

	@Override
	void drawPolygon(FloatPoint[] points)
	{
		if (points.length > 0)
		{
			if (inPath)
			{
				ensureFigure();
				// Unlike the polyline case, the points are added through close rather than lineTo.
				pendingFigure.close(points);
			}
			else
			{
				ApsPath polygon = PathBuilder.createPath(points);
				addPath(polygon, true, false);
			}
		}
	}

	@Override
	void drawPolyPolylines(FloatPoint[][] polylines)
	{
		if (polylines.length >= 0)
		{
			if (inPath)
			{
				// Each polyline is flushed open as its own figure, so consecutive polylines are
				// never joined.
				for (FloatPoint[] polyline : polylines)
				{
					ensureFigure();
					pendingFigure.lineTo(polyline);
					flushPendingPath(false);
				}
			}
			else
				addPath(PathBuilder.createPaths(polylines, false), true, false);
		}
	}

	@Override
	void fillAndStrokePolygon(FloatPoint[] points)
	{
		if (points.length > 0)
		{
			if (inPath)
			{
				ensureFigure();
				pendingFigure.lineTo(points);
				// Flushed closed, so the polygon's last point connects back to its first.
				flushPendingPath(true);
			}
			else
			{
				ApsPath polygon = PathBuilder.createPath(points, true);
				addPath(polygon, true, true);
			}
		}
	}

	public void fillPath(FloatPoint[] points)
	{
		if (points.length > 0)
		{
			ApsPath polygon = PathBuilder.createPath(points, true);
			addPath(polygon, false, true);
		}
	}

	public void strokePath(FloatPoint[] points)
	{
		if (points.length > 0)
		{
			ApsPath polygon = PathBuilder.createPath(points, true);
			addPath(polygon, true, false);
		}
	}

	@Override
	void fillPolyPolygons(FloatPoint[][] polygons)
	{
		if (polygons.length > 0)
		{
			if (inPath)
			{
				for (FloatPoint[] polygon : polygons)
				{
					ensureFigure();
					pendingFigure.lineTo(polygon);
					flushPendingPath(true);
				}
			}
			else
				addPath(PathBuilder.createPaths(polygons, true), true, true);
		}
	}

	@Override
	void drawConnector(Rectangle2 bounds, FloatPoint destination, FloatPoint start)
	{
		ApsPath path = PathBuilder.createConnector(bounds.asRect(), destination.copy(), start.copy());
		addPath(path, true, false);
	}

	public void drawEllipse(Rectangle2 bounds, float startAngle, float sweepAngle)
	{
		ApsPath path = PathBuilder.createEllipse(bounds.asRect(), startAngle, sweepAngle);
		addPath(path, true, false);
	}

	@Override
	void fillAndDrawEllipse(Rectangle2 bounds)
	{
		ApsPath path = PathBuilder.createRectangle(bounds.asRect());
		addPath(path, true, true);
	}

	public void drawRectanglePath(Rectangle2 bounds)
	{
		ApsPath path = PathBuilder.createRectangle(bounds.asRect());
		addPath(path, true, false);
	}

	public void fillRectanglePath(Rectangle2 bounds)
	{
		ApsPath path = PathBuilder.createRectangle(bounds.asRect());
		addPath(path, false, true);
	}

	@Override
	void drawArrow(Rectangle2 bounds, FloatPoint destination, FloatPoint start)
	{
		ApsPath path = PathBuilder.createArrow(bounds.asRect(), destination.copy(), start.copy());
		addPath(path, true, true);
	}

	public void drawLine(Rectangle2 bounds, float startAngle, float sweepAngle)
	{
		ApsPath path = PathBuilder.createLine(bounds.asRect(), startAngle, sweepAngle);
		addPath(path, true, false);
	}

	public void fillLine(Rectangle2 bounds, float startAngle, float sweepAngle)
	{
		ApsPath path = PathBuilder.createLine(bounds.asRect(), startAngle, sweepAngle);
		addPath(path, false, true);
	}

	public void drawBezier(FloatPoint[] points, float weight)
	{
		FloatPoint[] curve = PathBuilder.createBezierCurve(points, false, weight);
		drawPath(curve);
	}

	public void fillBezier(FloatPoint[] points, float weight)
	{
		FloatPoint[] curve = PathBuilder.createBezierCurve(points, true, weight);
		drawPath(curve);
	}

	public void drawPath(FloatPoint[] points)
	{
		ApsPath path = PathBuilder.createPath(points);
		addPath(path, true, false);
	}

	public void fillBezierPath(FloatPoint[] points, float weight)
	{
		FloatPoint[] curve = PathBuilder.createBezierCurve(points, true, weight);
		fillPolygonPath(curve);
	}

	public void fillPolygonPath(FloatPoint[] points)
	{
		ApsPath path = PathBuilder.createPath(points);
		addPath(path, false, true);
	}

	public void drawSegments(FloatPoint[] points, int[] startAngle, boolean sweepAngle)
	{
		ApsPath path = PathBuilder.createSegmentedPath(points, startAngle, sweepAngle);
		addPath(path, true, false);
	}

	public void fillSegments(FloatPoint[] points, int[] startAngle, boolean sweepAngle)
	{
		ApsPath path = PathBuilder.createSegmentedPath(points, startAngle, sweepAngle);
		addPath(path, false, true);
	}

	@Override
	void fillAndDrawHalfArrow(Rectangle2 bounds, FloatPoint destination, FloatPoint start)
	{
		ApsPath path = PathBuilder.createHalfArrow(bounds.asRect(), destination.copy(), start.copy());
		addPath(path, true, true);
	}

	@Override
	void drawRoundedRectangle(Rectangle2 bounds, SizeF2 arcSize)
	{
		ApsPath path = PathBuilder.createRoundedRectangle(bounds.asRect(), arcSize.duplicate());
		addPath(path, true, true);
	}

	/**
	 * The image node uses the source rectangle's position and size. It is wrapped in its own
	 * canvas that carries a copy of the state transform, so later state changes do not move it.
	 */
	@Override
	void drawImage(Rectangle2 destination, Rectangle2 source, byte[] imageBytes)
	{
		Canvas transformed = new Canvas();

		FloatPoint location = new FloatPoint(source.getLeft(), source.getTop());
		SizeF2 size = new SizeF2(source.getWidth(), source.getHeight());

		transformed.addChild(new ImageNode(location.copy(), size.duplicate(), imageBytes));
		transformed.setTransform(renderer.getState().getTransform().copy());

		current.addChild((ApsNode) transformed);
	}

	@Override
	void drawImageWithTransform(Rectangle2 destination, Rectangle2 source, Matrix2 worldTransform, DrColor transparentColor, int colorUsage, byte[] imageBytes)
	{
		Canvas transformed = new Canvas();

		FloatPoint location = new FloatPoint(source.getLeft(), source.getTop());
		SizeF2 size = new SizeF2(source.getWidth(), source.getHeight());

		transformed.addChild(new ImageNode(location.copy(), size.duplicate(), imageBytes));
		transformed.setTransform(renderer.getState().getTransform().copy());
		// The record's world transform is combined with the copied state transform, not with the
		// state itself.
		transformed.getTransform().multiply(worldTransform, 0);

		current.addChild((ApsNode) transformed);
	}

	private void addPath(ApsPath path, boolean stroke, boolean fill)
	{
		addPath(path, stroke, fill, false);
	}

	/**
	 * The flags pick which of the state's pen and brush are used. An unselected one stays null.
	 */
	private void addPath(ApsPath path, boolean stroke, boolean fill, boolean forceSolidBrush)
	{
		GraphicsState state = renderer.getState();
		StrokeStyle pen = stroke ? state.getPen() : null;
		Brush2 brush = fill ? state.getBrush() : null;

		if (forceSolidBrush && null != brush)
			brush = new SolidBrush2(state.getTextColor());

		appendPath(path, pen, brush);
	}

	/**
	 * When neither pen nor brush is present, no node is added. The transform is copied so that
	 * later changes to the state leave this path untouched.
	 */
	private void appendPath(ApsPath path, StrokeStyle pen, Brush2 brush)
	{
		if (pen == null && brush == null)
			return;

		path.setPen(pen);
		path.setBrush(brush);

		GraphicsState state = renderer.getState();
		path.setFillMode(MetafileRenderer.toFillModeCode(state.getScale()));
		path.setTransform(state.getTransform().copy());

		current.addChild((ApsNode) path);
	}

	@Override
	void setFillMode(int fillMode)
	{
		// Acts only while a path is open. The pending path's fill mode is recomputed from the
		// state's scale through toFillModeCode.
		if (inPath)
		{
			pendingPath.setFillMode(MetafileRenderer.toFillModeCode(renderer.getState().getScale()));
		}
	}

	/**
	 * A rectangle at the glyph's location and size, filled with the text color, shares the glyph's
	 * transform. It is then shifted by minus the font ascent in y.
	 */
	private void drawGlyph(GlyphRun textGlyph)
	{
		ApsPath path = ApsPath.fromRect(new Rectangle2(textGlyph.getLocation().copy(),
				textGlyph.getSize().duplicate()).asRect());

		path.setBrush(new SolidBrush2(renderer.getState().getTextColor()));
		path.setTransform(textGlyph.getTransform().copy());

		// Adjust text Y position
		path.getTransform().translate(0, -textGlyph.getFont().getAscent(), 0);

		current.addChild((ApsNode) path);
	}

	Canvas getRoot()
	{
		return root;
	}

	private void ensureFigure()
	{
		if (pendingFigure == null)
			pendingFigure = new PathFigure();
	}

	@Override
	void endFigure()
	{
		flushPendingPath(true);
	}

	@Override
	void beginPath()
	{
		// Starts a fresh pending path, which replaces any earlier one that was never committed.
		inPath = true;
		pendingPath = new ApsPath();
	}

	@Override
	void endPath()
	{
		// The last figure is flushed open before the transform check. inPath is cleared last
		// because ensurePathTransform acts only while it is true.
		flushPendingPath(false);
		ensurePathTransform();
		inPath = false;
	}

	@Override
	void updatePath()
	{
		ensurePathTransform();
	}

	/**
	 * The first transform assigned wins, so later updatePath calls never overwrite it.
	 */
	private void ensurePathTransform()
	{
		// Give the pending path the current transform if it has none yet
		if (inPath && pendingPath.getTransform() == null)
			pendingPath.setTransform(renderer.getState().getTransform().copy());
	}

	/**
	 * Closes or leaves open the figure and moves it into pendingPath, so the next segment starts a
	 * new figure. With no figure pending it does nothing.
	 */
	@Override
	public void flushPendingPath(boolean close)
    {
		// Nothing to do if pending figure is not set
		if (pendingFigure == null)
			return;

		pendingFigure.flush(close);
		pendingPath.addChild((ApsNode) pendingFigure);
		pendingFigure = null;
	}

	/**
	 * The figure is flushed closed before the brush is attached. The path is committed with its
	 * transform kept as a property, unlike endPathWithFill, which bakes the transform in.
	 */
	@Override
	void setBrush()
	{
		Brush2 brush = renderer.getState().getBrush();
		if (null != pendingPath && brush != null)
		{
			flushPendingPath(true);
			pendingPath.setBrush(brush);
			commitPath();
		}
	}

	@Override
	void setPen()
	{
		StrokeStyle pen = renderer.getState().getPen();
		if (null != pendingPath && pen != null)
		{
			flushPendingPath(false);
			pendingPath.setPen(pen);
			commitPath();
		}
	}

	/**
	 * Proceeds when at least one of brush and pen exists. Here the figure is flushed open, not
	 * closed.
	 */
	@Override
	void setBrushAndPen()
	{
		Brush2 brush = renderer.getState().getBrush();
		StrokeStyle pen = renderer.getState().getPen();
		if (null != pendingPath && (brush != null || pen != null))
		{
			flushPendingPath(false);
			pendingPath.setBrush(brush);
			pendingPath.setPen(pen);
			commitPath();
		}
	}

	private void commitPath()
	{
		current.addChild((ApsNode) pendingPath);
		pendingPath = null;
	}

	/**
	 * Flushes closed, then bakes the transform into the geometry through addPathNode before adding
	 * the path.
	 */
	@Override
	void endPathWithFill(int wrapMode)
	{
		if (null == pendingPath)
			return;

		flushPendingPath(true);

		addPathNode(pendingPath);
		pendingPath = null;
	}

	/**
	 * The current canvas is pushed and a new child canvas takes its place, so endGroup can return
	 * to the parent.
	 */
	@Override
	void saveState()
	{
		savedCanvases.push(current);
		Canvas canvas = new Canvas();
		current.addChild((ApsNode) canvas);
		current = canvas;
	}

	/**
	 * Opens a group first and then narrows the state's clip path. ensureState renders that clip
	 * shape later into an empty canvas.
	 */
	@Override
	void clipRectangle(Rectangle2 rect)
	{
		beginGroup();
		renderer.getState().getPath().intersectRect(rect.asRect());
	}

	@Override
	void clipRectangleExcluded(Rectangle2 rect)
	{
		beginGroup();
		renderer.getState().getPath().excludeRect(rect.asRect());
	}

	/**
	 * ensureState runs before wrapping, so any pending clip shape lands in the canvas being left.
	 * Nothing is pushed onto savedCanvases here.
	 */
	@Override
	void beginGroup()
	{
		ensureState();
		wrapCurrent();
	}

	/**
	 * Renders any clip shape into the canvas being left, then returns to the most recently saved
	 * canvas.
	 */
	@Override
	void endGroup()
	{
		ensureState();
		current = savedCanvases.pop();
	}

	/**
	 * applyTransform moves the geometry itself, and the transform is then cleared so it is not
	 * applied a second time when rendering.
	 */
	private void addPathNode(ApsPath path)
	{
		// Bake the transform into the path geometry
		if (path.getTransform() != null)
		{
			path.applyTransform(path.getTransform());
			path.setTransform((Matrix2) null);
		}

		current.addChild(path);
	}

	/**
	 * Acts only when the state holds a path and the current canvas has no children yet.
	 * FontTableParser.readTable converts the state path into a node.
	 */
	private void ensureState()
	{
		GraphicsState state = renderer.getState();

		// If there is a path then render it
		if (state.hasPath() && (current.getChildren() == null || current.getChildren().getChildCount() == 0))
		{
			ApsPath path = FontTableParser.readTable(state.getPath());
			addPathNode(path);
		}
	}

	/**
	 * The wrapper takes current's transform and is added beside current under the same parent. It
	 * is attached only when current has a parent.
	 */
	private void wrapCurrent()
	{
		Canvas wrapper = new Canvas();
		CompositeNode oldParent = (CompositeNode)current.getParent();
		wrapper.setTransform(current.getTransform());
		if (oldParent != null)
			oldParent.addChild((ApsNode) wrapper);
		current = wrapper;
	}
}
