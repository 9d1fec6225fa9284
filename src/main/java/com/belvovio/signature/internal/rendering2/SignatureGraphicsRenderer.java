/*
 * Walks a tree of drawing nodes as a visitor and replays it onto a GraphicsContext in points at
 * scale 1, so all node coordinates are read as points. renderNode switches the unit and scale,
 * records the drawing, visits the tree, then disposes the brushes and images it created and puts
 * the unit and scale back. Each styled node pushes its transform and clip on entry and pops them
 * on exit, so every visit needs its matching leave. Path nodes feed figures and segments into a
 * PathRecorder between visit and leave, and the finished path is filled and stroked on leave.
 * renderNodeSized works out a uniform scale that fits the node into a box at a given position.
 */
package com.belvovio.signature.internal.rendering2;

import com.belvovio.signature.internal.ported.lib.drawing.engine.drawing.Brush2;
import com.belvovio.signature.internal.ported.lib.drawing.engine.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.PatternBrush;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.ported.lib.drawing.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.ported.lib.drawing.engine.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.ported.lib.drawing.engine.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.imaging.render.RectMargins;
import com.belvovio.signature.internal.c.a.a.g.image.FontCache;
import com.belvovio.signature.internal.c.a.a.g.nodes.BezierSegment2;
import com.belvovio.signature.internal.c.a.a.g.nodes.BitmapItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.ElementChecks;
import com.belvovio.signature.internal.c.a.a.g.nodes.ElementVisitor;
import com.belvovio.signature.internal.ported.lib.drawing.engine.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.c.a.a.g.nodes.PolyLineSegment;
import com.belvovio.signature.internal.c.a.a.g.nodes.Styled;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ClipRegion;
import com.belvovio.signature.internal.c.a.a.g.imaging2.DrawingSurface;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FloatValueBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FontDetails;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GeometryFactory;
import com.belvovio.signature.internal.ported.lib.drawing.engine.imaging2.GeometryFigure;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.ported.lib.drawing.engine.imaging2.ImagingPath;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LineFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StringFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.contentstream.GeometryConverter;
import com.belvovio.signature.internal.c.a.a.g.datautil.UnitConverter;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.BrushConverter;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.TransformableBase;
import com.belvovio.signature.internal.mapping.StreamHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.geometry.render.FillStateTracker;
import com.belvovio.signature.internal.ported.lib.drawing.engine.geometry.PathRecorder;
import com.belvovio.signature.internal.c.a.a.g.fontnames.FontManager;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.TextBlock;
import com.belvovio.signature.internal.ported.lib.drawing.engine.collections.PclList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.drawing.text.MeasureUnit;
import com.belvovio.signature.internal.ported.lib.drawing.PointF2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.drawing.text.SizeF2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Iterator;

public class SignatureGraphicsRenderer extends ElementVisitor {
	/**
	 * Target surface; the constructor gives it a non-null transform, and renderNodeSized and
	 * saveGraphicsState replace that transform for a while.
	 */
	private final GraphicsContext graphics;
	/**
	 * Transforms saved by saveGraphicsState for nodes that have a matrix, and popped by
	 * restoreGraphicsState in reverse order.
	 */
	private final PclList<Matrix2> transformStack;
	/**
	 * Copies of earlier clips, pushed only when a clip already existed, so restoring with an empty
	 * stack clears the clip.
	 */
	private final PclList<ClipRegion> clipStack;
	/**
	 * Collects the figures and segments that arrive between visit and leave of a GraphicsPath2.
	 */
	private final PathRecorder stateTracker;
	/**
	 * Fills and images made during one render; kept alive until recording ends, then disposed and
	 * cleared in renderNode.
	 */
	private final ItemList2<Disposable> disposables;
	/**
	 * One shared format used for all text this class draws.
	 */
	private static final StringFormat2 defaultStyle = new StringFormat2();

	public SignatureGraphicsRenderer(GraphicsContext graphics) {
		if (graphics == null) {
			throw (new ArgumentNullException2("Specified com.aspose.imaging.Graphics instance is null."));
		}
		this.graphics = graphics;
		// Later code copies and reads this transform (createPageMatrix, saveGraphicsState), so it
		// must not be null.
		if (this.graphics.getTransform() == null) {
			this.graphics.setTransform(new Matrix2());
		}
		transformStack = new PclList<Matrix2>();
		clipStack = new PclList<ClipRegion>();
		stateTracker = new PathRecorder();
		disposables = new ItemList2<Disposable>();
	}

