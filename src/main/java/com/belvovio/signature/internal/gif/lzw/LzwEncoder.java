/*
 * Supplies rows from a DataEncoder. Without interlacing it calls the source directly; with
 * interlacing it asks LzwCodeGenerator for each next row index and writes each chunk read from the
 * source into that row of the accessor. A CacheKey whose negative flag is clear stops the work
 * early and is returned unchanged.
 */
package com.belvovio.signature.internal.gif.lzw;

import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.encoders.DataEncoder;
import com.belvovio.signature.internal.c.a.i.internal.memory.ByteArrayStream;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CacheKey;

/**
 * Passes rows through the source; for interlaced images each row is
 * placed at the position given by the interlace order.
 */
public class LzwEncoder {
	private final DataEncoder source;
	/**
	 * Length of one row in bytes; it is also the size of the scratch chunk.
	 */
	private final int blockSize;
	/**
	 * Passed to LzwCodeGenerator as its limit, so row indices stay below it.
	 */
	private final int initialCodeSize;
	private final boolean interlaced;

	public LzwEncoder(DataEncoder source, int blockSize,
			int initialCodeSize, boolean interlaced) {
		this.source = source;
		this.blockSize = blockSize;
		this.initialCodeSize = initialCodeSize;
		this.interlaced = interlaced;
	}

	public final CacheKey encode(ByteAccessor accessor, int offset) {
		CacheKey result;
		if (interlaced) {
			result = encodeInterlaced(accessor, offset);
		} else {
			result = source.encode(accessor, offset);
		}

		return result;
	}

	private CacheKey encodeInterlaced(ByteAccessor accessor, int offset) {
		final LzwCodeGenerator codeGenerator = new LzwCodeGenerator(initialCodeSize);
		final byte[] chunk = new byte[blockSize];
		// Number of whole rows that the offset covers; for example, offset 25 with blockSize 10
		// asks for 2 rows.
		int iterations = offset / blockSize;
		CacheKey lzwCode;
		while (iterations > 0) {
			int i = codeGenerator.nextCode();
			// A row is written only when all of it fits inside the accessor; otherwise the source
			// is still read into the chunk, but the row does not count toward iterations.
			final boolean hasBlock = i * blockSize + blockSize <= accessor.size();
			if (hasBlock) {
				lzwCode = encodeBlock(i, chunk, accessor);
			} else {
				lzwCode = readChunk(chunk);
			}

			if (!lzwCode.isNegative()) {
				return lzwCode;
			}

			if (hasBlock) {
				iterations--;
			}
		}

		// When every requested row has been placed, a negative key carrying the original offset is
		// returned.
		lzwCode = new CacheKey();
		lzwCode.setNegative(true);
		lzwCode.setIndex(offset);
		return lzwCode;
	}

	private CacheKey encodeBlock(int i, byte[] chunk, ByteAccessor accessor) {
		final CacheKey lzwCode = readChunk(chunk);

		// Only a negative result copies the chunk into row i, bytes i * blockSize onward; for
		// example, i 8 and blockSize 10 fill bytes 80 to 89.
		if (lzwCode.isNegative()) {
			for (int j = 0; j < blockSize; j++) {
				accessor.set(i * blockSize + j, chunk[j]);
			}
		}

		return lzwCode;
	}

	private CacheKey readChunk(byte[] chunk) {
		// Each call gives the source a new ByteArrayStream built on the chunk, with the chunk
		// length as the offset argument.
		return source.encode(new ByteArrayStream(chunk), chunk.length);
	}
}
