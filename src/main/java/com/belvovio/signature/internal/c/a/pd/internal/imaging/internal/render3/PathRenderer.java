/*
 * Moves the current position to the point held by a PathRecord, and the floats flag chooses the
 * route. When it is true, the raw data goes to the render target's own moveTo; otherwise it is
 * converted with Point2.to_PointF and passed to the context's moveTo. A record of another type
 * raises ArgumentException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.records.PathRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;

public class PathRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase objectBase, boolean floats, RenderTarget renderTarget) {
        PathRecord pathRecord = TypeHelper.castTo(objectBase, PathRecord.class);
        if (pathRecord == null)
            throw new ArgumentException(StringUtils.concat(new String[] { TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(objectBase).getTypeName() })); 
        // The early return makes the two moveTo routes exclusive, so each record moves the
        // position once, never twice.
        if (floats) {
            renderTarget.moveTo(pathRecord.getData());
            return;
        }
        // Without the floats flag, the data is turned into a PointF first, because the context's
        // moveTo is called with the converted point.
        renderTarget.getContext().moveTo(Point2.to_PointF(pathRecord.getData()));
    }
}
