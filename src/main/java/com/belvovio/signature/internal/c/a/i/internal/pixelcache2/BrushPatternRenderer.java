/*
 * Draws a fixed-size pattern into one of three kinds of pixel buffer: ARGB ints, 64-bit longs or
 * packed raw bytes. It picks from an ordered list of PathExecutor brushes the first whose width
 * and height both fit the target object. That brush's pattern is clipped to the intersection of
 * the target bounds and the brush bounds, then either alpha-blended over the existing pixels or
 * copied over them, depending on isBlended. When no brush fits, two Bresenham diagonals forming an
 * X are drawn corner to corner in alternating white and black instead. ARGB and long stores are
 * addressed row-major with the bounds width as stride, and the optional BasePathRenderer gets its
 * before-render hook before pixels are written.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache2;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IObjectWithBounds;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.arraywrappers.IntArrayWrapper;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArgbColorHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CachedColorPalette;
import com.belvovio.signature.internal.c.a.i.internal.watermark.BitmapRegions;

/**
 * Renders a brush pattern
 */
public class BrushPatternRenderer {
	private final PathSource fallbackBrush = new PathSource();
	private final PathRecorder mediumBrush = new PathRecorder();
	private final ShapeState largeBrush = new ShapeState();
	/**
	 * Brushes in the order they are tried; every selection loop stops at the first brush whose
	 * width and height are both no larger than the target's.
	 */
	private final PathExecutor[] brushes;
	/**
	 * Parameter name reported by ArgumentNullException when objectWithBounds is null.
	 */
	private final String boundsParamName = "objectWithBounds";

	public BrushPatternRenderer() {
		// The array order is the preference: largeBrush is tried first, mediumBrush next and
		// fallbackBrush last.
		brushes = new PathExecutor[]{largeBrush, mediumBrush, fallbackBrush};
	}

	/**
	 * With a single brush, any target smaller than it in either dimension gets the diagonal-cross
	 * fallback instead of a pattern.
	 */
	public BrushPatternRenderer(PathExecutor brush) {
		brushes = new PathExecutor[]{brush};
	}

	public PathExecutor[] getBrushes() {
		return brushes;
	}

	/**
	 * Returns a rectangle at the origin with the size of the first brush that fits inside
	 * boundsToFit, or a copy of boundsToFit when none fits. Example: with brushes of 64x64 then
	 * 32x32 and a 40x100 target, the first fails on width and the result is (0,0,32,32).
	 */
	public Rectangle fitBounds(Rectangle boundsToFit) {
		Rectangle result = boundsToFit.Clone();
		for (PathExecutor brush : brushes) {
			if ((boundsToFit.getWidth() >= brush.getWidth()) && (boundsToFit.getHeight() >= brush.getHeight())) {
				result = new Rectangle(0, 0, brush.getWidth(), brush.getHeight());

				break;
			}
		}

		return result;
	}

	/**
	 * Same selection as fitBounds, but it also reports the chosen brush through slot 0 of the
	 * caller's one-element array. The slot is reset to null first, so a miss shows up as null.
	 */
	public Rectangle fitBoundsAndSelect(Rectangle boundsToFit, PathExecutor[] selectedBrush) {
		Rectangle result = boundsToFit.Clone();
		selectedBrush[0] = null;
		for (PathExecutor brush : brushes) {
			if ((boundsToFit.getWidth() >= brush.getWidth()) && (boundsToFit.getHeight() >= brush.getHeight())) {
				selectedBrush[0] = brush;
				result = new Rectangle(0, 0, brush.getWidth(), brush.getHeight());

				break;
			}
		}

		return result;
	}

