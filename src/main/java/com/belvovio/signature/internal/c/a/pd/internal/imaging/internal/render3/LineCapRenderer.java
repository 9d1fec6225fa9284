/*
 * Copies the value of a LineCapRecord into the line-cap setting of the graphics state in the
 * render target's context. Records of other types raise ArgumentException before the state is
 * changed, and the floats flag is unused.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.LineCapRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;

public class LineCapRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase objectBase, boolean floats, RenderTarget renderTarget) {
        LineCapRecord lineCapRecord = TypeHelper.castTo(objectBase, LineCapRecord.class);
        // The null check keeps the setter from being reached with a record of the wrong type, and
        // the message names both types involved.
        if (lineCapRecord == null)
            throw new ArgumentException(StringUtils.concat(new String[] { TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(objectBase).getTypeName() })); 
        // The new cap replaces the previous one; the value is passed through without conversion.
        renderTarget.getContext().getGraphicsState().setLineCap(lineCapRecord.getValue());
    }
}
