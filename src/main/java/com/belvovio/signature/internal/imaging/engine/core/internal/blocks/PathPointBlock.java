/*
 * Bitmap-carrying record of type 0x01F9 that takes all its parsing, writing and play behaviour
 * from BaseRecordBlock.
 */
package com.belvovio.signature.internal.imaging.engine.core.internal.blocks;

import com.belvovio.signature.internal.c.a.b.internal.bmp.CompositeKey;

public final class PathPointBlock extends BaseRecordBlock
{
	public PathPointBlock()
	{
	}

	public PathPointBlock(CompositeKey data)
	{
		super(data);
	}

	@Override
	public int getRecordType()
	{
		return 0x01F9;
	}
}