	/**
	 * Works on a copy of the image's top-left patternBounds region: the pixels are read out, the
	 * pattern or cross is drawn into the int array, and the region is written back with the
	 * palette. When no brush fits, patternBounds is the whole image, so the cross spans it.
	 */
	public void renderImage(Bitmap2 image, IColorPalette colorPalette, BasePathRenderer renderer) {
		PathExecutor[] selectedBrush = {null};
		Rectangle patternBounds = fitBoundsAndSelect(new Rectangle(0, 0, image.getWidth(), image
				.getHeight()), selectedBrush);

		PathExecutor _brush = selectedBrush[0];
		// Sized to exactly patternBounds, so its stride equals the bounds width, as the pattern
		// and line code expect.
		IntArrayWrapper pixels = new IntArrayWrapper(new int[patternBounds.getWidth() * patternBounds.getHeight()]);
		BitmapRegions.readPixels(image, (int[]) pixels.getArray(), patternBounds);

		if (_brush != null) {
			if (_brush.isBlended()) {
				blendPattern(patternBounds, pixels, _brush.getBounds(), _brush.getAlpha(), _brush.getPatternData(), colorPalette, renderer);
			} else {
				copyPattern(patternBounds, pixels, _brush.getBounds(), _brush.getAlpha(), _brush.getPatternData(), colorPalette, renderer);
			}
		} else {
			// Corner-to-corner diagonals in image coordinates; drawLine drops every point outside
			// patternBounds.
			drawLine(0, 0, image.getWidth() - 1, image.getHeight() - 1, patternBounds, colorPalette, pixels);
			drawLine(image.getWidth() - 1, 0, 0, image.getHeight() - 1, patternBounds, colorPalette, pixels);
		}

		BitmapRegions.writePixels(image, (int[]) pixels.getArray(), patternBounds, colorPalette);
	}

	/*
	 * @param[in] store	Stride of the store is expected to equal width of the bounds.
	 */
	public void renderWithBounds(ArgbStore store, Rectangle bounds, IObjectWithBounds objectWithBounds,
			IColorPalette colorPalette, BasePathRenderer renderer) {
		if (objectWithBounds == null) {
			throw new ArgumentNullException(boundsParamName);
		}

		boolean acted = false;

        // The size test uses objectWithBounds, not bounds, so bounds only limits where pixels land
        // while the brush is chosen for the whole object.
        for (PathExecutor brush : brushes){
            if ((objectWithBounds.getWidth() < brush.getWidth()) ||
                (objectWithBounds.getHeight() < brush.getHeight())) {
                continue;
            }

            if(brush.isBlended()) {
                blendPattern(bounds, store, brush.getBounds(), brush.getAlpha(), brush.getPatternData(), colorPalette, renderer);
            } else {
                copyPattern(bounds, store, brush.getBounds(), brush.getAlpha(), brush.getPatternData(), colorPalette, renderer);
            }

            acted = true;

            break;
        }

        // The pattern paths call beforeRender themselves, so the hook is invoked here only for the
        // fallback cross.
        if (!acted){

            if (renderer != null)
            {
                renderer.beforeRender(bounds, store);
            }

            // Lines run in object coordinates; drawLine skips each point outside bounds, so only
            // the part crossing bounds is written.
            drawLine (
               0, 0, objectWithBounds.getWidth() - 1, objectWithBounds.getHeight() - 1, bounds, colorPalette, store );
            drawLine (
               objectWithBounds.getWidth() - 1, 0, 0, objectWithBounds.getHeight() - 1, bounds, colorPalette, store );
        }
	}

