/*
 * Converts between BufferedImage pixel storage and packed 0xAARRGGBB int arrays, for whole images
 * or single rows, and writes such arrays back. Each public method switches on the image type. For
 * the common int and byte layouts it reads or writes the raster's backing array directly and
 * reorders bytes by hand. Any other layout goes through the ColorModel one pixel at a time, with a
 * scratch sample array from newSampleArray. Arrays are row-major, with index y * width + x, and
 * the direct paths work on the live backing array, so writes show in the image at once.
 */
package com.belvovio.signature.internal.c.a.a.g.pixelconvert;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public abstract class ImagePixelConverter {
	/**
	 * Returns width * height ARGB ints; INT_RGB gets opaque alpha, and INT_ARGB is copied as
	 * stored.
	 */
	public static int[] toArgb(BufferedImage image) {
		WritableRaster raster = image.getRaster();
		int[] result = new int[image.getWidth() * image.getHeight()];

		switch (image.getType()) {
			case BufferedImage.TYPE_BYTE_BINARY:
			case BufferedImage.TYPE_BYTE_GRAY:
			case BufferedImage.TYPE_CUSTOM:
			case BufferedImage.TYPE_USHORT_565_RGB:
			case BufferedImage.TYPE_USHORT_555_RGB:
			case BufferedImage.TYPE_USHORT_GRAY:
			case BufferedImage.TYPE_BYTE_INDEXED:
			case BufferedImage.TYPE_INT_ARGB_PRE:
			case BufferedImage.TYPE_4BYTE_ABGR_PRE:
				// Grayscale, indexed, packed-ushort, premultiplied and custom layouts go through
				// the ColorModel, which yields non-premultiplied sRGB ARGB.
				readArgb(image, result);
				break;
			case BufferedImage.TYPE_INT_RGB:
				readIntRaster(raster, result);
				break;
			case BufferedImage.TYPE_INT_ARGB:
				copyIntRaster(raster, result);
				break;
			case BufferedImage.TYPE_INT_BGR:
				readBgrIntRaster(raster, result);
				break;
			case BufferedImage.TYPE_3BYTE_BGR:
				readRgbBytes(raster, result);
				break;
			case BufferedImage.TYPE_4BYTE_ABGR:
				readArgbBytes(raster, result);
				break;
			default:
				throw new IllegalArgumentException(String.format("Unexpected image type %s", image.getType()));
		}
		return result;
	}

	/**
	 * Same conversion for one row, returning width ints; row must lie in [0, height).
	 */
	public static int[] toArgbRow(BufferedImage image, int row) {
		WritableRaster raster = image.getRaster();
		int[] result = new int[image.getWidth()];

		switch (image.getType()) {
			case BufferedImage.TYPE_BYTE_BINARY:
			case BufferedImage.TYPE_BYTE_GRAY:
			case BufferedImage.TYPE_CUSTOM:
			case BufferedImage.TYPE_USHORT_565_RGB:
			case BufferedImage.TYPE_USHORT_555_RGB:
			case BufferedImage.TYPE_USHORT_GRAY:
			case BufferedImage.TYPE_BYTE_INDEXED:
			case BufferedImage.TYPE_INT_ARGB_PRE:
			case BufferedImage.TYPE_4BYTE_ABGR_PRE:
				readArgbRow(image, row, result);
				break;
			case BufferedImage.TYPE_INT_RGB:
				readIntRasterRow(raster, row, result);
				break;
			case BufferedImage.TYPE_INT_ARGB:
				copyIntRasterRow(raster, row, result);
				break;
			case BufferedImage.TYPE_INT_BGR:
				readBgrIntRasterRow(raster, row, result);
				break;
			case BufferedImage.TYPE_3BYTE_BGR:
				readRgbBytesRow(raster, row, result);
				break;
			case BufferedImage.TYPE_4BYTE_ABGR:
				readArgbBytesRow(raster, row, result);
				break;
			default:
				throw new IllegalArgumentException(String.format("Unexpected image type %s", image.getType()));
		}
		return result;
	}

	private static void readArgb(BufferedImage bufferedImage, int[] result) {
		ColorModel colorModel = bufferedImage.getColorModel();
		Raster raster = bufferedImage.getRaster();
		Object colorData = ImagePixelConverter.newSampleArray(raster);
		int index = 0;
		for (int w = raster.getWidth(), h = raster.getHeight(), y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// One scratch array is reused for every pixel, so getDataElements fills it in
				// place instead of allocating a new one.
				Object data = raster.getDataElements(x, y, colorData);
				int rgb = colorModel.getRGB(data);
				result[index++] = rgb;
			}
		}
	}

	private static void readArgbRow(BufferedImage bufferedImage, int row, int[] result) {
		ColorModel colorModel = bufferedImage.getColorModel();
		Raster raster = bufferedImage.getRaster();
		Object colorData = ImagePixelConverter.newSampleArray(raster);
		for (int w = raster.getWidth(), x = 0; x < w; x++) {
			Object data = raster.getDataElements(x, row, colorData);
			int rgb = colorModel.getRGB(data);
			result[x] = rgb;
		}
	}

	private static void readIntRaster(Raster raster, int[] result) {
		DataBufferInt buffer = (DataBufferInt) raster.getDataBuffer();
		int[] data = buffer.getData();
		for (int i = 0; i < data.length; i++) {
			int rgb = data[i];
			// Keeps the low three bytes and forces alpha to 0xFF, so 0x7F123456 becomes
			// 0xFF123456. The loop walks the whole buffer, so the buffer must not hold more ints
			// than result.
			result[i] = 0xFF000000 | ((rgb >> 16) & 0xFF) << 16 | ((rgb >> 8) & 0xFF) << 8 | rgb & 0xFF;
		}
	}

	private static void readIntRasterRow(Raster raster, int row, int[] result) {
		DataBufferInt buffer = (DataBufferInt) raster.getDataBuffer();
		int[] data = buffer.getData();
		int w = raster.getWidth();
		// Row r starts at element r * width, so the buffer is read as packed rows with no padding.
		for (int index = row * w, x = 0; x < w; x++) {
			int rgb = data[index++];
			result[x] = 0xFF000000 | ((rgb >> 16) & 0xFF) << 16 | ((rgb >> 8) & 0xFF) << 8 | rgb & 0xFF;
		}
	}

	private static void copyIntRaster(Raster raster, int[] result) {
		DataBufferInt buffer = (DataBufferInt) raster.getDataBuffer();
		int[] data = buffer.getData();
		// Copies result.length ints, so the backing buffer must hold at least width * height
		// entries.
		System.arraycopy(data, 0, result, 0, result.length);
	}

	private static void copyIntRasterRow(Raster raster, int row, int[] result) {
		DataBufferInt buffer = (DataBufferInt) raster.getDataBuffer();
		int[] data = buffer.getData();
		int w = raster.getWidth();
		System.arraycopy(data, row * w, result, 0, result.length);
	}

	private static void readBgrIntRaster(Raster raster, int[] result) {
		DataBufferInt buffer = (DataBufferInt) raster.getDataBuffer();
		int[] data = buffer.getData();
		for (int i = 0; i < data.length; i++) {
			int rgb = data[i];
			// Swaps the low and third bytes and forces opaque alpha, so 0x00563412 becomes
			// 0xFF123456.
			result[i] = 0xFF000000 | (rgb & 0xFF) << 16 | ((rgb >> 8) & 0xFF) << 8 | (rgb >> 16) & 0xFF;
		}
	}

	private static void readBgrIntRasterRow(Raster raster, int row, int[] result) {
		DataBufferInt buffer = (DataBufferInt) raster.getDataBuffer();
		int[] data = buffer.getData();
		int w = raster.getWidth();
		for (int index = row * w, x = 0; x < w; x++) {
			int rgb = data[index++];
			result[x] = 0xFF000000 | (rgb & 0xFF) << 16 | ((rgb >> 8) & 0xFF) << 8 | (rgb >> 16) & 0xFF;
		}
	}

	private static void readRgbBytes(Raster raster, int[] result) {
		DataBufferByte buffer = (DataBufferByte) raster.getDataBuffer();
		byte[] data = buffer.getData();
		int w = raster.getWidth();
		int h = raster.getHeight();
		for (int index = 0, z = 0, y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int r = (int) data[index++] & 0xFF;
				int g = (int) data[index++] & 0xFF;
				int b = (int) data[index++] & 0xFF;
				// The first stored byte lands in the lowest result byte and the third in bits 16
				// to 23, so bytes 0x56, 0x34, 0x12 give 0xFF123456.
				result[z++] = 0xFF000000 | b << 16 | g << 8 | r;
			}
		}
	}

	private static void readRgbBytesRow(Raster raster, int row, int[] result) {
		DataBufferByte buffer = (DataBufferByte) raster.getDataBuffer();
		byte[] data = buffer.getData();
		int w = raster.getWidth();
		// Each pixel takes three bytes, so row r begins at byte r * width * 3.
		for (int index = row * w * 3, z = 0, x = 0; x < w; x++) {
			int r = (int) data[index++] & 0xFF;
			int g = (int) data[index++] & 0xFF;
			int b = (int) data[index++] & 0xFF;
			result[z++] = 0xFF000000 | b << 16 | g << 8 | r;
		}
	}

	private static void readArgbBytes(Raster raster, int[] result) {
		DataBufferByte buffer = (DataBufferByte) raster.getDataBuffer();
		byte[] data = buffer.getData();
		int w = raster.getWidth();
		int h = raster.getHeight();
		for (int index = 0, z = 0, y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = (int) data[index++] & 0xFF;
				int r = (int) data[index++] & 0xFF;
				int g = (int) data[index++] & 0xFF;
				int b = (int) data[index++] & 0xFF;
				// Byte 0 becomes alpha, and bytes 1 to 3 fill the result from the low byte upward,
				// so bytes 0x80, 0x56, 0x34, 0x12 give 0x80123456.
				result[z++] = a << 24 | b << 16 | g << 8 | r;
			}
		}
	}

	private static void readArgbBytesRow(Raster raster, int row, int[] result) {
		DataBufferByte buffer = (DataBufferByte) raster.getDataBuffer();
		byte[] data = buffer.getData();
		int w = raster.getWidth();
		// Each pixel takes four bytes, so row r begins at byte r * width * 4.
		for (int index = row * w * 4, x = 0; x < w; x++) {
			int a = (int) data[index++] & 0xFF;
			int r = (int) data[index++] & 0xFF;
			int g = (int) data[index++] & 0xFF;
			int b = (int) data[index++] & 0xFF;
			result[x] = a << 24 | b << 16 | g << 8 | r;
		}
	}

	/**
	 * Writes row-major ARGB ints back into the image; pixels must hold at least width * height
	 * values.
	 */
	public static void writeArgb(int[] pixels, BufferedImage img) {
		WritableRaster raster = img.getRaster();
		int h = img.getHeight();
		int w = img.getWidth();
		switch (img.getType()) {
			case BufferedImage.TYPE_BYTE_BINARY:
			case BufferedImage.TYPE_BYTE_GRAY:
			case BufferedImage.TYPE_CUSTOM:
			case BufferedImage.TYPE_USHORT_565_RGB:
			case BufferedImage.TYPE_USHORT_555_RGB:
			case BufferedImage.TYPE_USHORT_GRAY:
			case BufferedImage.TYPE_BYTE_INDEXED:
			case BufferedImage.TYPE_INT_ARGB_PRE:
			case BufferedImage.TYPE_4BYTE_ABGR_PRE:
				writeImage(img, w, h, pixels);
				break;
			case BufferedImage.TYPE_INT_RGB:
			// Both int layouts take the ARGB ints unchanged; for INT_RGB the top byte lands in
			// bits its color model does not read.
			case BufferedImage.TYPE_INT_ARGB:
				writeIntRaster(raster, pixels);
				break;
			case BufferedImage.TYPE_INT_BGR:
				writeBgrIntRaster(raster, pixels);
				break;
			case BufferedImage.TYPE_3BYTE_BGR:
				writeRgbBytesRaster(raster, w, h, pixels);
				break;
			case BufferedImage.TYPE_4BYTE_ABGR:
				writeArgbBytesRaster(raster, w, h, pixels);
				break;
			default:
				throw new IllegalArgumentException(String.format("Unexpected image type %s", img.getType()));
		}
	}

	private static void writeImage(BufferedImage img, int w, int h, int[] pixels) {
		ColorModel colorModel = img.getColorModel();
		WritableRaster raster = img.getRaster();
		Object colorData = ImagePixelConverter.newSampleArray(raster);
		int index = 0;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// getDataElements turns each sRGB ARGB value into the model's own samples,
				// premultiplying for premultiplied models, and refills the one scratch array.
				raster.setDataElements(x, y, colorModel.getDataElements(pixels[index++], colorData));
			}
		}
	}

	private static void writeIntRaster(Raster raster, int[] pixels) {
		DataBufferInt buffer = (DataBufferInt) raster.getDataBuffer();
		int[] data = buffer.getData();
		// Copies pixels.length ints, so pixels must not be longer than the buffer.
		System.arraycopy(pixels, 0, data, 0, pixels.length);
	}

	private static void writeBgrIntRaster(Raster raster, int[] pixels) {
		DataBufferInt buffer = (DataBufferInt) raster.getDataBuffer();
		int[] data = buffer.getData();
		for (int i = 0; i < data.length; i++) {
			int rgb = pixels[i];
			// Inverse of readBgrIntRaster with opaque alpha, so 0x80123456 is stored as
			// 0xFF563412. The loop runs over the buffer length, so pixels needs at least that many
			// entries.
			data[i] = 0xFF000000 | (rgb & 0xFF) << 16 | ((rgb >> 8) & 0xFF) << 8 | (rgb >> 16) & 0xFF;
		}
	}

	private static void writeRgbBytesRaster(Raster raster, int w, int h, int[] pixels) {
		DataBufferByte buffer = (DataBufferByte) raster.getDataBuffer();
		byte[] data = buffer.getData();
		for (int index = 0, z = 0, y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int rgb = pixels[index++];
				byte r = (byte) ((rgb >> 16) & 0xFF);
				byte g = (byte) ((rgb >> 8) & 0xFF);
				byte b = (byte) (rgb & 0xFF);
				// Stores the low, middle and high color bytes in that order and drops alpha, the
				// inverse of readRgbBytes, so 0xFF123456 becomes bytes 0x56, 0x34, 0x12.
				data[z++] = b;
				data[z++] = g;
				data[z++] = r;
			}
		}
	}

	private static void writeArgbBytesRaster(Raster raster, int w, int h, int[] pixels) {
		DataBufferByte buffer = (DataBufferByte) raster.getDataBuffer();
		byte[] data = buffer.getData();
		for (int index = 0, z = 0, y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int rgb = pixels[index++];
				byte a = (byte) ((rgb >> 24) & 0xFF);
				byte r = (byte) ((rgb >> 16) & 0xFF);
				byte g = (byte) ((rgb >> 8) & 0xFF);
				byte b = (byte) (rgb & 0xFF);
				// Stores alpha, then the low, middle and high color bytes, the inverse of
				// readArgbBytes, so 0x80123456 becomes 0x80, 0x56, 0x34, 0x12.
				data[z++] = a;
				data[z++] = b;
				data[z++] = g;
				data[z++] = r;
			}
		}
	}

	/**
	 * Allocates a scratch array of the buffer's primitive type with one element per band, for use
	 * with getDataElements and setDataElements.
	 */
	public static Object newSampleArray(Raster raster) {
		int type = raster.getDataBuffer().getDataType();
		switch (type) {
			case DataBuffer.TYPE_BYTE:
				return new byte[raster.getNumBands()];
			case DataBuffer.TYPE_USHORT:
				return new short[raster.getNumBands()];
			case DataBuffer.TYPE_INT:
				return new int[raster.getNumBands()];
			case DataBuffer.TYPE_FLOAT:
				return new float[raster.getNumBands()];
			case DataBuffer.TYPE_DOUBLE:
				return new double[raster.getNumBands()];
			default:
				// Any other buffer type, such as signed short, is rejected.
				throw new IllegalArgumentException("Unknown data buffer type: " + type);
		}
	}
}
