/*
 * Turns decoded pixels, held as ints with alpha in bits 24 to 31 and red, green and blue below,
 * into the byte layout of a TIFF strip, and hands each filled strip to a FlushableWriter.
 * createPacker reads the bits-per-sample list, photometric value and predictor, then picks one
 * PixelBuffer subclass whose packSamples writes that pixel format. PixelBuffer owns the strip
 * buffer, write position, bit offset and pixel and row counters, and these carry over between
 * writeInts calls, so successive calls must pass pixels in image order. At each strip boundary it
 * may subsample, swaps 16-bit byte pairs for little-endian output, writes, and moves on to the
 * next strip.
 */
package com.belvovio.signature.internal.c.a.b.internal.stripdecode;

import com.belvovio.signature.internal.c.a.b.internal.alloc.AllocatorFactory;
import com.belvovio.signature.internal.drawing.callbacks.FlushableWriter;
import com.belvovio.signature.internal.drawing.callbacks.Resettable;
import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.imaging.common.core.internal.codecs.CodecType;
import com.belvovio.signature.internal.c.a.b.internal.colorconversion.RgbToYCbCrConverter;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.bundled.imaging.core.internal.rasterloaders.LoaderFactory;
import com.belvovio.signature.internal.raster2.BitCopier;
import com.belvovio.signature.internal.raster2.ColorConversion;
import com.belvovio.signature.internal.raster2.ColorHelper;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.imaging.common.core.internal.raster2.GrayscalePalettes;
import com.belvovio.signature.internal.raster2.IccProfiles;
import com.belvovio.signature.internal.raster2.Palette;
import com.belvovio.signature.internal.raster2.PaletteMapper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.subsampling.SubsampledImage;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffCodecBase;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.imaging.common.core.internal.util.ErrorText;
import com.belvovio.signature.internal.arrayutil.MathUtil;

/**
 * The constructor only forwards its arguments to TiffCodecBase; subclasses mainly gain the two
 * static factories below.
 */
public abstract class PixelPacker extends TiffCodecBase
{
	protected PixelPacker(TiffOptions2 dictionary, int yStart, int tileCount)
	{
		super(dictionary, yStart, tileCount);
	}

	/**
	 * Picks a packer by sample count, then by sample width, photometric value and predictor. For
	 * the PixelBuffer subclasses, containerCount and left fill the width and rowCount parameters,
	 * and right, where passed, the rows held per strip. Widths are compared masked with 0xffff, so
	 * they are read as unsigned 16-bit values. Any combination with no matching branch leaves
	 * pixelBuffer null and ends in the exception below.
	 */
	protected static PixelBuffer createPacker(TiffOptions2 dictionary, int containerCount, int left, int right)
	{
		int predictor = dictionary.getPredictor();
		PixelBuffer pixelBuffer = null;
		int[] bitsPerSample = dictionary.getBitsPerSample();
		int totalBitsPerPixel = dictionary.getTotalBitsPerPixel();

		if (bitsPerSample == null)
			throw new CodedException("The bits per sample are not specified");

		// Photometric 3 marks a palette image, as the message below shows; other one-sample images
		// get a built-in palette here so the one-sample packers can map pixels through a
		// PaletteMapper.
		int photometric = dictionary.getPhotometric();
		if (bitsPerSample.length == 1)
		{
			TileData palette = dictionary.getSourceInfo();
			// A palette image has to take its palette from the source info, because without one no
			// pixel can be mapped to an index.
			if (photometric == 3 && palette == null)
				throw new CodedException("The palette is not defined for palettized tiff image.");

			if (photometric != 3)
			{
				switch (bitsPerSample[0])
				{
					case 4:
						// The grayscale palettes take a flag that is true when photometric is 0;
						// 16-bit samples reuse the 8-bit palette.
						palette = GrayscalePalettes.createGray4(photometric == 0);
						break;
					case 8:
					case 16:
						palette = GrayscalePalettes.createGray8(photometric == 0);
						break;
					case 1:
					{
						// Two-entry palette built from the ColorHelper masks; photometric 1 uses
						// the reverse order of the two entries.
						if (photometric != 1)
						{
							palette = new Palette(
									new int[]{
											ColorHelper.getAlphaFormatMask(),
											ColorHelper.getRgbFormatMask()
									});
						}
						else
						{
							palette = new Palette(
									new int[]{
											ColorHelper.getRgbFormatMask(),
											ColorHelper.getAlphaFormatMask()
									});
						}
						break;
					}
				}
			}

			// Predictor 2 stores differences to the previous pixel; only 8- and 16-bit one-sample
			// images have such packers, so 1- or 4-bit input with predictor 2 falls through to the
			// unsupported error.
			if (predictor == 2)
			{
				if ((bitsPerSample[0] & 0xffff) == 8)
					pixelBuffer = new DeltaPalettePacker8(dictionary, containerCount, left, palette);
				else if ((bitsPerSample[0] & 0xffff) == 16)
					pixelBuffer = new DifferencePalettePacker16(dictionary, containerCount, left, right, palette);
			}
			else
			{
				switch (bitsPerSample[0])
				{
					case 1:
						pixelBuffer = new PalettePacker1(dictionary, containerCount, left, right, palette);
						break;
					case 4:
						pixelBuffer = new PalettePacker4(dictionary, containerCount, left, right, palette);
						break;
					case 8:
						pixelBuffer = new PalettePacker8(dictionary, containerCount, left, right, palette);
						break;
					// 16-bit palette images store the raw index; other 16-bit one-sample images
					// store the index shifted to the top of the 16-bit value.
					case 16:
						if (photometric == 3)
							pixelBuffer = new PalettePacker16(dictionary, containerCount, left, right, palette);
						else
							pixelBuffer = new ShiftedPalettePacker16(dictionary, containerCount, left, right, palette);
						break;
				}
			}
		}
		else if (bitsPerSample.length == 3)
		{
			// Three samples are handled only when all are 8 bits or all are 16 bits; 8 bits
			// accepts photometric 2 or 6, 16 bits only photometric 2, and anything else stays
			// null.
			if ((bitsPerSample[0] & 0xffff) == 8 && (bitsPerSample[1] & 0xffff) == 8 &&
					(bitsPerSample[2] & 0xffff) == 8)
			{
				if (photometric == 2)
				{
					if (predictor == 2)
					{
						pixelBuffer = new DeltaRgbPacker8(dictionary, containerCount, left);
					}
					else
					{
						pixelBuffer = new AlphaRgbPacker8(dictionary, containerCount, left, right);
					}
				}
				else if (photometric == 6)
				{
					if (predictor == 2)
						pixelBuffer = new PredictorRgbPacker8(containerCount, left, totalBitsPerPixel, dictionary);
					else
						pixelBuffer = new RgbPacker8(containerCount, left, right, dictionary);
				}
			}
			else if ((bitsPerSample[0] & 0xffff) == 16 && (bitsPerSample[1] & 0xffff) == 16 &&
					(bitsPerSample[2] & 0xffff) == 16)
			{
				if (photometric == 2)
				{
					if (predictor == 2)
					{
						pixelBuffer = new DeltaRgbPacker16(dictionary, containerCount, left, right);
					}
					else
					{
						pixelBuffer = new RgbPacker16(dictionary, containerCount, left, right);
					}
				}
			}
		}
		else if (bitsPerSample.length == 4 && photometric == 5) // four samples, separated (CMYK)
		{
			dictionary.setExtraSampleType(0);
			pixelBuffer = new FloatPacker(dictionary, containerCount, left, right);
		}
		else if (bitsPerSample.length >= 4)
		{
			boolean flag = true;
			for (int bits : bitsPerSample)
			{
				if ((bits & 0xffff) != 8)
				{
					flag = false;
					break;
				}
			}

			if (flag)
			{
				if (predictor == 2)
					pixelBuffer = new DeltaRgbaPacker8(dictionary, containerCount, left, totalBitsPerPixel, bitsPerSample.length);
				else
					pixelBuffer = new RgbaPacker8(dictionary, containerCount, left, right, bitsPerSample.length, totalBitsPerPixel);
			}
			flag = true;
			for (int bits : bitsPerSample)
			{
				if ((bits & 0xffff) != 16)
				{
					flag = false;
					break;
				}
			}

			if (flag)
			{
				if (predictor == 2)
					pixelBuffer = new PremultipliedDeltaPacker16(dictionary, containerCount, left, right, totalBitsPerPixel, bitsPerSample.length);
				else
					pixelBuffer = new RgbaPacker16(dictionary, containerCount, left, right, bitsPerSample.length, totalBitsPerPixel);
			}
		}

		// Lists every width in the message; for example {8, 8} gives "Unsupported bits per sample
		// 8, 8 count.".
		if (pixelBuffer == null)
		{
			String message = "Unsupported bits per sample ";
			for (int i = 0; i < bitsPerSample.length; i++)
			{
				message = ErrorText.concat2(message, bitsPerSample[i]);
				if (i < bitsPerSample.length - 1)
				{
					message = ErrorText.concat6(message, ", ");
				}
			}

			message = ErrorText.concat6(message, " count.");
			throw new CodedException(message);
		}

		return pixelBuffer;
	}

