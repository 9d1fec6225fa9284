/*
 * Plays a region-combine record against the current path. The path is turned into clip bounds
 * under the current transform joined with createTransform(), then merged into the clip according
 * to the record's region mode.
 */
package com.belvovio.signature.internal.c.a.s.internal.operations;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.CharacterToken;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RegionEffect;
import com.belvovio.signature.internal.paths.OperationHelper;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;

public class ApplyShapeOp extends CharacterToken
{
	@Override
	protected void playRecord(RecordHeader recordType, RenderContext2 renderContext)
	{
		ApplyShapeOp.applyShapeOperation(recordType, renderContext);
	}

	public static void applyShapeOperation(RecordHeader recordType, RenderContext2 renderContext)
	{
		RegionEffect record = (RegionEffect)(recordType);
		// With no current path, the record has no effect.
		if (renderContext.getCurrentPath() != null)
		{
			Matrix2 combTransform = renderContext.getCurrentTransform();
			combTransform.append(renderContext.createTransform());
			ClipBounds clipBounds = OperationHelper.createWithQuery(renderContext.getCurrentPath(), combTransform);
			// Modes 2 to 4 change the writer mode in place and mode 5 replaces the clip outright.
			// Mode 1 replaces the clip with the result of OperationHelper.bindWith on the writer
			// mode and the new bounds. Any other mode is ignored.
			switch ((int)record.getRegionMode())
			{
				case 0x01: 
					renderContext.setClip(OperationHelper.bindWith(GraphicsContext.fromRenderer(renderContext.getTextRenderer()), renderContext.getWriterMode(), clipBounds));
					break;
				case 0x02: 
					renderContext.getWriterMode().union(clipBounds);
					break;
				case 0x03: 
					renderContext.getWriterMode().xor(clipBounds);
					break;
				case 0x04: 
					renderContext.getWriterMode().exclude(clipBounds);
					break;
				case 0x05: 
					renderContext.setClip(clipBounds);
					break;
			}
		}
	}
}