	/**
	 * Same selection and fallback as renderWithBounds, for a store holding one 64-bit color per
	 * pixel.
	 */
	public void renderWithBoundsLongs(long[] store, Rectangle bounds, IObjectWithBounds objectWithBounds,
			IColorPalette colorPalette, BasePathRenderer renderer) {
		if (objectWithBounds == null) {
			throw new ArgumentNullException(boundsParamName);
		}

		boolean acted = false;
        for (PathExecutor brush : brushes){
            if ((objectWithBounds.getWidth() < brush.getWidth()) ||
                (objectWithBounds.getHeight() < brush.getHeight()))
            {
                continue;
            }

            if(brush.isBlended()) {
                blendPatternLongs(bounds, store, brush.getBounds(), brush.getAlpha(), brush.getPatternData(), colorPalette, renderer);
            } else {
                copyPatternLongs(bounds, store, brush.getBounds(), brush.getAlpha(), brush.getPatternData(), colorPalette, renderer);
            }

            acted = true;

            break;
        }

        if (!acted){

            if (renderer != null)
            {
                renderer.beforeRenderLongs(bounds, store);
            }

            drawLineToLongs (
               0, 0, objectWithBounds.getWidth() - 1, objectWithBounds.getHeight() - 1, bounds, colorPalette, store );
            drawLineToLongs (
               objectWithBounds.getWidth() - 1, 0, 0, objectWithBounds.getHeight() - 1, bounds, colorPalette, store );
        }
	}

	/**
	 * Raw variant: writes into a packed byte buffer laid out by rawDataSettings, passing the
	 * converter and compensation mode through to the raw helpers.
	 */
	public void renderRawData(byte[] store, RawDataSettings rawDataSettings, Rectangle bounds, IObjectWithBounds objectWithBounds,
			BasePathRenderer renderer, Object argbToCmykConverter, int cmykBlackPointCompensationMode)
	{
		if (objectWithBounds == null) {
			throw new ArgumentNullException(boundsParamName);
		}

		boolean acted = false;
        for (PathExecutor brush : brushes){
            if ((objectWithBounds.getWidth() < brush.getWidth()) ||
                (objectWithBounds.getHeight() < brush.getHeight()))
            {
                continue;
            }

            if(brush.isBlended()) {
                blendRawPatternStub(bounds, store, rawDataSettings, brush.getBounds(), brush.getAlpha(), brush.getPatternData(), renderer);
            } else {
                // Non-blended brushes are rendered through RawPatternSource by blendRawPattern.
                blendRawPattern(bounds, store, rawDataSettings, brush.getBounds(), brush.getAlpha(), brush.getPatternData(), renderer, argbToCmykConverter, cmykBlackPointCompensationMode);
            }

            acted = true;

            break;
        }

        if (!acted){

            if (renderer != null)
            {
                renderer.beforeRenderRaw(store, bounds, rawDataSettings);
            }

            drawLineRaw (
               0, 0, objectWithBounds.getWidth() - 1, objectWithBounds.getHeight() - 1, bounds, store, rawDataSettings,
               argbToCmykConverter, cmykBlackPointCompensationMode );
            drawLineRaw (
               objectWithBounds.getWidth() - 1, 0, 0, objectWithBounds.getHeight() - 1, bounds, store, rawDataSettings,
               argbToCmykConverter, cmykBlackPointCompensationMode );
        }
	}