	/**
	 * Delegates entirely to LoaderFactory with the arguments unchanged.
	 */
	protected static PixelBuffer createConvertingPacker(TiffOptions2 dictionary, int containerCount, int intValue, int containerCount2, ContextState state)
	{
		return LoaderFactory.createLoader(dictionary, containerCount, intValue, containerCount2, state);
	}

	/**
	 * Packer for the four-sample photometric 5 case: converts each pixel to CMYK bytes and copies
	 * them into the strip, with 32 bits reserved per pixel in the base buffer.
	 */
	private static class FloatPacker extends PixelBuffer
	{
		private final AsyncStream iccProfile;

		/**
		 * The ICC profile stream is fetched once here and reused by every packSamples call.
		 */
		public FloatPacker(TiffOptions2 source, int width, int rowCount, int samplesPerPixel)
		{
			super(source, width, rowCount, samplesPerPixel, 32);
			this.iccProfile = source.getIccProfileData();
		}

		@Override
		protected void packSamples(int[] pixelBuffer, int offset, int length)
		{
			byte[] cmykBytes;

			// Without a stored profile the plain conversion is used; otherwise the conversion runs
			// from an sRGB profile to the stored one. In both cases the length of the result
			// decides how far bufferPos moves.
			if (this.iccProfile == null)
				cmykBytes = ColorConversion.toCmykBytes(pixelBuffer, offset, length);
			else
				cmykBytes = ColorConversion.toCmykBytesWithProfiles(pixelBuffer, offset, length,
						IccProfiles.createSrgbProfile().getData(), this.iccProfile);

			DotNetArray.copy(cmykBytes, 0, this.buffer, this.bufferPos, cmykBytes.length);
			this.bufferPos += cmykBytes.length;
		}
	}

	/**
	 * Writes each pixel's palette index as a big-endian 16-bit value, for example index 300 as the
	 * bytes 0x01 and 0x2C.
	 */
	private static class PalettePacker16 extends PixelBuffer
	{
		private final TileData palette;
		private final PaletteMapper paletteLookup;

		public PalettePacker16(TiffOptions2 source, int width, int rowCount, int samplesPerPixel, TileData palette)
		{
			super(source, width, rowCount, samplesPerPixel, 16);
			// Rejects a null palette before the mapper is built, because every packSamples call
			// depends on that mapper.
			if (palette == null)
				throw new ArgumentNullException2("palette");

			this.palette = palette;
			this.paletteLookup = new PaletteMapper(palette);
		}

		@Override
		protected void packSamples(int[] pixelBuffer, int offset, int length)
		{
			// Works on local copies of the buffer fields and writes bufferPos back at the end,
			// because convertChunky reads the new position right after the call.
			PaletteMapper paletteLookupResolver = this.paletteLookup;
			byte[] buffer = this.buffer;
			int bufferPos = this.bufferPos;

			for (int i = 0; i < length; i++)
			{
				int index = paletteLookupResolver.map(pixelBuffer[offset++]);
				buffer[bufferPos++] = (byte) (index >> 8 & 0xff);
				buffer[bufferPos++] = (byte) (index & 0xff);
			}

			this.bufferPos = bufferPos;
		}
	}

	/**
	 * Like PalettePacker16, but left-aligns the index in the 16-bit value: a 256-entry palette
	 * gives bitsNeeded 8, so index 3 is written as 0x0300.
	 */
	private static class ShiftedPalettePacker16 extends PixelBuffer
	{
		private final TileData palette;
		private final PaletteMapper paletteLookup;

		public ShiftedPalettePacker16(TiffOptions2 source, int width, int rowCount, int samplesPerPixel, TileData palette)
		{
			super(source, width, rowCount, samplesPerPixel, 16);
			if (palette == null)
				throw new ArgumentNullException2("palette");

			this.palette = palette;
			this.paletteLookup = new PaletteMapper(palette);
		}

		@Override
		protected void packSamples(int[] pixelBuffer, int offset, int length)
		{
			PaletteMapper paletteLookupResolver = this.paletteLookup;
			byte[] buffer = this.buffer;
			int bufferPos = this.bufferPos;
			// The shift is fixed for the whole call from the palette size; a 16-entry palette
			// gives bitsNeeded 4 and a shift of 12.
			int shiftLeftBits = 16 - bitsNeeded(paletteLookupResolver.size());

			for (int i = 0; i < length; i++)
			{
				int index = paletteLookupResolver.map(pixelBuffer[offset++]);
				index = index << shiftLeftBits & 0xffff;

				buffer[bufferPos++] = (byte) (index >> 8 & 0xff);
				buffer[bufferPos++] = (byte) (index & 0xff);
			}

			this.bufferPos = bufferPos;
		}
	}

	/**
	 * Predictor-2 packer for 16-bit one-sample images: writes the difference between consecutive
	 * palette indices, left-aligned as in ShiftedPalettePacker16, and restarts from zero at each
	 * row.
	 */
	private static class DifferencePalettePacker16 extends PixelBuffer
	{
		private final TileData palette;
		private final PaletteMapper paletteLookup;
		private int previousIndex;

		public DifferencePalettePacker16(TiffOptions2 source, int width, int rowCount, int samplesPerPixel, TileData palette)
		{
			super(source, width, rowCount, samplesPerPixel, 16);
			if (palette == null)
				throw new ArgumentNullException2("palette");

			this.palette = palette;
			this.paletteLookup = new PaletteMapper(palette);
		}

		@Override
		protected void packSamples(int[] pixelBuffer, int offset, int length)
		{
			PaletteMapper paletteLookupResolver = this.paletteLookup;
			byte[] buffer = this.buffer;
			int bufferPos = this.bufferPos;
			int previousIndex = this.previousIndex;
			int startPosDifference = 16 - bitsNeeded(paletteLookupResolver.size());
			// pixelsRemaining still holds the count from before this call, because convertChunky
			// subtracts only after packSamples returns; counting it down per pixel finds row ends
			// inside the call.
			long pixelCount = this.pixelsRemaining;

			for (int i = 0; i < length; i++)
			{
				int index = paletteLookupResolver.map(pixelBuffer[offset++]);
				// Negative differences wrap: index 2 after index 5 gives -3, which becomes 0xFD00
				// after a shift of 8 and the mask.
				int diff = index - previousIndex;
				diff = diff << startPosDifference & 0xffff;

				buffer[bufferPos++] = (byte) (diff >> 8 & 0xff);
				buffer[bufferPos++] = (byte) (diff & 0xff);

				pixelCount--;
				// When the pixels left reach a multiple of the width a row has ended, so the next
				// pixel is differenced against 0. With width 4 and 8 pixels left, the reset falls
				// after the 4th and the 8th pixel.
				previousIndex = pixelCount % this.width == 0 ? 0 : index;
			}

			this.bufferPos = bufferPos;
			this.previousIndex = previousIndex;
		}
	}

	/**
	 * Predictor-2 packer for 8-bit one-sample images: stores each palette index minus the previous
	 * one, modulo 256, one byte per pixel. The base buffer holds a single row, because the
	 * constructor passes 1 as the rows per strip.
	 */
	private static class DeltaPalettePacker8 extends PixelBuffer
	{
		private final TileData palette;
		private final PaletteMapper paletteLookup;
		private byte previousByte;

