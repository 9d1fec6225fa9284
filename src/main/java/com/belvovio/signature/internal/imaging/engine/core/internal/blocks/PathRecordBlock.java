/*
 * Bitmap-carrying record of type 0x0142 that takes all its parsing, writing and play behaviour
 * from BaseRecordBlock.
 */
package com.belvovio.signature.internal.imaging.engine.core.internal.blocks;

import com.belvovio.signature.internal.c.a.b.internal.bmp.CompositeKey;

public final class PathRecordBlock extends BaseRecordBlock
{
	public PathRecordBlock()
	{
	}

	public PathRecordBlock(CompositeKey data)
	{
		super(data);
	}

	@Override
	public int getRecordType()
	{
		return 0x0142;
	}
}
