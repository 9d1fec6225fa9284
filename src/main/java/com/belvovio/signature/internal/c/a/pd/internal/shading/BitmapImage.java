/*
 * Wraps a Bitmap2 as an ImageResource, passing constructor arguments to the superclass and handing
 * the bitmap back through getSource and copyAsObject. The static toBitmapStream turns a grid of
 * ColorValue entries into an in-memory BMP: headers first, then two bytes per pixel row by row,
 * then a rewind so reading starts at the signature.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading;

import com.belvovio.signature.internal.bitmap2.ImageResource;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Copyable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class BitmapImage extends ImageResource implements Copyable {
	protected BitmapImage() {
		super();
	}

	protected BitmapImage(int width, int height) {
		super(width, height);
	}

	public BitmapImage(Bitmap2 bitmap, ColorConverter decode, boolean isIndexed, double lightness) {
		super(bitmap, decode, isIndexed, lightness);
	}

	public BitmapImage(Bitmap2 bitmap, ColorConverter decode, boolean isIndexed) {
		super(bitmap, decode, isIndexed);
	}

	public BitmapImage(Bitmap2 bitmap) {
		super(bitmap, null, false);
	}

	public Bitmap2 getSource() {
		return getBitmap();
	}

	/**
	 * Writes a top-down 16-bit bitmap in which a pixel is white when its
	 * colour has a non-zero blue component and black otherwise.
	 */
	static Stream toBitmapStream(int width, int height, ColorValue[][] colorVector) {
		MemoryStream2 stream = new MemoryStream2();
		BinaryWriter2 bw = new BinaryWriter2(stream);
		bw.writeByte((byte) 'B');
		bw.writeByte((byte) 'M');
		bw.writeInt(78);
		bw.writeInt(0);
		// Pixel data offset 60 is the 14-byte file header plus the 40-byte info header
		// plus the six zero bytes written after it.
		bw.writeInt(60);
		bw.writeInt(40);
		bw.writeInt(width);
		// A negative height marks the rows as stored top-down, so colorVector[0] becomes the first
		// image row.
		bw.writeInt(-height);
		bw.writeShort((short) 1); // Planes
		// 16 bits per pixel is why every pixel below is written as two bytes.
		bw.writeShort((short) 16);
		bw.writeInt(0);
		bw.writeInt(0);
		bw.writeInt(0);
		bw.writeInt(0);
		bw.writeInt(0);
		bw.writeInt(0);
		bw.flush();
		bw.writeByte((byte) 0);
		bw.writeByte((byte) 0);
		bw.writeByte((byte) 0);
		bw.writeByte((byte) 0);
		bw.writeByte((byte) 0);
		bw.writeByte((byte) 0);

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (colorVector[y][x] != null) {
					DibHeader color = TypeConverter.convert(colorVector[y][x], DibHeader.class);
					// Masking keeps the blue value's low eight bits as 0 to 255, so any non-zero
					// blue, not only full blue, gives white.
					if ((color.getDeviceColor().toColor().getBlue() & 255) > 0) {
						bw.writeByte((byte) 255);
						bw.writeByte((byte) 255);
					} else {
						bw.writeByte((byte) 0);
						bw.writeByte((byte) 0);
					}
				} else {
					// A null entry is written as black, the same as a colour with no blue.
					bw.writeByte((byte) 0);
					bw.writeByte((byte) 0);
				}

			}
			// Each row is padded to a multiple of four bytes.
			if ((width & 1) != 0) {
				// For example, width 3 gives 6 pixel bytes, so two padding bytes make 8; even
				// widths already end on a four-byte boundary.
				bw.writeByte((byte) 0);
				bw.writeByte((byte) 0);
			}
		}
		bw.flush();
		stream.seek(0, 0);

		return stream;
	}

	@Override
	public Object copyAsObject() {
		// Returns the wrapped Bitmap2 from getSource, not a new BitmapImage.
		return getSource();
	}

}
