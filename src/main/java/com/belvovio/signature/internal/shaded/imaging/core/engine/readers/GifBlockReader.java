/*
 * Base for the GIF block readers here, each of which implements canRead and readBlock. It supplies
 * the final getBlockInfo, which returns the private blockInfo that nothing in this class assigns.
 */
package com.belvovio.signature.internal.shaded.imaging.core.engine.readers;

import com.belvovio.signature.internal.c.a.a.g.gif2.BlockReader;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageTransform;
import com.belvovio.signature.internal.progress.ListenerSource;

public abstract class GifBlockReader implements BlockReader, ListenerSource
{
	private ImageTransform blockInfo;

	@Override
	public final ImageTransform getBlockInfo()
	{
		return this.blockInfo;
	}
}
