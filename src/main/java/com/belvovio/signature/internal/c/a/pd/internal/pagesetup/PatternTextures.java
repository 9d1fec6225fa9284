/*
 * Turns hatch pattern codes into small tiled images. Each code selects eight bytes of a packed bit
 * table, and renderTile paints the set bits in the foreground color and the clear bits in the
 * background color on an 8 by 8 image, then saves that image to bytes. getTileImage caches those
 * bytes per code and color pair in a static map guarded by one lock, shared by both entry points.
 * createTexturePaint decodes the cached bytes into a TexturePaint for AWT drawing, while
 * createTileBytes hands the raw bytes to other code in the package for a PatternBrush.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagesetup;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PatternBrush;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

import java.awt.Color;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class PatternTextures {
	// 8 bytes per pattern code, one byte per tile row
	private static final byte[] PATTERN_DATA = new byte[] {
	      0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte)0xff, (byte)0x80, (byte)0x80, (byte)0x80, (byte)0x80, (byte)0x80, (byte)0x80, (byte)0x80, (byte)0x80,
	      0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40, (byte)0x80, (byte)0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01,
	      (byte)0x80, (byte)0x80, (byte)0x80, (byte)0x80, (byte)0x80, (byte)0x80, (byte)0x80, (byte)0xff, (byte)0x81, 0x42, 0x24, 0x18, 0x18, 0x24, 0x42, (byte)0x81,
	      0x00, 0x00, 0x00, 0x08, 0x00, 0x00, 0x00, (byte)0x80, 0x00, 0x08, 0x00, (byte)0x80, 0x00, 0x08, 0x00, (byte)0x80,
	      0x00, 0x22, 0x00, (byte)0x88, 0x00, 0x22, 0x00, (byte)0x88, 0x22, (byte)0x88, 0x22, (byte)0x88, 0x22, (byte)0x88, 0x22, (byte)0x88,
	      0x11, (byte)0xaa, 0x44, (byte)0xaa, 0x11, (byte)0xaa, 0x44, (byte)0xaa, 0x15, (byte)0xaa, 0x55, (byte)0xaa, 0x51, (byte)0xaa, 0x55, (byte)0xaa,
	      0x55, (byte)0xaa, 0x55, (byte)0xaa, 0x55, (byte)0xaa, 0x55, (byte)0xaa, 0x55, (byte)0xbb, 0x55, (byte)0xee, 0x55, (byte)0xbb, 0x55, (byte)0xee,
	      (byte)0xdd, 0x77, (byte)0xdd, 0x77, (byte)0xdd, 0x77, (byte)0xdd, 0x77, (byte)0xff, (byte)0xdd, (byte)0xff, 0x77, (byte)0xff, (byte)0xdd, (byte)0xff, 0x77,
	      (byte)0xff, (byte)0xfe, (byte)0xff, (byte)0xef, (byte)0xff, (byte)0xfe, (byte)0xff, (byte)0xef, 0x7f, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xf7, (byte)0xff, (byte)0xff, (byte)0xff,
	      0x11, 0x22, 0x44, (byte)0x88, 0x11, 0x22, 0x44, (byte)0x88, (byte)0x88, 0x44, 0x22, 0x11, (byte)0x88, 0x44, 0x22, 0x11,
	      (byte)0x99, 0x33, 0x66, (byte)0xcc, (byte)0x99, 0x33, 0x66, (byte)0xcc, (byte)0x99, (byte)0xcc, 0x66, 0x33, (byte)0x99, (byte)0xcc, 0x66, 0x33,
	      (byte)0x83, 0x07, 0x0e, 0x1c, 0x38, 0x70, (byte)0xe0, (byte)0xc1, (byte)0xc1, (byte)0xe0, 0x70, 0x38, 0x1c, 0x0e, 0x07, (byte)0x83,
	      (byte)0x88, (byte)0x88, (byte)0x88, (byte)0x88, (byte)0x88, (byte)0x88, (byte)0x88, (byte)0x88, 0x00, 0x00, 0x00, (byte)0xff, 0x00, 0x00, 0x00, (byte)0xff,
	      0x55, 0x55, 0x55, 0x55, 0x55, 0x55, 0x55, 0x55, 0x00, (byte)0xff, 0x00, (byte)0xff, 0x00, (byte)0xff, 0x00, (byte)0xff,
	      (byte)0xcc, (byte)0xcc, (byte)0xcc, (byte)0xcc, (byte)0xcc, (byte)0xcc, (byte)0xcc, (byte)0xcc, 0x00, 0x00, (byte)0xff, (byte)0xff, 0x00, 0x00, (byte)0xff, (byte)0xff,
	      0x00, 0x00, 0x11, 0x22, 0x44, (byte)0x88, 0x00, 0x00, 0x00, 0x00, (byte)0x88, 0x44, 0x22, 0x11, 0x00, 0x00,
	      0x00, 0x00, 0x00, 0x0f, 0x00, 0x00, 0x00, (byte)0xf0, 0x08, 0x08, 0x08, 0x08, (byte)0x80, (byte)0x80, (byte)0x80, (byte)0x80,
	      0x04, 0x20, 0x01, 0x10, 0x02, 0x40, 0x08, (byte)0x80, (byte)0x8d, 0x0c, (byte)0xc0, (byte)0xd8, 0x1b, 0x03, 0x30, (byte)0xb1,
	      0x18, 0x24, 0x42, (byte)0x81, 0x18, 0x24, 0x42, (byte)0x81, (byte)0xc0, 0x25, 0x18, 0x00, (byte)0xc0, 0x25, 0x18, 0x00,
	      (byte)0x81, 0x42, 0x24, 0x18, 0x08, 0x04, 0x02, 0x01, 0x08, 0x08, 0x08, (byte)0xff, (byte)0x80, (byte)0x80, (byte)0x80, (byte)0xff,
	      0x51, 0x22, 0x14, (byte)0x88, 0x45, 0x22, 0x54, (byte)0x88, (byte)0xf0, (byte)0xf0, (byte)0xf0, (byte)0xf0, 0x55, (byte)0xaa, 0x55, (byte)0xaa,
	      (byte)0x80, 0x01, (byte)0x80, 0x00, 0x10, 0x08, 0x10, 0x00, 0x00, (byte)0x80, 0x00, (byte)0x80, 0x00, (byte)0x80, 0x00, (byte)0xaa,
	      0x00, 0x22, 0x00, 0x08, 0x00, 0x22, 0x00, (byte)0x80, 0x01, 0x01, 0x02, 0x0c, 0x30, 0x48, (byte)0x84, 0x03,
	      (byte)0x99, (byte)0xff, 0x66, (byte)0xff, (byte)0x99, (byte)0xff, 0x66, (byte)0xff, (byte)0xf8, (byte)0xf8, (byte)0x98, 0x77, (byte)0x8f, (byte)0x8f, (byte)0x89, 0x77,
	      (byte)0x88, (byte)0x88, (byte)0x88, (byte)0xff, (byte)0x88, (byte)0x88, (byte)0x88, (byte)0xff, (byte)0x99, 0x66, 0x66, (byte)0x99, (byte)0x99, 0x66, 0x66, (byte)0x99,
	      0x0f, 0x0f, 0x0f, 0x0f, (byte)0xf0, (byte)0xf0, (byte)0xf0, (byte)0xf0, 0x01, (byte)0x82, 0x44, 0x28, 0x10, 0x28, 0x44, (byte)0x82,
	      0x00, 0x10, 0x38, 0x7c, (byte)0xfe, 0x7c, 0x38, 0x10
	};

	/**
	 * Maps each key from tileCacheKey to encoded tile bytes. Nothing removes entries, so the map
	 * keeps one array per distinct code and color pair requested, and callers receive that same
	 * array.
	 */
	private static final Map<String, byte[]> TILE_CACHE = new HashMap<String, byte[]>();

	/**
	 * Every read and write of TILE_CACHE synchronizes on this object, because HashMap does no
	 * synchronization of its own.
	 */
	private static final Object CACHE_LOCK = new Object();
	
	/**
	 * Tile edge length in pixels; it also sets the stride into PATTERN_DATA and the number of bits
	 * read from each row byte.
	 */
	public static final int TILE_SIZE = 8;
	
	private PatternTextures() {}

	/**
	 * Creates a <code>TexturePaint</code> instance defining a tile of
	 * <code>{@link #TILE_SIZE} &#215 {@link #TILE_SIZE}</code> size, containing a desired
	 * hatch pattern, rendered using supplied foreground and background colors.
	 *
	 * @param hatchPattern   <code>{@link HatchPattern}</code> instance, identifying desired
	 *                       hatch pattern to use
	 * @param foreground     foreground hatch color
	 * @param background     background color
	 * @return new <code>TexturePaint</code> instance, suitable for filling things
	 *         with the specified hatch pattern and rendering colors
	 * @throws Exception in case of error during creation of tile image
	 */
	public static TexturePaint createTexturePaint(HatchPattern hatchPattern, Color foreground, Color background) throws Exception {
		// The AWT colors are converted to DrColor so that this path and createTileBytes go through
		// the same getTileImage cache.
		byte[] tileData = PatternTextures.getTileImage(hatchPattern.getCode(),
				DrColor.fromNativeColor(Color3.toNativeColor(foreground)),
				DrColor.fromNativeColor(Color3.toNativeColor(background)));
		
		// Each call decodes the cached bytes into a new BufferedImage, so the cache saves
		// rendering and encoding but not decoding.
		BufferedImage tileImage = ImageIO.read(new ByteArrayInputStream(tileData));
		
		// The anchor rectangle maps the 8 by 8 image onto 8 by 8 user-space units at the origin,
		// so one tile pixel covers one unit and the pattern repeats from the origin wherever a
		// shape starts.
		return new TexturePaint(tileImage, (new Rectangle2D.Float(0, 0, TILE_SIZE, TILE_SIZE)));
	}
	
	static byte[] createTileBytes(PatternBrush patternBrush) {
		// The brush's hatch style value is used directly as the pattern code, and its colors are
		// already DrColor, so no conversion is needed.
		return PatternTextures.getTileImage(patternBrush.getHatchStyle(), patternBrush.getForegroundColor(),
				patternBrush.getBackgroundColor());
	}
	
	private static byte[] getTileImage(int patternCode, DrColor foreColor, DrColor backColor) {
		// Do check for tile image in cache:
		String cacheKey = PatternTextures.tileCacheKey(patternCode, foreColor, backColor);
		
		byte[] tileImageData = null; 
		
		// The first lookup holds the lock only for the get, so a cache hit returns after this
		// short locked step.
		synchronized(CACHE_LOCK) {
			tileImageData = TILE_CACHE.get(cacheKey);
		}
		
		if (tileImageData != null) {
			return tileImageData; // return immediately
		} else {
			// Not available in cache. Proceed with synchronization, then re-check for image availability:
			synchronized(CACHE_LOCK) {
				// This re-check is needed because another thread may have rendered the same key
				// between the two locked blocks. Without it, the tile could be rendered twice and
				// callers could hold different arrays for one key.
				tileImageData = TILE_CACHE.get(cacheKey);
				
				if (tileImageData == null) {
					// Still not available. Let's create this image finally:
					tileImageData = PatternTextures.renderTile(patternCode, foreColor, backColor);
					TILE_CACHE.put(cacheKey, tileImageData);
				}
			}
		}
		
		return tileImageData;
	}
	
	private static byte[] renderTile(int patternCode, DrColor foreColor, DrColor backColor) {
		byte[] tileBits = new byte[TILE_SIZE];
		
		// Pattern code c occupies bytes c*8 through c*8+7 of PATTERN_DATA; code 2, for example,
		// copies bytes 16 to 23 into tileBits.
		ArrayHelper.copy(ArrayHelper.wrap(PatternTextures.PATTERN_DATA),
                 (patternCode * TILE_SIZE), ArrayHelper.wrap(tileBits),
                 0, TILE_SIZE);

		PageOutput tileOutput = new PageOutput(TILE_SIZE, TILE_SIZE);
        
		try {
			for (int r = 0; r < TILE_SIZE; r++) {
				for (int c = 0; c < TILE_SIZE; c++) {
					// The mask 0x80 shifted right by c makes bit 7 column 0, and byte r lands on
					// pixel row 7 - r, so the first byte becomes the bottom row. For example, a
					// byte 0x81 at r = 0 paints pixels (0, 7) and (7, 7) in the foreground.
					tileOutput.setPixel(c, (TILE_SIZE - 1) - r,
						(((tileBits[r] & 0xff) & (0x80 >> c)) > 0) ? foreColor : backColor);
				}
			}
			
			MemoryStream2 resultTileStream = new MemoryStream2();
			// The saved bytes must be in a format ImageIO.read can decode, because
			// createTexturePaint reads them back that way.
			tileOutput.save(resultTileStream, 5);
			
			return BitTest.toByteArray(resultTileStream);
		} finally {
			// The output is disposed whether saving succeeds or throws.
			if (tileOutput != null) {
				tileOutput.dispose();
			}
		}
	}
	
	private static String tileCacheKey(int patternCode, DrColor foreColor, DrColor backColor) {
		// The key joins the code in decimal with both ARGB values in hex, so a later request with
		// the same code and the same two ARGB values finds the same cached entry.
		return StringHelper.format("{0}{1:X}{2:X}", new Object[] {Integer.valueOf(patternCode),
				Integer.valueOf(foreColor.toArgb()), Integer.valueOf(backColor.toArgb())});
	}
	
}
