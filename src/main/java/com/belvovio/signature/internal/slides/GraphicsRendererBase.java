/*
 * Provides an abstract renderer that owns or borrows a graphics context and a bitmap and tracks a
 * current transform with a stack of earlier ones. Every transform change goes through
 * setTransform, which forwards the matrix to the subclass through setBaseTransform. Subclasses
 * supply the real path, image, text and picture drawing, while this class turns rectangles and
 * polygons into temporary paths for drawPath. It also measures text width glyph by glyph with
 * rounding, kerning and spacing, splits small-caps text into runs, and builds arrowhead paths for
 * line ends. dispose first restores a borrowed context's matrix and then releases the resources
 * this instance owns.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.core.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.core.api.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.core.api.slides.internal.drawing.PointF2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.TextureBrush2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.textlayout2.TextLayoutEngine;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.core.api.slides.internal.transform.Matrix2;
import com.belvovio.signature.internal.core.api.slides.internal.util.CharClassifier;
import com.belvovio.signature.internal.core.api.slides.internal.util.LockProvider;
import com.belvovio.signature.internal.core.api.slides.internal.util.MatrixHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.RasterImageHelper;
import com.belvovio.signature.internal.core.api.slides.ms.System.CharHelper;
import com.belvovio.signature.internal.core.api.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.core.api.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.core.api.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.core.api.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.core.api.slides.ms.System.SystemArray;

/**
 * Each applyTransform call must be balanced by a popTransform so the stack and the subclass's base
 * transform stay in step.
 */
abstract class GraphicsRendererBase implements IDisposable {
	/**
	 * Cached unit direction of the base transform; a zero vector means not yet computed, and
	 * resetPosition zeroes it to force a recompute.
	 */
	private PointF2 currentDirection;
	
	/**
	 * Holds the transforms replaced by applyTransform; both constructors push an identity matrix
	 * as the bottom entry, so one pop beyond the pushes still yields identity.
	 */
	protected final Stack<Matrix2> transformStack;
	/**
	 * Only the borrowed-context constructor sets this snapshot of the context's matrix, which
	 * releaseGraphics writes back.
	 */
	protected com.belvovio.signature.internal.core.api.slides.internal.geometry.GeometryMatrix clipMatrix;
	
	/**
	 * The matrix callers see; setTransform keeps it and the subclass's base transform equal.
	 */
	private Matrix2 transform;
	private ShapeRenderContext state;
	
	protected com.belvovio.signature.internal.drawing8.Bitmap2 bitmap;
	protected com.belvovio.signature.internal.drawing8.GraphicsContext graphics;
	/**
	 * Typographic format handed to the layout engine when measureString meets a code point that
	 * needs complex layout.
	 */
	protected final com.belvovio.signature.internal.drawing8.StringFormat2 paint;
	
	/**
	 * These two flags decide what disposeResources releases: an owned context, and an owned bitmap
	 * plus the other cached state.
	 */
	protected boolean ownsBitmap;
	protected final boolean ownsGraphics;

	private boolean disposed;

	/**
	 * A caller's bitmap is used without taking ownership; with null, an owned 32 by 32 placeholder
	 * is created, and the graphics context is always created and owned here.
	 */
	protected GraphicsRendererBase(com.belvovio.signature.internal.drawing8.Bitmap2 bitmap) {
		this.transformStack = new Stack<Matrix2>(3);
		this.currentDirection = new PointF2();
		this.currentDirection = new PointF2(0.0f, 0.0f);
		this.paint = new com.belvovio.signature.internal.drawing8.StringFormat2(com.belvovio.signature.internal.drawing8.StringFormat2.createGenericTypographic());
		this.paint.setFormatFlags(this.paint.getFormatFlags() | 2048);
		if (bitmap != null) {
			this.bitmap = bitmap;
			this.ownsBitmap = false;
		} else {
			this.bitmap = new com.belvovio.signature.internal.drawing8.Bitmap2(32, 32);
			this.ownsBitmap = true;
		}
		// This also changes the resolution of a bitmap the caller passed in.
		this.bitmap.setResolution(96, 96);
		this.graphics = com.belvovio.signature.internal.drawing8.GraphicsContext.forBitmap(this.bitmap);
		graphics.setInterpolation(6);
		graphics.setAntiAlias(4);
		graphics.setSmoothing(4);
		graphics.setCompositingMode(4);
		transformStack.push(new Matrix2(1, 0, 0, 1, 0, 0));
		this.transform = new Matrix2(1, 0, 0, 1, 0, 0);
		this.ownsGraphics = true;
	}

