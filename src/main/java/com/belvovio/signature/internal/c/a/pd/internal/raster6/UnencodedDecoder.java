package com.belvovio.signature.internal.c.a.pd.internal.raster6;

import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.RasterRowEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.LittleEndianBinaryWriter;

import java.io.IOException;
import java.util.Arrays;

/**
 * Raster unencoded data decoder
 */
public class UnencodedDecoder
{
    /**
     * Copies an unencoded data row into the row buffer of {@link RasterRowEncoder}.
     *
     * @param rowEncoder
     *            RasterRowEncoder instance - decoding context.
     * @param data
     *            Full encoded data block.
     * @param rowLength
     *            Length of current plane data
     * @param buffer
     *			  buffer stream for data in case of resize
     * @return Row stride of the decoding context.
     */
    public static int decodeUnencoded(final RasterRowEncoder rowEncoder, final byte[] data, int rowLength,
        LittleEndianBinaryWriter buffer) throws IOException
    {
    	return UnencodedDecoder.decodeUnencoded(rowEncoder, data, 0, rowLength, buffer);
    }
    
    /**
     * Clamps the copy length twice: first to the bytes left after start, then to the row stride.
     * This keeps the copy inside both arrays. When start equals data.length, the copy length
     * becomes 0 and an all-zero row is stored.
     */
    public static int decodeUnencoded(final RasterRowEncoder rowEncoder, final byte[] data, int start, int rowLength,
            LittleEndianBinaryWriter buffer) throws IOException
      {
        if (start > data.length)
            throw new IllegalArgumentException("Offset greater than length of the data row.");
        
        final int startingPoint = start;
    	if(startingPoint + rowLength > data.length)
    		rowLength = data.length - startingPoint;
    	
    	final int rowStride = rowEncoder.getRowStride();
    	if(rowLength > rowStride)
    		rowLength = rowStride;
    	// Bytes past rowLength stay zero, so a short row is padded to the full stride.
    	final byte[] rowData = new byte[rowStride];
        Arrays.fill(rowData, (byte) 0);
        System.arraycopy(data, start, rowData, 0, rowLength); 
    	// The plane gets its own copy and rowData becomes the row buffer. Later changes to the
    	// buffer, such as delta decoding of the next row, do not alter the stored plane.
    	rowEncoder.addPlane(rowEncoder.new RowPlane(java.util.Arrays.copyOf(rowData, rowData.length)));
    	rowEncoder.setRowBuffer(rowData);
    	rowEncoder.updateMaxRowBytes(rowLength);
    	
    	// Returns the stride, not the number of bytes copied.
    	return rowStride;
	}
}
