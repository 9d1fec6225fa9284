/*
 * Reads and writes one 16-byte icon directory entry: four single bytes, two shorts and two ints,
 * in the same order in both directions.
 */
package com.belvovio.signature.internal.c.a.b.internal.image;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * Helper class for reading windows icon file information
 */
class IconDirEntry {
	public int width = 0;
	public int height = 0;
	public int colorCount = 0;
	public short planes = 1;
	public byte reserved = 0;
	public short bitCount = 0;
	public int bytesInRes = 0;
	public int imageOffset = 0;

	public IconDirEntry(ImageInputStream stream) throws IOException {
		// Each of the first three fields is read unsigned, so its value lies in 0 to 255.
		width = stream.readUnsignedByte();
		height = stream.readUnsignedByte();
		colorCount = stream.readUnsignedByte();
		reserved = stream.readByte();
		planes = stream.readShort();
		bitCount = stream.readShort();
		bytesInRes = stream.readInt();
		imageOffset = stream.readInt();
	}

	public IconDirEntry() {

	}

	/**
	 * writeByte keeps only the low 8 bits, so a width above 255, such as 256, is written as 0.
	 */
	public void write(ImageOutputStream str) throws IOException {
		str.writeByte(width);
		str.writeByte(height);
		str.writeByte(colorCount);
		str.writeByte(reserved);
		str.writeShort(planes);
		str.writeShort(bitCount);
		str.writeInt(bytesInRes);
		str.writeInt(imageOffset);
	}

};
