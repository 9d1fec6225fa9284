/*
 * Holds the fields of a Windows bitmap info header, fills them from an ImageInputStream, and
 * writes them back to an ImageOutputStream in the same field order. Each reading constructor
 * either reads the header size itself or takes it from the caller, then hands off to readFields
 * or, for byte-swapped input, to readFieldsSwapped. The static swap helpers reverse the byte order
 * of values read from a stream whose byte order does not match the data.
 */
package com.belvovio.signature.internal.c.a.b.internal.image;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * Helper class for reading windows bitmaps.
 */
class BitmapInfoHeader2 {
	
	public int headerSize = 40;
	public int width = 0;
	public int height = 0;
	public short planes = 1;
	public short bitCount = 0;
	/**
	 * Not read from the stream: it is derived from bitCount when the fields are read, and write
	 * leaves it out.
	 */
	public int colorCount = 0;
	public int compression = 0;
	public int imageSize = 0;
	public int xPixelsPerMeter = 0;
	public int yPixelsPerMeter = 0;
	public int colorsUsed = 0;
	public int colorsImportant = 0;

	public BitmapInfoHeader2() {
	}

	/**
	 * Builds a separate instance with every field set from this one, so a later change to either
	 * object does not show in the other.
	 */
	BitmapInfoHeader2 copy()
    {
        BitmapInfoHeader2 info = new BitmapInfoHeader2();

            info.bitCount = this.bitCount;
            info.planes = this.planes;
            info.colorsImportant = this.colorsImportant;
            info.colorsUsed = this.colorsUsed;
            info.compression = this.compression;
            info.imageSize = this.imageSize;
            info.colorCount = this.colorCount;
            info.height = this.height;
            info.width = this.width;
            info.headerSize = this.headerSize;
            info.xPixelsPerMeter = this.xPixelsPerMeter;
            info.yPixelsPerMeter = this.yPixelsPerMeter;

        return info;
    }

	public BitmapInfoHeader2(ImageInputStream stream) throws IOException {
		headerSize = stream.readInt();
		readFields(stream, headerSize);
	}

	public BitmapInfoHeader2(ImageInputStream stream, boolean nativeOrder)
			throws IOException {
		if (nativeOrder) {
			headerSize = swapInt(stream.readInt());
			readFieldsSwapped(stream, headerSize);
		} else {
			headerSize = stream.readInt();
			readFields(stream, headerSize);
		}
	}

	/**
	 * The caller has already consumed the size word, so the stream must be positioned at the width
	 * field.
	 */
	public BitmapInfoHeader2(ImageInputStream stream, int headerSize)
			throws IOException {
		readFields(stream, headerSize);
	}

	public BitmapInfoHeader2(ImageInputStream stream, int headerSize,
			boolean nativeOrder) throws IOException {
		if (nativeOrder) {
			readFieldsSwapped(stream, headerSize);
		} else {
			readFields(stream, headerSize);
		}
	}

	/**
	 * Always reads 36 bytes after the size word, whatever headerSize says; the given size is only
	 * stored.
	 */
	protected void readFields(ImageInputStream is, int headerSize)
			throws IOException {
		this.headerSize = headerSize;
		// Math.abs drops the sign, so a negative height in the data, such as -100, is kept as 100.
		width = Math.abs(is.readInt());
		height = Math.abs(is.readInt());
		planes = is.readShort();
		bitCount = is.readShort();
		// Two to the power of bitCount, so bitCount 8 gives 256 and bitCount 4 gives 16.
		colorCount = (int) Math.pow(2, bitCount);
		compression = is.readInt();
		imageSize = is.readInt();
		xPixelsPerMeter = is.readInt();
		yPixelsPerMeter = is.readInt();
		colorsUsed = is.readInt();
		colorsImportant = is.readInt();

	}

	/**
	 * Same layout as readFields, but each value has its bytes reversed after it is read.
	 */
	protected void readFieldsSwapped(ImageInputStream is, int headerSize)
			throws IOException {
		this.headerSize = headerSize;
		width = Math.abs(swapInt(is.readInt()));
		height = Math.abs(swapInt(is.readInt()));
		planes = swapShort(is.readShort());
		bitCount = swapShort(is.readShort());
		colorCount = (int) Math.pow(2, bitCount);
		compression = swapInt(is.readInt());
		imageSize = swapInt(is.readInt());
		xPixelsPerMeter = swapInt(is.readInt());
		yPixelsPerMeter = swapInt(is.readInt());
		colorsUsed = swapInt(is.readInt());
		colorsImportant = swapInt(is.readInt());
	}

	/**
	 * Writes 40 bytes in the stream's own byte order with no swapping, because both noSwap helpers
	 * return their argument unchanged.
	 */
	public void write(ImageOutputStream stream) throws IOException {
		stream.writeInt(noSwapInt(headerSize));
		stream.writeInt(noSwapInt(width));
		stream.writeInt(noSwapInt(height));
		stream.writeShort(noSwapShort(planes));
		stream.writeShort(noSwapShort(bitCount));
		stream.writeInt(noSwapInt(compression));
		stream.writeInt(noSwapInt(imageSize));
		stream.writeInt(noSwapInt(xPixelsPerMeter));
		stream.writeInt(noSwapInt(yPixelsPerMeter));
		stream.writeInt(noSwapInt(colorsUsed));
		stream.writeInt(noSwapInt(colorsImportant));
	}

	public static short swapShort(short value) {
		// Exchanges the two bytes, so 0x0100 becomes 0x0001.
		return (short) ((((value & 0xff) << 8) | ((value >> 8) & 0xff)));
	}

	/**
	 * Reverses all four bytes, so 0x28000000 becomes 0x00000028, which is 40.
	 */
	public static int swapInt(int value) {
		return ((value & 0xff) << 24) | ((value & 0xff00) << 8)
				| ((value >> 8) & 0xff00) | (value >> 24) & 0xff;
	}

	public static int noSwapShort(int value) {
		return value;
	}

	public static int noSwapInt(int value) {
		return value;
	}
};
