/*
 * Holds two ints that are read from and written to a byte stream as a pair, with a compact text
 * form for display.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class IntPair3
{
	int first;
	int second;

	IntPair3()
	{
		this.first = 0;
		this.second = 0;
	}

	IntPair3(int width, int height)
	{
		this.first = width;
		this.second = height;
	}

	final void read(BaseReader stream) throws Exception
	{
		// Reads first and then second, the same order write uses, so a written pair reads back
		// unchanged.
		this.first = stream.readInt();
		this.second = stream.readInt();
	}

	final void write(ByteSink sink) throws Exception
	{
		sink.writeInt(this.first);
		sink.writeInt(this.second);
	}

	@Override
	public final String toString()
	{
		// Both zero prints "-". Otherwise the pair (3, 4) prints "3, 4".
		if ((this.first == 0) && (this.second == 0))
		{
			return "-";
		}

		return StringUtil.format("{0}, {1}", this.first, this.second);
	}
}
