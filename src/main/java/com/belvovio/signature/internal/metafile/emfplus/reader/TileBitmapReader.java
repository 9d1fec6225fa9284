/*
 * Gathers chunks of tiled bitmap data into one buffer and parses rows out of it once the buffer is
 * complete. Each call appends tileWidth bytes to the buffer. When append returns true, the
 * gathered bytes are size-checked, wrapped in an in-memory DataReader and parsed; otherwise the
 * partly filled ImageStream is returned so a later call can pass it back in.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.imaging.codec.emf.BitUtils;
import com.belvovio.signature.internal.metafile.records2.ByteBuffer2;
import com.belvovio.signature.internal.metafile.records2.GradientInfo;
import com.belvovio.signature.internal.metafile.records2.ImageStream;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.external.vendor.core.system.io.Stream;

class TileBitmapReader {
	private final GradientInfo info;

	private final ImageStream data;

	/**
	 * Bytes to read from the stream on this call.
	 */
	private final int tileWidth;
	/**
	 * Capacity given to a new buffer; it is ignored when continuing an earlier one.
	 */
	private final int tileHeight;

	public TileBitmapReader(GradientInfo info, ImageStream data, int tileWidth, int tileHeight) {
		this.info = info;
		this.data = data;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
	}

	public final ImageStream readTile(DataReader dataReader) {
		ImageStream result;
		if (this.data == null) {
			result = new ImageStream();
			result.setBuffer(new ByteBuffer2(tileHeight));
		} else {
			result = this.data;
		}

		if (result.getBuffer().append(dataReader.readBytes(tileWidth))) {
			byte[] tileBytes = result.getBuffer().getData();
			checkTileSize(tileBytes.length);
			MemoryStream2 ms = new MemoryStream2(tileBytes);
			try {
				// The parsed result is a new ImageStream, not the one holding the buffer.
				return readTileData(new DataReader(ms));
			} finally {
				if (ms != null) {
					ms.dispose();
				}
			}
		}

		return result;
	}

	/**
	 * Rejects dimensions the buffer cannot hold before any array is allocated, and works in long
	 * so a large product cannot wrap around. For example, X of 100 with 240 bits needs 100 times
	 * 30, or 3000, bytes available.
	 */
	private void checkTileSize(int available) {
		long bits = (long) BitUtils.getHighByte(info.getY()) * info.getFlags();
		if (info.getX() < 0 || bits < 0 || bits > Integer.MAX_VALUE
				|| (long) info.getX() * (bits / 8) > available) {
			throw new ValidationException("Bitmap dimensions exceed the object size.");
		}
	}

	private ImageStream readTileData(DataReader dataReader) {
		ImageStream result = new ImageStream();

		if (BitUtils.hasExtendedFlag(info.getY())) {
			result.setSource(ObjectRecordReader.readObjectRecord(dataReader));
		}

		// Bytes copied per row; width is the row length in the buffer and stride is the padding
		// after each row. For example, 240 bits gives 30 bytes, and a width of 32 leaves 2 bytes
		// to skip per row.
		int bytesPerPixel = BitUtils.getHighByte(info.getY()) * info.getFlags() / 8;
		int stride = info.getWidth() - bytesPerPixel;
		// X is the number of rows.
		byte[] data = new byte[info.getX() * bytesPerPixel];

		int streamOffset = 0;

		Stream baseStream = dataReader.getBaseStream();

		// Copy each row and skip the padding after it
		for (int i = 0; i < info.getX(); i++) {
			dataReader.read(data, streamOffset, bytesPerPixel);
			streamOffset += bytesPerPixel;
			baseStream.seek(stride, 1);
		}

		result.setData(data);

		return result;
	}
}