		public DeltaPalettePacker8(TiffOptions2 source, int width, int rowCount, TileData palette) {
			super(source, width, rowCount, 1, 8);
			if (palette == null)
				throw new ArgumentNullException2("palette");
			this.palette = palette;
			this.paletteLookup = new PaletteMapper(palette);
		}

		@Override
		protected void packSamples(int[] pixelBuffer, int offset, int length)
		{
			PaletteMapper paletteLookupResolver = this.paletteLookup;
			byte[] buffer = this.buffer;
			int bufferPos = this.bufferPos;

			byte previous = this.previousByte;
			for (int i = 0; i < length; i++)
			{
				byte index = (byte) paletteLookupResolver.map(pixelBuffer[offset++]);
				// Unsigned subtraction followed by the byte cast wraps modulo 256, so index 3
				// after index 10 stores 249.
				buffer[bufferPos++] = (byte) ((index & 0xff) - (previous & 0xff));
				previous = index;
			}

			this.bufferPos = bufferPos;
			// If this call ends the strip, which is one row here, the next row starts from 0;
			// otherwise the last index carries over into the next call.
			if ((this.pixelsRemaining - length) == 0)
				this.previousByte = 0;
			else
				this.previousByte = previous;
		}
	}

	/**
	 * Stores each palette index as one byte, keeping only the low 8 bits of the mapped index.
	 */
	private static class PalettePacker8 extends PixelBuffer
	{
		private final TileData palette;
		private final PaletteMapper paletteLookup;

		public PalettePacker8(TiffOptions2 source, int width, int rowCount, int samplesPerPixel, TileData palette) {
			super(source, width, rowCount, samplesPerPixel, 8);
			if (palette == null)
				throw new ArgumentNullException2("palette");
			this.palette = palette;
			this.paletteLookup = new PaletteMapper(palette);
		}

		@Override
		protected void packSamples(int[] pixelBuffer, int offset, int length)
		{
			PaletteMapper paletteLookupResolver = this.paletteLookup;
			byte[] buffer = this.buffer;
			int bufferPos = this.bufferPos;

			for (int i = 0; i < length; i++)
			{
				byte index = (byte) paletteLookupResolver.map(pixelBuffer[offset++]);
				buffer[bufferPos++] = index;
			}

			this.bufferPos = bufferPos;
		}
	}

	/**
	 * Packs two 4-bit palette indices per byte, high nibble first, and continues from bitOffset
	 * when an earlier call left a byte half full.
	 */
	private static class PalettePacker4 extends PixelBuffer
	{
		private final TileData palette;
		private final PaletteMapper paletteLookup;

		public PalettePacker4(TiffOptions2 source, int width, int rowCount, int samplesPerPixel, TileData palette) {
			super(source, width, rowCount, samplesPerPixel, 4);
			if (palette == null)
				throw new ArgumentNullException2("palette");
			this.palette = palette;
			this.paletteLookup = new PaletteMapper(palette);
		}

		@Override
		protected void packSamples(int[] pixelBuffer, int offset, int length)
		{
			PaletteMapper paletteLookupResolver = this.paletteLookup;
			byte[] buffer = this.buffer;
			int bufferPos = this.bufferPos;
			int bitOffset = this.bitOffset;

			while (length > 0)
			{
				int byteEnd = MathUtil.min(bitOffset + 1 >> 2, length); // 4-bit samples left in the current byte
				// Reads the current byte so that a nibble written by an earlier call, or carried
				// to buffer[0] by convertChunky, is kept.
				byte data = this.buffer[bufferPos];

				for (int i = 0; i < byteEnd; i++)
				{
					int index = paletteLookupResolver.map(pixelBuffer[offset++]);
					// Clear the 4-bit slot and write the sample into it
					int shift = bitOffset - 3;
					// With bitOffset 7 the shift is 4 and the high nibble is replaced; with
					// bitOffset 3 the shift is 0 and the low nibble is replaced.
					data &= (byte) ~(0xF << shift) & 0xFF;
					data |= (byte) (index << shift) & 0xFF;
					bitOffset -= 4;
				}

				buffer[bufferPos] = data;
				length -= byteEnd;

				// After the low nibble bitOffset is -1, so the byte is complete and the next write
				// starts at bit 7 of the following byte.
				if (bitOffset < 0)
				{
					bitOffset = 7;
					bufferPos++;
				}
			}

			this.bufferPos = bufferPos;
			this.bitOffset = bitOffset;
		}
	}


	/**
	 * Packs one bit per pixel, most significant bit first; a pixel whose palette index is 1 sets
	 * its bit, and any other index clears it.
	 */
	private static class PalettePacker1 extends PixelBuffer
	{
		private final TileData palette;
		private final PaletteMapper paletteLookup;

		public PalettePacker1(TiffOptions2 source, int width, int rowCount, int samplesPerPixel, TileData palette) {
			super(source, width, rowCount, samplesPerPixel, 1);
			if (palette == null)
				throw new ArgumentNullException2("palette");
			this.palette = palette;
			this.paletteLookup = new PaletteMapper(palette);
		}

		@Override
		protected void packSamples(int[] pixelBuffer, int offset, int length)
		{
			PaletteMapper paletteLookupResolver = this.paletteLookup;
			byte[] buffer = this.buffer;
			int bufferPos = this.bufferPos;
			int bitOffset = this.bitOffset;

			while (length > 0)
			{
				int byteEnd = MathUtil.min(bitOffset + 1, length); // 1-bit samples left in the current byte
				// Starts from the byte already in the buffer, so bits left there by an earlier
				// call stay in place.
				byte data = this.buffer[bufferPos];

				for (int i = 0; i < byteEnd; i++)
				{
					int index = paletteLookupResolver.map(pixelBuffer[offset++]);
					// bitOffset 7 gives mask 0x80, and bitOffset 0 gives 0x01.
					byte mask = (byte) (1 << bitOffset);
					if (index == 1)
						data |= (byte) (mask & 0xFF);
					else
						data &= (byte) ((byte) (mask & 0xFF) ^ 0xFF);
					bitOffset--;
				}

				buffer[bufferPos] = data;
				length -= byteEnd;

				if (bitOffset < 0)
				{
					bitOffset = 7;
					bufferPos++;
				}
			}

			this.bufferPos = bufferPos;
			this.bitOffset = bitOffset;
		}
	}

	/**
	 * Predictor-2 packer for three 8-bit samples with photometric 6: converts each pixel through
	 * the inherited lookup table, then stores each result minus the previous pixel's result, three
	 * bytes per pixel.
	 */
	private static class PredictorRgbPacker8 extends RgbToYCbCrConverter
	{
		private byte prevRed;
		private byte prevGreen;
		private byte prevBlue;

		public PredictorRgbPacker8(int width, int rowCount, int bitsPerSample, TiffOptions2 sourceDictionary)
		{
			super(width, rowCount, 1, bitsPerSample, sourceDictionary);
			// Starts the pixel count at one row of width pixels; packSamples compares against this
			// count to decide when to reset the predictor.
			this.pixelsRemaining = width;
		}

