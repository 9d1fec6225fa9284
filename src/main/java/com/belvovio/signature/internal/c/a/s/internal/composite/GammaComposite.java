/*
 * Wraps another Composite so that translucent source pixels are blended in linear light.
 * createContext pairs the delegate's context with both colour models in a GammaCompositeContext.
 * Its compose copies source and destination, running each pixel under a translucent source through
 * a gamma 2.2 table. It then lets the delegate blend the copies into the output and passes those
 * same output pixels through the inverse table. GammaTable supplies the two shared 256-entry
 * lookup tables, built once when the class loads.
 */
package com.belvovio.signature.internal.c.a.s.internal.composite;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.HashMap;
import java.util.Map;

public class GammaComposite implements Composite {
	
	private Composite delegate;

	public GammaComposite(Composite delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
		// The delegate's own context does the blend arithmetic; the wrapper only converts pixels
		// before and after it, which is why it keeps both colour models.
		return new GammaCompositeContext(delegate.createContext(srcColorModel, dstColorModel, hints), srcColorModel, dstColorModel, hints);
	}
	
	public static class GammaTable
	{
		private static final GammaTable TO_LINEAR = new GammaTable(2.2);
		/**
		 * 0.4545... is 1/2.2, so this table undoes TO_LINEAR up to rounding.
		 */
		private static final GammaTable TO_SRGB = new GammaTable(0.45454545454545453);
		private int[] lookup;

		private GammaTable(double gamma) {
			lookup = buildLookup(gamma);
		}

		private int[] buildLookup(double gamma) {
			int[] result = new int[256];
			for (int index = 0; index < result.length; ++index) {
				// Example: index 128 gives 128/255 ≈ 0.502, which raised to 2.2 is ≈ 0.2195; times
				// 255 this rounds to 56. TO_SRGB maps 56 back to 128, and 0 and 255 map to
				// themselves in both tables.
				double intensity = index / 255.0d;
				double corrected = Math.pow(intensity, gamma);
				result[index] = (int)Math.round(corrected * 255.0d);
			}
			return result;
		}

		public int correct(int argb) {
			// Alpha passes through unchanged, and only the colour channels are looked up. Masking
			// with 0xFF after each shift drops the sign bits that >> copies in. Example:
			// 0x80808080 becomes 0x80383838.
			int alpha = (argb >> 24) & 0xFF;
			int red = this.lookup[(argb >> 16) & 0xFF];
			int green = this.lookup[(argb >> 8) & 0xFF];
			int blue = this.lookup[(argb >> 0) & 0xFF];

			return (alpha << 24) | (red << 16) | (green << 8) | (blue << 0);
		}
	}
	
	private static class GammaCompositeContext implements CompositeContext {
		
		private CompositeContext delegate;
		private ColorModel srcModel;
		private ColorModel dstModel;
		private RenderingHints hints;
		
		public GammaCompositeContext(CompositeContext delegate, ColorModel srcModel, ColorModel dstModel, RenderingHints hints) {
			this.delegate = delegate;
			this.srcModel = srcModel;
			this.dstModel = dstModel;
			this.hints = hints;
		}
		
		@Override
		public void dispose() {
		}

		@Override
		public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
			// Blank rasters of the same size receive the converted pixels, so src and dstIn
			// themselves are never modified.
			WritableRaster srcOrigin = src.createCompatibleWritableRaster();
			WritableRaster dstOrigin = dstIn.createCompatibleWritableRaster();

			Rectangle computeRect = srcOrigin.getBounds().intersection(dstOrigin.getBounds());
			// These are scratch pixel buffers of each model's transfer type, reused for every read
			// and write in both loops.
			Object srcElement = srcModel.getDataElements(0, null);
			Object dstElement = dstModel.getDataElements(0, null);

			int maxX = (computeRect.x + computeRect.width);
			int maxY = (computeRect.y + computeRect.height);
			int width = maxX - computeRect.x;
			int height = maxY - computeRect.y;
			// Records pixels whose source alpha is 255, keyed by x + y * width; these skip the
			// gamma conversion in both directions.
			Map<Integer, Boolean> opaqueHashes = new HashMap<Integer, Boolean>();

			for (int x = computeRect.x; x < maxX; ++x) {
				for (int y = computeRect.y; y < maxY; ++y) {
					int srcARGB = srcModel.getRGB(src.getDataElements(x, y, srcElement));
					int dstARGB = dstModel.getRGB(dstIn.getDataElements(x, y, dstElement));

					int srcAlpha = ((srcARGB >> 24) & 0xFF);
					int dstAlpha = ((dstARGB >> 24) & 0xFF);

					// The destination is converted only where the source is translucent, so both
					// inputs of each blend are in the same space.
					if (srcAlpha == 255) {
						opaqueHashes.put(x + y * width, true);
					} else {
						srcARGB = GammaTable.TO_LINEAR.correct(srcARGB);
						dstARGB = GammaTable.TO_LINEAR.correct(dstARGB);
					}
					// getDataElements(int, Object) packs the ARGB value back into each model's own
					// pixel layout before storing it in the copy.
					srcOrigin.setDataElements(x, y, srcModel.getDataElements(srcARGB, srcElement));
					dstOrigin.setDataElements(x, y, dstModel.getDataElements(dstARGB, dstElement));
				}
			}
			
			// The delegate blends the prepared copies and writes the result into dstOut, which the
			// second pass then adjusts in place.
			delegate.compose(srcOrigin, dstOrigin, dstOut);

			// When every pixel in the area was recorded as opaque, dstOut holds no linear values,
			// so the back-conversion pass is skipped.
			if (opaqueHashes.size() == width * height) {
				return;
			}

			for (int x = computeRect.x; x < maxX; ++x) {
				for (int y = computeRect.y; y < maxY; ++y) {
					// Opaque-source pixels were composed from unconverted values and must not go
					// through the inverse table.
					if (opaqueHashes.containsKey(x + y * width))
						continue;

					// The blended pixel is read back from dstOut, mapped through TO_SRGB, and
					// written to the same spot.
					int rgb = dstModel.getRGB(dstOut.getDataElements(x, y, dstElement));
					rgb = GammaTable.TO_SRGB.correct(rgb);
					dstOut.setDataElements(x, y, dstModel.getDataElements(rgb, dstElement));
				}
			}
		}
	}
}
