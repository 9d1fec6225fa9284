/*
 * Handles a stack-index record in three steps. render copies clip, page and world transforms, page
 * scale and depth from the render state into a new GraphicsState. It lets the subclass adjust that
 * state, then pushes it onto the render state at the record's index.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.StackIndexRecord2;
import com.belvovio.signature.internal.c.a.s.internal.rendering.GraphicsState;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;

public abstract class ExifReader extends Operator2 {
	@Override
	protected void render(RecordBase3 record, MetafileRenderState renderState) {
		StackIndexRecord2 reocrd = (StackIndexRecord2) record;
		GraphicsState graphicsState = new GraphicsState();
		graphicsState.setTransform(renderState.getCurrentRegion().getClip());
		graphicsState.setTextMatrix(renderState.getPageTransform().getMatrix());
		graphicsState.setTransform(renderState.getWorldTransform().getMatrix());
		graphicsState.setFontSize(renderState.getPageScale());
		graphicsState.setLineWidth(renderState.getDepth());
		// The pattern is cleared before execute, so the pushed state has no pattern unless the
		// subclass sets one.
		graphicsState.setPattern(null);
		// execute runs after the snapshot is filled and before the push, so changes made by a
		// subclass end up in the stored state.
		execute(reocrd, graphicsState, renderState);
		// The (int) cast keeps only the low 32 bits of the record's index.
		renderState.pushState((int) reocrd.getStackIndex(), graphicsState);
	}

	protected abstract void execute(StackIndexRecord2 r, GraphicsState g, MetafileRenderState renderState);
}
