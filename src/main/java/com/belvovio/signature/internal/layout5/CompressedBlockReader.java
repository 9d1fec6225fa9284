/*
 * Returns the bytes of a directory entry from data stored as fixed-size compressed blocks, whose
 * compressed boundaries come from an offset table. decompress splits the entry's byte range into
 * one piece per block. For each piece, decompressBlock resets the shared decoder and replays every
 * earlier block of the same window before decoding the wanted one, because the decoder carries
 * state across the blocks of a window. decodeBlock seeks the shared source to read the raw bytes
 * between two neighbouring table offsets. The decoder and source are reused by every call, so
 * calls must not overlap.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

// Reads data stored in compressed blocks
final class CompressedBlockReader
{
	/**
	 * Stateful decoder shared by all block decodes; it is reset at the start of each window
	 * replay.
	 */
	private BlockDecoder decoder;
	/**
	 * Number of blocks per window; a block index minus its remainder by this value gives the
	 * window's first block.
	 */
	private int windowSize;
	/**
	 * Uncompressed size of every block, taken from the offset table.
	 */
	private long blockSize;
	/**
	 * Compressed start offsets, where entry i+1 also ends block i, so only length minus one blocks
	 * can be decoded.
	 */
	private long[] blockOffsets;	
	private BaseReader source;	
	
	CompressedBlockReader(LzxSectionHeader lzxHeader, OffsetTable blocks, BaseReader slack)
	{
		this.windowSize = lzxHeader.getWindowSize();
		this.decoder = new BlockDecoder(lzxHeader.getFrameSize());
		this.blockSize = blocks.getOffset();
		this.blockOffsets = blocks.getOffsets();
		this.source = slack;
	}
	
	/**
	 * Example with blockSize 32768, start 30000 and size 5000: the first piece is block 0 from
	 * position 30000, min(5000, 2768) = 2768 bytes; the second piece is block 1 from position 0,
	 * holding the remaining 2232 bytes.
	 */
	final byte[] decompress(DirectoryEntry entry) throws Exception
	{
		long entrySize = entry.getSize();
		long entryStart = entry.getStartSector();
		// The size must fit in an array, and start plus size must not overflow a long.
		if (entrySize < 0 || entrySize > Integer.MAX_VALUE || entryStart < 0 || entryStart > Long.MAX_VALUE - entrySize)
		{
			throw new IllegalStateException("Directory entry has invalid size.");
		}
		if (this.blockSize <= 0 || this.blockSize > Integer.MAX_VALUE || this.blockOffsets == null)
		{
			throw new IllegalStateException("Block table is invalid.");
		}
		// The block holding the last byte must be below length minus one, since decodeBlock needs
		// offsets i and i+1; an empty entry skips this check and yields an empty array.
		if (entrySize > 0 && (entryStart + entrySize - 1) / this.blockSize >= this.blockOffsets.length - 1)
		{
			throw new IllegalStateException("Directory entry exceeds the compressed data.");
		}
		
		byte[] dataBuffer = new byte[(int)entrySize];

		// Offset of the fragment already written
		long processedOffset = 0;
		while (processedOffset < entry.getSize())
		{
			long readOffset = entry.getStartSector() + processedOffset;
			// A piece ends at the entry end or at the block end, whichever comes first.
			long dataSize = Math.min(entry.getSize() - processedOffset, this.blockSize - 
					(readOffset % (long)this.blockSize)
				);
			
			// Decode the required block
			byte[] decodedBlock;
			if ((decodedBlock = decompressBlock((int)(readOffset / this.blockSize))) == null)
			{
				throw new IllegalStateException("Failed to decompress a block");
			}
			// A decoded block can be shorter than blockSize, so a piece that runs past its end is
			// rejected here.
			if ((readOffset % (long)this.blockSize) + dataSize > decodedBlock.length)
			{
				throw new IllegalStateException("Decompressed block is too short.");
			}

			// Copy the required part of the decoded block
			System.arraycopy(decodedBlock, (int)(readOffset % (long)this.blockSize), dataBuffer, 
					(int)processedOffset, (int)dataSize);
			processedOffset += dataSize;
		}

		return dataBuffer;
	}
	
	private byte[] decompressBlock(int blockIndex) throws Exception
	{
		// Reset decoder to decode first block 
		// in a window from a clean state
		this.decoder.reset();
		// Example with windowSize 16 and blockIndex 37: blocks 32 to 36 are decoded and discarded,
		// then 37 is returned, so every read costs blockIndex mod windowSize plus one decodes.
		for (int i = blockIndex - (blockIndex % this.windowSize); i < blockIndex; i++)
		{
			decodeBlock(i);
		}
		
		// Earlier blocks of the window have been fed to the decoder
		return decodeBlock(blockIndex);
	}
	
	// Reads compressed block and decompresses it
	private byte[] decodeBlock(int blockIndex) throws Exception
	{
		if (blockIndex < 0 || blockIndex >= this.blockOffsets.length - 1)
		{
			throw new IllegalStateException("Block index is out of range.");
		}
		long startOffset = this.blockOffsets[blockIndex];
		long endOffset = this.blockOffsets[blockIndex + 1];

		// The compressed length is the distance to the next table offset.
		byte[] compressedData = readRawBlock(startOffset, endOffset - startOffset);
		byte[] decompressedData;
		return (decompressedData = decoder.decode(compressedData, (int)this.blockSize));
	}
	
	private byte[] readRawBlock(long offset, long length) throws Exception
	{
		if (length < 0 || length > Integer.MAX_VALUE)
		{
			throw new IllegalStateException("Block has invalid length.");
		}
		
		// The seek moves the shared stream, and readBytes reads from the new position.
		this.source.getStream().seek(offset);
		return this.source.readBytes((int)length);
	}
}