	/**
	 * The context is borrowed, so its matrix is saved first and restored by releaseGraphics; the
	 * starting transform copies that matrix's six elements rather than starting at identity.
	 */
	protected GraphicsRendererBase(com.belvovio.signature.internal.drawing8.GraphicsContext graphics) {
		this.transformStack = new Stack<Matrix2>(3);
		this.currentDirection = new PointF2();
		this.currentDirection = new PointF2(0.0f, 0.0f);
		this.paint = new com.belvovio.signature.internal.drawing8.StringFormat2(com.belvovio.signature.internal.drawing8.StringFormat2.createGenericTypographic());
		this.paint.setFormatFlags(this.paint.getFormatFlags() | 2048);
		this.graphics = graphics;
		this.clipMatrix = graphics.getTransformMatrix().copy();
		transformStack.push(new Matrix2(1, 0, 0, 1, 0, 0));
		float[] elements = graphics.getTransformMatrix().getElements();
		this.transform = new Matrix2(elements[0], elements[1], elements[2], elements[3], elements[4], elements[5]);
		graphics.setInterpolation(6);
		graphics.setAntiAlias(4);
		graphics.setSmoothing(4);
		graphics.setCompositingMode(4);
		// The owned bitmap takes the context's clip width and height converted to integers.
		this.bitmap = new com.belvovio.signature.internal.drawing8.Bitmap2(com.belvovio.signature.internal.util2.TypeHelper.convertNumber(Float.valueOf(graphics.getClipBounds().getWidth()), 13), com.belvovio.signature.internal.util2.TypeHelper.convertNumber(Float.valueOf(graphics.getClipBounds().getHeight()), 13));
		this.ownsBitmap = true;
		this.ownsGraphics = false;
	}

	public final ShapeRenderContext getState() {
		return this.state;
	}

	public final void setState(ShapeRenderContext value) {
		this.state = value;
	}

	/**
	 * Returns a copy, so changing the result has no effect until it is passed back to
	 * setTransform, as translate does; after disposal this returns null.
	 */
	public final Matrix2 getTransform() {
		return ((this.transform != null) ? this.transform.copy() : null);
	}

	/**
	 * A null value becomes a default-constructed matrix; the value is stored as given and also
	 * handed to the subclass.
	 */
	public final void setTransform(Matrix2 value) {
		if (value == null) {
			value = new Matrix2();
		}
		this.transform = value;
		setBaseTransform(value);
	}

	public final void concatTransform(Matrix2 value) {
		applyTransform(value, true);
	}

	/**
	 * Pushes the current transform, then either appends the given matrix to it through a
	 * GeometryMatrix or replaces it outright.
	 */
	public final void applyTransform(Matrix2 transformationMatrix, boolean append) {
		// The reference itself is pushed; within this file no stored matrix is changed in place,
		// so it keeps the old value.
		transformStack.push(transform);
		if (append) {
			com.belvovio.signature.internal.core.api.slides.internal.geometry.GeometryMatrix matrix2 = MatrixHelper.toGeometry(transformationMatrix);
			com.belvovio.signature.internal.core.api.slides.internal.geometry.GeometryMatrix matrix3 = MatrixHelper.toGeometry(this.transform);
			matrix3.append(matrix2);
			setTransform(MatrixHelper.toMatrix(matrix3));
		} else {
			setTransform(transformationMatrix);
		}
	}

	/**
	 * Restores the most recently pushed transform (last in, first out) and returns it.
	 */
	public final Matrix2 popTransform() {
		Matrix2 result = transformStack.pop();
		setTransform(result);
		return result;
	}

	protected abstract Matrix2 getBaseTransform();

	protected abstract void setBaseTransform(Matrix2 value);

	/**
	 * Translates a copy of the current transform in the given order and stores it; translateBy
	 * uses order 0.
	 */
	public void translate(float x, float y, int order) {
		Matrix2 transform = getTransform();
		if (transform != null) {
			transform.translateWithOrder(x, y, order);
		}
		setTransform(transform);
	}

	public final void translateBy(float x, float y) {
		translate(x, y, 0);
	}

	protected void resetPosition() {
		currentDirection.setX(0f);
		currentDirection.setY(0f);
	}

	public abstract float getScaleX();

	public abstract float getScaleY();

	public abstract int getPixelWidth();

	public abstract int getPixelHeight();

	public abstract void drawPath(com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 path, LineFormatData line, FillBrush fill);

	public abstract void drawImage(com.belvovio.signature.internal.drawing8.RasterImage2 image, int x, int y);

	public abstract void drawImage(com.belvovio.signature.internal.drawing8.RasterImage2 image, int x, int y, int width, int height);

	public abstract void drawImage(com.belvovio.signature.internal.drawing8.RasterImage2 image, float x, float y, float width, float height);

