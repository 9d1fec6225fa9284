/*
 * Plays a brush-offset record by turning the brush's x and y into an offset through the combined
 * transform and translating the writer mode by it.
 */
package com.belvovio.signature.internal.c.a.s.internal.operations;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.CharacterToken;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BrushRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public class TransformPoint extends CharacterToken
{
	@Override
	protected void playRecord(RecordHeader recordType, RenderContext2 renderContext)
	{
		TransformPoint.transformPoint(recordType, renderContext);
	}

	public static void transformPoint(RecordHeader recordType, RenderContext2 renderContext)
	{
		BrushRecord record = (BrushRecord)(recordType);
		Matrix2 matr = renderContext.getCurrentTransform();
		// Example: an offset of (2, 3) with elements 2, 0, 0, 2 gives a translation of (4, 6); the
		// combined matrix also includes createTransform().
		matr.append(renderContext.createTransform());
		// the offset is transformed as a vector, without the translation part
		renderContext.getWriterMode().translate((record.getBrushData().getX() * matr.getElements()[0] + record.getBrushData().getY() * matr.getElements()[2]), (record.getBrushData().getY() * matr.getElements()[3] + record.getBrushData().getX() * matr.getElements()[1]));
	}
}
