/*
 * Turns a PDF image stream into a bitmap and keeps its PNG encoding for saving. Samples not
 * compressed with DCT, JPX or JBIG2 are first wrapped in a TIFF built from width, height, bits per
 * component and a photometric value chosen by parseColorModel. Indexed and separation color spaces
 * that get no TIFF layout take their own paths. Every path ends by decoding to Bitmap2 and
 * re-encoding PNG into pixelData, which save writes out. The fields are scratch state shared by
 * getImage, buildBitmap and parseColorModel and are reset at the start of each decode.
 */
package com.belvovio.signature.internal.c.a.s.internal.codecs;

import com.belvovio.signature.internal.c.a.s.internal.colorspace.ArrayBasedColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.ColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.DeviceGrayColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.DeviceRGBColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.IndexedColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.SeparationColorSpace;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.xml.curve.PdfFunction;
import com.belvovio.signature.internal.c.a.s.internal.imaging.BitmapData2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.c.a.s.internal.interop.Marshal;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.objects.FilteredStream;
import com.belvovio.signature.internal.objects.HexString;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.objects.PdfPrimitive;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.PdfContentStream;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.ResourceCache;
import com.belvovio.signature.internal.c.a.s.internal.streams.StreamUtil;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class RasterFormat extends ImageBase {
	private Bitmap2 decodedImage;
	/**
	 * Reused across stages: decoded samples first, then the TIFF bytes, and finally the PNG bytes
	 * that save emits.
	 */
	private byte[] pixelData;
	/**
	 * Holds the TIFF photometric value passed to writeHeader; -1 means parseColorModel found no
	 * layout for the color space.
	 */
	private int photometric = -1;
	private int width;
	private int height;
	private int bitsPerSample;
	private byte[] palette;
	private byte[] iccProfile;
	/**
	 * Bytes per row of pixelData as handed to writeImageData.
	 */
	private int stride;

	public RasterFormat(PdfContentStream imageStream, ResourceCache resources) {
		super(imageStream, resources);
	}

	@Override
	public Bitmap2 getImage() {
		if (decodedImage != null) {
			return decodedImage;
		}

		try {
			PdfContentStream imageStream = getSourceHandle();
			pixelData = imageStream.getDecodedBytes();
			// An empty stream returns null without caching, so the next call retries.
			if (pixelData.length == 0) {
				return null;
			}

			FilteredStream rawStream = imageStream.getRawStream();
			String string = rawStream.getDictionary().getResolved().getString(PdfName.Filter);
			// Images using the DCT, JPX or JBIG2 filter skip TIFF wrapping; their decoded bytes go
			// straight to Bitmap2 below.
			if (StringHelper.isNullOrEmpty(string) || (!StringHelper.equals(string, PdfName.DCTDecode.getValue())
					&& !StringHelper.equals(string, PdfName.JPXDecode.getValue())
					&& !StringHelper.equals(string, PdfName.JBIG2Decode.getValue()))) {
				ObjectList decode = getDecodeArray();
				photometric = -1;
				width = getWidth();
				height = getHeight();
				// The product is computed as a long and capped at a quarter of the int range, so
				// four-byte-per-pixel buffers still fit. For example 30000 by 20000 is 600000000,
				// above 536870911, so decoding is refused.
				if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE / 4) {
					return null;
				}
				bitsPerSample = getBitsPerComponent();
				if (decode == null) {
					decode = new ObjectList();
					// With no Decode array the range becomes 0 to 2^bpc - 1; for 8 bits per
					// component that is [0 255], and for 1 bit it is [0 1].
					float colorCount = (float) MathUtil.pow(2.0, bitsPerSample);
					decode.setFloatArray(new float[] { 0.0F, colorCount - 1.0F });
				}

				ColorSpace colorSpaceObject = getColorSpaceObject();
				if (colorSpaceObject == null) {
					return null;
				}

				// Cleared before parsing so a palette, profile or stride from an earlier decode of
				// this object cannot leak into this one.
				this.palette = null;
				this.iccProfile = null;
				this.stride = 0;
				parseColorModel(colorSpaceObject, true);
				MemoryStream2 memoryStream = new MemoryStream2();
				if (photometric < 0) {
					// Without a TIFF layout, rows are treated as four bytes per pixel unless a
					// branch below replaces the stride.
					stride = 4 * width;
					if (TypeHelper.isInstance(colorSpaceObject, DeviceGrayColorSpace.class)) {
						Bitmap2 maskedBitmap = buildBitmap(rawStream, decode, width, height, false, 139273);
						Bitmap2 fillBitmap = new Bitmap2(width, height, 2498570);
						GraphicsContext graphics = GraphicsContext.create(fillBitmap);
						graphics.setMode(2);
						graphics.setInterpolationMode(7);
						graphics.setSmoothingMode(2);
						graphics.draw(maskedBitmap, new Rectangle2(0, 0, maskedBitmap.getWidth(), maskedBitmap.getHeight()),
								new Rectangle2(0, 0, maskedBitmap.getWidth() / 4, maskedBitmap.getHeight() / 4),
								2);
						decodedImage = fillBitmap;
						decodedImage.save(memoryStream, ImageFormat2.png());
						pixelData = memoryStream.toArray();
						memoryStream.close();
						return decodedImage;
					}

					if (TypeHelper.isInstance(colorSpaceObject, IndexedColorSpace.class)) {
						IndexedColorSpace indexedColorSpace = TypeHelper.cast(colorSpaceObject, IndexedColorSpace.class);
						// Passing true makes zero bits map to 0 and one bits to 0xFF regardless of
						// the decode array. The lookup then maps these indices through the color
						// table.
						decodedImage = buildBitmap(rawStream, decode, width, height, true, 196865);
						decodedImage = indexedColorSpace.applyLookup(decodedImage);
						ImageBase softMask = getSoftMask();
						if (softMask != null) {
							// With a soft mask present, the palette step is given a default color
							// taken from the mask.
							float[] defaultColor = getDefaultColor(softMask);
							decodedImage = applyPalette(decodedImage, true, defaultColor);
						}
						decodedImage.save(memoryStream, ImageFormat2.png());
						pixelData = memoryStream.toArray();
						memoryStream.close();
						return decodedImage;
					}

					if (TypeHelper.isInstance(colorSpaceObject, SeparationColorSpace.class)) {
						SeparationColorSpace separationColorSpace = TypeHelper.cast(colorSpaceObject, SeparationColorSpace.class);
						int componentCount = separationColorSpace.getAlternateSpace().getComponentCount();
						PdfFunction function = separationColorSpace.getTintFunction();
						// A decode array starting with 1 flips the tint, so the input becomes 1
						// minus the normalized sample.
						boolean inverted = decode != null && decode.getInt(0) == 1;
						int colorRange = TypeHelper.toInt(MathUtil.pow(2.0, bitsPerSample), 14) - 1;
						long pixelCount = (long) width * height;
						// The input needs one byte per pixel, and the output of width by height by
						// component count must fit an int; otherwise the image is refused.
						if (componentCount <= 0 || pixelCount * componentCount > Integer.MAX_VALUE
								|| pixelData.length < pixelCount) {
							return null;
						}
						byte[] decodedData = new byte[width * height * componentCount];
						int rowStride = width * componentCount;
						float[] inputArray = new float[1];

						for (int rowIndex = 0; rowIndex < height; rowIndex++) {
							int rowStart = rowIndex * rowStride;
							for (int colIndex = 0; colIndex < width; colIndex++) {
								int pixelIndex = rowIndex * width + colIndex;
								// Reads one byte per pixel as an unsigned value. With 8 bits
								// colorRange is 255, so a byte of 51 gives an input of 0.2, or 0.8
								// when inverted.
								int pixelValue = (((int) pixelData[pixelIndex] & 255) + 256) % 256;
								if (inverted) {
									inputArray[0] = 1 - (float) pixelValue / colorRange;
								} else {
									inputArray[0] = (float) pixelValue / colorRange;
								}

								float[] result = function.calculate(inputArray);
								int componentStart = colIndex * componentCount;
								for (int compIndex = 0; compIndex < componentCount; compIndex++) {
									// Each output of the tint function is scaled back by
									// colorRange into one byte per alternate-space component,
									// packed row by row.
									decodedData[rowStart + componentStart + compIndex] = TypeHelper.toByte(result[compIndex] * colorRange, 13);
								}
							}
						}
						pixelData = decodedData;
						stride = rowStride;
						// Only a three-component alternate space is labelled RGB; other counts
						// leave photometric negative.
						if (componentCount == 3) {
							photometric = 2;
						}
					}
				}

				TiffWriter tiffWriter = new TiffWriter(memoryStream);
				// A decode array of [1 0] marks inverted 1-bit samples
				if (decode != null && bitsPerSample == 1) {
					int first = decode.getInt(0);
					int second = decode.getInt(1);
					if (first == 1 && second == 0) {
						// XOR with 255 flips every bit, for example 10110000 becomes 01001111, so
						// set and clear samples trade meaning.
						for (int i = 0; i < pixelData.length; i++) {
							pixelData[i] = (byte) (((int) pixelData[i] & 255) ^ 255);
						}
					}
				}

				// The TIFF is written as header, then the optional ICC profile and palette, then
				// the rows using the chosen stride, then the end.
				tiffWriter.writeHeader(width, height, bitsPerSample, photometric);
				if (iccProfile != null) {
					tiffWriter.writeIccProfile(iccProfile);
				}

				if (palette != null) {
					tiffWriter.writePalette(palette);
				}

				tiffWriter.writeImageData(pixelData, stride);
				tiffWriter.writeEnd();
				// The finished TIFF replaces the raw samples in pixelData.
				pixelData = memoryStream.toArray();
				memoryStream.close();
			}

			// Both the filtered and the TIFF paths meet here. The bytes are decoded, the palette
			// step runs with no default color, and the result is re-encoded as PNG into pixelData.
			MemoryStream2 stream = new MemoryStream2(pixelData);
			try {
				decodedImage = new Bitmap2(stream);
				decodedImage = applyPalette(decodedImage, true, null);
				MemoryStream2 pngStream = new MemoryStream2();
				try {
					decodedImage.save(pngStream, ImageFormat2.png());
					pixelData = pngStream.toArray();
				} finally {
					if (pngStream != null)
						pngStream.dispose();
				}
				return decodedImage;
			} finally {
				if (stream != null)
					stream.dispose();
			}
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Unpacks 1-bit samples, most significant bit first, into one byte per pixel of a new bitmap
	 * of the given format. Output bytes are 0 or 0xFF.
	 */
	private Bitmap2 buildBitmap(FilteredStream rawStream, ObjectList decode, int width, int height, boolean bgra, int format) {
		Stream2 stream = rawStream.getBytes();
		// Rewinds the raw stream so rows are read from its first byte even if it was read before.
		stream.seek(0L, 0);
		Bitmap2 bitmap = new Bitmap2(width, height, format);
		BitmapData2 data = bitmap.lockRegion(new Rectangle2(0, 0, bitmap.getWidth(), bitmap.getHeight()), 2, format);
		byte[] rgba = new byte[MathUtil.abs(data.getWidth() * data.getHeight())];
		// Holds bytes per row, rounded up: a width of 10 needs 2 bytes, and the last 6 bits of the
		// second byte are skipped by the break at the end of the row.
		int remBits = width / 8;
		if (width % 8 > 0) {
			++remBits;
		}

		int zeroByte;
		int oneByte;
		// For a decode array such as [1 0] with bgra false, zero bits become 0xFF and one bits
		// become 0, inverting the image. The bgra path never reads the decode array.
		if (!bgra && decode.getInt(0) >= decode.getInt(1)) {
			zeroByte = -1;
			oneByte = 0;
		} else {
			zeroByte = 0;
			oneByte = -1;
		}

		int n = 0;
		byte[] buf = new byte[remBits];

		// Expand each 1-bit sample of a row into one byte
		for (int y = 0; y < height; ++y) {
			int x = 0;
			int read = stream.read(buf, 0, remBits);

			for (int i = 0; i < remBits && i < read; ++i) {
				for (int b = buf[i] & 255, mask = 128, offset = 0; offset < 8; ++offset) {
					int bit = b & mask;
					mask = mask >> 1;
					rgba[n++] = (byte) (bit == 0 ? zeroByte : oneByte);
					++x;
					if (x == width) {
						break;
					}
				}
			}

			// A short read ends unpacking after that row; the remaining pixels keep their zero
			// initial value.
			if (read != remBits) {
				break;
			}
		}

		// The expanded bytes are copied into the locked pixel buffer before it is unlocked.
		Marshal.copy(rgba, 0, data.getPixelData(), rgba.length);
		bitmap.unlockRegion(data);
		return bitmap;
	}

	/**
	 * Maps a color space to a TIFF photometric value and a stride of ceil(width x bpc x components
	 * / 8) bytes. For example, gray at width 10 and 1 bit gives 2, and RGB at width 10 and 8 bits
	 * gives 30. Cases it does not handle leave both fields unchanged.
	 */
	private void parseColorModel(PdfPrimitive colorSpaceObject, boolean luminosity) {
		if (colorSpaceObject == null && bitsPerSample == 1) {
			stride = (width * bitsPerSample + 7) / 8;
			this.photometric = 0;
		} else if (TypeHelper.isInstance(colorSpaceObject, DeviceGrayColorSpace.class)) {
			stride = (width * bitsPerSample + 7) / 8;
			this.photometric = 0;
		} else if (TypeHelper.isInstance(colorSpaceObject, DeviceRGBColorSpace.class)) {
			// RGB is set up only for 8 or 16 bits per component; other depths keep photometric at
			// its previous value.
			if (bitsPerSample == 8 || bitsPerSample == 16) {
				stride = (width * bitsPerSample * 3 + 7) / 8;
				this.photometric = 2;
			}
		} else if (!TypeHelper.isInstance(colorSpaceObject, SeparationColorSpace.class)
				&& (TypeHelper.isInstance(colorSpaceObject, ArrayBasedColorSpace.class)
						|| TypeHelper.isInstance(colorSpaceObject, ObjectList.class))) {
			ObjectList arr;
			if (TypeHelper.isInstance(colorSpaceObject, ArrayBasedColorSpace.class)) {
				arr = ((ArrayBasedColorSpace) colorSpaceObject).getArray();
			} else {
				arr = TypeHelper.cast(colorSpaceObject, ObjectList.class);
			}

			PdfName colorSpaceName = TypeHelper.cast(arr.getResolved(0), PdfName.class);
			if (colorSpaceName == PdfName.CalGray) {
				stride = (width * bitsPerSample + 7) / 8;
				this.photometric = 0;
			} else if (colorSpaceName == PdfName.CalRGB) {
				if (bitsPerSample == 8 || bitsPerSample == 16) {
					stride = (width * bitsPerSample * 3 + 7) / 8;
					this.photometric = 2;
				}
			} else if (colorSpaceName == PdfName.ICCBased) {
				FilteredStream profileIcc = (FilteredStream) arr.getResolved(1);
				// N gives the profile's component count; only 1 or 3 components are mapped, and
				// the profile bytes are kept for the TIFF.
				int colorComponents = profileIcc.getInt(PdfName.N);
				if (colorComponents == 1) {
					stride = (width * bitsPerSample + 7) / 8;
					this.photometric = 0;
					Stream2 rawStream = profileIcc.getBytes();
					byte[] bytes = StreamUtil.toByteArray(rawStream);
					rawStream.dispose();
					iccProfile = bytes;
				} else if (colorComponents == 3) {
					stride = (width * bitsPerSample * 3 + 7) / 8;
					this.photometric = 2;
					Stream2 rawStream = profileIcc.getBytes();
					byte[] bytes = StreamUtil.toByteArray(rawStream);
					rawStream.dispose();
					iccProfile = bytes;
				}
			} else if (luminosity && colorSpaceName == PdfName.Indexed) {
				parseColorModel(arr.getResolved(1), false);
				if (photometric == 2) {
					PdfObject paletteObject = arr.getResolved(3);
					if (TypeHelper.isInstance(paletteObject, HexString.class)) {
						palette = ((HexString) paletteObject).getBytes();
					} else if (TypeHelper.isInstance(paletteObject, FilteredStream.class)) {
						Stream2 stream = TypeHelper
								.cast(paletteObject, FilteredStream.class).getBytes();
						byte[] data = StreamUtil.toByteArray(stream);
						stream.dispose();
						palette = data;
					}
					stride = (width * bitsPerSample + 7) / 8;
					photometric = 3;
				}
			}
		}
	}

	@Override
	public void save(Stream2 stream) {
		// Writes the PNG bytes left in pixelData by getImage; nothing is written if decoding
		// failed.
		getImage();
		if (decodedImage != null) {
			stream.write(pixelData, 0, pixelData.length);
		}
	}
}
