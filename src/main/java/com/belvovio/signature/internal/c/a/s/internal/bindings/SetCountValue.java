/*
 * Handles a stack-index record by opening a container on the metafile state's surface, which must
 * be a GraphicsContext, and storing what beginContainer() returns in the given GraphicsState.
 */
package com.belvovio.signature.internal.c.a.s.internal.bindings;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.metafile6.GraphicsState;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile.records7.StackIndexRecord2;
import com.belvovio.signature.internal.c.a.s.internal.handlers.ExifReader;

public class SetCountValue extends ExifReader
{
	@Override
	protected void applyRecord(StackIndexRecord2 recordType, GraphicsState state, MetafileRenderState metafileState)
	{
		state.setState(((GraphicsContext)metafileState.getSurface()).beginContainer());
	}
}
