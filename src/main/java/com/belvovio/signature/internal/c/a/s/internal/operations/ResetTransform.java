/*
 * Plays a transform-reset record by first folding the writer mode into the accumulated clip, then
 * resetting the context and installing a fresh Matrix2.
 */
package com.belvovio.signature.internal.c.a.s.internal.operations;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.CharacterToken;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public class ResetTransform extends CharacterToken
{
	@Override
	protected void playRecord(RecordHeader recordType, RenderContext2 renderContext)
	{
		ResetTransform.applyTransform(renderContext);
	}

	public static void applyTransform(RenderContext2 context)
	{
		// fold the current clip into the accumulated clip before resetting
		if ((context.getAccumulatedClip() == null))
		{
			// The first call stores a deep clone of the writer mode; later calls intersect the
			// writer mode into that stored clip instead.
			context.setAccumulatedClip(context.getWriterMode().deepClone());
		}
		else
		{
			context.getAccumulatedClip().intersect(context.getWriterMode());
		}
		context.reset();
		context.setTransform(new Matrix2());
	}
}
