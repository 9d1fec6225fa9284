package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.core.shapes.framework.system.ByteConverter;

class IntWordBuffer extends BiffRecord2
{
	// Stores the words from index 4 + _words[0] up to 4 + _words[2] as four bytes each.
	IntWordBuffer(int[] _words)
	{
		recordId = 388;
		// This needs _words[2] >= _words[0] and at least 4 + _words[2] entries. Example: _words[0]
		// 1 and _words[2] 3 copy _words[5] and _words[6] into 8 bytes.
		data = new byte[(_words[2] - _words[0]) * 4];
		int offset = 0;
		for (int i = 4 + _words[0]; i < 4 + _words[2]; ++i)
		{
			byte[] bytes = ByteConverter.toBytes(_words[i]);
			System.arraycopy(/*Source:*/bytes, /*SourceIndex:*/0, /*Destination:*/data, /*DestinationIndex:*/offset, /*Length:*/4);
			offset += 4;
		}
	}
}
