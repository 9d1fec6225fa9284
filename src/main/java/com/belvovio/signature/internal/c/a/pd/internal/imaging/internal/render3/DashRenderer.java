/*
 * Sets the map mode of the graphics state in the render target's context to the value carried by a
 * DashRecord. A record of another type raises ArgumentException before the state changes, and the
 * floats flag is ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.DashRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;

public class DashRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase objectBase, boolean floats, RenderTarget renderTarget) {
        DashRecord modifyTransformRecord = TypeHelper.castTo(objectBase, DashRecord.class);
        // The message built here names this renderer's type and the rejected record's type.
        if (modifyTransformRecord == null)
            throw new ArgumentException(StringUtils.concat(new String[] { TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(objectBase).getTypeName() })); 
        // The value replaces whatever map mode the graphics state held, with no conversion in
        // between.
        renderTarget.getContext().getGraphicsState().setMapMode(modifyTransformRecord.getValue());
    }
}
