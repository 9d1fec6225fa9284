/*
 * Plays a clip record: the record's clip bounds, mapped through the combined transform, are
 * intersected into the writer mode, and the unmapped bounds become the context's clip rectangle.
 */
package com.belvovio.signature.internal.c.a.s.internal.operations;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.CharacterToken;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ClipEffect;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.Rectangle2;

public class ApplyPatternOp extends CharacterToken
{
	@Override
	protected void playRecord(RecordHeader recordType, RenderContext2 renderContext)
	{
		ApplyPatternOp.applyBrushTexture(recordType, renderContext);
	}

	public static void applyBrushTexture(RecordHeader recordType, RenderContext2 renderContext)
	{
		ClipEffect record = (ClipEffect)(recordType);
		Rectangle2 r = record.getClip().getBounds().copy();
		ClipBounds clipBounds = new ClipBounds(r.copy());
		Matrix2 matrix = renderContext.getCurrentTransform();
		// The matrix joins the current transform with the one from createTransform(), so the
		// bounds are mapped by both.
		matrix.append(renderContext.createTransform());
		clipBounds.transform(matrix);
		// The clip rectangle gets a copy of the bounds before mapping, while the intersection
		// below uses the mapped ClipBounds.
		renderContext.setClipRect(r.copy());
		renderContext.getWriterMode().intersect(clipBounds);
	}
}
