/*
 * Handles a stack-index record by passing its index, cast to int, and the surface cast to
 * GraphicsContext to the metafile state's endContainer method.
 */
package com.belvovio.signature.internal.c.a.s.internal.bindings;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.handlers.StackIndexRecordHandler;
import com.belvovio.signature.internal.metafile.records7.StackIndexRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class SetIntValue extends StackIndexRecordHandler
{
	@Override
	protected void applyRecord(StackIndexRecord recordType, MetafileRenderState metafileState)
	{
		metafileState.endContainer((int)recordType.getStackIndex(), (GraphicsContext)metafileState.getSurface());
	}
}
