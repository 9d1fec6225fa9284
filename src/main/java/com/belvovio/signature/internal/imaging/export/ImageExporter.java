/*
 * Writes a raster image, or a region of it, as a PNG stream. exportImage builds a PngImageInfo
 * with createImageData, then writes the signature and the chunks before the pixels with
 * writeHeaders, the pixel data with renderPixels, and last the end chunk, all into one
 * SynchronizedStream. writeHeaders clears the info's transparent-color flag when it writes no tRNS
 * chunk for that color, and renderPixels reads that flag, so headers must be written first. Color
 * types follow PNG numbering: 0 gray, 2 RGB, 3 indexed, 4 gray with alpha, 6 RGBA.
 */
package com.belvovio.signature.internal.imaging.export;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.library.core.errors.ImageSaveException;
import com.belvovio.signature.internal.imaging.library.core.errors.common.ArgumentException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.library.core.formats.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.tiff3.PngHeader;
import com.belvovio.signature.internal.imaging.library.core.formats.pixelconverters.GrayscaleAlphaPixelConverter;
import com.belvovio.signature.internal.imaging.library.core.formats.pixelconverters.GrayscalePixelConverter;
import com.belvovio.signature.internal.imaging.library.core.formats.pixelconverters.IndexedPixelConverter;
import com.belvovio.signature.internal.imaging.library.core.formats.pixelconverters.PixelRowConverter;
import com.belvovio.signature.internal.imaging.library.core.formats.pixelconverters.RgbPixelConverter;
import com.belvovio.signature.internal.imaging.library.core.formats.pixelconverters.RgbaPixelConverter;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngDataStream;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngImageInfo;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngBackgroundGrayChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngBackgroundIndexChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngBackgroundRgbChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngEndChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngHeaderChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngPaletteChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngPhysicalChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.TimeChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.TransparencyChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.XmpChunk;
import com.belvovio.signature.internal.imaging.library.core.formats.pngheader.PngSignature;
import com.belvovio.signature.internal.c.a.a.g.imaging2.InterlacedByteFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.InterlacedIntFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ReplacingFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.library.core.formats.threading.SynchronizedStream;
import com.belvovio.signature.internal.imaging.library.core.io.ClassNames;

public final class ImageExporter
{

	public static void exportImage(com.belvovio.signature.internal.io2.ColorSpace2 output, RasterImage3 image, PngHeader imageInfo, Rectangle2 region,
			boolean optimized, String modificationDateTime)
	{

		PngImageInfo info = createImageData(imageInfo, image, region.copy());

		SynchronizedStream synchronizedStream = new SynchronizedStream(output);
		try
		{
			PngDataStream pngStream = new PngDataStream(synchronizedStream);
			writeHeaders(pngStream, info, modificationDateTime);
			// Pixel data goes through a ChunkedStream wrapped around the same PngDataStream, so it
			// lands after the header chunks and before the end chunk.
			renderPixels(new ChunkedStream(pngStream), image, info, region.copy(), optimized);
			new PngEndChunk().write(pngStream);
		}
		finally
		{
			// Closed in finally, so the output is released even when header or pixel writing
			// throws.
			synchronizedStream.close();
		}
	}

	public static PngImageInfo createImageData(PngHeader header, RasterImage3 image, Rectangle2 region)
	{
		// Bit depth is checked before any field is copied, so a bad header fails before anything
		// is written.
		header.validateBitDepth();
		PngImageInfo info = new PngImageInfo(header);
		info.setHasTransparentColor(image.hasTransparentColor());
		if (info.hasTransparentColor())
		{
			info.setTransparentColor(image.getTransparentColor());
		}
		info.setHasBackgroundColor(image.hasBackgroundColor());
		if (info.hasBackgroundColor())
		{
			info.setBackgroundColor(image.getBackgroundColor());
		}
		// The mask reads the int size as unsigned: a width of -1 would become 4294967295, not a
		// negative value.
		info.setWidth(region.getWidth() & 0xffffffffL);
		info.setHeight(region.getHeight() & 0xffffffffL);
		return info;
	}

