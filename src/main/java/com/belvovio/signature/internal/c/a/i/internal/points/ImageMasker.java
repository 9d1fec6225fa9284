/*
 * Builds and applies raster masks in memory-bounded tiles and renders images clipped by vector
 * paths. The pixel methods split an area into blocks whose size reduceSizeToFit picks at 4 bytes
 * per pixel, then walk the blocks column by column (outer loop over x, inner over y). For each
 * pixel they either test a mask image or read a per-pixel trait value from an ArgbStore,
 * substituting the options' background colour. Most outputs then get colour bleeding when the
 * options are GraphCutMaskingOptions with a positive feathering radius. The path methods clip a
 * Graphics surface to a path, or to its complement, and draw or fill through that clip.
 */
package com.belvovio.signature.internal.c.a.i.internal.points;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Graphics;
import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Region;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.graphcut2.ColorBleeder;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.c.a.i.internal.memory.MemoryChecker;
import com.belvovio.signature.internal.c.a.i.masking.options.GraphCutMaskingOptions;
import com.belvovio.signature.internal.c.a.i.masking.options.MaskingOptions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public final class ImageMasker
{
	private ImageMasker()
	{
	}

	/**
	 * Modifies original in place: any pixel whose mask pixel has zero red, green and blue becomes
	 * the background colour, whatever the mask's alpha.
	 */
	public static void applyMask(RasterImage original, RasterImage maskImage, MaskingOptions options)
	{
		int argb = options.getBackgroundReplacementColor().toArgb();

		// Example: for a 1000x700 image whose buffer check fails once, the block is 1000x350,
		// giving one block column and two block rows.
		Size bufferSize = reduceSizeToFit(original.getSize(), 4);
		Rectangle boundsLimit = new Rectangle(0, 0, original.getWidth(), original.getHeight());

		int blockCountX = OneBppIndexedSource.ceilDiv(original.getWidth(), bufferSize.getWidth());
		int blockCountY = OneBppIndexedSource.ceilDiv(original.getHeight(), bufferSize.getHeight());

		int pixelsPerFullBlock = bufferSize.getWidth() * bufferSize.getHeight();

		for (int i = 0; i < blockCountX; ++i)
		{
			for (int j = 0; j < blockCountY; ++j)
			{
				Rectangle block = new Rectangle(i * bufferSize.getWidth(), j * bufferSize.getHeight(), bufferSize.getWidth(), bufferSize.getHeight());

				int pixels2Proceed = pixelsPerFullBlock;
				// Only blocks in the last column or row can overhang the image, so only they are
				// clipped; the pixel count then shrinks to the clipped area.
				if (i == blockCountX - 1 || j == blockCountY - 1)
				{
					block.intersect(boundsLimit);
					pixels2Proceed = block.getWidth() * block.getHeight();
				}

				boolean wasModified = false;
				int[] pixels = original.loadArgb32Pixels(block);
				int[] xararr = maskImage.loadArgb32Pixels(block);
				for (int k = 0; k < pixels2Proceed; k++)
				{
					if ((xararr[k] & 0xFFFFFF) == 0)
					{
						pixels[k] = argb;
						wasModified = true;
					}
				}

				// Blocks with no replaced pixels are not written back.
				if (wasModified)
				{
					original.saveArgb32Pixels(block, pixels);
				}
			}
		}

		// Feathering runs once over the whole image after every block is written, so the bleed
		// sees the final masked pixels.
		GraphCutMaskingOptions advOptions = TypeHelper.safeCast(options, GraphCutMaskingOptions.class);
		if (advOptions != null && advOptions.getFeatheringRadius() > 0)
		{
			ColorBleeder.applyColorBleed(original, original, advOptions.getFeatheringRadius(), original.getBounds(),
					options.getBackgroundReplacementColor());
		}
	}

	/**
	 * Returns a new image the size of bounds, copied from current at the bounds offset; pixels
	 * whose trait in foreground differs from fgTraitType become the background colour.
	 */
	public static RasterImage extractMaskedRegion(MaskingOptions options, Rectangle bounds, ArgbStore foreground,
			int fgTraitType, RasterImage current)
	{
		RasterImage extracted = (RasterImage) Image.create(options.getExportOptions(), bounds.getWidth(),
				bounds.getHeight());
		Size bufferSize = reduceSizeToFit(bounds.getSize(), 4);
		// Blocks are laid out in coordinates relative to bounds, so this limit starts at the
		// origin rather than at the bounds position.
		Rectangle boundsLimit = new Rectangle(0, 0, bounds.getWidth(), bounds.getHeight());

		int blockCountX = OneBppIndexedSource.ceilDiv(bounds.getWidth(), bufferSize.getWidth());
		int blockCountY = OneBppIndexedSource.ceilDiv(bounds.getHeight(), bufferSize.getHeight());

		int pixelsPerFullBlock = bufferSize.getWidth() * bufferSize.getHeight();

		// Index into foreground; it advances by the full-block pixel count after each block,
		// including clipped ones, so the store is read as consecutive full-block slots in block
		// order.
		int globalPixelOffset = 0;
		int argb = options.getBackgroundReplacementColor().toArgb();
		for (int bx = 0; bx < blockCountX; ++bx)
		{
			for (int by = 0; by < blockCountY; ++by)
			{
				Rectangle block = new Rectangle(bx * bufferSize.getWidth(), by * bufferSize.getHeight(),
						bufferSize.getWidth(), bufferSize.getHeight());

				int pixels2Proceed = pixelsPerFullBlock;
				if (bx == blockCountX - 1 || by == blockCountY - 1) {
					block.intersect(boundsLimit.Clone());
					pixels2Proceed = block.getWidth() * block.getHeight();
				}

				// Shifting by the bounds origin reads the matching area of current, while the
				// write below uses the unshifted block in the new image.
				int[] pixels = current.loadArgb32Pixels(
						new Rectangle(block.getX() + bounds.getX(), block.getY() + bounds.getY(), block.getWidth(),
								block.getHeight()));
				for (int k = 0; k < pixels2Proceed; k++)
				{
					int traitType = foreground.get(globalPixelOffset + k);
					if (traitType != fgTraitType)
					{
						pixels[k] = argb;
					}
				}
				extracted.saveArgb32Pixels(block, pixels);
				globalPixelOffset += pixelsPerFullBlock;
			}
		}

		GraphCutMaskingOptions advOptions = TypeHelper.safeCast(options, GraphCutMaskingOptions.class);
		if (advOptions != null && advOptions.getFeatheringRadius() > 0)
		{
			ColorBleeder.applyColorBleed(extracted, extracted, advOptions.getFeatheringRadius(), extracted.getBounds(),
					options.getBackgroundReplacementColor());
		}

		return extracted;
	}

	/**
	 * Fills a new image with argbFill where the trait matches fgTraitType and with the background
	 * colour elsewhere, then optionally feathers it.
	 */
	public static RasterImage createBinaryMask(MaskingOptions options, Rectangle bounds, ArgbStore foreground,
			int fgTraitType, int argbFill)
	{
		RasterImage image = (RasterImage) Image.create(options.getExportOptions(), bounds.getWidth(),
				bounds.getHeight());
		// The caller's bounds rectangle is moved to the origin in place, so the caller sees it
		// changed after this call.
		bounds.offset(-bounds.getX(), -bounds.getY());

		Size bufferSize = reduceSizeToFit(bounds.getSize(), 4);
		int blockCountX = OneBppIndexedSource.ceilDiv(bounds.getWidth(), bufferSize.getWidth());
		int blockCountY = OneBppIndexedSource.ceilDiv(bounds.getHeight(), bufferSize.getHeight());

		int pixelsPerFullBlock = bufferSize.getWidth() * bufferSize.getHeight();

		// One buffer serves every block; for a clipped block only the first pixels2Proceed entries
		// are rewritten before it is saved.
		int[] pixels = new int[pixelsPerFullBlock];
		int globalPixelOffset = 0;
		int argbBack = options.getBackgroundReplacementColor().toArgb();
		for (int bx = 0; bx < blockCountX; ++bx)
		{
			for (int by = 0; by < blockCountY; ++by)
			{
				Rectangle block = new Rectangle(bx * bufferSize.getWidth(), by * bufferSize.getHeight(),
						bufferSize.getWidth(), bufferSize.getHeight());

				int pixels2Proceed = pixelsPerFullBlock;
				if (bx == blockCountX - 1 || by == blockCountY - 1)
				{
					block.intersect(bounds);
					pixels2Proceed = block.getWidth() * block.getHeight();
				}

				for (int k = 0; k < pixels2Proceed; k++)
				{
					int traitType = foreground.get(globalPixelOffset + k);
					pixels[k] = (traitType == fgTraitType) ? argbFill : argbBack;
				}
				image.saveArgb32Pixels(block, pixels);
				globalPixelOffset += pixelsPerFullBlock;
			}
		}

		GraphCutMaskingOptions advOptions = TypeHelper.safeCast(options, GraphCutMaskingOptions.class);
		if (advOptions != null && advOptions.getFeatheringRadius() > 0)
		{
			ColorBleeder.applyColorBleed(image, image, advOptions.getFeatheringRadius(), image.getBounds(),
					options.getBackgroundReplacementColor());
		}

		return image;
	}

	/**
	 * Produces an unfeathered selection mask the size of the masking area, walked with the same
	 * block order and foreground indexing as createBinaryMask.
	 */
	public static RasterImage createMaskFromSelection(MaskingOptions options, ArgbStore foreground, int fgTraitType)
	{
		// Cloning keeps the offset below from moving the options' own masking area.
		Rectangle bounds = options.getMaskingArea().Clone();
		bounds.offset(-bounds.getX(), -bounds.getY());
		RasterImage image = (RasterImage) Image.create(options.getExportOptions(), bounds.getWidth(),
				bounds.getHeight());

		Size bufferSize = reduceSizeToFit(bounds.getSize(), 4);
		int blockCountX = OneBppIndexedSource.ceilDiv(bounds.getWidth(), bufferSize.getWidth());
		int blockCountY = OneBppIndexedSource.ceilDiv(bounds.getHeight(), bufferSize.getHeight());

		int pixelsPerFullBlock = bufferSize.getWidth() * bufferSize.getHeight();

		int[] pixels = new int[pixelsPerFullBlock];
		int globalPixelOffset = 0;
		int argbBack = Color.getWhite().toArgb();
		int argbFill = 0;
		for (int bx = 0; bx < blockCountX; ++bx)
		{
			for (int by = 0; by < blockCountY; ++by)
			{
				Rectangle block = new Rectangle(bx * bufferSize.getWidth(), by * bufferSize.getHeight(),
						bufferSize.getWidth(), bufferSize.getHeight());

				int pixels2Proceed = pixelsPerFullBlock;
				if (bx == blockCountX - 1 || by == blockCountY - 1)
				{
					block.intersect(bounds);
					pixels2Proceed = block.getWidth() * block.getHeight();
				}

				for (int k = 0; k < pixels2Proceed; k++)
				{
					int traitType = foreground.get(globalPixelOffset + k);
					// Matching pixels become white and all others the all-zero ARGB value; the
					// variable names are swapped relative to that use.
					pixels[k] = (traitType == fgTraitType) ? argbBack : argbFill;
				}
				image.saveArgb32Pixels(block, pixels);
				globalPixelOffset += pixelsPerFullBlock;
			}
		}

		return image;
	}

	/**
	 * Returns a bounds-sized image cleared to the background colour, with image drawn only inside
	 * path, or only outside it when invert is true.
	 */
	public static Image renderClippedImage(MaskingOptions options, Rectangle bounds, Image image, GraphicsPath path,
			boolean invert)
	{
		Image subImage = Image.create(options.getExportOptions(), bounds.getWidth(), bounds.getHeight());
		Graphics g = new Graphics(subImage);
		g.setInterpolationMode(7);
		g.setSmoothingMode(4);
		g.clear(options.getBackgroundReplacementColor());
		if (invert)
		{
			// For invert the clip starts as the whole output rectangle and the path is cut out of
			// it.
			g.setClip(new Region(new Rectangle(Point.getEmpty(), bounds.getSize())));
			g.getClip().exclude(path);
		}
		else
		{
			g.setClip(new Region(path));
		}
		// Drawing at minus the bounds origin places the bounds' top-left corner of image at (0,0)
		// of the output.
		g.drawImage(image, new Point(-bounds.getX(), -bounds.getY()));
		subImage.save();

		GraphCutMaskingOptions advOptions = TypeHelper.safeCast(options, GraphCutMaskingOptions.class);
		if (advOptions != null && advOptions.getFeatheringRadius() > 0)
		{
			// Feathering applies only when the created image is a RasterImage; otherwise the
			// clipped result is returned unfeathered.
			RasterImage rasterImage = TypeHelper.safeCast(subImage, RasterImage.class);
			if (rasterImage != null)
			{
				ColorBleeder.applyColorBleed(rasterImage, rasterImage, advOptions.getFeatheringRadius(),
						rasterImage.getBounds(), options.getBackgroundReplacementColor());
			}
		}

		return subImage;
	}

	/**
	 * Creates a mask the size of the masking area in which the path area, or its complement when
	 * invert is true, is painted white.
	 */
	public static Image createPathMask(MaskingOptions options, GraphicsPath path, boolean invert)
	{
		Size size = options.getMaskingArea().getSize();
		Image imageMask = Image.create(options.getExportOptions(), size.getWidth(), size.getHeight());
		Graphics g = new Graphics(imageMask);
		g.setInterpolationMode(5);
		g.setSmoothingMode(3);
		if (invert)
		{
			g.setClip(new Region(new Rectangle(Point.getEmpty(), size)));
			g.getClip().exclude(path);
		}
		else
		{
			g.setClip(new Region(path));
		}
		// The clip is already set when the white clear runs, so the clear happens with the path
		// clip in effect.
		g.clear(Color.getWhite());
		imageMask.save();

		return imageMask;
	}

	// Halves the height (then the width) until a buffer of the given bytes per pixel can be allocated.
	public static Size reduceSizeToFit(Size size, int maxByteBufferPerPixel)
	{
		// 1x1 is the smallest size and ends the recursion even if the memory check would still
		// fail.
		if (size.getWidth() == 1 && size.getHeight() == 1)
			return size.Clone();

		try
		{
			// The product is taken in long so large images do not overflow int; an
			// OutOfMemoryError from the check triggers the reductions below.
			MemoryChecker.checkAvailable((long) maxByteBufferPerPixel * size.getWidth() * size.getHeight(), 0);
			return size.Clone();
		}
		catch (OutOfMemoryError e)
		{
			// Example: 1000x700 at 4 bytes needs 2,800,000 bytes; each refusal halves the height
			// with rounding up, 700, 350, 175, and so on, and only once the height reaches 1 does
			// the width start halving.
			if (size.getHeight() > 1)
				return reduceSizeToFit(new Size(size.getWidth(), OneBppIndexedSource.ceilDiv(size.getHeight(), 2)),
						maxByteBufferPerPixel);

			return reduceSizeToFit(new Size(OneBppIndexedSource.ceilDiv(size.getWidth(), 2), size.getHeight()),
					maxByteBufferPerPixel);
		}
	}

	/**
	 * Row-major index: x=3, y=2 in a row 10 wide gives 23.
	 */
	public static int pixelIndex(int x, int width, int y)
	{
		return x + y * width;
	}

	public static double getWeightedLuminance(int argbPixel)
	{
		double br = (argbPixel >> 16) & 0xFF;
		double bg = (argbPixel >> 8) & 0xFF;
		double bb = (argbPixel) & 0xFF;

		// The weights sum to 1.0, so opaque white gives 255; the result is then scaled by alpha,
		// so white at alpha 128 gives 128.0 and any fully transparent pixel gives 0.
		return (0.36 * br + 0.53 * bg + 0.11 * bb) * ((argbPixel >> 24) & 0xFF) / 255.0;
	}

	/**
	 * Returns TIFF options configured for one bit per sample.
	 */
	public static ImageOptionsBase createTiffMaskOptions()
	{
		TiffOptions options = new TiffOptions(7);
		options.setPhotometric(1);
		options.setBitsPerSample(new int[] { 1 });
		return options;
	}
}