	/**
	 * Bresenham walk from (x1,y1) to (x2,y2) inclusive that writes only points inside bounds, at a
	 * row-major index relative to bounds with the bounds width as stride. Colors alternate between
	 * white and black, each first snapped to the nearest palette entry when a palette is given.
	 */
	private static void drawLine(int x1, int y1, int x2, int y2, Rectangle bounds, IColorPalette colorPalette, ArgbStore store) {
		int w = MathUtils.abs(x2 - x1);
		int h = MathUtils.abs(y2 - y1);
		int dx1 = x1 < x2 ? 1 : -1;
		int dy1 = y1 < y2 ? 1 : -1;

		// Error term of the integer Bresenham algorithm; it is held as a long and doubled in long
		// arithmetic below.
		long numerator = w - h;
		int w2 = MathUtils.abs(x1 - x2) + 1; // length of the line divided by cos
		int h2 = MathUtils.abs(y1 - y2) + 1; // length of the line divided by sin
		int maxHW = MathUtils.max(w2, h2); // make sure we don't divide by 0
		// Ratio of the diagonal to the longer side, so a Euclidean distance divided by it
		// approximates a count of steps along the longer axis. Example: w2=4, h2=1 gives
		// sqrt(17)/4 ≈ 1.031.
		double cosSinDivisor = Math.sqrt((double) (w2 * w2) + (h2 * h2)) / maxHW;

		int drawPix1 = ArgbColorHelper.getWhite();
		int drawPix2 = ArgbColorHelper.getBlack();
		if (colorPalette != null) {
			drawPix1 = colorPalette.getArgb32Color(colorPalette.getNearestColorIndex(drawPix1));
			drawPix2 = colorPalette.getArgb32Color(colorPalette.getNearestColorIndex(drawPix2));
		}
		boolean drawLine = true;
		while (drawLine) {
			if (bounds.contains(x1, y1)) {
				// Distance left to the end point, in major-axis steps. For the line (0,0)-(3,0)
				// the four points give about 2.91, 1.94, 0.97 and 0, changing by roughly one per
				// step so the parity below flips from pixel to pixel.
				double divAndMod = Math.sqrt((double) ((x1 - x2) * (x1 - x2)) + (y1 - y2) * (y1 - y2)) / cosSinDivisor;
				// alternate the two colors along the line
				int c = TypeHelper.toInt(divAndMod + 0.5);
				// Index relative to the bounds origin, valid only because the store stride equals
				// the bounds width.
				int x = (x1 - bounds.getLeft()) + ((y1 - bounds.getTop()) * bounds.getWidth());
				boolean isEven = ((c % 2) == 0);
				store.setArgb(x, isEven ? drawPix1 : drawPix2);
			}

			// The end point is included; the loop stops only after visiting it.
			if ((x1 == x2) && (y1 == y2)) {
				drawLine = false;
			} else {
				// x advances while the doubled error exceeds -h and y while it is below w; on an
				// exact diagonal both advance in the same step.
				long e2 = 2L * numerator;
				if (e2 > -h) {
					numerator -= h;
					x1 += dx1;
				}

				if (e2 < w) {
					numerator += w;
					y1 += dy1;
				}
			}
		}
	}

	/**
	 * Same walk and color alternation as drawLine, for a store holding one 64-bit color per pixel.
	 */
	private static void drawLineToLongs(int x1, int y1, int x2, int y2, Rectangle bounds, IColorPalette colorPalette, long[] store) {
		int w = MathUtils.abs(x2 - x1);
		int h = MathUtils.abs(y2 - y1);
		int dx1 = x1 < x2 ? 1 : -1;
		int dy1 = y1 < y2 ? 1 : -1;

		long numerator = w - h;
		int w2 = MathUtils.abs(x1 - x2) + 1; // length of the line divided by cos
		int h2 = MathUtils.abs(y1 - y2) + 1; // length of the line divided by sin
		int maxHW = MathUtils.max(w2, h2); // make sure we don't divide by 0
		double cosSinDivisor = Math.sqrt((double) (w2 * w2) + (h2 * h2)) / maxHW;

		int drawPix1 = ArgbColorHelper.getWhite();
		int drawPix2 = ArgbColorHelper.getBlack();
		if (colorPalette != null) {
			drawPix1 = colorPalette.getArgb32Color(colorPalette.getNearestColorIndex(drawPix1));
			drawPix2 = colorPalette.getArgb32Color(colorPalette.getNearestColorIndex(drawPix2));
		}

		// Converted once, outside the loop, from the palette-snapped ARGB values.
		long longDrawPix1 = ArgbColorHelper.toRgba64(drawPix1);
		long longDrawPix2 = ArgbColorHelper.toRgba64(drawPix2);

		boolean drawLine = true;
		while (drawLine) {
			if (bounds.contains(x1, y1)) {
				double divAndMod = Math.sqrt((double) ((x1 - x2) * (x1 - x2)) + (y1 - y2) * (y1 - y2)) / cosSinDivisor;
				// alternate the two colors along the line
				int c = TypeHelper.toInt(divAndMod + 0.5);
				int x = (x1 - bounds.getLeft()) + ((y1 - bounds.getTop()) * bounds.getWidth());
				boolean isEven = ((c % 2) == 0);
				store[x] = isEven ? longDrawPix1 : longDrawPix2;
			}

			if ((x1 == x2) && (y1 == y2)) {
				drawLine = false;
			} else {
				long e2 = 2L * numerator;
				if (e2 > -h) {
					numerator -= h;
					x1 += dx1;
				}

				if (e2 < w) {
					numerator += w;
					y1 += dy1;
				}
			}
		}
	}

