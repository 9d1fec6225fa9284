/*
 * Stores the mode of an IcmModeRecord in the render context and does nothing else. Records of any
 * other type fail at the unchecked cast.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.IcmModeRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;

public class IcmModeRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
		context.setIcmMode(((IcmModeRecord)record).getMode());
	}
}
