/*
 * Moves the current position of the render target's context to the x and y of the point held by a
 * PointRecord. Another record type raises ArgumentException, and the floats flag has no effect
 * here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.PointRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;

public class PointRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase objectBase, boolean floats, RenderTarget renderTarget) {
        PointRecord pointRecord = TypeHelper.castTo(objectBase, PointRecord.class);
        // The null check stops a wrong record type before the position changes.
        if (pointRecord == null)
            throw new ArgumentException(StringUtils.concat(new String[] { TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(objectBase).getTypeName() })); 
        // The coordinates go to moveTo as two separate arguments, read from the record's data
        // object with no conversion.
        renderTarget.getContext().moveTo(pointRecord.getData().getX(), pointRecord.getData().getY());
    }
}