		@Override
		protected void packSamples(int[] pixelBuffer, int offset, int length)
		{
			int rgbTableValueMax = 255;
			int rgbTableStartIndexGreen = 256;
			int rgbTableStartIndexBlue = 512;

			int[] lookupTable = this.lookupTable;
			byte[] buffer = this.buffer;
			int bufferPos = this.bufferPos;
			byte prevRed = this.prevRed;
			byte prevGreen = this.prevGreen;
			byte prevBlue = this.prevBlue;

			for (int i = 0; i < length; i++)
			{
				int pix0 = pixelBuffer[offset++];
				byte red = (byte) (pix0 >> 16 & 0xff);
				byte green = (byte) (pix0 >> 8 & 0xff);
				byte blue = (byte) (pix0 & 0xff);

				// The table is read in 256-entry blocks. Each result adds one lookup per input
				// channel and then shifts right by 16; + binds tighter than >>, so the whole sum
				// is shifted. log0 uses the blocks at 0, 256 and 512, log1 those at 1536, 1792 and
				// 2048, and log2 those at 768, 1024 and 1280.
				int log0 = lookupTable[(red & 0xFF) + 0] + lookupTable[(green & 0xFF) + rgbTableStartIndexGreen] +
						lookupTable[(blue & 0xFF) + rgbTableStartIndexBlue] >> 16;

				int log1 = lookupTable[(red & 0xFF) + 1536] + lookupTable[(green & 0xFF) + 1792] +
						lookupTable[(blue & 0xFF) + 2048] >> 16;

				int log2 = lookupTable[(red & 0xFF) + 768] + lookupTable[(green & 0xFF) + 1024] +
						lookupTable[(blue & 0xFF) + 1280] >> 16;

				// Clamps each result into 0..255 before it is stored as a byte.
				if (log0 < 0)
					log0 = 0;
				else if (log0 > rgbTableValueMax)
					log0 = rgbTableValueMax;
				if (log1 < 0)
					log1 = 0;
				else if (log1 > rgbTableValueMax)
					log1 = rgbTableValueMax;
				if (log2 < 0)
					log2 = 0;
				else if (log2 > rgbTableValueMax)
					log2 = rgbTableValueMax;

				// Calculate component difference
				buffer[bufferPos++] = (byte) ((byte) log0 - (prevRed & 0xFF));
				buffer[bufferPos++] = (byte) ((byte) log1 - (prevGreen & 0xFF));
				buffer[bufferPos++] = (byte) ((byte) log2 - (prevBlue & 0xFF));

				// The clamped values, not the differences, become the predictor for the next
				// pixel.
				prevRed = (byte) log0;
				prevGreen = (byte) log1;
				prevBlue = (byte) log2;
			}

			this.bufferPos = bufferPos;
			// Resets the predictors when this call finishes the current strip; convertChunky
			// decreases pixelsRemaining only after this returns, so subtracting length gives the
			// count that will be left.
			if (this.pixelsRemaining - length == 0)
			{
				this.prevRed = 0;
				this.prevGreen = 0;
				this.prevBlue = 0;
			}
			else
			{
				this.prevRed = prevRed;
				this.prevGreen = prevGreen;
				this.prevBlue = prevBlue;
			}
		}
	}

	/**
	 * Same table conversion and clamping as PredictorRgbPacker8, but the three results are stored
	 * directly, three bytes per pixel.
	 */
	private static class RgbPacker8 extends RgbToYCbCrConverter
	{
		public RgbPacker8(int samplesPerPixel, int dictionary, int bitsPerSample, TiffOptions2 sourceDictionary) {
			super(samplesPerPixel, dictionary, bitsPerSample, 24, sourceDictionary);
		}

		@Override
		protected void packSamples(int[] pixelBuffer, int offset, int length)
		{
			int rgbTableValueMax = 255;
			int rgbTableStartIndexGreen = 256;
			int rgbTableStartIndexBlue = 512;

			int[] lookupTable = this.lookupTable;
			byte[] buffer = this.buffer;
			int bufferPos = this.bufferPos;

			for (int i = 0; i < length; i++)
			{
				int pix0 = pixelBuffer[offset++];
				int red = pix0 >> 16 & 0xff;
				int green = pix0 >> 8 & 0xff;
				int blue = pix0 & 0xff;

				int log0 = lookupTable[red + 0] + lookupTable[green + rgbTableStartIndexGreen] +
						lookupTable[blue + rgbTableStartIndexBlue] >> 16;
				int log1 = lookupTable[red + 1536] + lookupTable[green + 1792] + lookupTable[blue + 2048] >> 16;
				int log2 = lookupTable[red + 768] + lookupTable[green + 1024] + lookupTable[blue + 1280] >> 16;

				if (log0 < 0)
					log0 = 0;
				else if (log0 > rgbTableValueMax)
					log0 = rgbTableValueMax;
				if (log1 < 0)
					log1 = 0;
				else if (log1 > rgbTableValueMax)
					log1 = rgbTableValueMax;
				if (log2 < 0)
					log2 = 0;
				else if (log2 > rgbTableValueMax)
					log2 = rgbTableValueMax;

				buffer[bufferPos++] = (byte) log0;
				buffer[bufferPos++] = (byte) log1;
				buffer[bufferPos++] = (byte) log2;
			}

			this.bufferPos = bufferPos;
		}
	}

	/**
	 * Blends each pixel over the background colour from the source metadata, runs the same table
	 * conversion, and stores each result as a byte followed by a zero byte, six bytes per pixel.
	 */
	private static class AlphaRgbPacker16 extends RgbToYCbCrConverter
	{
		public AlphaRgbPacker16(int samplesPerPixel, int dictionary, int bitsPerSample, TiffOptions2 sourceDictionary) {
			super(samplesPerPixel, dictionary, bitsPerSample, 48, sourceDictionary);
		}

		@Override
		protected void packSamples(int[] pixelBuffer, int offset, int length)
		{
			int rgbTableValueMax = 255;
			int rgbTableStartIndexGreen = 256;
			int rgbTableStartIndexBlue = 512;

			int[] lookupTable = this.lookupTable;
			byte[] buffer = this.buffer;
			int bufferPos = this.bufferPos;
			// blend against the background color
			int backgroundRed = this.source.getMetadata2().getBackgroundRed() & 0xFF;
			int backgroundGreen = this.source.getMetadata2().getBackgroundGreen() & 0xFF;
			int backgroundBlue = this.source.getMetadata2().getBackgroundBlue() & 0xFF;

			for (int i = 0; i < length; i++)
			{
				int pix0 = pixelBuffer[offset++];
				int alpha = (pix0 >> 24) & 0xFF;
				int red = pix0 >> 16 & 0xff;
				int green = pix0 >> 8 & 0xff;
				int blue = pix0 & 0xff;

				// Integer alpha blend: alpha 128, channel 200 and background 255 give (25600 +
				// 32385) / 255 = 227. Alpha 255 keeps the channel, and alpha 0 gives the
				// background.
				red = (red * alpha + backgroundRed * (255 - alpha)) / 255;
				green = (green * alpha + backgroundGreen * (255 - alpha)) / 255;
				blue = (blue * alpha + backgroundBlue * (255 - alpha)) / 255;

				int log0 = (lookupTable[red + 0] + lookupTable[green + rgbTableStartIndexGreen]
						+ lookupTable[blue + rgbTableStartIndexBlue]) >> 16;
				int log1 = (lookupTable[red + 1536] + lookupTable[green + 1792]
						+ lookupTable[blue + 2048]) >> 16;
				int log2 = (lookupTable[red + 768] + lookupTable[green + 1024]
						+ lookupTable[blue + 1280]) >> 16;

				if (log0 < 0)
					log0 = 0;
				else if (log0 > rgbTableValueMax)
					log0 = rgbTableValueMax;
				if (log1 < 0)
					log1 = 0;
				else if (log1 > rgbTableValueMax)
					log1 = rgbTableValueMax;
				if (log2 < 0)
					log2 = 0;
				else if (log2 > rgbTableValueMax)
					log2 = rgbTableValueMax;

				buffer[bufferPos] = (byte) log0;
				buffer[bufferPos + 1] = 0;
				buffer[bufferPos + 2] = (byte) log1;
				buffer[bufferPos + 3] = 0;
				buffer[bufferPos + 4] = (byte) log2;
				buffer[bufferPos + 5] = 0;
				bufferPos += 6;
			}

			this.bufferPos = bufferPos;
		}
	}

	/**
	 * Predictor-2 packer for four or more 16-bit samples: optionally premultiplies colour by
	 * alpha, writes the R, G, B and A differences each as a byte followed by a zero byte, and
	 * restarts the history at each row.
	 */
	private static class PremultipliedDeltaPacker16 extends PixelBuffer
	{
		private final int pixelStride;
		private byte prevRed;
		private byte prevGreen;
		private byte prevBlue;
		private byte prevAlpha;

		private final boolean premultiplied;

		public PremultipliedDeltaPacker16(TiffOptions2 source, int width, int rowCount, int samplesPerPixel,
										  int bitsPerSample, int pixelStride) {
			super(source, width, rowCount, samplesPerPixel, bitsPerSample);
			this.pixelStride = pixelStride;
			// Premultiplies only when the source reports exactly one extra sample.
			this.premultiplied = this.source.getExtraSampleCount() == 1;
		}

