package com.belvovio.signature.internal.c.a.i.internal.psdlayers;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

/**
 * Represents the color mode data block in PSD image.
 */
public class ColorModeData {
	/**
	 * The color data.
	 */
	private byte[] colorData = new byte[0];

	/**
	 * Gets the color data.
	 * 
	 * @return Byte array.
	 */
	public byte[] getColorData() {
		return colorData;
	}

	/**
	 * Sets the color data. A {@code null} value is stored as an empty array.
	 * 
	 * @param value
	 *            The Color Data.
	 */
	public void setColorData(byte[] value) {
		if (value != null)
			colorData = value;
		else
			colorData = new byte[0];
	}

	/**
	 * Reads a four-byte length, then that many bytes. A short read or a negative length throws
	 * PsdImageException, and a zero length yields an empty array.
	 */
	public static ColorModeData read(StreamContainer stream) {
		ColorModeData colorModeData = null;
		if (stream == null) {
			throw new ArgumentNullException("stream");
		} else {
			colorModeData = new ColorModeData();

			// Read the length of palette section (4 bytes)
			byte[] lengthBits = new byte[4];
			if (stream.read(lengthBits) != lengthBits.length) {
				throw new PsdImageException("Cannot read ColorData section. There is not enough bytes to read from.");
			}
			int length = BitConverter2.readInt(lengthBits, 0);
			if (length < 0) {
				throw new PsdImageException("Cannot read ColorData section. The section length is invalid.");
			}

			// Read the palette section
			byte[] data = readBytes(stream, length);
			if (data == null) {
				throw new PsdImageException("Cannot read ColorData section. There is not enough bytes to read from.");
			}

			colorModeData.setColorData(data);
		}

		return colorModeData;
	}

	private static byte[] readBytes(StreamContainer stream, int length) {
		// Reads in chunks of at most 81920 bytes, so memory grows with the bytes actually read
		// rather than with the declared length. For example, a length of 200000 reads 81920,
		// 81920, then 36160.
		int chunkSize = Math.min(length, 81920);
		java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			// Shrinks the last chunk so that read asks for exactly the bytes still owed.
			if (remaining < chunk.length) {
				chunk = new byte[remaining];
			}
			if (stream.read(chunk) != chunk.length) {
				// null marks a short read; read turns it into PsdImageException.
				return null;
			}
			output.write(chunk, 0, chunk.length);
			remaining -= chunk.length;
		}

		return output.toByteArray();
	}

	public void write(StreamContainer stream) {
		if (stream == null) {
			throw new ArgumentNullException("stream");
		} else {
			// Writes the same length prefix that read expects before the data.
			stream.write(BitConverter2.intToBytes(colorData.length));
			stream.write(colorData);
		}
	}
}
