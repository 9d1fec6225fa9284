/*
 * Handles a begin-container record. render snapshots the render state's clip, page scale, depth,
 * and page and world transforms into a new GraphicsState, and lets the subclass work on it. It
 * then saves the state under the record's stack index.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.metafile.records7.BeginContainerRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.c.a.s.internal.rendering.GraphicsState;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;

public abstract class FormattingElementList extends Operator2 {
    @Override
    protected void render(RecordBase3 record, MetafileRenderState renderState) {
        BeginContainerRecord reocrd = (BeginContainerRecord) record;
        GraphicsState graphicsState = new GraphicsState();
        graphicsState.setTransform(renderState.getCurrentRegion().getClip());
        graphicsState.setFontSize(renderState.getPageScale());
        graphicsState.setLineWidth(renderState.getDepth());
        graphicsState.setTextMatrix(renderState.getPageTransform().getMatrix());
        graphicsState.setTransform(renderState.getWorldTransform().getMatrix());
        // execute sees the filled snapshot before it is saved, so it can read or change any of
        // those values.
        execute(reocrd, graphicsState, renderState);
        // Font state is cleared after execute, so anything a subclass put there is not kept in the
        // saved snapshot.
        graphicsState.setFontState(null);
        // The (int) cast keeps only the low 32 bits of the record's index.
        renderState.saveState((int) reocrd.getStackIndex(), graphicsState);
    }

    protected abstract void execute(BeginContainerRecord r, GraphicsState g, MetafileRenderState renderState);
}
