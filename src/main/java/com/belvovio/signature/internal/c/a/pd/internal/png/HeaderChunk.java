/*
 * Holds the header fields (dimensions, bit depth, color type, compression, filter and interlace)
 * and encodes them as a 17-byte header chunk. The fields can be set one by one through the setters
 * or filled from a PngImageInfo by the constructor, which sets compression and filter to zero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.PixelCodec;
import com.belvovio.signature.internal.c.a.pd.internal.png2.PngImageInfo;

/**
 * PNG Header chunk
 */
public class HeaderChunk extends Chunk{
	private byte bitDepth;
	private int colorType;
	private byte compression;
	private byte filter;
	private long height;
	private byte interlace;
	private long width;

	public byte getBitDepth() {
		return bitDepth;
	}

	public void setBitDepth(byte value) {
		bitDepth = value;
	}

	public int getColorType() {
		return colorType;
	}

	public void setColorType(int value) {
		colorType = value;
	}

	public byte getCompression() {
		return compression;
	}

	public void setCompression(byte value) {
		compression = value;
	}

	public byte getFilter() {
		return filter;
	}

	public void setFilter(byte value) {
		filter = value;
	}

	public long getHeight() {
		return height;
	}

	public void setHeight(long value) {
		height = value;
	}

	public byte getInterlace() {
		return interlace;
	}

	public void setInterlace(byte value) {
		interlace = value;
	}

	public long getWidth() {
		return width;
	}

	public void setWidth(long value) {
		width = value;
	}

	/**
	 * Constructor with parameters
	 * @param info PNG image info
	 */
	public HeaderChunk(PngImageInfo info) {
		bitDepth = (byte)info.getBitDepth();
		colorType = info.getColorType();
		compression = 0;
		filter = 0;
		height = info.getHeight();
		width = info.getChunkOffset();
		interlace = (byte)info.getTransparencyFlag();
	}

	public HeaderChunk() {
	}

	@Override
	protected byte[] encode() {
		// Layout: type code at offset 0, width at 4 and height at 8, then one byte each for bit
		// depth, color type, compression, filter and interlace at offsets 12 to 16.
		byte[] data = new byte[17];
		PixelCodec.writeInt32(ChunkType.HEADER_TYPE, data, 0);
		PixelCodec.writeInt32(width, data, 4);
		PixelCodec.writeInt32(height, data, 8);
		data[12] = bitDepth;
		// colorType is an int narrowed to a byte, so only its low eight bits are written.
		data[13] = (byte)colorType;
		data[14] = compression;
		data[15] = filter;
		data[16] = interlace;
		return data;
	}
}
