/*
 * Handles a stack-index record by calling save() on the metafile state's surface, which must be a
 * GraphicsContext or the cast throws, and storing the returned value in the given GraphicsState.
 */
package com.belvovio.signature.internal.c.a.s.internal.bindings;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.metafile6.GraphicsState;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile.records7.StackIndexRecord3;
import com.belvovio.signature.internal.c.a.s.internal.handlers.StateRecordHandler;

public class SetArrayValue extends StateRecordHandler
{
	@Override
	protected void applyRecord(StackIndexRecord3 recordType, GraphicsState state, MetafileRenderState metafileState)
	{
		state.setState(((GraphicsContext)metafileState.getSurface()).save());
	}
}