	public static void writeHeaders(PngDataStream pngStream, PngImageInfo info, String modificationDateTime)
	{
		// The fixed PNG signature must come before the header chunk, which PNG requires to be the
		// first chunk.
		byte[] pngSignature = PngSignature.getBytes();
		pngStream.write(pngSignature, 0, pngSignature.length);

		new PngHeaderChunk(info).write(pngStream);

		if (info.getXmpData() != null)
		{
			XmpChunk chunk = new XmpChunk();
			chunk.setXmpPacket(info.getXmpData().getXmpPacket());
			chunk.write(pngStream);
		}

		// A null or empty string skips the time chunk; otherwise the string is parsed and
		// converted to universal time.
		if (!StringUtils.isNullOrEmpty(modificationDateTime))
		{
			DateTime2 lastModified = DateTime2.parse(modificationDateTime).toUniversalTime();
			TimeChunk lastModifiedChunk = new TimeChunk();
			lastModifiedChunk.setLastModified(lastModified.toUniversalTime());
			lastModifiedChunk.write(pngStream);
		}

		// Indexed images need their palette and its alpha table before any pixel data;
		// writePalette throws if no palette is set.
		if (info.getColorType() == 3)
		{
			writePalette(pngStream, info);
		}

		if (info.hasResolution())
		{
			// Resolution is converted from per-inch to per-metre.
			PngPhysicalChunk physicalChunk = new PngPhysicalChunk();
			// Example: 96 per inch times 39.3701 gives about 3779.5 per metre before toUInt32;
			// unit 1 marks the values as per metre.
			physicalChunk.setPixelsPerUnitX(TypeUtils.toUInt32(info.getHorizontalResolution() * 39.3701));
			physicalChunk.setPixelsPerUnitY(TypeUtils.toUInt32(info.getVerticalResolution() * 39.3701));
			physicalChunk.setUnit(1);
			physicalChunk.write(pngStream);
		}

		// A transparent-color chunk is written only for gray (0) and RGB (2); for every other
		// type, and when no transparent color is set, the else branch clears the flag.
		if (info.hasTransparentColor() && (info.getColorType() == 0 || info.getColorType() == 2))
		{
			TransparencyChunk transparencyChunk = new TransparencyChunk();
			byte[] trasparencyData = null;

			int argb = info.getTransparentColor().toArgb();
			byte red = (byte)((argb >> 16) & 0xff);
			byte green = (byte)((argb >> 8) & 0xff);
			byte blue = (byte)(argb & 0xff);

			if (info.getColorType() == 0)
			{
				trasparencyData = new byte[2];
				// Gray samples are two bytes with the high byte first; only the low byte is set,
				// to the channel average. Example: red 200, green 100, blue 30 give 330 / 3 = 110.
				trasparencyData[1] = (byte)(((red & 0xFF) + (green & 0xFF) + (blue & 0xFF)) / 3);
			}

			if (info.getColorType() == 2)
			{
				// RGB takes three two-byte samples; the high bytes stay zero and each channel goes
				// into the low byte.
				trasparencyData = new byte[6];
				trasparencyData[1] = red;
				trasparencyData[3] = green;
				trasparencyData[5] = blue;
			}

			transparencyChunk.setData(trasparencyData);
			transparencyChunk.write(pngStream);
		}
		else
		{
			// renderPixels reads this flag, so its replacing filter for the transparent color is
			// skipped whenever no chunk was written here.
			info.setHasTransparentColor(false);
		}

		if (info.hasBackgroundColor())
		{
			PngChunk bkgdChunk;

			switch (info.getColorType())
			{
				case 0:
				case 4:
					bkgdChunk = new PngBackgroundGrayChunk();
					int argb = info.getBackgroundColor().toArgb();
					// The gray background is the plain average of the three channels; red 255,
					// green 0, blue 0 gives 85.
					int gray = ((((argb >> 16) & 0xFF) + ((argb >> 8) & 0xFF) + (argb & 0xFF)) / 3) & 0xFFFF;
					((PngBackgroundGrayChunk) bkgdChunk).setGray(gray);
					break;
				case 2:
				case 6:
					bkgdChunk = new PngBackgroundRgbChunk();
					((PngBackgroundRgbChunk) bkgdChunk).setColor(info.getBackgroundColor().toArgb());
					break;
				// Indexed images store the index of the palette entry nearest the background
				// color, so a palette is required.
				case 3:
					bkgdChunk = new PngBackgroundIndexChunk();
					Palette pal = info.getPalette();
					if (pal == null)
					{
						throw new ImageSaveException(StringUtils.EMPTY, new ArgumentException("You need to specify color palette."));
					}

					((PngBackgroundIndexChunk) bkgdChunk).setPaletteIndex(pal.getNearestColorIndex(info.getBackgroundColor().toArgb()));
					break;
				default:
					throw new ArgumentOutOfRangeException2(
							StringUtils.format("Unexpected color type: {0}", new Object[]{ClassNames.toString(com.belvovio.signature.internal.vendor.graphics.core.formats.colortype.PngColorType2.class, info.getColorType())}));
			}

			bkgdChunk.write(pngStream);
		}
	}

