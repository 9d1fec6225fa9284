package com.belvovio.signature.internal.c.a.pd.internal.raster6;

import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.RasterRowEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.LittleEndianBinaryWriter;

import java.io.IOException;
import java.util.Arrays;

/**
 * Delta row data decoder class.
 *
 */
public class DeltaRowDecoder
{
	public static final int MAX_SHORT_COUNT = 31;
	public static final int MAX_BYTE = 0xFF;

	/**
	 * Decodes the data row on top of {@link RasterRowEncoder#getRowBuffer}.
	 *
	 * @param rowEncoder
	 *            RasterRowEncoder instance - decoding context.
	 * @param data
	 *            Full encoded data block.
	 * @param rowLength
	 *            Length of current plane data
	 * @param resizeStream
	 *			  buffer stream for data in case of resize
	 */
	public static int decodeDelta(final RasterRowEncoder rowEncoder,
			final byte[] data, final int rowLength, LittleEndianBinaryWriter resizeStream) throws IOException
	{
		return DeltaRowDecoder.decodeDelta(rowEncoder, data, 0, rowLength, resizeStream);
	}
	
	/**
	 * Decodes the data row on top of {@link RasterRowEncoder#getRowBuffer}.
	 *
	 * @param rowEncoder
	 *            RasterRowEncoder instance - decoding context.
	 * @param data
	 *            Full encoded data block.
	 * @param start
	 *            Offset of the row data in the block.
	 * @param rowLength
	 *            Length of current plane data
	 * @param resizeStream
	 *			  buffer stream for data in case of resize
	 */
	public static int decodeDelta(final RasterRowEncoder rowEncoder,
			final byte[] data, int start, final int rowLength, LittleEndianBinaryWriter resizeStream) throws IOException
	{
		// Input under 2 bytes returns 0 without adding a plane or changing the row buffer.
		if(data.length < 2)
			return 0;
		if(start > data.length)
			throw new RuntimeException("Offset greater than length of the data block.");
		final int startingPoint = start;
		
		int decodedBytes = 0;
		int readBytes = 0;
		//get the current row data
		final byte[] rowData = Arrays.copyOf(rowEncoder.getRowBuffer(), rowEncoder.getRowBuffer().length);
		int tokenOffset;
		int dataLength = startingPoint + rowLength > data.length ? data.length - startingPoint : rowLength;
		while(readBytes < dataLength && decodedBytes < rowEncoder.getRowStride() )
		{
			// The top 3 bits give the replacement count minus one (1 to 8 bytes), and the low 5
			// bits give the offset from the end of the previous replacement. For example, 0x45
			// means 3 bytes at offset 5.
			int headerByte = (data[startingPoint + readBytes] & 0xFF);
			readBytes++;
			int tokenRepeatingCount = (headerByte >> 5) + 1;
			tokenOffset = (headerByte & 0x1F);// the last 5 bits in the byte
			// An offset of 31 is followed by extension bytes that are added to it, and each 255
			// means another byte follows. For example, 1F FF 03 gives 31 + 255 + 3 = 289.
			if(tokenOffset == MAX_SHORT_COUNT)
			{
				if(readBytes >= dataLength)	//to prevent exception
					break;
				int shortCount = data[startingPoint + readBytes] & 0xFF;
				readBytes++;
				tokenOffset += shortCount;
				if(shortCount == MAX_BYTE)
					while (shortCount == MAX_BYTE && readBytes < dataLength)
					{
						shortCount = data[startingPoint + readBytes] & 0xFF;
						readBytes++;
						tokenOffset += shortCount;
					}				
			}
			// The count is clamped to the data bytes remaining.
			if(tokenRepeatingCount > dataLength - readBytes)
				tokenRepeatingCount = dataLength - readBytes;
			// An offset past the stride ends decoding and keeps the bytes decoded so far.
			if(decodedBytes + tokenOffset > rowEncoder.getRowStride())
				// offset goes beyond the end of the row
				break;
			decodedBytes += tokenOffset;

			// get sure that run ends before then line width ends
			if(decodedBytes + tokenRepeatingCount > rowEncoder.getRowStride())
				tokenRepeatingCount = rowEncoder.getRowStride() - decodedBytes;
			System.arraycopy(data, startingPoint + readBytes, rowData, decodedBytes, tokenRepeatingCount);

			decodedBytes += tokenRepeatingCount;
			readBytes += tokenRepeatingCount;
		}	
		rowEncoder.addPlane(rowEncoder.new RowPlane(java.util.Arrays.copyOf(rowData, rowData.length)));
		int decodededRowLength = rowEncoder.getRowStride();
		rowEncoder.setRowBuffer(rowData);		
		// Records the position reached in the row, not the number of bytes replaced.
		rowEncoder.updateMaxRowBytes(decodedBytes);
		return decodededRowLength;
	}
}