	/**
	 * The temporary path is disposed in finally, so it is released even when drawPath throws.
	 */
	public void drawRectangle(RectangleF2 rect, LineFormatData line, FillBrush fill) {
		com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 path = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2();
		try {
			path.addRectangle(rect.getBounds());
			drawPath(path, line, fill);
		} finally {
			if (path != null) {
				path.dispose();
			}
		}
	}

	public void drawRectangle(com.belvovio.signature.internal.drawing8.Rectangle2 rect, LineFormatData line, FillBrush fill) {
		com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 path = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2();
		try {
			path.addRectangle(rect.copy());
			drawPath(path, line, fill);
		} finally {
			if (path != null) {
				path.dispose();
			}
		}
	}

	/**
	 * Same flow as drawRectangle but adds the rectangle with addBounds instead of addRectangle.
	 */
	public void fillRectangle(RectangleF2 rect, LineFormatData line, FillBrush fill) {
		com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 path = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2();
		try {
			path.addBounds(rect.getBounds());
			drawPath(path, line, fill);
		} finally {
			if (path != null) {
				path.dispose();
			}
		}
	}

	/**
	 * The points become an unfilled polyline, since the fill passed to drawPath is null.
	 */
	public void drawPolygon(LineFormatData line, PointF2... points) {
		com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 path = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2();
		try {
			path.addLines(points);
			drawPath(path, line, (FillBrush) null);
		} finally {
			if (path != null) {
				path.dispose();
			}
		}
	}

	/**
	 * Passes Integer.MIN_VALUE as the previous character, so no kerning pair is formed with text
	 * before this string.
	 */
	public final SizeF2 measureString(String text, PortionStyle textStyle) {
		return measureString(text, textStyle.getFont(), textStyle, Integer.MIN_VALUE);
	}

