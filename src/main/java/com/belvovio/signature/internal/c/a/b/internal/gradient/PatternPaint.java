/*
 * Turns a numbered pattern type plus a foreground and a background color into a repeating fill
 * that Java2D can use. When a PaintContext is requested, types 2, 3, 5 and 23 get a dedicated
 * context. Any other type is drawn once into a small raster tile by createImage, and a
 * TextureBrush2 built on that tile supplies the context. createImage takes the tile size from
 * PATTERN_SIZES by type and picks one static draw method by type. The draw methods open a
 * RenderContext2 on the tile, fill it with one color, draw the motif in the other and release the
 * context; if one returns false, createImage releases the tile and returns null.
 */
package com.belvovio.signature.internal.c.a.b.internal.gradient;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.ImageBase;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.vendor.imaging.core.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.drawing4.SolidBrush2;
import com.belvovio.signature.internal.drawing4.TextureBrush2;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * The pattern type cannot change after construction, but getForeground and getBackground return
 * the owned color objects themselves, so changes made through them reach any tile built later.
 */
public final class PatternPaint extends Brush2 {
	/**
	 * Pattern number used as the row index into PATTERN_SIZES and as the switch key in createImage
	 * and createContext; no range check is made when it is stored.
	 */
	private final int type;
	/**
	 * Each color field is its own instance, filled from the caller's color through copyTo rather
	 * than holding the caller's object.
	 */
	private final DrawingColor foreground = new DrawingColor();
	private final DrawingColor background = new DrawingColor();
	private static final float DEFAULT_OFFSET_X = 0.0F;
	private static final float DEFAULT_OFFSET_Y = 0.0F;
	private static final int DEFAULT_SCALE = 7;
	private static final int DEFAULT_STEP = 1;
	// Tile width, tile height and pen width for each pattern type.
	static final double[][] PATTERN_SIZES = new double[][] { { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 4.0, 1.0 }, { 4.0, 4.0, 1.0 }, { 4.0, 2.0, 1.0 }, { 4.0, 4.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 2.0, 2.0, 1.0 }, { 4.0, 4.0, 1.0 }, { 4.0, 2.0, 1.0 }, { 4.0, 4.0, 1.0 }, { 8.0, 4.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 4.0, 4.0, 1.0 }, { 4.0, 4.0, 1.0 }, { 4.0, 4.0, 1.0 }, { 4.0, 4.0, 1.0 }, { 8.0, 8.0, 2.0 }, { 8.0, 8.0, 2.0 }, { 4.8999999999999995, 4.8999999999999995, 1.0 }, { 4.8999999999999995, 4.8999999999999995, 1.0 }, { 2.0, 2.0, 1.0 }, { 2.0, 2.0, 1.0 }, { 4.2, 4.2, 2.0 }, { 4.2, 4.2, 2.0 }, { 4.0, 8.0, 1.0 }, { 4.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 4.0, 1.0 }, { 8.0, 4.5, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 4.0, 4.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 4.2, 4.2, 1.0 }, { 4.0, 4.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 } };

	public PatternPaint(int type, DrawingColor foreground) {
		// Falls back to predefinedColor35 for the background; both colors are copied here and then
		// copied again into the fields by the three-argument constructor.
		this(type, foreground.copy(), DrawingColor.predefinedColor35().copy());
	}

	/**
	 * Accepts any int type; a value outside 0..52 only fails later, when PATTERN_SIZES is indexed
	 * while a tile is built.
	 */
	public PatternPaint(int type, DrawingColor foreground, DrawingColor background) {
		this.type = type;
		foreground.copyTo(this.foreground);
		background.copyTo(this.background);
	}

	/**
	 * Returns the owned instance rather than a copy, so callers that modify it change the colors
	 * of tiles built afterwards; getForeground behaves the same way.
	 */
	public final DrawingColor getBackground() {
		return this.background;
	}

	public final DrawingColor getForeground() {
		return this.foreground;
	}

	public final int getType() {
		return this.type;
	}

	@Override
	public final Object deepClone() {
		// Both colors are copied before being passed on, and the constructor copies them again, so
		// the clone shares no color object with this paint.
		return new PatternPaint(this.type, this.foreground.copy(), this.background.copy());
	}

	@Override
	public final Paint getPaint() {
		// Only the solid foreground is returned as a Color; the pattern itself reaches rendering
		// through createContext.
		return this.foreground.toColor();
	}

	@Override
	public final PaintContext createContext(ColorModel colorModel, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
		if (this.getType() == 2) {
			return new PatternMatcher(this);
		} else if (this.getType() == 3) {
			return new DiagonalPattern(this);
		} else if (this.getType() == 5) {
			return new DiagonalFilter(this);
		} else if (this.getType() == 23) {
			return new DiagonalPaintContext(this);
		} else {
			// The brush matrix is combined into xform only when it is invertible; a singular
			// matrix is skipped and the tile is mapped by xform alone.
			if (this.getMatrix().isInvertible()) {
				AffineMatrix.concatenate(xform, this.getMatrix().getTransform(), 1);
			}

			// The source rectangle spans the whole image, so the full tile repeats with no
			// cropping; for type 0 this is an 8 by 8 tile.
			ImageBase image = this.createImage();
			TextureBrush2 textureBrush = new TextureBrush2(image, 0, new Rect2(0, 0, image.getWidth12(), image.getHeight12()));
			textureBrush.setUseDefaultHints(false);
			return textureBrush.getPaint().createContext(colorModel, deviceBounds, userBounds, xform, hints);
		}
	}

	@Override
	public final int getTransparency() {
		// 1 and 3 are the values of java.awt.Transparency.OPAQUE and TRANSLUCENT, so a frozen
		// brush reports opaque and any other reports translucent.
		return this.isFrozen() ? 1 : 3;
	}

	/**
	 * Opens a RenderContext2 on the tile and sets antialiasing on or off from the flag; only
	 * antialias is applied to the context.
	 */
	static RenderContext2 createGraphics(ImageBase imageBase, int scaleMode, boolean antialias) {
		RenderContext2 graphics = RenderContext2.forImage(imageBase);
		if (!antialias) {
			graphics.getGraphics3().setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		} else {
			graphics.getGraphics3().setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}

		return graphics;
	}

	/**
	 * Starts at -1, -1 and passes width + 1 and height + 1, so the fill reaches one unit beyond
	 * the nominal bounds before any motif is drawn over it.
	 */
	static void fillBackground(RenderContext2 graphics, DrawingColor color, int width, int height) {
		graphics.fillText(new SolidBrush2(color), -1, -1, width + 1, height + 1);
	}

