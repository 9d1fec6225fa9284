package com.belvovio.signature.internal.c.a.pd.internal.raster6;

import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.RasterRowEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.LittleEndianBinaryWriter;

import java.io.IOException;

/**
 * RunLength decoding methods
 */
public class RunLengthDecoder
{
	/**
	 * Decodes a run length encoded data row made of (count, value) byte pairs.
	 *
	 * @param rowEncoder
	 *            RasterRowEncoder instance - decoding context.
	 * @param data
	 *            Full encoded data block.
	 * @param rowLength
	 *            Length of current plane data
	 * @param resizeStream
	 *			  buffer for encoded data
	 * @return Row stride of the decoding context.
	 */
	public static int decodeRunLength(final RasterRowEncoder rowEncoder, final byte[] data, int rowLength, LittleEndianBinaryWriter resizeStream) throws IOException
    {
		return decodeRunLength(rowEncoder, data, 0, rowLength, resizeStream);
    }

	/**
	 * Input is (count, value) byte pairs. The count is read unsigned and produces count + 1
	 * copies, so 02 FF yields three 0xFF bytes.
	 */
	public static int decodeRunLength(final RasterRowEncoder rowEncoder, final byte[] data, int start, int rowLength, LittleEndianBinaryWriter resizeStream) throws IOException
	{
		// Fewer than 2 bytes cannot hold a single pair.
		if(data.length < 2)
			throw new IllegalArgumentException("Invalid row data length for RunLength compression method. I must be multiple of 2.");
		if(start > data.length)
            throw new IllegalArgumentException("Offset greater than length of the data block.");
        
		final int startingPoint = start;
		if(startingPoint + rowLength > data.length)
			rowLength = data.length - startingPoint;
			
		final byte[] rowData = new byte[rowEncoder.getRowStride()];
		int decodedBytes = 0;
		int readedBytes = 0;
		while(readedBytes < rowLength && decodedBytes < rowEncoder.getRowStride())
		{
			boolean containsRepeatingTokens = data[startingPoint + readedBytes] < 0;	//get the highest bit of the byte
			int byteSeqLength = (data[startingPoint + readedBytes] & 0xff) + 1;
			readedBytes++;
			
			// A count byte with no value byte after it ends decoding.
			if (readedBytes > rowLength - 1)
			    break;
			
			// Runs are clipped at the stride, so excess repeats are dropped.
			if(decodedBytes + byteSeqLength > rowEncoder.getRowStride())
				byteSeqLength = rowEncoder.getRowStride() - decodedBytes;
			final byte repeatingToken = data[startingPoint + readedBytes];
			java.util.Arrays.fill(rowData, decodedBytes, decodedBytes + byteSeqLength, repeatingToken);
			readedBytes++;
			decodedBytes += byteSeqLength;
		}
		
		if(decodedBytes < rowEncoder.getRowStride())
			java.util.Arrays.fill(rowData, decodedBytes, rowData.length - 1, (byte)0);
		
		// Records the number of bytes actually decoded, which can be less than the stride.
		rowEncoder.updateMaxRowBytes(decodedBytes);
		// The plane gets a copy, and rowData becomes the reference row buffer.
		rowEncoder.addPlane(rowEncoder.new RowPlane(java.util.Arrays.copyOf(rowData, rowData.length)));
		
		int decodedrowLength = rowEncoder.getRowStride();
		rowEncoder.setRowBuffer(rowData);		
		
		return decodedrowLength;
	}
}
