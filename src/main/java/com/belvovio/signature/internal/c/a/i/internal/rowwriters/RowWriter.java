/*
 * Streams a rectangular region of a raster image as encoded rows, with subclasses supplying bytes
 * per pixel and the encoding of one RGB pixel. writeRegion either writes the region as background,
 * writes it in one pass, or clips it to the image bounds and pads the missing pixels with
 * background. When clipped, the padding comes as a top band, then left and right padding for each
 * row, then a bottom band. The pixel counts therefore add up to the region's width times its
 * height, in row-major order.
 */
package com.belvovio.signature.internal.c.a.i.internal.rowwriters;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imageoptions.DicomOptions;
import com.belvovio.signature.internal.c.a.i.internal.dicom.BufferSize;
import com.belvovio.signature.internal.c.a.i.internal.dicomwriter.DicomImageWriter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public abstract class RowWriter extends DicomImageWriter {

	protected abstract int getBytesPerPixel();

	protected abstract void writePixel(int pixelIndex, byte r, byte g, byte b, byte[] rowBuff);

	protected RowWriter(Stream stream, RasterImage image, DicomOptions dicomOptions) {
		super(stream, image, dicomOptions);
	}

	@Override
	public void writeRegion(Rectangle rect) {
		Rectangle rasterRect = getImage().getBounds();
		if (!rect.intersectsWith(rasterRect)) {
			// Region lies wholly outside the image, so every pixel is background.
			writeBackgroundRows(rect.getWidth() * rect.getHeight());
		} else if (rasterRect.contains(rect)) {
			int[] argb32Pixels = loadArgbPixels(rect);
			writeRow(argb32Pixels, 0, argb32Pixels.length);
		} else {
			Rectangle clippedRect = Rectangle.intersect(rasterRect, rect);

			int[] argb32Pixels = loadArgbPixels(clippedRect);

			writeClipped(rect, clippedRect, argb32Pixels);
		}
	}
	
	/**
	 * For a region 10 wide over an image 6 wide starting at the same left edge, each clipped row
	 * writes 0 left padding, 6 image pixels and 4 right padding.
	 */
	private void writeClipped(Rectangle rect, Rectangle clippedRect, int[] argb32Pixels) {
		// fill background above the clipped area.
		writeBackgroundRows(rect.getWidth() * (clippedRect.getTop() - rect.getTop()));

		// Equal widths mean no side padding, so the clipped block goes out as one contiguous
		// write.
		if (rect.getWidth() == clippedRect.getWidth()) {
			writeRow(argb32Pixels, 0, argb32Pixels.length);
		} else {
			int bufPos = 0;
			for (int y = 0; y < clippedRect.getHeight(); y++) {
				writeBackgroundRows(clippedRect.getLeft() - rect.getLeft());
				writeRow(argb32Pixels, bufPos, clippedRect.getWidth());
				bufPos += clippedRect.getWidth();
				writeBackgroundRows(rect.getRight() - clippedRect.getRight());
			}
		}

		// fill background below the clipped area.
		writeBackgroundRows(rect.getWidth() * (rect.getBottom() - clippedRect.getBottom()));
	}

	/**
	 * Alpha (bits 24 to 31) is dropped; red, green and blue come from bits 16, 8 and 0, and the
	 * whole buffer is written as one call.
	 */
	private void writeRow(int[] argb32Pixels, int offset, int pixelCount) {
		byte[] row = newRowBuffer(pixelCount);
		for (int x = 0; x < pixelCount; x++) {
			int argb32Pixel = argb32Pixels[offset + x];
			writePixel(x, (byte) (argb32Pixel >> 16 & 0xFF), (byte) (argb32Pixel >> 8 & 0xFF),
					(byte) (argb32Pixel & 0xFF), row);
		}
		getStream().write(row, 0, row.length);
	}

	private byte[] newRowBuffer(int pixelCount) {
		// The raw byte count, pixels times bytes per pixel, passes through BufferSize.toLength
		// before allocation.
		return new byte[BufferSize.toLength(pixelCount * getBytesPerPixel())];
	}

	private void writeBackgroundRows(int pixelCount) {
		// Zero-width padding writes nothing.
		if (pixelCount == 0) {
			return;
		}

		byte[] buf = newRowBuffer(pixelCount);
		if (getImage().hasBackgroundColor()) {
			Color backgroundColor = getImage().getBackgroundColor();
			// A black background leaves the freshly allocated all-zero buffer as is instead of
			// encoding each pixel.
			if ((backgroundColor.getR() & 0xFF) > 0 || (backgroundColor.getG() & 0xFF) > 0
					|| (backgroundColor.getB() & 0xFF) > 0) {
				for (int x = 0; x < pixelCount; x++) {
					writePixel(x, backgroundColor.getR(), backgroundColor.getG(), backgroundColor.getB(), buf);
				}
			}
		}

		getStream().write(buf, 0, buf.length);
	}
}