	/**
	 * Returns width and ascent height; width is the sum of per-glyph advances, optionally replaced
	 * or extended by baseline and spacing, and an empty string after filtering gives 0 by 0.
	 */
	public final SizeF2 measureString(String text, TextFont font, PortionStyle style, int lastChar) {
		TextBuilder2 textBuilder = new TextBuilder2();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			// Drops the Unicode LRO, RLO and PDF directional controls and other ignorable
			// characters so they add no width.
			if ((ch == '\u202d') || (ch == '\u202c') || (ch == '\u202e') || (CharClassifier.isIgnorable(ch))) {
				continue;
			}
			textBuilder.append(ch);
		}
		text = textBuilder.toString();
		SizeF2 size = new SizeF2(0.0f, 0.0f);
		if (text.length() > 0) {
			boolean startedWithLowerCharAndAllCaps = false;
			boolean[] hasZeroWidth = new boolean[] { false };
			// Point size is converted to pixels at 96 dpi, so a 12 pt font measures at 16.
			float effectiveFontSize = font.getFontData().getFontSize() * 4.0f / 3.0f;
			// Height is the font program's ascent, with no scaling by font size.
			size.setHeight(font.getFontProgram().getAscent());
			// For cap type 1 text that starts lowercase, glyphs are measured in upper case at the
			// size scaled by the font's line height; the flag restores lower case afterwards.
			if ((style.getTextCapType() == 1)
					&& (CharHelper.isLowerCase(text.charAt(0)))) {
				effectiveFontSize = font.getFontData().getFontSize() * font.getLineHeight() * 4.0f / 3.0f;
				startedWithLowerCharAndAllCaps = true;
				text = StringHelper.toUpperCase(text);
			}
			for (int i= 0; i < text.length(); i++) {
				int charCode = text.charAt(i);
				if (CharClassifier.isSurrogate(text.charAt(i))) {
					// A surrogate is combined with the following char into one code point, and the
					// index skips past that char.
					charCode = CharHelper.toUtf32(text.charAt(i), text.charAt(i + 1));
					i++;
					// For strings longer than two chars holding such a code point, the whole
					// string is measured at once by the layout engine, and the glyph loop stops
					// there.
					if ((text.length() > 2) && (CharClassifier.needsComplexLayout(charCode))) {
						TextLayoutEngine layoutEngine = new TextLayoutEngine(graphics, paint);
						try {
							synchronized (LockProvider.getLock()) {
								// Layout is tried at most three times under a shared lock; only
								// the third failure's exception is passed to ignore, and after
								// three failures per-glyph measuring continues from this code
								// point.
								for (int attempt = 0; attempt < 3; attempt++) {
									try {
										size.setWidth(layoutEngine
												.layoutText(text, font.getFontData()).getWidth());
										// Setting the index to the length marks success; it is
										// checked after the finally block to leave the outer loop.
										i = text.length();
										break;
									} catch (RuntimeException exception) {
										if (attempt == 2) {
											PptHelper.ignore(exception);
										}
									}
								}
							}
						} finally {
							if (layoutEngine != null) {
								layoutEngine.dispose();
							}
						}
						if (i == text.length()) {
							break;
						}
					}
				}
				float charWidth = font.getFontProgram().getTrueTypeFont().measureCodePoint(charCode,
						effectiveFontSize);
				if (charWidth == 0) {
					hasZeroWidth[0] = true;
				}
				// Raw advances are kept for sizes of 45 or more, and for multi-char text with a
				// space below size 9; otherwise each advance rounds to an eighth, so 5.06 becomes
				// 40.48 eighths, then 40, then 5.0.
				if ((effectiveFontSize >= 45f)
						|| ((text.length() > 1) && StringHelper.containsSubstring(text, " ")
								&& (effectiveFontSize < 9f))) {
					size.setWidth(size.getWidth() + charWidth);
				} else {
					size.setWidth(size.getWidth()
							+ ((float) MathUtil.roundToEven(charWidth * 8.0f) / 8.0f));
				}
			}

			if (needsKerning(style, effectiveFontSize, font.getFontProgram().getTrueTypeFont(), text)) {
				size.setWidth(size.getWidth()
						+ (float) computeKerning(font.getFontProgram().getTrueTypeFont(), effectiveFontSize, text, lastChar));
			}
			if (hasZeroWidth[0]) {
				font.getFontProgram().getTrueTypeFont().loadGlyphs();
			}
			if (startedWithLowerCharAndAllCaps) {
				text = StringHelper.toLowerCase(text);
			}

			// Runs when spacing differs from zero by more than 0.005 or a baseline is set; width
			// counts only chars that are not space-like.
			if (MathUtil.abs(style.getSpacing()) > 0.005 || !SingleUtils.isNaN(style.getBaseline())) {
				int length = 0;

				for (int i = 0; i < text.length(); i++) {
					if (CharClassifier.isSpaceLike(text.charAt(i)))
						continue;

					length++;
				}
				if (!SingleUtils.isNaN(style.getBaseline())) {
					// A set baseline replaces the measured width with baseline times that count;
					// spacing then adds count times spacing, so 4 visible chars at spacing 1.5 add
					// 6.
					size.setWidth(style.getBaseline() * length);
				}
				size.setWidth(size.getWidth() + length * style.getSpacing());
			}
		}
		return size;
	}

	/**
	 * Kerning needs at least two chars, a format with a positive minimum kerning size no larger
	 * than the font size, and a first char whose script code is not 2.
	 */
	private static boolean needsKerning(PortionStyle style, float fontSize,
			com.belvovio.signature.internal.font2.TrueTypeFont font, String text) {
		if (text.length() <= 1) {
			return false;
		}
		font.loadCmap();
		boolean containsComplexScript = (CharClassifier.getScriptCode(text.charAt(0)) == 2);
		EffectivePortionFormat2 formatting = style.textFormat;
		boolean kern = ((formatting != null) && (fontSize >= formatting.getKerningMinimalSize()) && !containsComplexScript
				&& (formatting.getKerningMinimalSize() > 0));
		// All-caps text that starts lowercase is measured in upper case at another size, so
		// kerning is skipped for it.
		if ((style.getTextCapType() == 1)
				&& (CharHelper.isLowerCase(text.charAt(0)))) {
			return false;
		}
		// Text with a space gets kerning only from a fixed-width font with zero spacing.
		if ((StringHelper.containsSubstring(text, " ")) && (!font.isFixedWidth() || (style.getSpacing() != 0))) {
			return false;
		}
		if ((kern) && (font.getCmap() != null)) {
			return true;
		}
		return kern;
	}

	/**
	 * Sums pair kerning between consecutive glyph ids, including the pair from lastChar when it is
	 * non-negative, so a measured continuation accounts for the boundary pair.
	 */
	private double computeKerning(com.belvovio.signature.internal.font2.TrueTypeFont font, double fontSize,
			String text, int lastChar) {
		double width = 0;
		if ((font != null) && (font.getCmap() != null)) {
			// Integer.MIN_VALUE marks "no previous glyph" and suppresses the first pair.
			int prevGid = (lastChar < 0) ? Integer.MIN_VALUE : font.getCharMap().lookup(lastChar).getIndex();
			for (int i = 0; i < text.length(); i++) {
				int charCode = text.charAt(i);
				if (CharClassifier.isSurrogate(text.charAt(i))) {
					charCode = CharHelper.toUtf32(text.charAt(i), text.charAt(i + 1));
					i++;
				}
				int gid = font.getCharMap().lookup(charCode).getIndex();
				if (prevGid != Integer.MIN_VALUE) {
					// Glyph ids are widened to unsigned longs; each kerning value is divided by
					// the font's descender and scaled by the font size.
					width += font.getKerning(prevGid & 0xffffffffL, gid
							& 0xffffffffL) / font.getDescender()
							* fontSize;
				}
				prevGid = gid;
			}
		}
		return width;
	}

	public abstract void drawText(String text, RectangleF2 rect, PortionStyle style);

	void drawTextRun(String text1, RectangleF2 rect, PortionStyle style, TextFont font) {
	}

	/**
	 * Draws small caps: text splits into maximal runs of lowercase letters and other chars, and
	 * lowercase runs are uppercased and drawn with the smaller style.
	 */
	protected final void drawMixedText(String text, RectangleF2 rect, PortionStyle style) {
		TextFont font = style.getFont();
		PortionStyle smallStyle;
		// The small style scales the font size by the font's line height when that is set,
		// otherwise it is a plain copy.
		if (!SingleUtils.isNaN(font.getLineHeight())) {
			smallStyle = style.withFontSize(style.getFontSize() * font.getLineHeight());
		} else {
			smallStyle = style.copy();
		}

		TextFont smallFont = smallStyle.getFont();

		TextBuilder2 sb = new TextBuilder2(text.length());
		// The first char is read before the loop, so text must not be empty.
		boolean lastWasLower = isLowerLetterAt(text, 0);

		int i = 0;
		while (i < text.length()) {
			// Extends the current run while each char's lowercase-letter status matches the run's,
			// so "Hello" yields "H", then "ELLO" in the small style.
			do {
				sb.append(text.charAt(i++));
			} while ((i < text.length()) && (lastWasLower == isLowerLetterAt(text, i)));

			String run;
			PortionStyle pstyle;
			TextFont pfont;
			if (lastWasLower) {
				run = StringHelper.toUpperCaseInvariant(sb.toString());
				pstyle = smallStyle;
				pfont = smallFont;
			} else {
				run = sb.toString();
				pstyle = style;
				pfont = font;
			}

			drawTextRun(run, rect.getBounds(), pstyle, pfont);

			// Only when more text follows is the run measured and the caller's rectangle moved
			// right by its width; the last run leaves the rectangle at its own start.
			if (i < text.length()) {
				SizeF2 size = measureString(run, pfont, pstyle, Integer.MIN_VALUE);
				rect.offsetBy(size.copy().getWidth(), 0f);

				lastWasLower = isLowerLetterAt(text, i);
				sb.removeRange(0, sb.getLength());
			}
		}
	}

	public void setHyperlink(IHyperlink hyperlink) {
	}

	public void beginDrawing() {
	}

	public void setHyperlinkMouseOver(IHyperlink hyperlink) {
	}

	public void endDrawing() {
	}

	public void beginGroup() {
	}

	public void endGroup() {
	}

	public void beginShape() {
	}

	public void beginText(String text) {
	}

	public void endText() {
	}

	public abstract void drawPicture(IPPImage image, RectangleF2 rect, RectangleF2 cropRect,
			FontSubstitutionCallback fontSubsRule);

	public void drawPicture(IPPImage image, RectangleF2 rect, FontSubstitutionCallback rule) {
		drawPicture(image, rect.getBounds(),
				RectangleF2.fromImageFrame(((PPImage) image).getFrame()).getBounds(), rule);
	}

	/**
	 * Restores a borrowed context's matrix before releasing owned resources.
	 */
	@Override
	public final void dispose() {
		releaseGraphics();
		disposeResources(true);
	}

	/**
	 * Works on a flattened copy built from the path's points and types; the arrowheads come back
	 * through the single-element arrays and may be null when no arrow style is set.
	 */
	protected final com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 buildArrowheads(
			com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 path, LineFormatData line,
			com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2[] startArrow,
			com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2[] endArrow) {
		com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 clonedPath = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2(
				path.getPoints(), path.getPointTypes());
		clonedPath.flatten();
		List<PointF2> vertexList = new List<PointF2>(SystemArray.wrap(clonedPath.getPoints()));
		startArrow[0] = buildStartArrow(vertexList, line);
		endArrow[0] = buildEndArrow(vertexList, line);
		// The adjusted vertices, with ends moved to make room for the heads, are added after the
		// copied path is closed.
		clonedPath.closeSubpath();
		clonedPath.addLines(vertexList.toArray(new PointF2[0]));
		return clonedPath;
	}

	private com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 buildStartArrow(
			List<PointF2> vertexList, LineFormatData line) {
		if (line.getBeginArrowheadStyle() != 0) {
			float[] loss = new float[] { 0 };
			com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 path = LineFormatData
					.buildArrowheadPathWithLength(line.getBeginArrowheadStyle(), line.getBeginArrowheadLength(),
							line.getBeginArrowheadWidth(), loss);
			float scaleX = loss[0];
			return buildArrow(vertexList, path, line, line.getBeginArrowheadStyle());
		}
		return null;
	}

	/**
	 * Reverses the vertex list so buildArrow treats the line end as a start, then reverses it back
	 * so the change sits at the tail.
	 */
	private com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 buildEndArrow(
			List<PointF2> vertexList, LineFormatData line) {
		com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 result = null;
		if (line.getEndArrowheadStyle() != 0) {
			float[] loss = new float[] { 0 };
			com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 path = LineFormatData
					.buildArrowheadPathWithLength(line.getEndArrowheadStyle(), line.getEndArrowheadLength(),
							line.getEndArrowheadWidth(), loss);
			float scaleX = loss[0];
			vertexList.reverse();
			result = buildArrow(vertexList, path, line, line.getEndArrowheadStyle());
			vertexList.reverse();
		}
		return result;
	}

	/**
	 * Needs at least two vertices; the head is sized by line width, at least 2, and newHeight is
	 * that size times the head height minus half the head height, so width 3 and head height 4
	 * give 10.
	 */
	private com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 buildArrow(
			List<PointF2> vertexList, com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 headPath,
			LineFormatData line, byte arrowheadStyle) {
		if (headPath == null) {
			return null;
		}
		PointF2 originalStartPoint = vertexList.get_Item(0).copy();
		float arrowSize = (float) ((line.getWidth() < 2) ? 2 : line.getWidth());
		float headPathHeight = headPath.getBounds().getHeight();
		double newHeight = arrowSize * headPathHeight - (headPathHeight / 2f);

		double distance = MathUtil
				.sqrt(MathUtil.pow(MathUtil.abs(vertexList.get_Item(1).getX() - originalStartPoint.getX()), 2.0)
						+ MathUtil.pow(MathUtil.abs(vertexList.get_Item(1).getY() - originalStartPoint.getY()), 2.0));
		// When the first segment is shorter than newHeight and more than three vertices remain,
		// leading vertices are dropped until one lies at least newHeight from the original start
		// or two remain, and then the original start is put back in front.
		if ((distance < newHeight) && (vertexList.size() > 3)) {
			vertexList.removeAt(0);
			distance = MathUtil
					.sqrt(MathUtil.pow(MathUtil.abs(vertexList.get_Item(0).getX() - originalStartPoint.getX()), 2.0)
							+ MathUtil.pow(MathUtil.abs(vertexList.get_Item(0).getY() - originalStartPoint.getY()),
									2.0));
			while ((distance < newHeight) && (vertexList.size() > 2)) {
				vertexList.removeAt(0);
				distance = MathUtil
						.sqrt(MathUtil.pow(MathUtil.abs(vertexList.get_Item(0).getX() - originalStartPoint.getX()), 2.0)
								+ MathUtil.pow(
										MathUtil.abs(vertexList.get_Item(0).getY() - originalStartPoint.getY()),
										2.0));
			}
			vertexList.insertItem(0, originalStartPoint.copy());
		}

		// The line direction runs from the original start to the second vertex.
		double angle = MathUtil.atan2(vertexList.get_Item(1).getY() - originalStartPoint.getY(),
				vertexList.get_Item(1).getX() - originalStartPoint.getX());

		PointF2 v = vertexList.get_Item(0).copy();
		// Style 1 moves the first vertex inward by newHeight; other styles move it by the arrow
		// size along the same direction.
		if (arrowheadStyle == 1) {
			v.setX(v.getX() + (float) (newHeight * MathUtil.cos(angle)));
			v.setY(v.getY() + (float) (newHeight * MathUtil.sin(angle)));
		} else {
			v.setX(v.getX() + (float) (arrowSize * MathUtil.cos(angle)));
			v.setY(v.getY() + (float) (arrowSize * MathUtil.sin(angle)));
		}

		vertexList.removeAt(0);
		vertexList.insertItem(0, v.copy());

		// The head is scaled by the arrow size, placed at the original start, and turned by 90
		// degrees plus the line angle.
		com.belvovio.signature.internal.core.api.slides.internal.geometry.GeometryMatrix matr = new com.belvovio.signature.internal.core.api.slides.internal.geometry.GeometryMatrix(
				arrowSize, 0, 0, arrowSize, originalStartPoint.getX(), originalStartPoint.getY());
		matr.rotate(90);
		matr.rotate((float) (angle * 180 / Math.PI));
		headPath.transform(matr);

		return headPath;
	}

	/**
	 * Maps (1, 1) through the base transform and normalizes it; with an identity transform this
	 * gives about (0.7071, 0.7071), which stays cached until resetPosition.
	 */
	final PointF2 getCurrentDirection() {
		if (MathUtil.abs(currentDirection.getX()) + MathUtil.abs(currentDirection.getY()) < 0.00001) {
			Matrix2 matrix = MatrixHelper.copyMatrix(getBaseTransform().copy());
			PointF2[] points = new PointF2[] { new PointF2(1, 1) };
			MatrixHelper.transformPoints(matrix, points);
			double magnitude = MathUtil.sqrt(points[0].getX() * points[0].getX() + points[0].getY() * points[0].getY());
			currentDirection = new PointF2((float) (points[0].getX() / magnitude), (float) (points[0].getY() / magnitude));
		}
		return currentDirection;
	}

	/**
	 * Only a borrowed context gets its saved matrix back; an owned one is left to
	 * disposeResources.
	 */
	final void releaseGraphics() {
		if (!ownsGraphics && clipMatrix != null) {
			graphics.setTransformMatrix(clipMatrix);
		}
	}

	/**
	 * True when smoothing has the value the constructors set; setSmoothing switches between that
	 * value and 3.
	 */
	final boolean isGraphicsActive() {
		return (graphics.getSmoothing() == 4);
	}

	final void setSmoothing(boolean value) {
		graphics.setSmoothing(value ? 4 : 3);
	}

	/**
	 * True when any point type has its high bit (128) set; an empty path gives false.
	 */
	protected final boolean hasCloseMarkers(com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 path) {
		boolean result = false;
		if (path.getPointCount() != 0) {
			byte braPt = (byte) 128;
			byte[] pathTypes = path.getPointTypes();
			for (byte b : pathTypes) {
				if ((b & braPt) != 0) {
					return true;
				}
			}
		}
		return result;
	}

	/**
	 * True only for a four-point path with fill descriptor kind 5, no line, fill mode 1, a bounds
	 * origin at or beyond zero on both axes, and no flip.
	 */
	protected static boolean isPictureFillPath(com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 path,
			LineFormatData line, PictureFillPainter fillPainter) {
		if (fillPainter.getFillDescriptor() == null) {
			return false;
		}
		if ((path.getPointCount() == 4) && (fillPainter.getFillDescriptor().kind == 5)) {
			return ((line == null) && (fillPainter.getFillMode() == 1)
					&& (fillPainter.getBounds().getX() >= 0) && (fillPainter.getBounds().getY() >= 0)
					&& !fillPainter.isFlipped());
		} else {
			return false;
		}
	}

	/**
	 * Requires an image with a non-empty frame, an effectively empty image transform, and byte
	 * data in PNG, JPEG, GIF, EMF or WMF; TIFF counts only when this renderer is a SlideCanvas.
	 */
	protected final boolean isRenderableImage(Picture picture) {
		if ((picture == null) || (picture.getImage() == null)
				|| (((PPImage) picture.getImage()).getFrame().isEmpty())) {
			return false;
		}
		if (PictureState.isEffectivelyEmpty(picture.getImageTransform()) == false) {
			return false;
		}
		byte[] data = ((PPImage) picture.getImage()).getBytes();
		if (data == null) {
			return false;
		}
		if (RasterImageHelper.isPng(data) || RasterImageHelper.isJpeg(data)
				|| RasterImageHelper.isGif(data) || RasterImageHelper.isEmf(data)
				|| RasterImageHelper.isWmf(data)) {
			return true;
		}
		if (TypeHelper.isInstance(this, SlideCanvas.class) && (RasterImageHelper.isTiff(data))) {
			return true;
		}
		return false;
	}

	/**
	 * Width comes from getWidth plus getHeight and height from getDepth plus getFrameHeight, each
	 * rounded through MathUtil.round and converted to int.
	 */
	protected static com.belvovio.signature.internal.drawing8.Size2 roundSize(RectangleF2 imageBounds) {
		int width = com.belvovio.signature.internal.util2.TypeHelper.convertNumber(Double.valueOf(MathUtil.round(
				MathUtil.round(imageBounds.getWidth() + imageBounds.getHeight(), 1, (short) 1), (short) 1)), 14);
		int height = com.belvovio.signature.internal.util2.TypeHelper.convertNumber(Double.valueOf(MathUtil.round(MathUtil.round(
				imageBounds.getDepth() + imageBounds.getFrameHeight(), 1, (short) 1), (short) 1)), 14);
		return new com.belvovio.signature.internal.drawing8.Size2(width, height);
	}

	/**
	 * False when the scaled size covers the texture image in both dimensions; a metafile source
	 * with metafile width 5 always needs rescaling, and otherwise any mismatch between the source
	 * size and the bounds does.
	 */
	protected static boolean needsRescale(PictureFillPainter fillPainter, com.belvovio.signature.internal.drawing8.Size2 scaledSize,
			TextureBrush2 textureBrush, RectangleF2 imageBounds) {
		if ((scaledSize.getWidth() >= textureBrush.getImage().getWidth())
				&& (scaledSize.getHeight() >= textureBrush.getImage().getHeight())) {
			return false;
		}
		RasterImage2 originalImage = fillPainter.getFillSourceFormat();
		if (RasterImageHelper.isMetafileType(originalImage)
				&& (fillPainter.getMetafileWidth() == 5)) {
			return true;
		}
		return (!PptHelper.floatEquals(originalImage.getWidth(), imageBounds.getWidth())
				|| !PptHelper.floatEquals(originalImage.getHeight(), imageBounds.getDepth()));
	}

	/**
	 * Tries 2.35 times the given size; if that reaches the texture image in either dimension, the
	 * image size is returned with multiplier 1, so 100 by 50 against a 400 by 300 image gives 235
	 * by about 118.
	 */
	protected static com.belvovio.signature.internal.drawing8.Size2 fitSize(com.belvovio.signature.internal.drawing8.Size2 size,
			TextureBrush2 textureBrush, float[] multiplier) {
		multiplier[0] = 2.35F;
		if ((size.getWidth() * 2.35F) >= textureBrush.getImage().getWidth()
				|| ((size.getHeight() * 2.35F) >= textureBrush.getImage().getHeight())) {
			multiplier[0] = 1.0F;
			return textureBrush.getImage().getSize();
		}

		return new com.belvovio.signature.internal.drawing8.Size2(
				com.belvovio.signature.internal.util2.TypeHelper.convertNumber(Float.valueOf(size.getWidth() * multiplier[0]), 13),
				com.belvovio.signature.internal.util2.TypeHelper.convertNumber(Float.valueOf(size.getHeight() * multiplier[0]), 13));
	}

	/**
	 * Font height is scaled by the family's cell ascent over its line spacing, both taken at the
	 * font's height.
	 */
	protected static float computeLineHeight(TextFont fontFormat, com.belvovio.signature.internal.drawing8.GraphicsContext graphics) {
		com.belvovio.signature.internal.drawing8.FontFamily fontFamily = fontFormat.getFontData().getFontFamily();
		return (fontFormat.getFontData().measureHeight(graphics)
				* fontFamily.getCellAscent(fontFormat.getHeight())
				/ fontFamily.getLineSpacing(fontFormat.getHeight()));
	}

	static com.belvovio.signature.internal.drawing8.ColorValue getDarkenedColor(com.belvovio.signature.internal.drawing8.ColorValue color) {
		return withShade(color, 157);
	}

	/**
	 * Only alpha changes, scaled by (255 - shade) / 255, so shade 157 turns alpha 255 into 98;
	 * red, green and blue pass through unchanged.
	 */
	static com.belvovio.signature.internal.drawing8.ColorValue withShade(com.belvovio.signature.internal.drawing8.ColorValue color, int shade) {
		return com.belvovio.signature.internal.drawing8.ColorValue.fromArgb(com.belvovio.signature.internal.util2.TypeHelper.convertNumber(
				Double.valueOf((color.getAlpha() & 0xff) / 255.0 * (255.0 - shade) / 255.0 * 255.0), 14), color.getRed() & 0xff,
				color.getGreen() & 0xff, color.getBlue() & 0xff);
	}

	static boolean isLowerLetterAt(String text, int i) {
		char ch = text.charAt(i);
		return CharHelper.isLetter(ch)
				&& (CharHelper.isLowerCase(ch));
	}

	abstract RectangleF2 getOwner();

	abstract void setOwner(RectangleF2 value);

	public final com.belvovio.signature.internal.drawing8.Bitmap2 getBitmap() {
		return bitmap;
	}

	public final com.belvovio.signature.internal.drawing8.GraphicsContext getGraphics() {
		return graphics;
	}

	/**
	 * The disposed flag lets this run once; an owned bitmap also clears the transform, state,
	 * direction, clip snapshot, format and stack, so transform getters return null afterwards.
	 */
	protected void disposeResources(boolean disposing) {
		if (!disposed) {
			if (disposing) {
				if (ownsGraphics) {
					graphics.dispose();
					graphics = null;
				}
				if (ownsBitmap) {
					bitmap.dispose();
					bitmap = null;
					transform = null;
					state = null;
					currentDirection = null;
					if (clipMatrix != null) {
						clipMatrix.dispose();
						clipMatrix = null;
					}
					if (paint != null) {
						paint.dispose();
					}
					if (transformStack != null) {
						transformStack.clear();
					}
				}
			}

			disposed = true;
		}
	}
}
