package com.belvovio.signature.internal.c.a.pd.internal.raster6;

import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.RasterRowEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.LittleEndianBinaryWriter;

import java.io.IOException;
import java.util.Arrays;

/**
 * PackBits decoding methods.
 */
public class PackBitsDecoder extends BaseRowDecoder
{
	/**
	 * Decodes pack bits rows.
	 * 
	 * @param rowEncoder
	 *            RasterRowEncoder instance - decoding context.
	 * @param data
	 *            Full encoded data block.
	 * @param blockSize
	 *            Length of data to be decoded
	 * @param buffer
	 *            LittleEndianBinaryWriter instance.
	 * @param isDirectionLeftToRight
	 *            not used.
	 *           
	 * @return Size of the decoded data.
	 */
	public static int decodePackBits(final RasterRowEncoder rowEncoder, final byte[] data, int blockSize, LittleEndianBinaryWriter buffer, boolean isDirectionLeftToRight)
	{
		// Decodes into one block of ROWS_PER_BLOCK rows. Returns the number of bytes of complete
		// rows placed in that block.
		int i = 0;
		int decoderRowBuffer = 0;
		int decoderBlockBuffer = 0;
		if(data.length < 2)
			return i;
		if(blockSize > data.length)		// something cheat for wrong lengths
			blockSize = data.length;
		int decodedBlockLength = ROWS_PER_BLOCK * rowEncoder.getRowStride();
		byte[] decodedBlock = new byte[decodedBlockLength];
		byte[] decodedRow = new byte[rowEncoder.getRowStride()];
		Arrays.fill(decodedRow, (byte) 0);
		
		// Padding that rounds the stride up to ALIGNMENT. For example, stride 10 with an alignment
		// of 4 gives 2.
		int endOfRowAlignBytesCount = rowEncoder.getRowStride() % ALIGNMENT;
		if(endOfRowAlignBytesCount > 0)
			endOfRowAlignBytesCount = ALIGNMENT - endOfRowAlignBytesCount;
		while(i < blockSize && decoderBlockBuffer < decodedBlockLength)
		{
			byte header = (byte) data[i];
			// The header is signed. Values 0 to 127 are a literal of header + 1 bytes, and -127 to
			// -1 repeat the next byte |header| + 1 times.
			int rowOffset = Math.abs(header) + 1;
			i++;
			if(header >= 0 && header <= 127)	// literal run: copy the following bytes
			{
				// the literal run cannot extend past the end of the block
				if(i + rowOffset > blockSize)
					rowOffset = blockSize - i;
				// replacing some bytes according to header byte	
				if(decoderRowBuffer + rowOffset > decodedRow.length)	// replace last row bytes
				{
					if(decoderRowBuffer > 0)
					{
						System.arraycopy(data, i, decodedRow, decoderRowBuffer, decodedRow.length - decoderRowBuffer);
						System.arraycopy(decodedRow, 0, decodedBlock, decoderBlockBuffer, rowEncoder.getRowStride());
						i += decodedRow.length - decoderRowBuffer;
						rowOffset -= decodedRow.length - decoderRowBuffer;
						decodedRow = new byte[decodedRow.length]; 
						decoderBlockBuffer += rowEncoder.getRowStride();
					}
					int rowCount = rowOffset / decodedRow.length;
					int remainingRows = (decodedBlockLength - decoderBlockBuffer) / decodedRow.length;
					if(rowCount > remainingRows)
						rowCount = remainingRows;
					System.arraycopy(data, i, decodedBlock, decoderBlockBuffer, rowCount * decodedRow.length);
					decoderBlockBuffer += rowCount * decodedRow.length;
					decoderRowBuffer = 0;
					i += rowCount * decodedRow.length;
					rowOffset -= rowCount * decodedRow.length;
					decodedRow = new byte[decodedRow.length];
					if(decoderBlockBuffer < decodedBlockLength)
					{
						System.arraycopy(data, i, decodedRow, 0, rowOffset);
						decoderRowBuffer = rowOffset;
						i += rowOffset;
					}
					if(endOfRowAlignBytesCount > 0)
						i += endOfRowAlignBytesCount;
					continue;
				}

				System.arraycopy(data, i, decodedRow, decoderRowBuffer, rowOffset);			
				
				decoderRowBuffer += rowOffset;
				i += rowOffset;
			}
			else 
			{
				// filling the one byte (can) n times
				if(header > -128 && header < 0)
				{
					if(i >= blockSize)	// the filling byte is missing
						break;
					// A repeat run is clipped at the end of the row.
					if(decoderRowBuffer + rowOffset > decodedRow.length)	// len of row reached, get the last row 
						rowOffset = decodedRow.length - decoderRowBuffer;
				    Arrays.fill(decodedRow, decoderRowBuffer, decoderRowBuffer + rowOffset, (byte)data[i]);
					decoderRowBuffer += rowOffset;
					i += 1;	// skip the filling byte
				}
			}
			// A completed row is moved into the block, and a fresh zeroed row is started.
			if(decoderRowBuffer == rowEncoder.getRowStride())		//row ends
			{
				// copy the finished row into the block and start a new one
				System.arraycopy(decodedRow, 0, decodedBlock, decoderBlockBuffer, rowEncoder.getRowStride());
				decodedRow = new byte[decodedRow.length];
				decoderRowBuffer = 0;
				Arrays.fill(decodedRow, (byte) 0);
				decoderBlockBuffer += rowEncoder.getRowStride();
				if(endOfRowAlignBytesCount > 0)
					i += endOfRowAlignBytesCount;
			}	
		}
		// write the decoded block in one piece
		try
		{
			// Always writes the full block, so rows not decoded are written as zeros.
			buffer.write(decodedBlock, 0, decodedBlock.length);
		}
		catch(IOException e)
		{
			// The method declares no checked exceptions, so the write failure is rethrown
			// unchecked.
			throw new RuntimeException("Error in writing raster data to buffer", e);
		}
		// Progress always advances by a full block, whatever number of rows was decoded.
		rowEncoder.updateProgress(ROWS_PER_BLOCK);
		return decoderBlockBuffer;
	}
}