		@Override
		protected void packSamples(int[] pixelBuffer, int offset, int length)
		{
			byte[] buffer = this.buffer;
			int bufferPos = this.bufferPos;
			// The constructor received the sample count, so the byte step per pixel is twice that,
			// for example 8 bytes for 4 samples; each pixel writes the first 8 bytes of its step.
			int pixelStride = this.pixelStride * 2;

			byte prevRed = this.prevRed;
			byte prevGreen = this.prevGreen;
			byte prevBlue = this.prevBlue;
			byte prevAlpha = this.prevAlpha;
			long pixelsRemaining = this.pixelsRemaining;

			for (int i = 0; i < length; i++)
			{
				int pix0 = pixelBuffer[offset++];
				int alpha = (pix0 >> 24) & 0xFF;
				int red = (pix0 >> 16) & 0xFF;
				int green = (pix0 >> 8) & 0xFF;
				int blue = (pix0 & 0xFF);

				if (this.premultiplied)
				{
					// Integer premultiply: red 200 with alpha 128 becomes 25600 / 255 = 100.
					red = red * alpha / 255;
					green = green * alpha / 255;
					blue = blue * alpha / 255;
				}

				buffer[bufferPos + 0] = (byte) (red - (prevRed & 0xFF));
				buffer[bufferPos + 1] = (byte) 0;
				buffer[bufferPos + 2] = (byte) (green - (prevGreen & 0xFF));
				buffer[bufferPos + 3] = (byte) 0;
				buffer[bufferPos + 4] = (byte) (blue - (prevBlue & 0xFF));
				buffer[bufferPos + 5] = (byte) 0;
				buffer[bufferPos + 6] = (byte) (alpha - (prevAlpha & 0xFF));
				buffer[bufferPos + 7] = (byte) 0;
				bufferPos += pixelStride;

				// Reset predictor value at row end
				pixelsRemaining--;
				// pixelsRemaining is a local copy of the count before this call, so reaching a
				// multiple of width marks the last pixel of a row. With width 3 and 6 left, the
				// reset falls after the 3rd and 6th pixel.
				if (pixelsRemaining % this.width == 0)
				{
					prevAlpha = 0;
					prevRed = 0;
					prevGreen = 0;
					prevBlue = 0;
				}
				else
				{
					// The history keeps the premultiplied colour, matching the values that were
					// just differenced.
					prevAlpha = (byte) alpha;
					prevRed = (byte) red;
					prevGreen = (byte) green;
					prevBlue = (byte) blue;
				}
			}

			this.bufferPos = bufferPos;
			this.prevRed = prevRed;
			this.prevGreen = prevGreen;
			this.prevBlue = prevBlue;
			this.prevAlpha = prevAlpha;
		}
	}

	/**
	 * Predictor-2 packer for four or more 8-bit samples: writes the R, G, B and A differences
	 * modulo 256 into the first four bytes of each pixel slot, with the per-channel history kept
	 * in DeltaPacker.
	 */
	private static class DeltaRgbaPacker8 extends DeltaPacker
	{
		private final int stride;

		public DeltaRgbaPacker8(TiffOptions2 source, int width, int rowCount,
								int bitsPerSample, int stride) {
			super(source, width, rowCount, bitsPerSample);
			// stride is the sample count passed by createPacker and serves as the byte step per
			// pixel.
			this.stride = stride;
		}

		@Override
		protected void packSamples(int[] pixelBuffer, int offset, int length)
		{
			byte[] buffer = this.buffer;
			int bufferPos = this.bufferPos;

			byte prevRed = this.prevRed;
			byte prevGreen = this.prevGreen;
			byte prevBlue = this.prevBlue;
			byte prevAlpha = this.prevAlpha;

			for (int i = 0; i < length; i++)
			{
				int pix0 = pixelBuffer[offset++];
				byte alpha = (byte) (pix0 >> 24);
				byte red = (byte) (pix0 >> 16 & 0xff);
				byte green = (byte) (pix0 >> 8 & 0xff);
				byte blue = (byte) (pix0 & 0xff);

				buffer[bufferPos] = (byte) ((red & 0xff) - (prevRed & 0xff));
				buffer[bufferPos + 1] = (byte) ((green & 0xff) - (prevGreen & 0xff));
				buffer[bufferPos + 2] = (byte) ((blue & 0xff) - (prevBlue & 0xff));
				buffer[bufferPos + 3] = (byte) ((alpha & 0xff) - (prevAlpha & 0xff));
				bufferPos += this.stride;

				prevAlpha = alpha;
				prevRed = red;
				prevGreen = green;
				prevBlue = blue;
			}

			this.bufferPos = bufferPos;
			this.prevRed = prevRed;
			this.prevGreen = prevGreen;
			this.prevBlue = prevBlue;
			this.prevAlpha = prevAlpha;

			// Called after the history has been stored, so a finished row replaces the kept values
			// with zeros.
			resetPredictorAtRowEnd(length);
		}
	}

	/**
	 * Predictor-2 packer for three 16-bit samples: writes each channel's difference to the
	 * previous pixel as a byte followed by a zero byte, six bytes per pixel, and resets the
	 * history at each row end.
	 */
	private static class DeltaRgbPacker16 extends PixelBuffer
	{
		private int prevRed;
		private int prevGreen;
		private int prevBlue;

		public DeltaRgbPacker16(TiffOptions2 source, int width, int rowCount, int samplesPerPixel) {
			super(source, width, rowCount, samplesPerPixel, 48);
		}

		@Override
		protected void packSamples(int[] pixelBuffer, int offset, int length)
		{
			byte[] buffer = this.buffer;
			int bufferPos = this.bufferPos;

			int prevRed = this.prevRed;
			int prevGreen = this.prevGreen;
			int prevBlue = this.prevBlue;
			long pixelsRemaining = this.pixelsRemaining;

			for (int i = 0; i < length; i++)
			{
				int pix0 = pixelBuffer[offset++];
				int red = pix0 >> 16 & 0xff;
				int green = pix0 >> 8 & 0xff;
				int blue = pix0 & 0xff;

				// The differences are plain ints cast to byte, so they wrap: 10 after 250 stores
				// (byte) -240, which is 16.
				buffer[bufferPos + 0] = (byte) (red - prevRed);
				buffer[bufferPos + 1] = (byte) 0;
				buffer[bufferPos + 2] = (byte) (green - prevGreen);
				buffer[bufferPos + 3] = (byte) 0;
				buffer[bufferPos + 4] = (byte) (blue - prevBlue);
				buffer[bufferPos + 5] = (byte) 0;
				bufferPos += 6;

				// Reset predictor value at row end
				pixelsRemaining--;
				// Same row-end test as PremultipliedDeltaPacker16, run on a local copy of the
				// pixel count taken before this call.
				if (pixelsRemaining % this.width == 0)
				{
					prevRed = 0;
					prevGreen = 0;
					prevBlue = 0;
				}
				else
				{
					prevRed = red;
					prevGreen = green;
					prevBlue = blue;
				}
			}

			this.bufferPos = bufferPos;
			this.prevRed = prevRed;
			this.prevGreen = prevGreen;
			this.prevBlue = prevBlue;
		}
	}

	/**
	 * Predictor-2 packer for three 8-bit samples with photometric 2: stores per-channel
	 * differences modulo 256, three bytes per pixel, using the history in DeltaPacker.
	 */
	private static class DeltaRgbPacker8 extends DeltaPacker
	{
		public DeltaRgbPacker8(TiffOptions2 source, int width, int rowCount) {
			super(source, width, rowCount, 24);
		}

		@Override
		protected void packSamples(int[] pixelBuffer, int offset, int length)
		{
			byte[] buffer = this.buffer;
			int bufferPos = this.bufferPos;

			byte prevRed = this.prevRed;
			byte prevGreen = this.prevGreen;
			byte prevBlue = this.prevBlue;

			for (int i = 0; i < length; i++)
			{
				int pix0 = pixelBuffer[offset++];
				byte red = (byte) (pix0 >> 16 & 0xff);
				byte green = (byte) (pix0 >> 8 & 0xff);
				byte blue = (byte) (pix0 & 0xff);

				buffer[bufferPos] = (byte) ((red & 0xff) - (prevRed & 0xff));
				buffer[bufferPos + 1] = (byte) ((green & 0xff) - (prevGreen & 0xff));
				buffer[bufferPos + 2] = (byte) ((blue & 0xff) - (prevBlue & 0xff));
				bufferPos += 3;

				prevRed = red;
				prevGreen = green;
				prevBlue = blue;
			}

			this.bufferPos = bufferPos;
			this.prevRed = prevRed;
			this.prevGreen = prevGreen;
			this.prevBlue = prevBlue;

			resetPredictorAtRowEnd(length);
		}
	}

