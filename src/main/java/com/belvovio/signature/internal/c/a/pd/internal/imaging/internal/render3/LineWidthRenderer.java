/*
 * Stores the value of a LineWidthRecord as the line width of the graphics state in the render
 * target's context. A record of another type raises ArgumentException before any change, and the
 * floats flag is not read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.LineWidthRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;

public class LineWidthRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase objectBase, boolean floats, RenderTarget renderTarget) {
        LineWidthRecord lineWidthRecord = TypeHelper.castTo(objectBase, LineWidthRecord.class);
        // The exception message names this renderer and the type of the record it was given.
        if (lineWidthRecord == null)
            throw new ArgumentException(StringUtils.concat(new String[] { TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(objectBase).getTypeName() })); 
        // The width passes straight from the record to the setter; zero and negative values are
        // not filtered here.
        renderTarget.getContext().getGraphicsState().setLineWidth(lineWidthRecord.getValue());
    }
}
