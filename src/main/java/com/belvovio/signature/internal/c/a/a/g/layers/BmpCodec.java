/*
 * Encodes a rectangular area of a raster page as a bitmap. The page-based writeImage casts the
 * options to ResolutionSettings and checks that low bit depths come with a palette. It then fills
 * an EncoderSettings with size, compression, bit depth, physical resolution, and either a pixel
 * data offset or zeroed colour counts. Finally it passes the raster, a stream slice, those
 * settings and the palette to BitmapWriter.write. The other writeImage overload throws, and
 * canExportImage always answers false.
 */
package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.core.bmp.BitmapWriter;
import com.belvovio.signature.internal.bmp.EncoderSettings;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.UnitConverter;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Resolution2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.core.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.core.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.tiff3.ResolutionSettings;

/**
 * Class to export images to bitmap.
 */
public class BmpCodec extends AbstractImageSaver {
    @Override
    protected String getFormatName() {
        return "Bmp";
    }

    @Override
	public boolean canExportImage(Image2 exportingImage, ImageOptionsBase2 imageOptionsBase)
	{
		return false;
	}

	@Override
	public boolean exportsWholeImage()
	{
		return true;
	}

    @Override
    public void writeImage(Image2 image, ColorSpace2 stream, ImageOptionsBase2 optionsBase, Rectangle2 exportArea)
	{
		throw new NotSupportedException2();
	}

	@Override
	public void writeImage(PageExportState pageIterator, RasterImage3 rasterImage, ColorSpace2 colorSpace, ImageOptionsBase2 imageOptionsBase, Rectangle2 exportArea) {
		ResolutionSettings settings = TypeUtils.castTo(imageOptionsBase, ResolutionSettings.class);

		// Bit depths of 8 or less need a palette, which guarantees that the 1, 4 and 8 cases of
		// the switch below can read the palette entry count. This runs before the slice is
		// created, so nothing needs disposing on this path.
		if (settings.getResolution() <= 8 && settings.getPalette() == null) {
			throw new ArgumentException2("You should specify palette for images with 8 bits per pixel or less.", "optionsBase");
		}

		StreamSlice slice = new StreamSlice(colorSpace.toInputStream());
		try {
			// Write bitmap
			EncoderSettings options = new EncoderSettings(settings.getByteSize(), settings.getResolution());
			options.initialize();
			options.setHeight(exportArea.getHeight());
			options.setWidth(exportArea.getWidth());
			options.setCompression(settings.getByteSize());
			// Masking with 0xFFFF keeps only the low 16 bits of the bit depth.
			options.setBitsPerPixel(settings.getResolution() & 0xFFFF);

			if (settings.getByteSize() != 0 && !options.isCompressionSupported()) {
				throw new NotSupportedException2("Compression other than RGB && RLE4 and 8 for 4 and 8 bit images are not supported.");
			}

			Resolution2 resolution = settings.getPhysicalResolution();
			if (resolution != null) {
				// Each axis is passed through UnitConverter.metersToInches, rounded half-to-even
				// and converted to int; without a physical resolution these setters are not
				// called.
				options.setHorizontalResolution(TypeUtils.toInt(MathHelper.roundHalfEven(UnitConverter.metersToInches(resolution.getHorizontalResolution()))));
				options.setVerticalResolution(TypeUtils.toInt(MathHelper.roundHalfEven(UnitConverter.metersToInches(resolution.getVerticalResolution()))));
			}

			switch (settings.getResolution()) {
				case 1:
				case 4:
				case 8:
					// Palette images place pixel data after 14 + 40 bytes plus four bytes per
					// palette entry, so a 256-entry palette gives 14 + 40 + 1024 = 1078.
					options.setDataOffset((14 + 40 + 4 * settings.getPalette().getEntriesCount()) & 0xFFFFFFFFL);
					break;
				case 16:
				case 24:
				case 32:
					options.setColorsUsed(0);
					options.setImportantColors(0);
					break;
				default:
					// Any other depth is rejected here, including 2, which passes the palette
					// check above when a palette is given.
					throw new ArgumentOutOfRangeException2("optionsBase", "You have specified wrong bits per pixel value.");
			}

			BitmapWriter.write(rasterImage, slice, options, settings.getPalette(), exportArea.copy());

			// The flush runs while holding the slice's sync root lock, and the slice is disposed
			// in finally even when validation or writing throws.
			synchronized (slice.getSyncRoot()) {
				slice.flush();
			}
		} finally {
			slice.dispose();
		}
	}
}
