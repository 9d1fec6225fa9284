/*
 * Handles a save-state record. render snapshots clip, world and page transforms, page scale and
 * depth into a new GraphicsState and lets the subclass adjust it. It then saves the state under
 * the record's stack index with its font state cleared.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.StackIndexRecord3;
import com.belvovio.signature.internal.c.a.s.internal.rendering.GraphicsState;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;

public abstract class SaveStateOperator extends Operator2 {
    @Override
    protected void render(RecordBase3 record, MetafileRenderState renderState) {
        StackIndexRecord3 reocrd = (StackIndexRecord3) record;
        GraphicsState graphicsState = new GraphicsState();
        graphicsState.setTransform(renderState.getCurrentRegion().getClip());
        graphicsState.setTransform(renderState.getWorldTransform().getMatrix());
        graphicsState.setTextMatrix(renderState.getPageTransform().getMatrix());
        graphicsState.setFontSize(renderState.getPageScale());
        graphicsState.setLineWidth(renderState.getDepth());
        // execute runs between filling and saving, so a subclass may change the snapshot before it
        // is stored.
        execute(reocrd, graphicsState, renderState);
        // Cleared after execute, so a font state set by a subclass never reaches the saved
        // snapshot.
        graphicsState.setFontState(null);
        // The (int) cast keeps only the low 32 bits of the record's index.
        renderState.saveState((int) reocrd.getStackIndex(), graphicsState);
    }

    protected abstract void execute(StackIndexRecord3 reocrd, GraphicsState s, MetafileRenderState r);
}
