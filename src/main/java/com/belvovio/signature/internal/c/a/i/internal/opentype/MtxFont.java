/*
 * Splits an MTX font byte array into a header and three blocks, copying each block into its own
 * array. The header supplies the version and two offsets. The checks that follow keep each block
 * size non-negative and within the data before anything is allocated or copied.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.core.shared.impl.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.ArrayUtils;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.core.shared.impl.internal.validation.Checks;

// An MTX font split into its header and the three blocks that follow it.
class MtxFont
{
	public BlockHeader header;
	public byte[] leadingBlock;
	public byte[] dataBlock;
	public byte[] codeBlock;

	public MtxFont(byte[] data)
	{
		// A null array fails here, before BlockHeader tries to read it.
		Checks.assertTrue(data!=null, "Data can not be null");
		header = new BlockHeader(data);
		if (header.version != 3)
		{
			throw new InvalidOperationException("Mtx font version is incorrect. Supported '3' but was " + header.version);
		}
		// Taken together, these checks ensure that the leading block is at least 0 bytes, the data
		// block is at least 1 byte and the code block is at least 0 bytes. Each allocation below
		// therefore gets a non-negative size that lies inside the data.
		if (header.thirdOffset <= header.secondOffset)
		{
			throw new InvalidOperationException("Incorrect structure of Mtx font. CodeBlockOffset less or equal to DataBlockOffset.");
		}
		if (header.secondOffset < 10)
		{
			throw new InvalidOperationException("Incorrect structure of Mtx font. DataBlockOffset is inside the header.");
		}
		if (header.thirdOffset > data.length)
		{
			throw new InvalidOperationException("Incorrect structure of Mtx font. CodeBlockOffset is beyond the end of data.");
		}
		// The first block starts right after the 10-byte header.
		leadingBlock = new byte[header.secondOffset - 10];
		// Worked example: with data.length 100, secondOffset 30 and thirdOffset 60, the three
		// blocks are 20, 30 and 40 bytes long and start at offsets 10, 30 and 60.
		dataBlock = new byte[header.thirdOffset - header.secondOffset];
		codeBlock = new byte[data.length - header.thirdOffset];
		ArrayUtils.copy(BaseArray.wrapArray(data), 10, BaseArray.wrapArray(leadingBlock), 0,
			leadingBlock.length);
		ArrayUtils.copy(BaseArray.wrapArray(data), header.secondOffset, BaseArray.wrapArray(dataBlock), 0, dataBlock.length);
		ArrayUtils.copy(BaseArray.wrapArray(data), header.thirdOffset, BaseArray.wrapArray(codeBlock), 0, codeBlock.length);
	}
}