	public final void renderNode(PathElement node) {
		if (node == null) {
			throw (new ArgumentNullException2("Specified node is null."));
		}
		// Unit and scale are saved for the restore at the end, which runs only when drawing
		// finishes without an exception.
		MeasureUnit unit = graphics.getUnit();
		float scale = graphics.getScale();
		graphics.setUnit(MeasureUnit.Point);
		graphics.setScale(1.0F);
		graphics.beginRecording();
		FontCache fontCache = new FontCache();
		try {
			// Releasing the font manager before and after gives each render a freshly initialized
			// instance.
			FontManager.releaseInstance();
			try {
				FontManager.getInstance().initialize(true);
				// An invisible root draws nothing, but recording still starts and ends.
				if (node.isVisible()) {
					node.accept(this);
				}
			} finally {
				// Closes the recording made during the visit and opens a new one, which the
				// endRecording after the finally closes.
				if (graphics.isRecording()) {
					graphics.endRecording();
					graphics.beginRecording();
				}
				FontManager.releaseInstance();
			}
		} finally {
			fontCache.dispose();
		}
		graphics.endRecording();

		// Disposal runs only after endRecording, once nothing more is drawn with these objects.
		Iterator iterator = disposables.getEnumerator();
		try {
			while (iterator.hasNext()) {
				((Disposable) iterator.next()).dispose();
			}
		} finally {
			if (TypeUtils.canCast(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
		// Clearing stops a later renderNode call from disposing the same objects again.
		disposables.clear();
		graphics.setScale(scale);
		graphics.setUnit(unit);
	}

	public final float renderNodeSized(PathElement node, SizeF2 sizePoints, float x, float y, float maxWidth,
			float maxHeight) {
		if (node == null) {
			throw (new ArgumentNullException2("Specified node is null."));
		}
		if (maxWidth <= 0) {
			throw (new ArgumentOutOfRangeException2(StringUtils.format("Specified width is out of range ({0}).", maxWidth)));
		}
		if (maxHeight <= 0) {
			throw (new ArgumentOutOfRangeException2(StringUtils.format("Specified height is out of range ({0}).", maxHeight)));
		}
		// Keeps the current transform's linear part, with its translation converted to points, and
		// offsets the result to (x, y).
		Matrix2 matrix = createPageMatrix(graphics, x, y);
		// Uniform fit that keeps the aspect ratio: a 200 by 100 node in a 100 by 100 box gives
		// min(0.5, 1.0) = 0.5.
		float scale = MathHelper.min(maxWidth / sizePoints.getWidth(), maxHeight / sizePoints.getHeight());
		// Prepending applies the scale in node space, so the node's origin stays at (x, y).
		matrix.scale(scale, scale, InsertMode.Prepend);

		Matrix2 originalMatrix = graphics.getTransform();
		graphics.setTransform(matrix);
		renderNode(node);
		// The caller's transform comes back only on normal return; the scale is returned so the
		// caller knows the size that was drawn.
		graphics.setTransform(originalMatrix);
		return scale;
	}

	@Override
	public void visit(TextItem node) {
		// Very small fonts are skipped before anything is pushed, so no restore is needed.
		if (node.getFont().getSize() < 0.1F) {
			return;
		}
		saveGraphicsState(node);

		PointF2 point = new PointF2(node.getAdvance(), node.getBaseline());
		// Mode bit 1 fills the text with the start-line brush; a non-solid brush (type not 0)
		// always draws, and a solid one draws only when its color is not transparent.
		if (((node.getMode() & 1) == 1) && (node.getStartLine() != null)) {
			if (node.getStartLine().getType() != 0 || Color2
					.isNotEqual(((SolidBrush2) (node.getStartLine())).getColor(), Color2.TRANSPARENT)) {
				FloatValueBase fill = createNodeStyle(node.getStartLine());
				FontDetails font = new FontDetails(node.getFont().getStyle(), node.getFont().getSize(),
						GeometryConverter.maskFlags(node.getFont().getCharSet()), MeasureUnit.Pixel);

				// Moves the start point left by 0.168 of the font size, for example 1.68 for size
				// 10; the outline below reuses this shifted point.
				point.setX(point.getX() - node.getFont().getSize() * 0.168F);
				graphics.drawStringAtPoint(node.getText(), font, fill, point.copy(), defaultStyle);
				disposables.addItem(fill);
			}
		}

		// Mode bit 2 outlines the text with the end-line pen, using the same brush test as the
		// fill.
		if (((node.getMode() & 2) == 2) && (node.getText() != null) && (node.getEndLine() != null)
				&& (node.getEndLine().getBrush() != null)) {
			if (node.getEndLine().getBrush().getType() != 0 || Color2
					.isNotEqual(((SolidBrush2) (node.getEndLine().getBrush())).getColor(), Color2.TRANSPARENT)) {
				// A near-zero node scale skips the outline.
				if (node.getScale() > 0.0001F) {
					final ImagingPath imagingPath = new ImagingPath();

					FontDetails font = new FontDetails(node.getFont().getStyle(), node.getFont().getSize(),
							GeometryConverter.maskFlags(node.getFont().getCharSet()), MeasureUnit.Pixel);

					GeometryFigure str = new GeometryFigure();

					// The text is measured with the node's font, and that size becomes the layout
					// rectangle of the text block.
					FloatSize size = node.getFont().measureText(node.getText()).copy();

					SizeF2 sizeF = new SizeF2(size.getWidth(), size.getHeight());

					str.add(new TextBlock(node.getText(), new RectangleF2(point.copy(), sizeF.copy()), font, defaultStyle));
					imagingPath.addFigure(str);

					LineFormat2 pen = GeometryFactory.createStyle(node.getEndLine());
					graphics.drawPath(pen, imagingPath);
				}
			}
		}
		// Pairs with the save at the top of this method.
		restoreGraphicsState(node);
	}

	@Override
	public void visit(Canvas node) {
		// The canvas transform and clip stay in effect for all its children until leave restores
		// them.
		saveGraphicsState(node);
	}

	@Override
	public void leave(Canvas node) {
		restoreGraphicsState(node);
	}

	@Override
	public void visit(GraphicsPath2 node) {
		saveGraphicsState(node);
		// This path becomes the target for the figures and segments visited next.
		stateTracker.setCurrentPath(node);
	}

	@Override
	public void leave(GraphicsPath2 node) {
		// The path is filled first and stroked after, so the outline sits on top of the fill.
		stateTracker.finishPath(node);
		if (node.getBrush() != null) {
			FloatValueBase brush = createNodeStyle(node.getBrush());
			graphics.fillPath(brush, stateTracker.getCurrentPath());
			// The fill stays alive until renderNode disposes it after recording.
			disposables.addItem(brush);
		}
		if (node.getPen() != null) {
			LineFormat2 pen = GeometryFactory.createStyle(node.getPen());
			graphics.drawPath(pen, stateTracker.getCurrentPath());
		}
		restoreGraphicsState(node);
	}

	@Override
	public void visit(PathFigure node) {
		stateTracker.beginFigure(node);
	}

	@Override
	public void leave(PathFigure node) {
		stateTracker.endFigure(node);
	}

	@Override
	public void visit(PolyLineSegment node) {
		stateTracker.addSegment(node);
	}

	@Override
	public void visit(BezierSegment2 node) {
		stateTracker.addSegment(node);
	}

	@Override
	public void visit(BitmapItem node) {
		// On any runtime failure, draws a copy of the item once more; a second failure propagates.
		try {
			drawAnnotation(node);
		} catch (RuntimeException e) {
			drawAnnotation(BitmapItem.copy(node));
		}
	}

	/**
	 * Builds a new matrix from the current transform's linear part plus its translation converted
	 * by convertToPixels, then prepends the converted (x, y) offset.
	 */
	private static Matrix2 createPageMatrix(GraphicsContext to, float x, float y) {
		Matrix2 matrix = to.getTransform();
		PointF2 pos = convertToPixels(new PointF2(matrix.getTranslateX(), matrix.getTranslateY()), to);
		float[] m = matrix.toArray();
		Matrix2 ret = new Matrix2(m[0], m[1], m[2], m[3], pos.getX(), pos.getY());
		pos = convertToPixels(new PointF2(x, y), to);
		ret.translate(pos.getX(), pos.getY(), InsertMode.Prepend);
		return ret;
	}

	/**
	 * Converts by the graphics unit, then multiplies by the graphics scale; for units other than
	 * World and Point the passed point is changed in place.
	 */
	private static PointF2 convertToPixels(PointF2 point, GraphicsContext to) {
		switch (to.getUnit()) {
			case World:
			case Point:
				break;
			case Inch:
				point.setX((float) UnitConverter.inchesToPoints(point.getX()));
				point.setY((float) UnitConverter.inchesToPoints(point.getY()));
				break;
			case Display:
				// At 300 dpi or more on both axes, Display uses a fixed 100 dpi; below that, the
				// device dpi.
				if (to.getDpiX() >= 300 && to.getDpiY() >= 300) {
					point.setX((float) UnitConverter.pixelsToPointsWithDpi(point.getX(), 100));
					point.setY((float) UnitConverter.pixelsToPointsWithDpi(point.getY(), 100));
				} else {
					point.setX((float) UnitConverter.pixelsToPointsWithDpi(point.getX(), to.getDpiX()));
					point.setY((float) UnitConverter.pixelsToPointsWithDpi(point.getY(), to.getDpiY()));
				}
				break;
			case Document:
				// Document always converts at a fixed 300 dpi.
				point.setX((float) UnitConverter.pixelsToPointsWithDpi(point.getX(), 300));
				point.setY((float) UnitConverter.pixelsToPointsWithDpi(point.getY(), 300));
				break;
			case Millimeter:
				point.setX((float) UnitConverter.mmToPoints(point.getX()));
				point.setY((float) UnitConverter.mmToPoints(point.getY()));
				break;
			case Pixel:
				point.setX((float) UnitConverter.pixelsToPointsWithDpi(point.getX(), to.getDpiX()));
				point.setY((float) UnitConverter.pixelsToPointsWithDpi(point.getY(), to.getDpiY()));
				break;
			default:
				throw (new InvalidOperationException2("Unknown graphics unit."));
		}
		// Scale comes last: with scale 2, a converted point (10, 5) becomes (20, 10).
		return new PointF2((point.getX() * to.getScale()), (point.getY() * to.getScale()));
	}

	private void saveGraphicsState(Styled node) {

		// The current transform is copied before it is pushed, because multiplyTransform then
		// changes the graphics transform; prepending puts the node's matrix inside the current
		// one.
		if (ElementChecks.hasTransform(node)) {
			Matrix2 origTransform = new Matrix2(graphics.getTransform());
			transformStack.push(origTransform);
			Matrix2 transform = GeometryFactory.convertMatrix(node.getMatrix());
			graphics.multiplyTransform(transform, InsertMode.Prepend);
		}
		// The effect is visited by a FillStateTracker, whose clip state becomes the new clip.
		if (ElementChecks.hasEffect(node)) {
			if (graphics.getClip() != null) {
				clipStack.push(graphics.getClip().copy());
			}
			FillStateTracker clipEffect = new FillStateTracker();
			node.getEffect().accept(clipEffect);
			if (graphics.getClip() == null) {
				graphics.setClip(clipEffect.getClipState());
			} else {
				// An existing clip keeps its object and gets the effect's state as its clipper
				// instead of being replaced.
				graphics.getClip().setClipper(clipEffect.getClipState());
			}
		}
	}

	private void restoreGraphicsState(Styled node) {

		// Restores in reverse order of the save: the clip first, then the transform.
		if (ElementChecks.hasEffect(node)) {
			if (clipStack.size() > 0) {
				graphics.setClip(clipStack.pop());
			} else {
				graphics.setClip((ClipRegion) null);
			}
		}
		if (ElementChecks.hasTransform(node)) {
			// Pops the transform pushed for this node; hasTransform must answer the same here as
			// in saveGraphicsState.
			graphics.setTransform(transformStack.pop());
		}
	}

	private void drawAnnotation(BitmapItem item) {
		// The item's bytes are decoded at the target image's bit depth.
		LoadContext loadContext = new LoadContext();
		loadContext.setFlag(true);
		loadContext.setDepth(graphics.getTargetImage().getBitDepth());
		Image2 image = Image2.load(new MemoryStream2(item.getData()), 0L, loadContext);

		RectMargins margin = item.getImageSource();

		// When a mask is set, the surface draws between its start and end colors; otherwise it
		// stays empty.
		DrawingSurface mask = new DrawingSurface();
		if (item.getMask() != null) {
			mask.drawBetween(GeometryFactory.convertColor(item.getMask().getStartColor()),
					GeometryFactory.convertColor(item.getMask().getEndColor()));
		}

		MeasureUnit unit = MeasureUnit.Pixel;
		RectangleF2 rect = RectangleF2.fromRectangle(image.getBounds());

		RectangleF2 dest = GeometryFactory.createTransform(item.getBounds());

		// Top-left, top-right and bottom-left corners of the destination, which together fix the
		// parallelogram the image is mapped onto.
		PointF2[] pts = new PointF2[]{dest.toPointF(),
				new PointF2(dest.getX() + dest.getWidth(), dest.getY()),
				new PointF2(dest.getX(), dest.getY() + dest.getHeight()),};

		// Non-empty margins change the source rectangle through a transform built from the margins
		// applied to the image bounds.
		if (!RectMargins.isNullOrEmpty(margin)) {
			GeometryFactory.createTransform(margin.applyTo(StreamHelper.toPath(rect))).apply(rect);
		}
		graphics.drawImageParallelogram(image, pts, rect, unit, mask);

		// The decoded image is disposed by renderNode after recording ends.
		disposables.addItem(image);
	}

	private FloatValueBase createNodeStyle(Brush2 brush) {
		FloatValueBase fill = BrushConverter.convertBrush(brush);
		// Pattern brushes also carry their style matrix over to the converted fill.
		if (TypeUtils.isInstanceOf(brush, PatternBrush.class)) {
			((TransformableBase) fill).setMatrix(GeometryFactory.convertMatrix(((PatternBrush) brush).getStyle()));
		}
		return fill;
	}
}
