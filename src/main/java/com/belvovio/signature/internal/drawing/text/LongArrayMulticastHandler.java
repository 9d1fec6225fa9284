/*
 * Forwards one processPositions call to each LongStreamTask in the owner's invocationList, passing
 * the same positions array and stream to all.
 */
package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.c.a.a.g.imaging2.LongStreamTask;
import com.belvovio.signature.internal.core.drawing.text.io.streams.Stream2;

class LongArrayMulticastHandler extends LongStreamTask  {
    final LongMulticast owner;
	
	LongArrayMulticastHandler(LongMulticast owner)
	{
		this.owner = owner;
	}

	/// <summary>
    /// Processes the stream by positions.
    /// </summary>
    /// <param name="positions">Array of positions.</param>
    /// <param name="stream">The stream.</param>
    @Override
    public void processPositions(long[] positions, Stream2 stream)
    {
        // Tasks run one after another on the shared stream, and a thrown exception skips the rest.
        for (LongStreamTask task : this.owner.invocationList)
        { 
            task.processPositions(positions, stream); 
        }
    }
}
