package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.ByteBlocks;
import com.belvovio.signature.internal.io4.BinaryReader;

public class TransformReader2
{
	/** 
	 Reads a object.
	 
	 @param reader The binary reader.
	 @return The object.
	*/
	public static ByteBlocks read(BinaryReader reader)
	{
		ByteBlocks state = new ByteBlocks();

		state.setHeader(reader.readBytes(256));
		state.setBody(reader.readBytes(256));
		state.setFooter(reader.readBytes(256));
		state.setChecksum(reader.readBytes(256));

		return state;
	}
}