	/**
	 * Shared history for the 8-bit RGB and RGBA delta packers. The base buffer holds one row,
	 * because 1 is passed as the rows per strip, so a strip end is a row end and
	 * resetPredictorAtRowEnd can test the strip count.
	 */
	private static abstract class DeltaPacker extends PixelBuffer
	{
		protected byte prevRed;
		protected byte prevGreen;
		protected byte prevBlue;
		protected byte prevAlpha;

		protected DeltaPacker(TiffOptions2 source, int width, int rowCount, int bitsPerSample)
		{
			super(source, width, rowCount, 1, bitsPerSample);
			// Starts with one row of pixels left, the same value initBuffer already derived from
			// the one-row strip.
			this.pixelsRemaining = width;
		}

		/**
		 * Must run after the subclass has saved its history. If this call used up every pixel left
		 * in the row, the history is zeroed for the next row; convertChunky subtracts length only
		 * afterwards.
		 */
		protected final void resetPredictorAtRowEnd(int length) {
			// Reset predictor value at row end
			if ((this.pixelsRemaining - length) == 0)
			{
				this.prevAlpha = 0;
				this.prevRed = 0;
				this.prevGreen = 0;
				this.prevBlue = 0;
			}
		}
	}

	/**
	 * Writes four or more 16-bit samples, storing R, G, B and A each as a byte followed by a zero
	 * byte; colour is premultiplied when the source reports exactly one extra sample.
	 */
	private static class RgbaPacker16 extends PixelBuffer
	{
		private final int channelCount;
		private final boolean premultiplied;

		public RgbaPacker16(TiffOptions2 source, int width, int rowCount, int samplesPerPixel,
							int channelCount, int bitsPerSample) {
			super(source, width, rowCount, samplesPerPixel, bitsPerSample);
			this.channelCount = channelCount;
			this.premultiplied = this.source.getExtraSampleCount() == 1;
		}

		@Override
		protected void packSamples(int[] pixelBuffer, int offset, int length)
		{
			byte[] buffer = this.buffer;
			int bufferPos = this.bufferPos;
			// Each sample takes two bytes, so with 4 samples every pixel advances 8 bytes.
			int pixelStride = this.channelCount * 2;

			for (int i = 0; i < length; i++)
			{
				int pix0 = pixelBuffer[offset++];
				int alpha = (pix0 >> 24) & 0xFF;
				int red = (pix0 >> 16) & 0xFF;
				int green = (pix0 >> 8) & 0xFF;
				int blue = (pix0 & 0xFF);

				if (this.premultiplied)
				{
					red = red * alpha / 255;
					green = green * alpha / 255;
					blue = blue * alpha / 255;
				}

				buffer[bufferPos] = (byte) red;
				buffer[bufferPos + 1] = (byte) 0;
				buffer[bufferPos + 2] = (byte) green;
				buffer[bufferPos + 3] = (byte) 0;
				buffer[bufferPos + 4] = (byte) blue;
				buffer[bufferPos + 5] = (byte) 0;
				buffer[bufferPos + 6] = (byte) alpha;
				buffer[bufferPos + 7] = (byte) 0;
				bufferPos += pixelStride;
			}

			this.bufferPos = bufferPos;
		}
	}

	/**
	 * Writes R, G, B and A as bytes into the first four positions of each pixel slot; the slot
	 * size is the sample count.
	 */
	private static class RgbaPacker8 extends PixelBuffer
	{
		private final int pixelStride;

		public RgbaPacker8(TiffOptions2 source, int width, int rowCount, int samplesPerPixel,
						   int pixelStride, int bitsPerSample) {
			super(source, width, rowCount, samplesPerPixel, bitsPerSample);
			this.pixelStride = pixelStride;
		}

		@Override
		protected void packSamples(int[] pixelBuffer, int offset, int length)
		{
			byte[] buffer = this.buffer;
			int bufferPos = this.bufferPos;

			for (int i = 0; i < length; i++)
			{
				int pix0 = pixelBuffer[offset++];
				byte alpha = (byte) (pix0 >> 24);
				byte red = (byte) (pix0 >> 16 & 0xff);
				byte green = (byte) (pix0 >> 8 & 0xff);
				byte blue = (byte) (pix0 & 0xff);

				buffer[bufferPos] = red;
				buffer[bufferPos + 1] = green;
				buffer[bufferPos + 2] = blue;
				buffer[bufferPos + 3] = alpha;
				bufferPos += this.pixelStride;
			}

			this.bufferPos = bufferPos;
		}
	}

	/**
	 * Writes three 16-bit samples per pixel, each with the 8-bit channel in its first byte and
	 * zero in the second. In big-endian order that reads as the value times 256. For little-endian
	 * output convertChunky swaps each pair, which gives the same value, so 0x80 becomes 0x8000.
	 */
	public static class RgbPacker16 extends PixelBuffer
	{
		public RgbPacker16(TiffOptions2 source, int width, int rowCount, int samplesPerPixel) {
			super(source, width, rowCount, samplesPerPixel, 48);
		}

		@Override
		protected void packSamples(int[] pixelBuffer, int offset, int length) {
			byte[] buffer = this.buffer;
			int bufferPos = this.bufferPos;

			for (int i = 0; i < length; i++)
			{
				int pix0 = pixelBuffer[offset++];
				int red = pix0 >> 16 & 0xff;
				int green = pix0 >> 8 & 0xff;
				int blue = pix0 & 0xff;

				buffer[bufferPos + 0] = (byte) red;
				buffer[bufferPos + 1] = (byte) 0;
				buffer[bufferPos + 2] = (byte) green;
				buffer[bufferPos + 3] = (byte) 0;
				buffer[bufferPos + 4] = (byte) blue;
				buffer[bufferPos + 5] = (byte) 0;
				bufferPos += 6;
			}

			this.bufferPos = bufferPos;
		}
	}

	/**
	 * Writes three 8-bit samples per pixel: scales each colour by alpha / 255 in float, truncates,
	 * and drops alpha, so 200 at alpha 128 becomes 100.
	 */
	private static class AlphaRgbPacker8 extends PixelBuffer
	{
		public AlphaRgbPacker8(TiffOptions2 source, int width, int rowCount, int samplesPerPixel) {
			super(source, width, rowCount, samplesPerPixel, 24);
		}

		@Override
		protected void packSamples(int[] pixelBuffer, int offset, int length)
		{
			byte[] buffer = this.buffer;
			int bufferPos = this.bufferPos;

			for (int i = 0; i < length; i++)
			{
				int pix0 = pixelBuffer[offset++];
				int alpha = (pix0 >> 24) & 0xFF;

				float opacity = alpha / 255.0f; // Normalize

				int red = (int)(((pix0 >> 16) & 0xFF) * opacity);
				int green = (int)(((pix0 >> 8) & 0xFF) * opacity);
				int blue = (int)((pix0 & 0xFF) * opacity);

				buffer[bufferPos++] = (byte) red;
				buffer[bufferPos++] = (byte) green;
				buffer[bufferPos++] = (byte) blue;
			}

			this.bufferPos = bufferPos;
		}
	}

	/**
	 * Strip buffer shared by all packers. A strip holds up to a fixed number of rows, each width
	 * pixels wide. packSamples fills buffer from bufferPos and bitOffset, and convertChunky or
	 * convertPlanar flush it and move on to the next strip. The constructor argument named
	 * samplesPerPixel is used as the rows per strip, and bitsPerSample as the bits of one whole
	 * pixel.
	 */
	public static abstract class PixelBuffer
	{
		protected int width;
		/**
		 * Rows not yet started; each finished strip subtracts its own row count.
		 */
		private int rowCount;

