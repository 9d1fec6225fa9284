package com.belvovio.signature.internal.c.a.s.internal.nodeappenders;

import com.belvovio.signature.internal.graphics.support.FontTableReader;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.clipping.PathOperator;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;

/**
 * After the base rendering, replaces the render state's handle with a new style that is attached
 * to the parent of the current style and carries its transform and the font of the current region.
 */
public class ImageNodeAppender extends PathOperator
{
	/**
	 * The base render runs first, so the surface and region read below are the state it leaves.
	 * The surface and its parent must both be DrawingStyle instances, and the new style becomes
	 * the handle.
	 */
	@Override
	protected void render(RecordBase3 record, MetafileRenderState renderState)
	{
		super.render(record, renderState);
		DrawingStyle drawingStyle = (DrawingStyle) renderState.getSurface();
		DrawingStyle metafileStyle = new DrawingStyle();
		((DrawingStyle) drawingStyle.getParent()).setStyle(metafileStyle);
		metafileStyle.setTransform(drawingStyle.getTransform());
		metafileStyle.setFont(FontTableReader.readFont(renderState.getCurrentRegion()));
		renderState.setHandle(metafileStyle);
	}
}
