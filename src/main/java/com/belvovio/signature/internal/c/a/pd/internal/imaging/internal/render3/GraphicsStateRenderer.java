/*
 * Sets the bounds of the graphics state in the render target's context from a GraphicsStateRecord,
 * building a GraphicsState.Size2 from two of the record's fields. Another record type raises
 * ArgumentException, and the floats flag is ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.imaging.internal.metafile.state.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.GraphicsStateRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;

public class GraphicsStateRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase objectBase, boolean floats, RenderTarget renderTarget) {
        GraphicsStateRecord graphicsStateRecord = TypeHelper.castTo(objectBase, GraphicsStateRecord.class);
        // A mismatched record stops the call here, so the bounds are not changed.
        if (graphicsStateRecord == null)
            throw new ArgumentException(StringUtils.concat(new String[] { TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(objectBase).getTypeName() })); 
        GraphicsState graphicsState1 = renderTarget.getContext().getGraphicsState();
        // A new Size2 is built on each call, so the bounds object is separate from the record.
        GraphicsState.Size2 size2 = new GraphicsState.Size2();
        // The record's value goes into the height and its offset into the width: a record with
        // value 20 and offset 50 gives bounds of width 50 and height 20.
        size2.setHeight(graphicsStateRecord.getValue());
        size2.setWidth(graphicsStateRecord.getOffset());
        graphicsState1.setBounds(size2);
    }
}