	/**
	 * Same Bresenham walk and parity coloring as drawLine, but writes into a raw byte buffer whose
	 * rows are lineSize bytes long and whose pixels are bpp bits wide. CMYK and CMYKA formats
	 * write whole per-channel bytes; every other format writes a packed value bit by bit, most
	 * significant bit first.
	 */
	private static void drawLineRaw(int x1, int y1, int x2, int y2, Rectangle bounds, byte[] store,
			RawDataSettings rawDataSettings, Object argbToCmykConverter, int cmykBlackPointCompensationMode) {
		int w = MathUtils.abs(x2 - x1);
		int h = MathUtils.abs(y2 - y1);
		int dx1 = x1 < x2 ? 1 : -1;
		int dy1 = y1 < y2 ? 1 : -1;

		long numerator = w - h;

		int[] drawCmykPix = null;
		byte[][] drawPix = null;

		int bpp = rawDataSettings.getPixelDataFormat().getBitsPerPixel();
		if (PixelDataFormat.op_Equality(rawDataSettings.getPixelDataFormat(), PixelDataFormat.getCmyk()) || PixelDataFormat.op_Equality(rawDataSettings.getPixelDataFormat(), PixelDataFormat.getCmyka())) {
			// Two per-channel byte arrays, picked by index 0 on even parity and 1 on odd.
			drawPix = RawPatternSource.getChannelColors(
					ArgbColorHelper.getWhite(),
					ArgbColorHelper.getBlack(),
					(byte)0xff,
					rawDataSettings,
					argbToCmykConverter,
					cmykBlackPointCompensationMode);
		} else {
			// Two packed pixel values picked by parity. Each is then shifted so its bpp bits sit
			// at the top of the int, which is where the bit writer below reads them from; e.g.
			// with bpp 4 the value 0x9 becomes 0x90000000.
			drawCmykPix = RawPatternSource.getPackedColors((byte)0xff, rawDataSettings, argbToCmykConverter, cmykBlackPointCompensationMode);

			// data are 32 bit aligned
			drawCmykPix[0] <<= (32 - bpp);
			drawCmykPix[1] <<= (32 - bpp);
		}

		int lineSize = rawDataSettings.getLineSize();
		int top = bounds.getTop();
		// Byte offset of bounds.left within a row; it is subtracted because x1 is absolute while
		// the store starts at the left edge of bounds.
		int bounds_left_bytes = bounds.getLeft() * bpp / 8;

		int w2 = MathUtils.abs(x1 - x2) + 1; // length of the line divided by cos
		int h2 = MathUtils.abs(y1 - y2) + 1; // length of the line divided by sin
		int maxHW = MathUtils.max(w2, h2); // make sure we don't divide by 0
		double cosSinDivisor = Math.sqrt((double) (w2 * w2) + (h2 * h2)) / maxHW;

		boolean drawLine = true;
		while (drawLine) {
			if (bounds.contains(x1, y1)) {
				double divAndMod = Math.sqrt((double) ((x1 - x2) * (x1 - x2)) + (y1 - y2) * (y1 - y2)) / cosSinDivisor;
				// alternate the two colors along the line
				int c = TypeHelper.toInt(divAndMod + 0.5);
				int colorIdx;
				colorIdx = ((c % 2) == 0) ? 0 : 1;
				int bitsStart = x1 * bpp;
				// Example: bpp 8, lineSize 100, bounds at (10,5) and point (12,7) give 2*100 + 12
				// - 10 = 202.
				int cur_byte = (y1 - top) * lineSize + bitsStart / 8 - bounds_left_bytes;
				int cmyk = drawCmykPix != null ? drawCmykPix[colorIdx] : 0;
				byte[] aCmyk = drawPix != null ? drawPix[colorIdx] : null;
				int bitsCount = bpp;
				// bitIdx is the pixel's first bit position within its byte, counted from the most
				// significant bit. b is how many of the pixel's bits fit in that byte, and bits is
				// how many positions remain from bitIdx to the end of the byte.
				final int bitIdx = bitsStart % 8;
				int b = MathUtils.min((8 - bitIdx), bitsCount);
				int bits = 8 - bitIdx;
				if (drawCmykPix != null) {
					while (b > 0) {
						// The top bits of cmyk land in the low bits of oneByte, lined up with
						// their target positions in the byte.
						byte oneByte = (byte)(cmyk >> (32 - bits));
						// The mask selects b bits just below the top bits positions. Example: bpp
						// 1 at x1 5 gives bitIdx 5, bits 3 and b 1, so the mask is 0b100 and only
						// that bit of the byte changes while its neighbours are kept.
						int mask = ((1 << bits) - 1) & (~((1 << (bits - b)) - 1));
						store[cur_byte] = (byte)(((((byte)(store[cur_byte]&0xFF) & (~(mask&0xFF)))&0xFF) | ((byte)(oneByte&0xFF)&(mask&0xFF)))&0xFF);
						// Later bytes start at their first bit, so bits becomes 8 and the bits
						// already written are shifted out of cmyk.
						cmyk <<= b;
						bits = 8;
						bitsCount -= b;
						b = MathUtils.min(8, bitsCount);
						cur_byte++;
					}
				} else {
					// Channel formats copy one byte per channel, starting at cur_byte.
					int componentCount = rawDataSettings.getPixelDataFormat().getChannelsCount();
					for (int i = 0; i < componentCount; i++) {
						store[cur_byte++] = aCmyk[i];
					}
				}
			}

			if ((x1 == x2) && (y1 == y2)) {
				drawLine = false;
			} else {
				long e2 = 2L * numerator;
				if (e2 > -h) {
					numerator -= h;
					x1 += dx1;
				}

				if (e2 < w) {
					numerator += w;
					y1 += dy1;
				}
			}
		}
	}