		private int bitsPerSample;
		/**
		 * Pixels still to pack in the current strip.
		 */
		protected long pixelsRemaining;
		private int samplesPerPixel;

		protected byte[] buffer;
		protected int bufferPos;
		/**
		 * Next bit to fill in buffer[bufferPos], counting down from 7, the most significant bit,
		 * to 0; 7 means the byte is untouched.
		 */
		protected int bitOffset;

		protected TiffOptions2 source;
		/**
		 * True for photometric 6 unless compression is 6 or 7; when true, each strip is subsampled
		 * before it is written.
		 */
		private boolean isYcbcr;

		protected PixelBuffer(TiffOptions2 source, int width, int rowCount, int samplesPerPixel, int bitsPerSample)
		{
			this.source = source;
			this.isYcbcr = (this.source.getPhotometric() == 6 &&
					this.source.getCompression() != 7 && this.source.getCompression() != 6);
			initBuffer(width, rowCount, samplesPerPixel, bitsPerSample);
		}

		/**
		 * Packs length pixels starting at offset into buffer, advancing bufferPos and, for
		 * sub-byte formats, bitOffset. The callers here pass no more pixels than fit in the buffer
		 * or remain in the strip.
		 */
		protected abstract void packSamples(int[] pixelBuffer, int offset, int length);

		/**
		 * Byte input path; the base version throws, so byte arrays given to writeBytes end in this
		 * exception unless a subclass overrides it.
		 */
		protected void packBytes(byte[] pixelBuffer, int offset, int length)
		{
			throw new NotImplementedException2();
		}

		/**
		 * Entry point for decoded int pixels. It can be called repeatedly, and each call continues
		 * from the buffer state the previous one left. Planar configurations other than 1 and 2
		 * write nothing.
		 */
		public final void writeInts(int[] pixelBuffer, FlushableWriter flush)
		{
			// 1 = chunky, 2 = planar
			switch (this.source.getPlanarConfiguration())
			{
				case 1:
					convertChunky(pixelBuffer, flush);
					break;
				case 2:
					convertPlanar(pixelBuffer, flush);
					break;
			}
		}

		/**
		 * Same dispatch as writeInts, except that the bytes are routed to packBytes.
		 */
		public final void writeBytes(byte[] pixelBuffer, FlushableWriter flush) {
			switch (this.source.getPlanarConfiguration())
			{
				case 1:
					convertChunky(pixelBuffer, flush);
					break;
				case 2:
					convertPlanar(pixelBuffer, flush);
					break;
			}
		}

		/**
		 * Packs the input in chunks no larger than the free buffer space and the strip remainder,
		 * and flushes whenever a strip is complete or the buffer is full. If the input runs out
		 * first, the packed bytes stay in buffer for the next call.
		 */
		private void convertChunky(Object data, FlushableWriter flush)
		{
			long index = 0L;

			// One of the two views is expected to be non-null; if neither is, the method throws.
			int[] pixelBuffer = TypeHelper.castTo(data, int[].class);
			byte[] bytePixelBuffer = TypeHelper.castTo(data, byte[].class);

			if (bytePixelBuffer == null && pixelBuffer == null)
				throw new ArgumentNullException2("ConvertChunkyData - Input pixels is null");
			long pixelBufferCount = pixelBuffer == null ? (long)bytePixelBuffer.length : (long)pixelBuffer.length;
			long bufferLength = this.buffer.length;
			// Whether bytes are swapped depends only on the first sample width and the source byte
			// order.
			int bpSample = this.source.getBitsPerSample()[0] & 0xffff;
			int byteOrder = this.source.getByteOrder();
			// maxPixelsFitting also caps count at the strip remainder, so a count of zero means
			// the input is used up or no strip is left.
			for (long count = maxPixelsFitting(pixelBufferCount - index); count > 0; count = maxPixelsFitting(pixelBufferCount - index)) {
				if (pixelBuffer != null)
					packSamples(pixelBuffer, (int)index, (int)count);
				else
					packBytes(bytePixelBuffer, (int)index, (int)count);
				index += (long) count;
				this.pixelsRemaining = this.pixelsRemaining - count;

				// Free bits after this chunk: the whole bytes left times 8, minus the bits already
				// used in the partial byte.
				long bufferMaxLengthWithBitOffset = ((long)(bufferLength - this.bufferPos)) * 8L -
						(7L - (long) this.bitOffset);

				long maxSamplesOffset = bufferMaxLengthWithBitOffset / (long) this.bitsPerSample;
				// Keeps packing while the strip is unfinished and at least one more pixel fits;
				// once the input is exhausted the loop condition ends the loop and leaves the
				// buffer unflushed.
				if (this.pixelsRemaining != 0L && maxSamplesOffset != 0L)
					continue;
				// A strip that ends inside a byte still owns that byte, so the byte is counted
				// into the written length.
				if (this.pixelsRemaining == 0L && this.bitOffset != 7)
					this.bufferPos++;

				byte[] subsampledBuffer = this.buffer;
				int subsampledBufferLength = this.bufferPos;
				// The row count given to SubsampledImage is the last chunk's pixel count divided
				// by width.
				if (this.isYcbcr)
				{
					int subsampledHeight = (int)(count / this.width);
					SubsampledImage subsampledImage = SubsampledImage.create(
							this.source, this.width, subsampledHeight);
					subsampledBuffer = subsampledImage.subsampleBytes(this.buffer);
					subsampledBufferLength = subsampledBuffer.length;
				}
				// 0x4949 is the "II" (little-endian) byte order
				if (bpSample == 16 && byteOrder == 0x4949)
				{
					// Swaps each byte pair, turning the first-byte-high layout the packers write
					// into little-endian order.
					for (int byteIndex = 0; byteIndex < subsampledBufferLength; byteIndex += 2)
					{
						byte val = subsampledBuffer[byteIndex];
						subsampledBuffer[byteIndex] = subsampledBuffer[byteIndex + 1];
						subsampledBuffer[byteIndex + 1] = val;
					}
				}
				// Only the first subsampledBufferLength bytes are valid; the same buffer is reused
				// for the next strip.
				flush.write(subsampledBuffer, subsampledBufferLength);

				// At the end of a strip, setMode reports its row count, those rows are charged,
				// and the next strip is sized. For example, 10 rows at 4 per strip give strips of
				// 4, 4 and 2; after that pixelsRemaining is 0 and maxPixelsFitting stops the loop.
				if (this.pixelsRemaining == 0L)
				{
					int pixelStride = MathUtil.min(this.rowCount, this.samplesPerPixel);
					flush.setMode(pixelStride);
					this.rowCount = this.rowCount - pixelStride;
					this.pixelsRemaining = this.width * MathUtil.min(this.rowCount, this.samplesPerPixel);
					this.bitOffset = 7;
				}
				else if (this.bufferPos > 0 && this.bufferPos < bufferLength)
				{
					// If the buffer fills in mid-strip with a half-filled byte, that byte moves to
					// the front so the next chunk continues its bits; bitOffset is kept.
					if (this.bitOffset < 7)
						this.buffer[0] = this.buffer[this.bufferPos];
				}

				this.bufferPos = 0;
			}
		}

