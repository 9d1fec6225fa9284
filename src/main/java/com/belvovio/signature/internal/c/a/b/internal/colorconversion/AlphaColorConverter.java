/*
 * Feeds CMYK pixel bytes into the PixelPacker buffer and removes an alpha channel when the raster
 * has five samples per pixel. Construction converts the TIFF options' metadata color from RGB into
 * a four-byte CMYK background. packBytes then either adopts four-channel input unchanged, or
 * composites each five-byte CMYKA pixel over that background into a new four-byte-per-pixel
 * buffer. In both cases it sets bufferPos to the end of the resulting buffer.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconversion;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.stripdecode.PixelPacker;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.imaging.core.engine.internal.raster2.UnsignedLong;

public class AlphaColorConverter extends PixelPacker.PixelBuffer {
	/**
	 * Four CMYK bytes of the background color, used for transparent and partly transparent pixels.
	 */
	private final byte[] alphaTable;
	private final UnsignedLong rasterInfo;

	public AlphaColorConverter(TiffOptions2 tiffOptions, int width, int height, int rowCount, UnsignedLong rasterInfo) {
		// Without rasterInfo, the pixel size passed to the base class defaults to 4.
		super(tiffOptions, width, height, rowCount, rasterInfo != null ? rasterInfo.getClipper().getBitsPerPixel() : 4);
		this.rasterInfo = rasterInfo;
		this.alphaTable = this.toCmyk(tiffOptions.getMetadata2().copy());
	}

	@Override
	protected void packBytes(byte[] sourceBytes, int offset, int count) {
		if (PixelFormat2.equal(this.rasterInfo.getClipper(), PixelFormat2.getCmyk())) {
			// Four-channel input becomes the buffer directly, without a copy, so later changes to
			// sourceBytes show in the buffer.
			this.buffer = sourceBytes;
		} else if (PixelFormat2.equal(this.rasterInfo.getClipper(), PixelFormat2.createCmyk5())) {
			// Each 5-byte input pixel becomes 4 output bytes, so 1000 input bytes (200 pixels)
			// give an 800-byte buffer.
			this.buffer = new byte[sourceBytes.length / 5 * 4];
			blendPixels(sourceBytes, this.buffer, this.alphaTable);
		}

		this.bufferPos = this.buffer.length;
	}

	@Override
	protected void packSamples(int[] samples, int index, int sampleCount) {
		throw new NotImplementedException2();
	}

	private static void blendPixels(byte[] source, byte[] destination, byte[] background) {
		int writeIndex = 0;

		for (int readIndex = 0; readIndex < source.length; readIndex += 5) {
			// The fifth byte of each pixel is alpha. As a signed Java byte, 255 reads as -1, which
			// is why the opaque case tests -1.
			byte alpha = source[readIndex + 4];
			byte cyan = source[readIndex];
			byte magenta = source[readIndex + 1];
			byte yellow = source[readIndex + 2];
			byte black = source[readIndex + 3];
			switch (alpha) {
			case -1: // Fully opaque: use original pixel
				destination[writeIndex++] = cyan;
				destination[writeIndex++] = magenta;
				destination[writeIndex++] = yellow;
				destination[writeIndex++] = black;
				break;
			case 0: // Fully transparent: use background color
				destination[writeIndex++] = background[0];
				destination[writeIndex++] = background[1];
				destination[writeIndex++] = background[2];
				destination[writeIndex++] = background[3];
				break;
			default: // Partially transparent: blend original pixel with background
				// The blend is linear: result = sample*a/255 + background*(255-a)/255, where
				// ~alpha & 255 equals 255 - a. With a = 128, cyan 200 over a background cyan of 0
				// gives 200*128/255, about 100.4, before castToByte.
				double alphaFactor = (double) (alpha & 255) / 255.0D;
				double backgroundFactor = (double) (~alpha & 255) / 255.0D;
				destination[writeIndex++] = TypeHelper.castToByte(
						(double) (cyan & 255) * alphaFactor + (double) (background[0] & 255) * backgroundFactor,
						14);
				destination[writeIndex++] = TypeHelper.castToByte(
						(double) (magenta & 255) * alphaFactor + (double) (background[1] & 255) * backgroundFactor,
						14);
				destination[writeIndex++] = TypeHelper.castToByte(
						(double) (yellow & 255) * alphaFactor + (double) (background[2] & 255) * backgroundFactor,
						14);
				destination[writeIndex++] = TypeHelper.castToByte(
						(double) (black & 255) * alphaFactor + (double) (background[3] & 255) * backgroundFactor,
						14);
			}
		}

	}

	private byte[] toCmyk(DrawingColor colorValue) {
		// Convert RGB into CMY.
		double cyan = (double) 1 - ((double) (colorValue.getRed() & 255) / (double) 255);
		double magenta = (double) 1 - ((double) (colorValue.getGreen() & 255) / (double) 255);
		double yellow = (double) 1 - ((double) (colorValue.getBlue() & 255) / (double) 255);
		double black = MathUtil.min(MathUtil.min(cyan, magenta), yellow);
		// For pure black, black is 1 and the divisions below would divide by zero, so cyan,
		// magenta and yellow are set to 0 instead. Red (255, 0, 0) takes the other path and yields
		// 0, 255, 255, 0.
		if (MathUtil.abs(black - 1.0D) < 0.001D) {
			cyan = magenta = yellow = 0.0D;
		} else {
			cyan = (cyan - black) / ((double) 1 - black);
			magenta = (magenta - black) / ((double) 1 - black);
			yellow = (yellow - black) / ((double) 1 - black);
		}

		// Each component is scaled to 0..255 and clamped to that range before castToByte, in cyan,
		// magenta, yellow, black order.
		byte[] ocolor = new byte[] {
				TypeHelper.castToByte((double) MathUtil.max(0.0D, MathUtil.min(255.0D, 255.0D * cyan)), 14),
				TypeHelper.castToByte((double) MathUtil.max(0.0D, MathUtil.min(255.0D, 255.0D * magenta)), 14),
				TypeHelper.castToByte((double) MathUtil.max(0.0D, MathUtil.min(255.0D, 255.0D * yellow)), 14),
				TypeHelper.castToByte((double) MathUtil.max(0.0D, MathUtil.min(255.0D, 255.0D * black)), 14) };
		return ocolor;
	}
}