	/**
	 * Composites the brush pattern over the existing ARGB pixels with the source-over rule, using
	 * the byte passed as brushType as a uniform brush alpha; only the RGB of each pattern pixel is
	 * used. Work is limited to the intersection of bounds and brushBounds. Nothing at all happens,
	 * not even beforeRender, when that intersection is empty or starts at a negative coordinate.
	 */
	private static void blendPattern(Rectangle bounds, ArgbStore store, Rectangle brushBounds, byte brushType, byte[] brushData, IColorPalette colorPalette, BasePathRenderer renderer)
	{
		Rectangle intersection = Rectangle.intersect(bounds, brushBounds);
		if ((intersection.getX() < 0) || (intersection.getY() < 0) || (intersection.getWidth() <= 0) || (intersection.getHeight() <= 0))
		{
			return;
		}
		CachedColorPalette cachedColorPalette = null;
		int presetColor1 = 0;
		// Palette lookups are cached only when the palette has entries; presetColor1 starts at 0
		// and is snapped to its nearest entry.
		if (colorPalette != null && colorPalette.getEntriesCount() != 0) {
			cachedColorPalette = new CachedColorPalette(colorPalette);
			presetColor1 = colorPalette.getArgb32Color(cachedColorPalette.getNearestColorIndex(presetColor1));
		}

		// No palette is passed here; snapping happens per pixel after blending.
		OneBppIndexedSource source = new OneBppIndexedSource(brushType, brushData, brushBounds, null);
		if (renderer != null) {
			renderer.beforeRender(bounds, store);
		}
		Rectangle offsetIntersection = intersection.Clone();
		offsetIntersection.offset(-bounds.getX(), -bounds.getY());

		// Row-major index of the intersection's top-left inside store, whose stride is the bounds
		// width; patternData rows are instead intersection width apart.
		int offset = offsetIntersection.getX() + offsetIntersection.getY() * bounds.getWidth();
		int[] patternData = source.getPixels(intersection);
		for (int y = 0; y < intersection.getHeight(); ++y) {
			int buffOffset = offset;
			int patternOffset = y * intersection.getWidth();
			for (int x = 0; x < intersection.getWidth(); ++x) {
				int presentPix = store.getArgb(buffOffset);
				int alpha = presentPix >> 24 & 0xFF;
				int red = presentPix >> 16 & 0xFF;
				int green = presentPix >> 8 & 0xFF;
				int blue = presentPix & 0xFF;

				double brushAlpha = (brushType & 0xFF) / 255.0;
				double presentAlpha = alpha / 255.0;
				// Source-over alpha. Example: brush alpha 128/255 ≈ 0.502 over an opaque pixel
				// gives 1.0, so red becomes 0.502 × pattern red + 0.498 × present red.
				double finalAlpha = brushAlpha + presentAlpha * (1.0 - brushAlpha);
				// With both alphas zero, finalAlpha would be 0 and the divisions below undefined,
				// so such pixels get presetColor1 instead.
				if (!(((brushType & 0xFF) == 0) && (alpha == 0)))
				{
					red = TypeHelper.toByte(((patternData[patternOffset] >> 16 & 0xFF) * brushAlpha + red * presentAlpha * (1 - brushAlpha)) / finalAlpha);
					green = TypeHelper.toByte(((patternData[patternOffset] >> 8 & 0xFF) * brushAlpha + green * presentAlpha * (1 - brushAlpha)) / finalAlpha);
					blue = TypeHelper.toByte(((patternData[patternOffset] & 0xFF) * brushAlpha + blue * presentAlpha * (1 - brushAlpha)) / finalAlpha);
					// Repacks ARGB with the composite alpha scaled back to 0..255.
					int presetColor = (TypeHelper.toByte(finalAlpha * 255) & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
					if (cachedColorPalette != null) {
						store.setArgb(buffOffset, colorPalette.getArgb32Color(cachedColorPalette.getNearestColorIndex(presetColor)));
					} else {
						store.setArgb(buffOffset, presetColor);
					}
				}
				else
				{
					if(cachedColorPalette != null) {
						store.setArgb(buffOffset, colorPalette.getArgb32Color(cachedColorPalette.getNearestColorIndex(presetColor1)));
					} else {
						store.setArgb(buffOffset, presetColor1);
					}
				}
				++buffOffset;
				++patternOffset;
			}
			// Moves to the same column on the next store row.
			offset += bounds.getWidth();
		}

	}

	private static void blendPatternLongs(Rectangle bounds, long[] store, Rectangle brushBounds, byte brushType, byte[] brushData, IColorPalette colorPalette, BasePathRenderer renderer)
	{
		throw new NotImplementedException();
	}

	/**
	 * Replaces the pixels in the intersection with the pattern, one row per copy, because store
	 * rows are bounds width apart while pattern rows are packed at intersection width. The palette
	 * is handed to OneBppIndexedSource rather than applied here.
	 */
	private static void copyPattern(Rectangle bounds, ArgbStore store, Rectangle brushBounds, byte brushType, byte[] brushData, IColorPalette colorPalette, BasePathRenderer renderer)
	{
		Rectangle intersection = Rectangle.intersect(bounds, brushBounds);
		if ((intersection.getX() < 0) || (intersection.getY() < 0) || (intersection.getWidth() <= 0) || (intersection.getHeight() <= 0))
		{
			return;
		}
		OneBppIndexedSource source = new OneBppIndexedSource(brushType, brushData, brushBounds, colorPalette);
		int resultPos = 0;
		if (renderer != null) {
			renderer.beforeRender(bounds, store);
		}
		Rectangle offsetIntersection = intersection.Clone();

		offsetIntersection.offset(-bounds.getX(), -bounds.getY());

		int offset = offsetIntersection.getX() + offsetIntersection.getY() * bounds.getWidth();

		int[] brushData1 = source.getPixels(intersection);

		for (int y = 0; y < intersection.getHeight(); ++y){
			IntBuffer.copyFromIntArray(brushData1, resultPos, store, offset, intersection.getWidth());
			resultPos += intersection.getWidth();
			offset += bounds.getWidth();
		}

	}

	/**
	 * Same row-by-row copy as copyPattern, with the pattern widened to 64-bit colors once before
	 * copying.
	 */
	private static void copyPatternLongs(Rectangle bounds, long[] store, Rectangle brushBounds, byte brushType, byte[] brushData, IColorPalette colorPalette, BasePathRenderer renderer)
	{
		Rectangle intersection = Rectangle.intersect(bounds, brushBounds);
		int intHeight = intersection.getHeight();
		int intWidth = intersection.getWidth();
		if ((intersection.getX() < 0) || (intersection.getY() < 0) || (intWidth <= 0) || (intHeight <= 0))
		{
			return;
		}
		OneBppIndexedSource source = new OneBppIndexedSource(brushType, brushData, brushBounds, colorPalette);
		int resultPos = 0;
		if (renderer != null) {
			renderer.beforeRenderLongs(bounds, store);
		}
		Rectangle offsetIntersection = intersection.Clone();

		offsetIntersection.offset(-bounds.getX(), -bounds.getY());

		int offset = offsetIntersection.getX() + offsetIntersection.getY() * bounds.getWidth();

		long[] brushDataToLongs = ArgbColorHelper.toRgba64Array(source.getPixels(intersection));

		final int boundsWidth = bounds.getWidth();
		for (int y = 0; y < intHeight; ++y){
		    System.arraycopy(brushDataToLongs, resultPos, store, offset, intWidth);
			resultPos += intWidth;
			offset += boundsWidth;
		}

	}

	private static void blendRawPatternStub(Rectangle bounds, byte[] store, RawDataSettings rawDataSettings, Rectangle brushBounds, byte brushType, byte[] brushData, BasePathRenderer renderer)
	{
		throw new NotImplementedException();
	}

	/**
	 * Clips to the intersection like the other pattern methods, then leaves the pixel writing to
	 * RawPatternSource.renderTo, which also gets the full bounds to place the intersection within
	 * store.
	 */
	private static void blendRawPattern(Rectangle bounds, byte[] store, RawDataSettings rawDataSettings, Rectangle brushBounds, byte brushType, byte[] brushData, BasePathRenderer renderer, Object argbToCmykConverter, int cmykBlackPointCompensationMode)
	{
		Rectangle intersection = Rectangle.intersect(bounds, brushBounds);
		if ((intersection.getX() < 0) || (intersection.getY() < 0) || (intersection.getWidth() <= 0) || (intersection.getHeight() <= 0))
		{
			return;
		}
		RawPatternSource source = new RawPatternSource(brushType, brushData, brushBounds, rawDataSettings, argbToCmykConverter, cmykBlackPointCompensationMode);

		if (renderer != null) {
			renderer.beforeRenderRaw(store, bounds, rawDataSettings);
		}
		source.renderTo(intersection, store, bounds);
	}
}