	/**
	 * Each of these three helpers reads one column of PATTERN_SIZES for the paint's type. The
	 * table has 53 rows, so types 0 through 52 are valid and any other type throws
	 * ArrayIndexOutOfBoundsException. Fractional sizes such as 4.9 and 4.2 stay fractional here
	 * and are truncated to 4 wherever a draw method casts them to int.
	 */
	private static float getPatternWidth(PatternPaint patternPaint) {
		return (float) PATTERN_SIZES[patternPaint.getType()][0];
	}

	private static float getPatternHeight(PatternPaint patternPaint) {
		return (float) PATTERN_SIZES[patternPaint.getType()][1];
	}

	private static float getPatternPenWidth(PatternPaint patternPaint) {
		return (float) PATTERN_SIZES[patternPaint.getType()][2];
	}

	/**
	 * Serves types 0, 25, 27 and 29 with antialiasing off. The background uses width for both
	 * sides, which matches the square rows of these types. Type 0 (8, 8, pen 1) gives
	 * fillRect(pen, 0, 0, 8, 0); type 29 (4.2, 4.2, pen 2) gives fillRect(pen, 0, 1, 4.2, 1) over
	 * a 4 by 4 fill.
	 */
	private static boolean drawHorizontalLine(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float strokeWidth = getPatternPenWidth(patternPaint);
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		// Returning false makes createImage release the tile and return null; the other draw
		// methods use the same check.
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) width);
		
		Pen2 pen = new Pen2(patternPaint.getForeground(), strokeWidth);
		graphics.fillRect(pen, 0.0F, strokeWidth - 1.0F, width, strokeWidth - 1.0F);
		
		graphics.release();
		return true;
	}

	/**
	 * Serves types 1, 24, 26 and 28. The x coordinate is strokeWidth - 1, except for type 26,
	 * which uses strokeWidth. So type 1 (pen 1) gives fillRect(pen, 0, 0, 0, 8), type 26 (2 by 2,
	 * pen 1) gives fillRect(pen, 1, 0, 1, 2), and type 28 (pen 2) gives fillRect(pen, 1, 0, 1,
	 * 4.2).
	 */
	private static boolean drawVerticalLine(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float strokeWidth = getPatternPenWidth(patternPaint);
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) width);
		
		Pen2 pen = new Pen2(patternPaint.getForeground(), strokeWidth);
		if (patternPaint.getType() == 26) {
			graphics.fillRect(pen, strokeWidth - 0.0F, 0.0F, strokeWidth - 0.0F, width + 0.0F);
		} else {
			graphics.fillRect(pen, strokeWidth - 1.0F, 0.0F, strokeWidth - 1.0F, width + 0.0F);
		}

		graphics.release();
		return true;
	}

	/**
	 * Type 2 with antialiasing on. For the 8-wide tile, (int)(width / 2) is 4, so the first two
	 * calls become fillRect(pen, 0, 0, 7, 7) and fillRect(pen, 6, -2, 12, 4); coordinates outside
	 * 0..8 extend past the tile.
	 */
	private static boolean drawSlantedSegments(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float strokeWidth = getPatternPenWidth(patternPaint);
		
		RenderContext2 graphics = createGraphics(imageBase, 1, true);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) width);
		
		Pen2 pen = new Pen2(patternPaint.getForeground(), strokeWidth);
		graphics.fillRect(pen, 0.0F, (int) (width / 2.0) - 1 - 3, (int) (width / 2.0) + 2 + 1, width - 2.0F + 1.0F);
		graphics.fillRect(pen, (int) (width / 2.0) - 1 + 3, -2.0F, width + 4.0F, (int) (width / 2.0) - 0);
		
		// shiftX is -round(8 + 2) = -10 and shiftY is 1, so the third call becomes fillRect(pen,
		// -9, -1, 1, 9).
		int shiftX = -Math.round(width + 2.0F);
		int shiftY = 1;
		
		graphics.fillRect(pen, (int) (width / 2.0) - 1 - 2 + shiftX, -2 + shiftY, width + 3.0F + shiftX, (int) (width / 2.0) + 4 + shiftY);
		graphics.release();
		return true;
	}

	/**
	 * Type 3 with antialiasing on; createContext gives type 3 its own context, so this runs only
	 * when createImage is called directly. With x = 7 the calls are (0, 7, 7, 0), (-1, 0, 1, -2)
	 * and (6, 9, 8, 7).
	 */
	private static boolean drawBackwardDiagonal(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float strokeWidth = getPatternPenWidth(patternPaint);
		float x = width - 1.0F;
		
		RenderContext2 graphics = createGraphics(imageBase, 1, true);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) width);
		
		Pen2 pen = new Pen2(patternPaint.getForeground(), (float) strokeWidth);
		graphics.fillRect(pen, 0.0F, x, x, 0.0F);
		graphics.fillRect(pen, -1, 0, 1, -2);
		graphics.fillRect(pen, x - 1.0F, x + 2.0F, x + 1.0F, x);

		graphics.release();
		return true;
	}

	/**
	 * Serves types 4, 43 and 48; only type 43 takes circle mode. For type 4, y = 7 gives
	 * fillRect(pen, 0, 0, 7, 0) and fillRect(pen, 0, 0, 0, 7). Type 48 has width 4.2, so y = 3.2
	 * over a 4 by 4 background.
	 */
	private static boolean drawGridOrCircles(ImageBase imageBase, PatternPaint patternPaint) {
		float x = getPatternWidth(patternPaint);
		float strokeWidth = getPatternPenWidth(patternPaint);
		
		boolean circleMode = patternPaint.getType() == 43;
		
		RenderContext2 graphics = createGraphics(imageBase, circleMode ? 0 : 1, false);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) x, (int) x);
		
		Pen2 pen = new Pen2(patternPaint.getForeground(), (float) strokeWidth);
		float y = x - 1.0F;
		
		// Four ellipses of size 7 start at -1, -3, -5 and -7 on both axes. A background block of
		// size 7 is then filled at 1, 1 on top of them, so only the parts of the ellipses outside
		// that block keep the foreground.
		if (circleMode) {
			int cornerOffset = -1;
			graphics.fillEllipse(pen, cornerOffset, cornerOffset, y, y);
			graphics.fillEllipse(pen, cornerOffset - 2, cornerOffset - 2, y, y);
			graphics.fillEllipse(pen, cornerOffset - 4, cornerOffset - 4, y, y);
			graphics.fillEllipse(pen, cornerOffset - 6, cornerOffset - 6, y, y);
			graphics.fillText(new SolidBrush2(patternPaint.getBackground()), 1.0F, 1.0F, y, y);
		} else {
			graphics.fillRect(pen, 0.0F, 0.0F, y, 0.0F);
			graphics.fillRect(pen, 0.0F, 0.0F, 0.0F, y);
		}

		graphics.release();
		return true;
	}

	/**
	 * Type 5, which createContext otherwise routes to its own context. The second coordinate pair
	 * moves in by one when the truncated width is even: for width 8 the calls are (0, 0, 8, 8) and
	 * (7, 0, 0, 7), while an odd width would use x unchanged.
	 */
	private static boolean drawDiagonalCross(ImageBase imageBase, PatternPaint patternPaint) {
		float x = getPatternWidth(patternPaint);
		float strokeWidth = getPatternPenWidth(patternPaint);
		
		RenderContext2 graphics = createGraphics(imageBase, 1, true);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) x, (int) x);
		
		Pen2 pen = new Pen2(patternPaint.getForeground(), strokeWidth);
		graphics.fillRect(pen, 0.0F, 0.0F, x, x);
		graphics.fillRect(pen, ((int) x % 2 == 0) ? x - 1.0F : x, 0.0F, 0.0F, ((int) x % 2 == 0) ? x - 1.0F : x);
		
		graphics.release();
		return true;
	}

	/**
	 * Types 6 to 9 draw foreground dots on the background, and types 14 to 17 swap the two colors.
	 * The path holds two 1 by 1 squares, at (0, 0) and (x / 2, y / 2). Type 7 (8 by 4) puts the
	 * second square at (4, 2); type 9 (4 by 2) puts it at (2, 1).
	 */
	private static boolean drawDots(ImageBase imageBase, PatternPaint patternPaint) {
		float x = getPatternWidth(patternPaint);
		float y = getPatternHeight(patternPaint);
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		if (graphics == null) {
			return false;
		}
		
		SolidBrush2 textBrush = null;
		switch (patternPaint.getType()) {
			case 6, 7, 8, 9 -> {
				fillBackground(graphics, patternPaint.getBackground(), (int) x, (int) y);
				textBrush = new SolidBrush2(patternPaint.getForeground());
			}
			default -> {
				fillBackground(graphics, patternPaint.getForeground(), (int) x, (int) y);
				textBrush = new SolidBrush2(patternPaint.getBackground());
			}
		}
		
		GraphicsPath path = new GraphicsPath();
		path.addRectOutline(0.0F, 0.0F, 1.0F, 1.0F);
		path.addRectOutline(x / 2.0F, y / 2.0F, 1.0F, 1.0F);
		
		// Type 16 shifts both squares right by 3, to (3, 0) and (7, 2) on its 8 by 4 tile.
		if (patternPaint.getType() == 16) {
			path.transform(new AffineMatrix(1.0F, 0.0F, 0.0F, 1.0F, 3.0F, 0.0F));
		}
		
		// For type 17 the two translations act on the same path in sequence. The first copy sits
		// at (0, -1) and (4, 3); the second adds y = 8, giving (0, 7) and (4, 11), a net shift of
		// 7.
		if (patternPaint.getType() == 17) {
			path.transform(new AffineMatrix(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, -1.0F));
			graphics.drawText(textBrush, path);
			path.transform(new AffineMatrix(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, y));
			graphics.drawText(textBrush, path);
		} else {
			graphics.drawText(textBrush, path);
		}
		
		graphics.release();
		return true;
	}

	/**
	 * Serves types 10, 13, 44 and 51, using the table's third column as the pen width. Type 13
	 * swaps the colors, drawing background strokes over a foreground fill.
	 */
	private static boolean drawDiagonalPairs(ImageBase imageBase, PatternPaint patternPaint) {
		float objectX = getPatternWidth(patternPaint);
		float objectY = getPatternPenWidth(patternPaint);
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		if (graphics == null) {
			return false;
		}
		
		Pen2 pen = null;
		if (patternPaint.getType() == 13) {
			fillBackground(graphics, patternPaint.getForeground(), (int) objectX, (int) objectX);
			pen = new Pen2(patternPaint.getBackground(), objectY);
		} else {
			fillBackground(graphics, patternPaint.getBackground(), (int) objectX, (int) objectX);
			pen = new Pen2(patternPaint.getForeground(), objectY);
		}
		
		// x is round(width - 1). Types 10 (width 4) and 51 (width 8) give (0, 0, 3, 3), (0, 2, 2,
		// 0) and (0, 0, 7, 7), (0, 6, 6, 0); type 13 (width 4) gives (0, 1, 2, 3) and (0, 3, 3,
		// 0).
		int x = Math.round(objectX - 1.0F);
		if (patternPaint.getType() == 10 || patternPaint.getType() == 51) {
			graphics.fillRect(pen, 0, 0, x, x);
			graphics.fillRect(pen, 0, x - 1, x - 1, 0);
		} else if (patternPaint.getType() == 13) {
			graphics.fillRect(pen, 0, 1, x - 1, x);
			graphics.fillRect(pen, 0, x, x, 0);
		} else {
			// Type 44 (width 8) draws (0, 0, 8, 8) and (8, 0, 0, 8), then the loop strokes (y, 0,
			// y, 8) in the background color for y = 1, 3, 5, 7 and stops once y passes 8.
			graphics.fillRect(pen, 0.0F, 0.0F, objectX + 0.0F, objectX + 0.0F);
			graphics.fillRect(pen, objectX + 0.0F, 0.0F, 0.0F, objectX + 0.0F);
			
			Pen2 additionalPen = new Pen2(patternPaint.getBackground(), objectY);
			for (float y = 1.0F; y <= objectX; y += 2.0F) {
				graphics.fillRect(additionalPen, y, 0.0F, y, objectX);
			}
		}
		
		graphics.release();
		return true;
	}

	/**
	 * Type 11 on an 8 by 8 tile. The whole tile is filled with a nested PatternPaint of type 12,
	 * the 2 by 2 checker, in the same two colors, and two 1 by 1 background squares are then drawn
	 * over it.
	 */
	private static boolean drawCheckerWithDots(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float height = 2.0F;
		float radius = (float) Math.sqrt(10.0 * width * width / 628.3185307179587);
		
		RasterImage2 imageTemplate = new RasterImage2((int) height, (int) height);
		if (imageTemplate == null) {
			return false;
		}
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) width);

		PatternPaint p1 = new PatternPaint(12, patternPaint.getForeground(), patternPaint.getBackground());
		graphics.fillText(p1, 0.0F, 0.0F, width, width);
		
		GraphicsPath texturePath = new GraphicsPath();
		SolidBrush2 textBrush = new SolidBrush2(patternPaint.getBackground());
		GraphicsPath path = new GraphicsPath();
		
		// faceY is 7, so the squares sit at (1, 7) and (5, 3), since (7 - 5) + 1 = 3.
		float faceY = width - 1.0F;
		
		path.addRectOutline(1.0F, faceY, 1.0F, 1.0F);
		path.addRectOutline(faceY - 2.0F, (faceY - (faceY - 2.0F)) + 1.0F, 1.0F, 1.0F);
		
		graphics.drawText(textBrush, path);
		graphics.release();
		return true;
	}

	/**
	 * Type 12 on a 2 by 2 tile: foreground squares at (0, 0) of size 1 and at (1, 1) of size 2,
	 * the second running past the tile edge.
	 */
	private static boolean drawChecker(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) width);
		
		SolidBrush2 textBrush = new SolidBrush2(patternPaint.getForeground());
		GraphicsPath path = new GraphicsPath();
		path.addRectOutline(0.0F, 0.0F, width / 2.0F, width / 2.0F);
		path.addRectOutline(width / 2.0F, width / 2.0F, width, width);
		
		graphics.drawText(textBrush, path);
		graphics.release();
		return true;
	}

	/**
	 * Serves types 18 (width 4, pen 1) and 22 (width 8, pen 2). For type 22 the three calls are
	 * (0, 0, 8, 8), (4, -4, 12, 4) and (-4, 4, 4, 12), each shifted by half a tile from the middle
	 * one.
	 */
	private static boolean drawWideDiagonals(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float strokeWidth = getPatternPenWidth(patternPaint);
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) width);
		
		Pen2 pen = new Pen2(patternPaint.getForeground(), strokeWidth);
		graphics.fillRect(pen, 0.0F, 0.0F, width, width);
		graphics.fillRect(pen, width / 2.0F, -width / 2.0F, width + width / 2.0F, width - width / 2.0F);
		graphics.fillRect(pen, -width / 2.0F, width / 2.0F, width - width / 2.0F, width + width / 2.0F);
		graphics.release();
		return true;
	}

	/**
	 * Serves types 20 and 21, both 4 by 4; the pen is built from the foreground brush with no
	 * width argument.
	 */
	private static boolean drawSteps(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) width);
		
		SolidBrush2 solidBrush = new SolidBrush2(patternPaint.getForeground());
		Pen2 pen = new Pen2(solidBrush);
		GraphicsPath path = new GraphicsPath();
		
		// Type 20 fills five rectangles: 2 by 1 at (0, 0), (1, 1) and (2, 2), and 1 by 1 at (0, 3)
		// and (3, 3).
		if (patternPaint.getType() == 20) {
			path.addRectOutline(0.0F, 0.0F, 2.0F, 1.0F);
			path.addRectOutline(1.0F, 1.0F, 2.0F, 1.0F);
			path.addRectOutline(2.0F, 2.0F, 2.0F, 1.0F);
			path.addRectOutline(0.0F, 3.0F, 1.0F, 1.0F);
			path.addRectOutline(3.0F, 3.0F, 1.0F, 1.0F);
			
			graphics.drawText(solidBrush, path);
		} else {
			// Type 21 strokes a path instead of filling it: segments (0, 2)–(2, 0) and (0, 3)–(3,
			// 0), then, with x = round(3) = 3, the segment (2, 4)–(4, 2).
			path.addLine(0, 2, 2, 0);
			path.addLine(0, 3, 3, 0);
			path.closeAllSubpaths();
			
			int x = Math.round(width - 1.0F);
			path.addLine(x - 1, x + 1, x + 1, x - 1);
			path.closeAllSubpaths();
			graphics.drawContext(pen, path);
		}

		graphics.release();
		return true;
	}

	/**
	 * Serves types 19 (width 4, pen 1) and 23 (width 8, pen 2); createContext gives type 23 its
	 * own context, so its branch runs only through a direct createImage call.
	 */
	private static boolean drawDiagonalSegments(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float strokeWidth = getPatternPenWidth(patternPaint);
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) width);
		
		Pen2 pen = new Pen2(patternPaint.getForeground(), strokeWidth);
		// With lineTo = 7 the four calls are (0, 7, 8, -1), (-1, 1, 1, -1), (7, 8, 9, 6) and (1,
		// 7, 8, 0).
		if (patternPaint.getType() == 23) {
			int x = 0;
			int y = 0;
			int lineTo = Math.round(width - 1.0F);
			
			graphics.fillRect(pen, 0, lineTo, lineTo + 1, -1);
			graphics.fillRect(pen, -1, 1, 1, -1);
			graphics.fillRect(pen, lineTo, lineTo + 1, lineTo + 2, lineTo - 1);
			graphics.fillRect(pen, 1, lineTo, lineTo + 1, 0);
		} else {
			// For type 19, halfWidth is 2 and offset is 0, so the calls are (4, -1, 0, 3) and (6,
			// 1, 2, 5).
			float halfWidth = width / 2.0F;
			float offset = 0.0F;
			
			graphics.fillRect(pen, halfWidth + offset + 1.0F + 1.0F, -1.0F, offset, halfWidth + offset + 1.0F);
			graphics.fillRect(pen, width + offset + 1.0F + 1.0F, halfWidth + offset - 1.0F, halfWidth + offset + 1.0F - 1.0F, width + offset + 1.0F);

		}
		graphics.release();
		return true;
	}

	/**
	 * Serves types 30 and 31, whose tiles are 4 wide and 8 high, so the background uses both
	 * dimensions. Type 31 draws (4, 1, 0, 5); type 30 draws (0, 2, 4, 6).
	 */
	private static boolean drawSingleDiagonal(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float height = getPatternHeight(patternPaint);
		float strokeWidth = getPatternPenWidth(patternPaint);
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) height);
		Pen2 pen = new Pen2(patternPaint.getForeground(), strokeWidth);
		
		boolean xFlag = patternPaint.getType() == 31;
		if (xFlag) {
			graphics.fillRect(pen, width + 0.0F, 1.0F, 0.0F, width + 0.0F + 1.0F);
		} else {
			graphics.fillRect(pen, 0.0F, 2.0F, width, width - 0.0F + 2.0F);
		}
		
		graphics.release();
		return true;
	}

	/**
	 * Type 32 on an 8 by 8 tile. x and y are fixed at 4 regardless of the tile size, so the calls
	 * are (0, 0, 3, 0) and (4, 4, 8, 4).
	 */
	private static boolean drawHorizontalDashes(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float height = getPatternHeight(patternPaint);
		float strokeWidth = getPatternPenWidth(patternPaint);
		float x = 4.0F;
		float y = 4.0F;
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) height);
		
		Pen2 pen = new Pen2(patternPaint.getForeground(), strokeWidth);
		graphics.fillRect(pen, 0.0F, x / 2.0F + 0.0F - 2.0F, (int) y - 1, x / 2.0F + 0.0F - 2.0F);
		graphics.fillRect(pen, width - y + 0.0F, height - x / 2.0F + 0.0F - 2.0F, width, height - x / 2.0F + 0.0F - 2.0F);
		graphics.release();
		return true;
	}

	/**
	 * Type 33, the vertical counterpart with the same fixed 4 by 4 offsets: (0, 0, 0, 3) and (4,
	 * 4, 4, 8).
	 */
	private static boolean drawVerticalDashes(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float height = getPatternHeight(patternPaint);
		float strokeWidth = getPatternPenWidth(patternPaint);
		float x = 4.0F;
		float y = 4.0F;
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) height);
		
		Pen2 pen = new Pen2(patternPaint.getForeground(), strokeWidth);
		graphics.fillRect(pen, x / 2.0F + 0.0F - 2.0F, 0.0F, x / 2.0F + 0.0F - 2.0F, y - 0.0F - 1.0F);
		graphics.fillRect(pen, width - x / 2.0F + 0.0F - 2.0F, height - y + 0.0F, width - x / 2.0F + 0.0F - 2.0F, height);
		
		graphics.release();
		return true;
	}

	/**
	 * Serves types 34 and 35, both 8 wide; type 35 uses 1.5-unit dots and type 34 uses 1-unit
	 * dots.
	 */
	private static boolean drawScatteredDots(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float dotSize = patternPaint.getType() == 35 ? 1.5F : 1.0F;
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) width);
		SolidBrush2 solidBrush = new SolidBrush2(patternPaint.getForeground());
		GraphicsPath path = new GraphicsPath();
		
		if (patternPaint.getType() != 35) {
			// With width 8, type 34 places dots at (0, 0), (1, 2), (3, 4), (2, 6), (4, 1), (6, 3),
			// (7, 5) and (5, 7), so each column and each row from 0 to 7 is used exactly once.
			path.addRectOutline(0.0F, 0.0F, dotSize, dotSize);
			path.addRectOutline(width / 8.0F, width / 4.0F, dotSize, dotSize);
			path.addRectOutline(3.0F * width / 8.0F, width / 2.0F, dotSize, dotSize);
			path.addRectOutline(width / 4.0F, 3.0F * width / 4.0F, dotSize, dotSize);
			path.addRectOutline(width / 2.0F, width / 8.0F, dotSize, dotSize);
			path.addRectOutline(3.0F * width / 4.0F, 3.0F * width / 8.0F, dotSize, dotSize);
			path.addRectOutline(7.0F * width / 8.0F, 5.0F * width / 8.0F, dotSize, dotSize);
			path.addRectOutline(5.0F * width / 8.0F, 7.0F * width / 8.0F, dotSize, dotSize);
		} else {
			// Type 35 places nine dots, several on or beyond an edge: (-1, -1), (-1, 7), (2, 0),
			// (3, 3), (4, 6), (7, 7), (6, 2), (0, 4) and (7, -1).
			path.addRectOutline(-width / 8.0F, -width / 8.0F, dotSize, dotSize);
			path.addRectOutline(-width / 8.0F, width - 1.0F, dotSize, dotSize);
			path.addRectOutline(width / 4.0F, 0.0F, dotSize, dotSize);
			path.addRectOutline(3.0F * width / 8.0F, width / 2.0F - 1.0F, dotSize, dotSize);
			path.addRectOutline(width / 2.0F, 3.0F * width / 4.0F, dotSize, dotSize);
			path.addRectOutline(width - 1.0F, width - 1.0F, dotSize, dotSize);
			path.addRectOutline(3.0F * width / 4.0F, 3.0F * width / 8.0F - 1.0F, dotSize, dotSize);
			path.addRectOutline(0.0F, 5.0F * width / 8.0F - 1.0F, dotSize, dotSize);
			path.addRectOutline(width - 1.0F, -width / 8.0F, dotSize, dotSize);
		}
		
		graphics.drawText(solidBrush, path);
		graphics.release();
		return true;
	}

	/**
	 * Type 36 on an 8 by 4 tile draws (0, 0, 4, 4) and (7, 0, 4, 3); the x terms use height here
	 * as well, so both strokes end at x = 4.
	 */
	private static boolean drawChevron(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float height = getPatternHeight(patternPaint);
		float strokeWidth = getPatternPenWidth(patternPaint);
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) height);
		Pen2 pen = new Pen2(patternPaint.getForeground(), strokeWidth);
		graphics.fillRect(pen, 0.0F, 0.0F, height + 0.0F, height + 0.0F);
		graphics.fillRect(pen, width - 1.0F + 0.0F, 0.0F, height - 0.0F, height + 0.0F - 1.0F);
		graphics.release();
		return true;
	}

	/**
	 * Type 37 has height 4.5, so the background is filled 8 by 4. After shear(6, 0) the points are
	 * (1, 1), (2, 3) and (4, 2), since (int)(4.5 - 1) = 3 and (int)2.25 = 2. After shear(-8, 0)
	 * the same points are drawn again, followed by (4, 2), (6, 1) and (7, 2), where (int)(4.5 - 2)
	 * = 2.
	 */
	private static boolean drawWave(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float height = getPatternHeight(patternPaint);
		float strokeWidth = getPatternPenWidth(patternPaint);
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) height);
		Pen2 pen = new Pen2(patternPaint.getForeground(), strokeWidth);
		
		graphics.shear(width - 2.0F, 0.0F);
		graphics.fillPath(pen, new IntPoint[] { new IntPoint(1, 1), new IntPoint((int) (width / 4.0 + 0.0), (int) (height + 0.0F - 1.0F)), new IntPoint((int) (width / 2.0 + 0.0), (int) (height / 2.0 + 0.0)) });
		
		graphics.shear(-width, 0.0F);
		graphics.fillPath(pen, new IntPoint[] { new IntPoint(1, 1), new IntPoint((int) (width / 4.0 + 0.0), (int) (height + 0.0F - 1.0F)), new IntPoint((int) (width / 2.0 + 0.0), (int) (height / 2.0 + 0.0)) });
		graphics.fillPath(pen, new IntPoint[] { new IntPoint((int) (width / 2.0 + 0.0), (int) (height / 2.0 + 0.0)), new IntPoint((int) (3.0F * width / 4.0 + 0.0), 1), new IntPoint((int) (width - 1.0 + 0.0), (int) (height - 1.0 + 0.0 - 1.0)) });

		graphics.release();
		return true;
	}

	/**
	 * Type 38 on an 8-wide tile draws (0, 7, 7, 0) and (4, 4, 8, 8).
	 */
	private static boolean drawSlantedBrick(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float strokeWidth = getPatternPenWidth(patternPaint);
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) width);
		
		Pen2 pen = new Pen2(patternPaint.getForeground(), strokeWidth);
		graphics.fillRect(pen, 0.0F, width + 0.0F - 1.0F, width + 0.0F - 1.0F, 0.0F);
		graphics.fillRect(pen, width / 2.0F + 0.0F, width / 2.0F + 0.0F, width + 0.0F, width + 0.0F);
		graphics.release();
		return true;
	}

	/**
	 * Type 39 on an 8-wide tile draws (8, 0, 0, 0), (0, 0, 0, 4), (0, 4, 8, 4) and (4, 4, 4, 8).
	 */
	private static boolean drawBricks(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float strokeWidth = getPatternPenWidth(patternPaint);
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) width);
		
		Pen2 pen = new Pen2(patternPaint.getForeground(), strokeWidth);

		graphics.fillRect(pen, width + 0.0F, 0.0F, 0.0F, 0.0F);
		graphics.fillRect(pen, 0.0F, 0.0F, 0.0F, width / 2.0F + 0.0F);
		graphics.fillRect(pen, 0.0F, width / 2.0F + 0.0F, width + 0.0F, width / 2.0F + 0.0F);
		graphics.fillRect(pen, width / 2.0F + 0.0F, width / 2.0F + 0.0F, width / 2.0F + 0.0F, width + 0.0F);

		graphics.release();
		return true;
	}

	/**
	 * Type 40 gives the pen a single-entry dash pattern of 0.5. With width 8 the six calls are (0,
	 * 4, 4, 0), (4, 0, 8, 4), (6, 2, 0, 8), (0, 0, 2, 2), (2, 6, 4, 8) and (8, 8, 4, 4).
	 */
	private static boolean drawDashedWeave(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float strokeWidth = getPatternPenWidth(patternPaint);
		float[] pattern = { 0.5F };
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) width);
		Pen2 pen = new Pen2(patternPaint.getForeground(), strokeWidth);
		pen.setDashPattern(pattern);
		
		graphics.fillRect(pen, 0.0F, width / 2.0F + 0.0F, width / 2.0F + 0.0F, 0.0F);
		graphics.fillRect(pen, width / 2.0F + 0.0F, 0.0F, width + 0.0F, width / 2.0F + 0.0F);
		graphics.fillRect(pen, 3.0F * width / 4.0F + 0.0F, width / 4.0F + 0.0F, 0.0F, width + 0.0F);
		graphics.fillRect(pen, 0.0F, 0.0F, width / 4.0F + 0.0F, width / 4.0F + 0.0F);
		graphics.fillRect(pen, width / 4.0F + 0.0F, 3.0F * width / 4.0F + 0.0F, width / 2.0F + 0.0F, width + 0.0F);
		graphics.fillRect(pen, width + 0.0F, width + 0.0F, width / 2.0F + 0.0F, width / 2.0F + 0.0F);
		
		graphics.release();
		return true;
	}

	/**
	 * Type 41 on an 8-wide tile, drawn in order so later parts overwrite earlier ones. The top 8
	 * by 4 band is filled through a nested type 12 checker paint, the lower-left 4 by 4 block with
	 * the foreground, and the lower-right 4 by 4 block with the background.
	 */
	private static boolean drawPlaid(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float height = 2.0F;
		ImageBase tempImage = new RasterImage2((int) height, (int) height);
		if (tempImage == null) {
			return false;
		}
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		if (graphics == null) {
			tempImage.release();
			return false;
		}
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) width);
		PatternPaint checkerPaint = new PatternPaint(12, patternPaint.getForeground(), patternPaint.getBackground());
		GraphicsPath path = new GraphicsPath();
		path.addRectOutline(0.0F, 0.0F, width, width / 2.0F);
		graphics.drawText(checkerPaint, path);
		SolidBrush2 solidBrush = new SolidBrush2(patternPaint.getForeground());
		path = new GraphicsPath();
		path.addRectOutline(0.0F, width / 2.0F, width / 2.0F, width / 2.0F);
		graphics.drawText(solidBrush, path);
		solidBrush = new SolidBrush2(patternPaint.getBackground());
		path = new GraphicsPath();
		path.addRectOutline(width / 2.0F, width / 2.0F, width / 2.0F, width / 2.0F);
		graphics.drawText(solidBrush, path);
		graphics.release();
		return true;
	}

	/**
	 * Type 42 builds three groups of three 1 by 1 squares and shifts them all right by 2, ending
	 * at (3, 1), (4, 2), (3, 3), then (0, 7), (-1, 6), (0, 5), then (8, 7), (7, 6), (8, 5). The
	 * fill color is taken from the foreground pen.
	 */
	private static boolean drawDivots(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float strokeWidth = getPatternPenWidth(patternPaint);
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) width);
		
		Pen2 pen = new Pen2(patternPaint.getForeground(), strokeWidth);
		float posX = width / 8.0F + 0.0F;
		float posY = width / 8.0F + 0.0F;
		
		GraphicsPath path = new GraphicsPath();
		path.addRectOutline(posX, posY, 1.0F, 1.0F);
		path.addRectOutline(posX + 1.0F, posY + 1.0F, 1.0F, 1.0F);
		path.addRectOutline(posX, posY + 2.0F, 1.0F, 1.0F);
		
		posX = -2.0F;
		posY = width - 1.0F;
		
		path.addRectOutline(posX, posY, 1.0F, 1.0F);
		path.addRectOutline(posX - 1.0F, posY - 1.0F, 1.0F, 1.0F);
		path.addRectOutline(posX, posY - 2.0F, 1.0F, 1.0F);
		
		posX += width;
		path.addRectOutline(posX, posY, 1.0F, 1.0F);
		path.addRectOutline(posX - 1.0F, posY - 1.0F, 1.0F, 1.0F);
		path.addRectOutline(posX, posY - 2.0F, 1.0F, 1.0F);
		
		path.transform(new AffineMatrix(1.0F, 0.0F, 0.0F, 1.0F, 2.0F, 0.0F));
		graphics.drawText(new SolidBrush2(pen.getColor()), path);
		graphics.release();
		
		return true;
	}

	/**
	 * Type 52 on an 8 by 8 tile; halfWidth is 3, so the closed polygon has vertices (0, 3), (3.5,
	 * -0.5), (6.5, 3.5) and (3.5, 6.5) and is filled with the foreground.
	 */
	private static boolean drawDiamond(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float height = getPatternHeight(patternPaint);
		
		RenderContext2 graphics = createGraphics(imageBase, 0, false);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) height);
		SolidBrush2 solidBrush = new SolidBrush2(patternPaint.getForeground());
		GraphicsPath path = new GraphicsPath();
		
		float halfWidth = width / 2.0F - 1.0F;
		path.addPolygon(new PointF2[] { 
			new PointF2(0.0F, halfWidth),
			new PointF2(halfWidth + 0.5F, -0.5F),
			new PointF2(halfWidth * 2.0F + 0.5F, halfWidth + 0.5F),
			new PointF2(halfWidth + 0.5F, halfWidth * 2.0F + 0.5F)
		});
		path.closeAllSubpaths();
		
		graphics.drawText(solidBrush, path);
		graphics.release();
		return true;
	}

	/**
	 * Type 45 on an 8-wide tile draws (-1, 0, 2, 3), (3, 3, 4, 4), (6, 0, 8, 0) and (3, 3, 6, 0)
	 * before the arc.
	 */
	private static boolean drawShingle(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float strokeWidth = getPatternPenWidth(patternPaint);
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) width);
		
		Pen2 pen = new Pen2(patternPaint.getForeground(), strokeWidth);
		graphics.fillRect(pen, -1.0F, 0.0F, width / 4.0F + 0.0F - 0.0F, width / 4.0F + 0.0F + 1.0F);
		graphics.fillRect(pen, 3.0F, 3.0F, width / 4.0F + 0.0F + 2.0F, width / 4.0F + 0.0F + 2.0F);
		graphics.fillRect(pen, width - 2.0F, 0.0F, width, 0.0F);
		graphics.fillRect(pen, 3.0F * width / 4.0F + 0.0F - 3.0F, width / 4.0F + 0.0F + 1.0F, width + 0.0F - 2.0F, 0.0F);
		
		// radius = round(1.4142 * 4) = round(5.657) = 6, so the arc's box starts at (-5, 2), is 12
		// by 12, and uses the angle arguments -45 and 45.
		float radius = Math.round((float) Math.sqrt(2.0) * (width / 2.0F));
		graphics.drawArc(pen, -radius + 1.0F, (int) width - radius, radius * 2.0F, radius * 2.0F, -45.0F, 45.0F);

		graphics.release();
		return true;
	}

	/**
	 * Type 46 on a 4 by 4 tile with the colors reversed. The background rectangles start at (0, 1)
	 * and (2, 3), each 2 by 1. They are drawn once after shifting left by 1, to (-1, 1) and (1,
	 * 3), and again after a further shift of 4, to (3, 1) and (5, 3).
	 */
	private static boolean drawOffsetRectangles(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getForeground(), (int) width, (int) width);
		
		SolidBrush2 solidBrush = new SolidBrush2(patternPaint.getBackground());
		GraphicsPath path = new GraphicsPath();
		path.addRectOutline(0.0F, width / 4.0F, width / 2.0F, width / 4.0F);
		path.addRectOutline(width / 2.0F, 3.0F * width / 4.0F, width / 2.0F, width / 4.0F);
		
		path.transform(new AffineMatrix(1.0F, 0.0F, 0.0F, 1.0F, -1.0F, 0.0F));
		graphics.drawText(solidBrush, path);
		path.transform(new AffineMatrix(1.0F, 0.0F, 0.0F, 1.0F, width, 0.0F));
		graphics.drawText(solidBrush, path);
		
		graphics.release();
		return true;
	}

	/**
	 * Type 47 on an 8-wide tile. Six shapes of size 5 are placed at (-1, 4), (-1, -4), (3, 8),
	 * (-5, 0), (3, 0) and (-5, 8), each offset by shapeSize - 1 = 4 from the first, using a
	 * foreground pen with no width argument.
	 */
	private static boolean drawSmallShapes(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float strokeWidth = getPatternPenWidth(patternPaint);
		float positionX = width / 4.0F + 0.5F;
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) width);
		
		int shapeSize = 5;
		int startX = -1;
		int startY = 4;
		
		Pen2 pen = new Pen2(patternPaint.getForeground());
		drawSmallShape(graphics, pen, startX, startY, shapeSize);
		drawSmallShape(graphics, pen, startX, startY - 2 * (shapeSize - 1), shapeSize);
		drawSmallShape(graphics, pen, startX + shapeSize - 1, startY + shapeSize - 1, shapeSize);
		drawSmallShape(graphics, pen, startX - shapeSize + 1, startY - shapeSize + 1, shapeSize);
		drawSmallShape(graphics, pen, startX + shapeSize - 1, startY - shapeSize + 1, shapeSize);
		drawSmallShape(graphics, pen, startX - shapeSize + 1, startY + shapeSize - 1, shapeSize);
		graphics.release();

		return true;
	}
	
	/**
	 * Makes seven pen calls relative to the start point. For start (-1, 4) and size 5 they are (1,
	 * 4, 3, 4), (0, 5, 0, 7), (4, 5, 4, 7), (1, 8, 3, 8), (1, 7, 3, 7), (1, 6, 3, 6) and (3, 5, 3,
	 * 7).
	 */
	private static void drawSmallShape(RenderContext2 graphics, Pen2 pen, int startX, int startY, int shapeSize) {
		graphics.fillRect(pen, startX + 2, startY, startX + shapeSize - 1, startY);
		graphics.fillRect(pen, startX + 1, startY + 1, startX + 1, startY + shapeSize - 2);
		graphics.fillRect(pen, startX + shapeSize, startY + 1, startX + shapeSize, startY
				+ shapeSize - 2);
		graphics.fillRect(pen, startX + 2, startY + shapeSize - 1, startX + shapeSize - 1,
				startY + shapeSize - 1);
		graphics.fillRect(pen, startX + 2, startY + shapeSize - 2, startX + shapeSize - 1, startY + shapeSize - 2);
		graphics.fillRect(pen, startX + 2, startY + shapeSize - 3, startX + shapeSize - 1, startY + shapeSize - 3);
		graphics.fillRect(pen, startX + shapeSize - 1, startY + 1, startX + shapeSize - 1, startY + shapeSize - 2);
	}

	/**
	 * Fills a square image of side round(width / 2) with the foreground and stamps it at four
	 * offsets. It then applies rotateFlip(6) and rotateFlip(4) in turn, stamping the image at the
	 * same four offsets after each, and finishes with two background strokes. For width 8 the side
	 * is 4, positionX is 2.5, and the offsets are (-2.5, 1.5), (1.5, -2.5), (5.5, 1.5) and (1.5,
	 * 5.5).
	 */
	private static boolean drawRotatedTiles(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		float strokeWidth = getPatternPenWidth(patternPaint);
		float positionX = width / 4.0F + 0.5F;
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) width);
		
		int imageWidth = Math.round(width / 2.0F);
		RasterImage2 image = new RasterImage2(imageWidth, imageWidth);
		
		GraphicsPath path = new GraphicsPath();
		path.addRect(0, 0, imageWidth, imageWidth);
		
		SolidBrush2 textBrush = new SolidBrush2(patternPaint.getForeground());
		// The stamp image gets its own context with antialiasing switched off directly rather than
		// through createGraphics.
		RenderContext2 imageGraphics = RenderContext2.forImage(image);
		imageGraphics.getGraphics3().setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		imageGraphics.drawText(textBrush, path);

		float offsetX = width / 2.0F;
		
		graphics.drawImage((ImageBase) image, -positionX, offsetX - positionX);
		graphics.drawImage((ImageBase) image, offsetX - positionX, -positionX);
		graphics.drawImage((ImageBase) image, width - positionX, offsetX - positionX);
		graphics.drawImage((ImageBase) image, offsetX - positionX, width - positionX);
		
		image.rotateFlip(6);
		graphics.drawImage((ImageBase) image, -positionX, offsetX - positionX);
		graphics.drawImage((ImageBase) image, offsetX - positionX, -positionX);
		graphics.drawImage((ImageBase) image, width - positionX, offsetX - positionX);
		graphics.drawImage((ImageBase) image, offsetX - positionX, width - positionX);
		
		image.rotateFlip(4);
		graphics.drawImage((ImageBase) image, -positionX, offsetX - positionX);
		graphics.drawImage((ImageBase) image, offsetX - positionX, -positionX);
		graphics.drawImage((ImageBase) image, width - positionX, offsetX - positionX);
		graphics.drawImage((ImageBase) image, offsetX - positionX, width - positionX);
		
		Pen2 pen = new Pen2(patternPaint.getBackground(), strokeWidth);
		
		graphics.fillRect(pen, width - 1.0F, width / 2.0F - positionX / 2.0F + 0.0F, width - positionX / 2.0F + 0.0F - 1.0F, width / 2.0F - positionX / 2.0F + 0.0F);
		graphics.fillRect(pen, width / 2.0F - positionX / 4.0F - 1.0F, width - positionX / 2.0F - 1.0F, width / 2.0F + positionX / 4.0F - 1.0F,
				width - positionX / 2.0F - 1.0F);
		graphics.release();
		
		return true;
	}

	/**
	 * Serves types 49 (width 4) and 50 (width 8). Two foreground squares of side width / 2 are
	 * filled at (0, 0) and (x, x); for type 50 these are 4 by 4 squares at (0, 0) and (4, 4).
	 */
	private static boolean drawSquares(ImageBase imageBase, PatternPaint patternPaint) {
		float width = getPatternWidth(patternPaint);
		
		RenderContext2 graphics = createGraphics(imageBase, 1, false);
		if (graphics == null) {
			return false;
		}
		
		fillBackground(graphics, patternPaint.getBackground(), (int) width, (int) width);
		
		SolidBrush2 textBrush = new SolidBrush2(patternPaint.getForeground());
		float x = width / 2.0F;
		
		// Type 49 calls shear(-1, -1) first, then fills the pair again after shear(4, 0), shear(0,
		// 4) and shear(-4, 0); each call takes the tile width as an argument.
		if (patternPaint.getType() == 49) {
			graphics.shear(-1.0F, -1.0F);
		}
		
		graphics.fillText(textBrush, 0.0F, 0.0F, x, x);
		graphics.fillText(textBrush, x, x, x, x);
		
		if (patternPaint.getType() == 49) {
			graphics.shear(width, 0.0F);
			graphics.fillText(textBrush, 0.0F, 0.0F, x, x);
			graphics.fillText(textBrush, x, x, x, x);
			graphics.shear(0.0F, width);
			graphics.fillText(textBrush, 0.0F, 0.0F, x, x);
			graphics.fillText(textBrush, x, x, x, x);
			graphics.shear(-width, 0.0F);
			graphics.fillText(textBrush, 0.0F, 0.0F, x, x);
			graphics.fillText(textBrush, x, x, x, x);
		}
		
		graphics.release();
		return true;
	}

	/**
	 * Builds a new tile for this paint's type on each call; nothing is cached, and the result is
	 * null if the draw method reports failure.
	 */
	public final ImageBase createImage() {
		return createImage(this);
	}

	/**
	 * A null brush throws ArgumentException2. Any brush that is not a PatternPaint fails at the
	 * cast with ClassCastException.
	 */
	private static ImageBase createImage(Brush2 brush) {
		Object base = null;
		boolean failed = true;
		
		if (brush == null) {
			throw new ArgumentException2();
		}
		
		PatternPaint pattern = (PatternPaint) brush;
		
		// The tile size is the table entry truncated to int, so type 24 (4.9 by 4.9) gets a 4 by 4
		// image and type 37 (8 by 4.5) an 8 by 4 image.
		int width = (int) getPatternWidth(pattern);
		int height = (int) getPatternHeight(pattern);
		
		base = new RasterImage2(width, height, 2498570);
		if (base == null) {
			return null;
		}
		
		// Each case maps a group of types to one draw method; a false return from that method, or
		// the default case, sets failed.
		switch (pattern.getType()) {
			case 0, 25, 27, 29 -> failed = drawHorizontalLine((ImageBase) base, pattern) != true;
			case 1, 24, 26, 28 -> failed = drawVerticalLine((ImageBase) base, pattern) != true;
			case 2 -> failed = drawSlantedSegments((ImageBase) base, pattern) != true;
			case 3 -> failed = drawBackwardDiagonal((ImageBase) base, pattern) != true;
			case 4, 43, 48 -> failed = drawGridOrCircles((ImageBase) base, pattern) != true;
			case 5 -> failed = drawDiagonalCross((ImageBase) base, pattern) != true;
			case 6, 7, 8, 9, 14, 15, 16, 17 -> failed = drawDots((ImageBase) base, pattern) != true;
			case 10, 13, 44, 51-> failed = drawDiagonalPairs((ImageBase) base, pattern) != true;
			case 11 -> failed = drawCheckerWithDots((ImageBase) base, pattern) != true;
			case 12 -> failed = drawChecker((ImageBase) base, pattern) != true;
			case 18, 22-> failed = drawWideDiagonals((ImageBase) base, pattern) != true;
			case 19, 23 -> failed = drawDiagonalSegments((ImageBase) base, pattern) != true;
			case 20, 21 -> failed = drawSteps((ImageBase) base, pattern) != true;
			case 30, 31-> failed = drawSingleDiagonal((ImageBase) base, pattern) != true;
			case 32 -> failed = drawHorizontalDashes((ImageBase) base, pattern) != true;
			case 33 -> failed = drawVerticalDashes((ImageBase) base, pattern) != true;
			case 34, 35 -> failed = drawScatteredDots((ImageBase) base, pattern) != true;
			case 36 -> failed = drawChevron((ImageBase) base, pattern) != true;
			case 37 -> failed = drawWave((ImageBase) base, pattern) != true;
			case 38 -> failed = drawSlantedBrick((ImageBase) base, pattern) != true;
			case 39 -> failed = drawBricks((ImageBase) base, pattern) != true;
			case 40 -> failed = drawDashedWeave((ImageBase) base, pattern) != true;
			case 41 -> failed = drawPlaid((ImageBase) base, pattern) != true;
			case 42 -> failed = drawDivots((ImageBase) base, pattern) != true;
			case 45 -> failed = drawShingle((ImageBase) base, pattern) != true;
			case 46 -> failed = drawOffsetRectangles((ImageBase) base, pattern) != true;
			case 47 -> failed = drawSmallShapes((ImageBase) base, pattern) != true;
			case 49, 50-> failed = drawSquares((ImageBase) base, pattern) != true;
			case 52 -> failed = drawDiamond((ImageBase) base, pattern) != true;
			default -> failed = true;
		}
		
        // The tile is released here because a failed build hands the caller null, leaving it no
        // image to release.
        if (failed) {
            ((ImageBase) base).release();
            return null;
        }

        return (ImageBase) base;
	}
}
