package com.belvovio.signature.internal.c.a.pd.internal.raster6;

import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.RasterRowEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.LittleEndianBinaryWriter;

import java.nio.ByteBuffer;

/**
 * Compressed row decoder 
 *
 */
public class CompressedRowDecoder
{
	/**
	* Read row data from input buffer.
	*
	* @param rowEncoder
	*            RasterRowEncoder instance - decoding context.
	* @param data
	*            Full encoded data block.
	* @param blockSize
	*            Length of data to be decoded.
	* @param buffer
	*            LittleEndianBinaryWriter instance.
	* @param isPcl6
	*            is PCL 6 decode used.
	*            
	* @return Size of the decoded data.
	*/
	public static int decodeRows(final RasterRowEncoder rowEncoder, final byte[] data, final int blockSize, LittleEndianBinaryWriter buffer, final boolean isPcl6)
	{
		// Each record in the block is one method byte, then a two-byte length, then that many data
		// bytes for methods 0 to 3. Example: 00 00 05 plus five bytes is an unencoded row, and i
		// advances 3 + 5 = 8.
		int i = 0;
		int decodedBytes = 0;
		// Fewer than 3 bytes cannot hold one record header, so nothing is decoded.
		if(data.length < 3)
			return decodedBytes;

		int maxBytes = blockSize;
		// something cheat for wrong lengths
		if(maxBytes > data.length)
			maxBytes = data.length;

		final ByteBuffer bytes = ByteBuffer.wrap(data);
		while(i < maxBytes)
		{
			// check to not read behind the stream - because 3 bytes are needed to read (1 for
			// method code and short for length)
			if(i + 3 > maxBytes)
				break;

			int method = bytes.get(i) & 0xFF;

			// Method bytes above ADAPTIVE end decoding. ADAPTIVE itself is treated as
			// DUPLICATE_ROW.
			if(method > CompressionMethod2.ADAPTIVE.ordinal())
				break;

			i++;
			if(method == CompressionMethod2.ADAPTIVE.ordinal())
				method = CompressionMethod2.DUPLICATE_ROW.ordinal();
			// ByteBuffer reads a signed big-endian short, so it is masked to an unsigned
			// length.
			int length = bytes.getShort(i) & 0xFFFF;
			i += 2;

			// clamp the data length to the available block
			if(method < CompressionMethod2.EMPTY_ROW.ordinal() && i + length > maxBytes)
			{
				length = maxBytes - i;
			}
			// The method byte indexes the enum by ordinal, so the constant order of
			// CompressionMethod2 must not change.
			final int rowsRead = rowEncoder.encodeRows(data, i, length, CompressionMethod2.copyValues()[method], isPcl6);

			// A result of -1 from the encoder stops the whole block.
			if(rowsRead == -1)
				break;
			
			decodedBytes += rowsRead;

			// Methods 4 and above have no data bytes after the header, so i stays just past the
			// header.
			if(method < 4)
				i += length;
		}
		return decodedBytes;
	}
}