		/**
		 * Packs the whole input once per sample plane into the chunky buffer, then copies out only
		 * that plane's bits and writes them as a separate plane. The writer must also be
		 * Resettable, because it is reset before each plane.
		 */
		private void convertPlanar(Object data, FlushableWriter flush)
		{
			int localBitOffset;
			int localBitsPerSample;
			int localWidth;
			int localSamplesPerPixel;
			int localRowCount;
			int bpsLength;
			long index;
			long pixelBufferCount;
			long bufferLength2;
			byte[] planeBuffer;

			if (flush == null)
				throw new ArgumentNullException2("partialDataWriter");
			int[] pixelBuffer = TypeHelper.castTo(data, int[].class);
			byte[] pixelByteBuffer = TypeHelper.castTo(data, byte[].class);
			if (pixelByteBuffer == null && pixelBuffer == null)
				throw new ArgumentNullException2("ConvertPlanarData - Input pixels is null");
			Resettable resettable = TypeHelper.castTo(flush, Resettable.class);
			if (resettable == null)
			{
				String message = ErrorText.format(
						"Processing of image data with planar configuration isn't supported for compression={0}",
						new Object[]{EnumHelper.formatEnum(CodecType.class, this.source.getCompression())});
				throw new CodedException(message);
			}
			else
			{
				// The strip geometry is captured before the loop so every plane restarts from the
				// same width and row total; otherwise the rowCount one plane used up would carry
				// into the next.
				localBitOffset = this.bitOffset;
				localBitsPerSample = this.bitsPerSample;
				localWidth = this.width;
				localSamplesPerPixel = this.samplesPerPixel;
				localRowCount = this.rowCount;
				bpsLength = this.source.getBitsPerSample().length;
				int bpsLengthPixelBufferOffset = 0;
				int totalBitsPerPixel = this.source.getTotalBitsPerPixel();
				int byteOrder = this.source.getByteOrder();
				// The plane buffer gets an equal share of the chunky buffer for each sample.
				planeBuffer = new byte[(int)((long)this.buffer.length / (long) bpsLength)];
				for (int bpsCurrentIndex = 0; bpsCurrentIndex < bpsLength; bpsCurrentIndex++) {
					// Width in bits of the current plane's sample; it drives both the bit copy and
					// the output length.
					int bitsPerSampleValue = this.source.getBitsPerSample()[bpsCurrentIndex] & 0xFFFF;
					// Rebuilds the buffer and counters and then resets the writer, so each plane
					// is packed from the first pixel again.
					this.initBuffer(localWidth, localRowCount, localSamplesPerPixel, localBitsPerSample);
					resettable.reset();
					index = 0L;
					pixelBufferCount = pixelBuffer == null ? (long)pixelByteBuffer.length : (long)pixelBuffer.length;
					bufferLength2 = this.buffer.length;
					for (long count = this.maxPixelsFitting(pixelBufferCount - index); count > 0;
						 count = this.maxPixelsFitting(pixelBufferCount - index)) {
						if (pixelBuffer != null)
							this.packSamples(pixelBuffer, (int)index, (int)count);
						else
							this.packBytes(pixelByteBuffer, (int)index, (int)count);
						index += (long) count;
						this.pixelsRemaining -= count;
						long bufferMaxLengthWithBitOffset = ((long)(bufferLength2 - (long) this.bufferPos)) * 8L -
								(7L - (long) this.bitOffset);
						long maxSamplesOffset = bufferMaxLengthWithBitOffset / (long) this.bitsPerSample;
						if (this.pixelsRemaining != 0L && maxSamplesOffset != 0L)
							continue;
						if (this.pixelsRemaining == 0L && this.bitOffset != 7)
							this.bufferPos++;
						// Copies sample bpsCurrentIndex of each of count pixels: the source offset
						// starts past the bits of earlier samples and steps by the full pixel
						// width. With samples of 8, 8 and 8 bits, plane 1 reads bits 8, 32 and 56
						// and writes bits 0, 8 and 16.
						int sourceBitOffset = bpsLengthPixelBufferOffset;
						int destinationBitOffset = 0;
						for (int row = 0; row < count; row++) {
							BitCopier.copyBits(this.buffer, sourceBitOffset, planeBuffer,
									destinationBitOffset, bitsPerSampleValue);
							sourceBitOffset += totalBitsPerPixel;
							destinationBitOffset += bitsPerSampleValue;
						}
						// Moves the starting bit offset on by this plane's sample width after each
						// flush.
						bpsLengthPixelBufferOffset += bitsPerSampleValue;
						byte[] subsampledBuffer = planeBuffer;
						// Rounded up to whole bytes, so 10 pixels of 4 bits give (40 + 7) / 8 = 5
						// bytes.
						int subsampledBufferLength = (int)((count * (long)bitsPerSampleValue + 7L)
								/ 8L);
						// Only the second and third planes are subsampled; the first plane is
						// written at full size.
						if (this.isYcbcr && (bpsCurrentIndex == 1 || bpsCurrentIndex == 2))
						{
							int subsampledHeight = (int)(count / (long) this.width);
							SubsampledImage subsampledImage = new SubsampledImage(
									this.source, this.width, subsampledHeight);
							subsampledBuffer = subsampledImage.subsample(planeBuffer);
							subsampledBufferLength = subsampledBuffer.length;
						}
						if (bitsPerSampleValue == 16 && byteOrder == 0x4949)
						{
							for (int byteIndex = 0; byteIndex < subsampledBufferLength; byteIndex += 2)
							{
								byte val = subsampledBuffer[byteIndex];
								subsampledBuffer[byteIndex] = subsampledBuffer[byteIndex + 1];
								subsampledBuffer[byteIndex + 1] = val;
							}
						}
						flush.write(subsampledBuffer, subsampledBufferLength);
						// Same strip advance and partial-byte carry as in convertChunky.
						if (this.pixelsRemaining == 0L)
						{
							int pixelStride = MathUtil.min(this.rowCount, this.samplesPerPixel);
							flush.setMode(pixelStride);
							this.rowCount -= pixelStride;
							this.pixelsRemaining = this.width * MathUtil.min(this.rowCount,
									this.samplesPerPixel);
							this.bitOffset = 7;
						}
						else if (this.bufferPos > 0 && this.bufferPos < bufferLength2)
						{
							if (this.bitOffset < 7)
							{
								this.buffer[0] = this.buffer[this.bufferPos];
							}
						}
						this.bufferPos = 0;
					}
				}
			}
		}

		/**
		 * Counts doublings of n from 1 until n reaches i, so 256 gives 8 and 4 gives 2. When i is
		 * not a power of two the count is raised by one, so 5 gives 4. An input of 1 gives 0.
		 */
		protected static int bitsNeeded(int i)
		{
			int nq = 0, n = 1;
			while (n < i)
			{
				n <<= 1;
				nq += 1;
			}

			return n == i ? nq : nq + 1;
		}

		/**
		 * Pixels that fit in the free bits of buffer, capped by the argument and by the strip
		 * remainder. With 10 bytes, bufferPos 3 and bitOffset 3, there are 56 - 4 = 52 free bits,
		 * enough for 13 four-bit pixels.
		 */
		private long maxPixelsFitting(long pixelsRemaining)
		{
			long maxPixels = ((long) (this.buffer.length) - bufferPos) * 8L - (7L - bitOffset);
			return MathUtil.min(MathUtil.min(pixelsRemaining, maxPixels / bitsPerSample), this.pixelsRemaining);
		}

		/**
		 * Resets bitOffset and the counters and allocates a buffer for one strip; convertPlanar
		 * calls it again for each plane.
		 */
		private void initBuffer(int width, int rowCount, int samplesPerPixel, int bitsPerSample)
		{
			this.bitOffset = 7;
			this.bitsPerSample = bitsPerSample;
			this.width = width;

			this.samplesPerPixel = samplesPerPixel;
			this.rowCount = rowCount;
			// When a row does not end on a byte boundary the strip holds a single row, so each row
			// gets its own final partial byte; width 3 at 4 bits is 12 bits and gives 1 row.
			if ((width * bitsPerSample % 8) != 0)
				this.samplesPerPixel = 1;

			this.pixelsRemaining = (long) this.samplesPerPixel * width;
			if (this.pixelsRemaining >=  0xFFFFFFFFL)
			{
				String format = ErrorText.format("The total count of pixels can't exceed {0}", new Object[]{0xFFFFFFFFL});
				throw new CodedException(format);
			}

			// buffer for one strip
			long bufferLength = (width * bitsPerSample + 7) / 8 * this.samplesPerPixel;
			if (bufferLength > 0xFFFFFFFFL)
			{
				String format = ErrorText.format("The total buffer lenght {0} exceeds {1} bytes.",
						new Object[]{bufferLength, 0xFFFFFFFFL});
				throw new CodedException(format);
			}

			// The buffer size is the bytes per row, rounded up, times the rows per strip, so width
			// 100 at 24 bits with 16 rows gives 300 * 16 = 4800 bytes.
			this.buffer = AllocatorFactory.get(0)
					.allocate((int) bufferLength);
			if (buffer.length * 8 / bitsPerSample == 0) // at least one sample should fit in the buffer
				throw new CodedException("The buffer allocated is too small. Cannot continue execution.");
		}
	}
}
