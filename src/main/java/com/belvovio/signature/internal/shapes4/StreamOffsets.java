/*
 * Maps 32-bit indices to byte offsets and back: index n gives (n+1)×512 when isWide, else n×64, so
 * wide index 0 gives 512.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.compat.system.io.BinaryWriter;

class StreamOffsets
{
	static long toOffset(long raw, boolean isWide)
	{
		return isWide ? ((raw & 4294967295l) + 1l) * 512l : (raw & 4294967295l) * 64l;
	}

	static long fromOffset(long offset, boolean isWide)
	{
		return isWide ? ((offset / 512l) - 1l) : offset / 64l;
	}

	// Pads the stream up to the next 512-byte boundary
	static void alignToBlock(BinaryWriter writer) throws Exception
	{
		// Writes the long 4294967295 until the position is a multiple of 512; an already aligned
		// stream gets nothing.
		for (; writer.getBaseStream().getPosition() % 512l != 0l; writer.write(4294967295l)) {}
	}
}
