/*
 * Handles a restore record by passing the record's stack index, cast to int, and the surface cast
 * to GraphicsContext to the metafile state's restore method.
 */
package com.belvovio.signature.internal.c.a.s.internal.bindings;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.metafile.records7.RestoreStateRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.c.a.s.internal.handlers.DeviceContext;

public class SetByteValue extends DeviceContext
{
	@Override
	protected void applyRecord(RestoreStateRecord recordType, MetafileRenderState metafileState)
	{
		metafileState.restore((int)recordType.getStackIndex(), (GraphicsContext)metafileState.getSurface());
	}
}