	public static void renderPixels(com.belvovio.signature.internal.io2.ColorSpace2 output, RasterImage3 image, PngImageInfo imageInfo, Rectangle2 region,
			boolean optimized)
	{
		// The renderer takes converted rows and compresses them into output; it is flushed at the
		// end and closed in finally.
		ImageRenderer imageRenderer = new ImageRenderer(output, imageInfo, optimized, image.getMemoryScope());
		try
		{
			// Only the part of the region inside the image bounds is loaded; an empty intersection
			// loads nothing, but the filters are still flushed.
			Rectangle2 intersected = Rectangle2.intersect(image.getBounds(), region);

			// Cached raw data is loaded straight into the target pixel format; otherwise pixels
			// are loaded as 32-bit ARGB and converted for the color type.
			if (image.isRawDataAvailable() && image.isCached())
			{
				RawDataSettings2 rawDataSettings = new RawDataSettings2();
				switch (imageInfo.getColorType())
				{
					case 0:
						rawDataSettings.setPixelFormat(PixelFormat2.getGrayscale());
						break;
					case 2:
						rawDataSettings.setPixelFormat(PixelFormat2.getRgb24());
						break;
					case 3:
						rawDataSettings.setPixelFormat(PixelFormat2.getRgbIndexed8Bpp());
						// Indexed output uses the palette as the color model.
						rawDataSettings.setColorModel(imageInfo.getPalette());
						break;
					case 4:
						rawDataSettings.setPixelFormat(PixelFormat2.getGrayscaleAlpha16Bpp());
						break;
					case 6:
						rawDataSettings.setPixelFormat(PixelFormat2.getRgba32Bpp());
						break;
					default:
						throw new ArgumentOutOfRangeException2();
				}
				// Filter, data format and channels come from the image's own raw settings; only
				// the pixel format and line size are set here for the PNG color type.
				rawDataSettings.setFilter(image.getRawDataSettings().getFilter());
				rawDataSettings.setDataFormat(image.getRawDataSettings().getDataFormat());
				rawDataSettings.setChannels(image.getRawDataSettings().getChannels());
				// Bytes per output line: 10 pixels of 24-bit RGB give 10 * 24 / 8 = 30, and 10
				// pixels of 16-bit gray-alpha give 20.
				rawDataSettings.setLineSize(intersected.getWidth() * rawDataSettings.getPixelFormat().getBitsPerPixel() / 8);
				InterlacedByteFilter bytesFilter = new InterlacedByteFilter(image, rawDataSettings, region.copy(), imageRenderer, true);
				try
				{
					if (intersected.getWidth() > 0 && intersected.getHeight() > 0)
					{
						image.loadRawData(intersected, intersected, rawDataSettings, bytesFilter);
					}
					// Flushed even when nothing was loaded; close follows in finally.
					bytesFilter.flush();
				}
				finally
				{
					bytesFilter.close();
				}
			}
			else
			{
				PixelRowConverter sink;
				switch (imageInfo.getColorType())
				{
					case 0:
						sink = new GrayscalePixelConverter(imageRenderer);
						break;
					case 2:
						sink = new RgbPixelConverter(imageRenderer);
						break;
					case 3:
						sink = new IndexedPixelConverter(imageRenderer, imageInfo.getPalette());
						break;
					case 4:
						sink = new GrayscaleAlphaPixelConverter(imageRenderer);
						break;
					case 6:
						sink = new RgbaPixelConverter(imageRenderer);
						break;
					default:
						throw new ArgumentOutOfRangeException2();
				}

				InterlacedIntFilter intsFilter = new InterlacedIntFilter(image, region, sink, image.getLoadOptions(), true);
				try
				{
					if (intersected.getWidth() > 0 && intersected.getHeight() > 0)
					{
						// The replacing filter is used only when both the image and the info still
						// report a transparent color, and writeHeaders clears the info's flag for
						// color types without a transparency chunk.
						if (image.hasTransparentColor() && imageInfo.hasTransparentColor())
						{
							image.loadArgb32Pixels(intersected, new ReplacingFilter(image.getTransparentColor().toArgb(), image.getTransparentColor().toArgb(), intsFilter));
						}
						else
						{
							image.loadArgb32Pixels(intersected, intsFilter);
						}
					}

					intsFilter.flush();

				}
				finally
				{
					intsFilter.close();
				}
			}

			imageRenderer.flush();
		}
		finally
		{
			imageRenderer.close();
		}
	}

	private static void writePalette(PngDataStream pngStream, PngImageInfo info)
	{

		Palette palette = info.getPalette();
		if (palette == null)
		{
			// Indexed output without a palette stops the save with an ImageSaveException.
			throw new ImageSaveException(StringUtils.EMPTY, new ArgumentException("You need to specify color palette."));
		}

		new PngPaletteChunk(palette).write(pngStream);

		// Alpha of every palette entry goes into the transparency chunk.
		int pixelsLength = palette.getEntriesCount();
		byte[] trasparencyData = new byte[pixelsLength];
		int[] array = palette.getArgb32Entries();
		for (int i = 0; i < pixelsLength; i++)
			{
				// The mask after the shift keeps only the top byte, so the entry 0x80FF0000, a
				// negative int, still yields alpha 128.
				trasparencyData[i] = (byte)(array[i] >> 24 & 0xff);
			}
		new TransparencyChunk(trasparencyData).write(pngStream);
	}
}
