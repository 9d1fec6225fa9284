/*
 * Builds a 12-byte record with id 2095 whose bytes 4 to 7 carry the converted code of the chunk
 * type and bytes 8 to 11 the converted info value.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.compat.system.ByteConverter;

class ChunkHeader extends BiffRecord2
{
	ChunkHeader(ChunkInfo info)
	{
		recordId = 2095;
		data = new byte[12];
		// the first four bytes stay zero
		int recordOff = 4;
		System.arraycopy(ByteConverter.getBytes(ChunkTypes.toCode(info.getType())), 0, data, recordOff, 4);
		recordOff += 4;

		System.arraycopy(ByteConverter.getBytes(info.value), 0, data, recordOff, 4);
	}
}
