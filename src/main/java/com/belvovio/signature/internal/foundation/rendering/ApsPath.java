package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphMapper;
import com.belvovio.signature.internal.c.a.pd.internal.font4.PathBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.ApsGraphicsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.awt.geom.Rectangle2D;
import java.util.Map;

/**
 * Represents a path in the rendering tree that can be painted with a pen and a brush.
 */

@SerializableMarker
public class ApsPath
	extends PathShape {
	private StrokeStyle pen;
	private Brush2 brush;
	private int fillMode = 0;
	private CanvasResource pattern;

	/**
	 * Initializes a new instance of this class.
	 */
	public ApsPath() {
	}

	/**
	 * Initializes a new instance of this class.
	 *
	 * @param pen       The drawing pen.
	 */
	public ApsPath(StrokeStyle pen) {
		this.pen = pen;
	}

	/**
	 * The pen is shared by reference. fromGlyphIds and fromText can change its width in place.
	 */
	public StrokeStyle getPen() {
		return this.pen;
	}

	public void setPen(StrokeStyle value) {
		this.pen = value;
	}

	public Brush2 getBrush() {
		return this.brush;
	}

	public void setBrush(Brush2 value) {
		this.brush = value;
	}

	public int getFillMode() {
		return this.fillMode;
	}

	public void setFillMode(int value) {
		this.fillMode = value;
	}

	/**
	 * Gets a value indicating whether this path is closed.
	 * <p>
	 * The path is closed if it's not empty and the last segment is either PathFigure with
	 * IsClosed property = true or is closed path itself.
	 *
	 */
	public boolean isClosed() {
		// An empty path is never closed.
		if (this.getChildCount() == 0) {
			return false;
		}
		// Only the last child decides the result. A nested ApsPath is checked recursively, and any
		// other child type gives false.
		ApsNode lastChild = this.getChild(this.getChildCount() - 1);
		PathFigure lastSegment = TypeConverter.cast(lastChild, PathFigure.class);
		if (lastSegment != null) {
			return lastSegment.isClosed();
		}
		ApsPath lastPath = TypeConverter.cast(lastChild, ApsPath.class);
		if (lastPath != null) {
			return lastPath.isClosed();
		}
		return false;
	}

	public CanvasResource getPattern() {
		return this.pattern;
	}

	public void setPattern(CanvasResource value) {
		this.pattern = value;
	}

	@Override
	public ApsPath getPath() {
		return this.path;
	}

	@Override
	public void setPath(ApsPath value) {
		this.path = value;
	}

	@Override
	public Matrix2 getDrawing() {
		return this.drawing;
	}

	@Override
	public void setDrawing(Matrix2 value) {
		this.drawing = value;
	}

	/**
	 * Accept specified RenderVisitor.
	 *
	 * @param visitor The RenderVisitor to accept.
	 */
	@Override
	public void accept(RenderVisitor visitor) {
		// When the node is hidden, the visitor gets neither the start nor the end callback, and
		// the children are not visited either.
		if (this.getDisplayNode()) {
			visitor.visitPathStart(this);
			super.accept(visitor);
			visitor.visitPathEnd(this);
		}
	}

	/**
	 * Accepts the specified ApsGraphicsRenderer.
	 *
	 * @param renderer ApsGraphicsRenderer to accept.
	 */
	@Override
	public void accept(ApsGraphicsRenderer renderer) {
		if (this.getDisplayNode()) {
			renderer.visitPathStart(this);
			super.accept(renderer);
			renderer.visitPathEnd(this);
		}
	}

	/**
	 * Initializes an ApsPath instance from a point array.
	 *
	 * @param pts             Array of points.
	 * @param closeFigure     pass true to close the figure.
	 * @return New ApsPath instance
	 */
	public static ApsPath fromPoints(FloatPoint[] pts, boolean closeFigure) {
		ApsPath res = new ApsPath();
		// The figure is the only child, so isClosed follows closeFigure.
		res.addChild(PathFigure.create(pts, closeFigure));
		return res;
	}

	/**
	 * Initializes an ApsPath instance from a Drawing.RectangleF instance.
	 *
	 * @param rect        The source rectangle.
	 * @return New ApsPath instance
	 */
	public static ApsPath fromRect(Rectangle2 rect) {
		ApsPath res = new ApsPath();
		// The figure gets a copy of the rectangle, not the caller's instance.
		res.addChild(PathFigure.create(rect.copy()));
		return res;
	}

	/**
	 * Initializes an ApsPath instance from a Drawing.Rectangle instance.
	 *
	 * @param rect Bounding rectangle.
	 * @param pen  Pen to use.
	 * @return New ApsPath instance
	 */
	public static ApsPath fromRectWithPen(Rectangle2 rect, StrokeStyle pen) {
		ApsPath res = ApsPath.fromRect(rect.copy());
		res.setPen(pen);
		return res;
	}

	/**
	 * Initializes an ApsPath instance from a rectangle with a pen.
	 *
	 * @param rect The bounding rectangle.
	 * @param pen  The pen to paint the outline.
	 * @return New ApsPath instance
	 */
	public static ApsPath fromRectangle(Rectangle2D.Float rect, StrokeStyle pen) {
		return ApsPath.fromRectWithPen(Rectangle2.of(rect), pen);
	}

	/**
	 * Initializes an ApsPath instance from a line between two points.
	 *
	 * @param start Start.
	 * @param end   End.
	 * @return New ApsPath instance
	 */
	public static ApsPath fromLine(FloatPoint start, FloatPoint end) {
		ApsPath res = new ApsPath();
		res.addChild(PathFigure.create(start.copy(), end.copy()));
		return res;
	}

	/**
	 * Initializes an ApsPath instance as a small square around a point, with a pen.
	 *
	 * @param pt  Point to mark.
	 * @param pen Pen to use.
	 * @return New ApsPath instance
	 */
	public static ApsPath fromPoint(FloatPoint pt, StrokeStyle pen) {
		// Builds a 2 by 2 square centred on the point. For example, pt (5, 5) gives a rectangle at
		// (4, 4) spanning 4 to 6 on both axes.
		ApsPath res = ApsPath.fromRect(new Rectangle2(pt.getX() - 1, pt.getY() - 1, 2, 2));
		res.setPen(pen);
		return res;
	}

	/**
	 * Initializes an ApsPath instance from a GlyphRun.
	 *
	 * @param glyph Glyph to render.
	 * @return New ApsPath instance
	 */

	public static ApsPath fromGlyph(GlyphRun glyph) {
		// Brush and pen stay null, and the glyph run's brush is not used.
		return fromTextDefault(glyph.getText(), glyph.getFont());
	}

	/**
	 * Initializes an ApsPath instance from list of glyphs.
	 *
	 * @param glyphs Array of glyph ids.
	 * @param font   The font.
	 * @param brush  The brush to paint glyph paths.
	 * @param pen    Pen to use to paint glyphs.
	 * @return New ApsPath instance
	 */

	public static ApsPath fromGlyphIds(int[] glyphs, TextStyle font, Brush2 brush, StrokeStyle pen) {
		final float fConv = 20480.0f;
		// Glyph outlines are scaled down by this factor. For example, a width of 20 gives 20 /
		// 20480, about 0.00098.
		float scale = font.getWidth() / fConv;
		// The width is divided by scale because each glyph's drawing scales by the same factor. A
		// width of exactly 1 is left unchanged. The caller's pen object is modified.
		if ((pen != null) && pen.getWidth() != 1) {
			pen.setWidth(pen.getWidth() / scale);
		}

		TrueTypeFont nfont = font.getFont();
		GlyphMapper mapper = new GlyphMapper(nfont, false);
		for (int glyph : glyphs) {
			mapper.addGlyphMapping(glyph);
		}

		Map<Integer, PathBuilder> glyph_map = mapper.getGlyphMap();
		ApsPath res = new ApsPath();

		float dx = 0;
		for (int i = 0; i < glyphs.length; i++) {
			// Glyphs are looked up by 1-based position (i + 1), in the order they were added, not
			// by glyph id.
			PathBuilder builder = glyph_map.get(i + 1);
			ApsPath path = builder.buildGlyph();
			path.setBrush(brush);
			path.setPen(pen);
			path.setDrawing(new Matrix2());

			path.getDrawing().scale(scale, scale, 0);
			path.getDrawing().translate(dx, 0, 0);
			res.addChild(path);
			// The advance is the measured width of the glyph just placed. It is skipped after the
			// last glyph because nothing follows it.
			if (i < glyphs.length - 1) {
				dx += new ShapeContext().measure(path).getWidth();
			}
		}

		res.setBrush(brush);
		res.setPen(pen);
		return res;
	}

	/**
	 * Initializes an ApsPath from a text.
	 *
	 * @param text Text to initialize the outlines with.
	 * @param font The font to use.
	 * @param brush The brush to paint glyph paths.
	 * @param pen Pen to use to paint glyph paths.
	 * @return New ApsPath instance
	 */
	public static ApsPath fromText(String text, TextStyle font, Brush2 brush, StrokeStyle pen) {
		final float fConv = 20480.0f;
		float scale = font.getWidth() / fConv;

		if ((pen != null) && pen.getWidth() != 1) {
			pen.setWidth(pen.getWidth() / scale);
		}

		TrueTypeFont nfont = font.getFont();
		GlyphMapper mapper = new GlyphMapper(nfont, false);

		// This first pass registers every character so that getGlyphMap holds a builder for each
		// one before any paths are built.
		for (int i = 0; i < text.length(); i++) {
			mapper.getGlyphIndex(text.charAt(i));
		}

		Map<Integer, PathBuilder> glyph_map = mapper.getGlyphMap();
		ApsPath res = new ApsPath();

		float dx = 0;
		final int SPACE = 32;
		final int NBSP = 160;
		for (int i = 0; i < text.length(); i++) {
			char symbol = text.charAt(i);
			// Space (32) and no-break space (160) produce no outline, but they still advance dx
			// below.
			if ((symbol != SPACE) && (symbol != NBSP)) {
				PathBuilder builder = glyph_map.get(mapper.getGlyphIndex(symbol));
				ApsPath path = builder.buildGlyph();
				// A glyph whose builder yields no path adds no child, but the pen position still
				// advances.
				if (path != null) {
					path.setBrush(brush);
					path.setPen(pen);
					path.setDrawing(new Matrix2());

					path.getDrawing().scale(scale, scale, 0);
					// Every glyph is shifted down by fConv before scaling and placed at the
					// running advance dx.
					path.getDrawing().translate(dx, fConv, 0);
					res.addChild(path);
				}
			}

			// The advance is scaled from font units by 1024 / unitsPerEm and then converted to
			// twips. For example, an advance width of 1024 with unitsPerEm 2048 gives 512, which
			// becomes 10240 twips.
			dx += (float) UnitConverter.pointsToTwips((double) (nfont.getCmap().getMetrics(symbol).getAdvanceWidth() * 1024 /
					nfont.getUnitsPerEm()));
		}

		res.setBrush(brush);
		res.setPen(pen);
		return res;
	}

	/**
	 * Initializes an ApsPath from a text.
	 *
	 * @param text Text to initialize the outlines with.
	 * @param font The font to use.
	 * @return New ApsPath instance
	 */

	public static ApsPath fromTextDefault(String text, TextStyle font) {
		return ApsPath.fromText(text, font, null, null);
	}

	public void transformSegments(Matrix2 matr) {
		// A PathFigure is transformed directly; any other child is a nested ApsPath and is
		// transformed recursively.
		for (int i = 0; i < this.getChildCount(); i++) {
			PathFigure figure = TypeConverter.cast(this.getChild(i), PathFigure.class);
			if (figure != null) {
				figure.transform(matr);
			} else {
				((ApsPath) this.getChild(i)).transformSegments(matr);
			}
		}
	}

	public ApsPath copy() {
		ApsPath res = new ApsPath();
		// Pen, brush, nested path and drawing are shared with the original, not duplicated. Only
		// the children are copied.
		res.pen = this.pen;
		res.brush = this.brush;
		res.path = this.path;
		res.drawing = this.drawing;
		res.setFillMode(this.fillMode);
		for (int i = 0; i < this.getChildCount(); i++) {
			res.addChild(ApsPath.copyNode(this.getChild(i)));
		}
		return res;
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public void calcMinMaxPoints(FloatPoint[] min, FloatPoint[] max, Matrix2 transform) {
		FloatPoint calcMin = new FloatPoint(0, 0);
		FloatPoint calcMax = new FloatPoint(0, 0);
		for (int i = 0; i < this.getChildCount(); i++) {
			FloatPoint[] minimum = {calcMin};
			FloatPoint[] maximum = {calcMax};
			this.getChild(i).calcMinMaxPoints(minimum, maximum, transform);
			minimum[0].copyTo(calcMin);
			maximum[0].copyTo(calcMax);
			if (i == 0) {
				min[0].setX(calcMin.getX());
				min[0].setY(calcMin.getY());
				max[0].setX(calcMax.getX());
				max[0].setY(calcMax.getY());
			} else {
				if (min[0].getX() > calcMin.getX()) {
					min[0].setX(calcMin.getX());
				}

				if (min[0].getY() > calcMin.getY()) {
					min[0].setY(calcMin.getY());
				}

				if (max[0].getX() < calcMax.getX()) {
					max[0].setX(calcMax.getX());
				}

				if (max[0].getY() < calcMax.getY()) {
					max[0].setY(calcMax.getY());
				}
			}
		}
	}

	/**
	 * Returns a string representation of this path.
	 */

	public String toString() {
		return StringHelper.format("ApsPath Pen = \"{0}\", Brush = \"{1}\", FillMode =\"{2}\"", new Object[]{this.getPen(), this.getBrush(), TypeConverter.convert(this.getFillMode())});
	}

	private static ApsNode copyNode(ApsNode node) {
		// Any child that is not a PathFigure must be an ApsPath, otherwise the cast throws
		// ClassCastException.
		PathFigure child = TypeConverter.cast(node, PathFigure.class);
		if (child != null) {
			return child.getNode();
		} else {
			return ((ApsPath) node).copy();
		}
	}

	/**
	 * Releases resources associated with this path.
	 */
	public void release() {
		this.dispose();
	}

	/**
	 * Clears the references held by this path and disposes the nested path.
	 */
	@Override
	void dispose() {
		// Once mIsDisposed is set, further calls return before touching any field.
		if (this.mIsDisposed) {
			return;
		}
		{
			this.pen = null;
			this.brush = null;
			this.pattern = null;
			this.drawing = null;
			// The nested path is disposed before the reference is dropped. The children are left
			// to super.dispose().
			if (this.path != null) {
				this.path.dispose();
			}
			this.path = null;
		}
		super.dispose();
	}
}
