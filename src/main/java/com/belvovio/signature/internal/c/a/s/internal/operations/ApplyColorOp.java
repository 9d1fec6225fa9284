/*
 * Plays a record by casting its header to ValueElement, which throws ClassCastException for any
 * other record class, and handing it with the render context to ClipHandler.applyClip.
 */
package com.belvovio.signature.internal.c.a.s.internal.operations;

import com.belvovio.signature.internal.c.a.s.internal.graphics.CharacterToken;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ValueElement;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ClipHandler;

public class ApplyColorOp extends CharacterToken
{
	@Override
	protected void playRecord(RecordHeader record, RenderContext2 context)
	{
		ClipHandler.applyClip((ValueElement)record, context);
	}
}
