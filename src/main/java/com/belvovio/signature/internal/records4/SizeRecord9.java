/*
 * Record type 9 sets the renderer's window extent from its parsed size and also exposes that size
 * through getSize.
 */
package com.belvovio.signature.internal.records4;

import java.awt.Dimension;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class SizeRecord9 extends SizeRecord
{
	@Override
	public int getType()
	{
		return 9;
	}

    @Override
    protected void processRecord(EmfRenderer renderer, Metafile metafile, int flags) throws ChainedException
	{
		renderer.setWindowExtent(size);
	}

    /**
     * Returns the stored Dimension itself, so a caller that changes it changes the record's size
     * too.
     */
    public Dimension getSize()
    {
    	return this.size;
    }
}
