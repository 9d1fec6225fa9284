/*
 * Handles a move-to record: it checks the record type, then either appends the record's point to
 * the path being built in rc or, outside path mode, sets that point as the device context's
 * current point.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfMoveTo;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

/**
 * Renderer for WmfMoveTo records.
 */
public class MoveToRenderer extends WmfObjectRenderer {
    @Override
    public void render(WmfObject obj, boolean addToPath, RenderContext2 rc) {
        WmfMoveTo record = TypeHelper.tryCast(obj, WmfMoveTo.class);
        // A null cast result means this renderer was handed another record kind, so it stops with
        // an ArgumentException naming both this renderer's class and the object's class.
        if (record == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{
                    TypeUtils.getType(this).getName(),
                    " don't render object ",
                    TypeUtils.getType(obj).getName()}));
        } else if (addToPath) {
            rc.addToPath(record.getPoint());
        } else {
            // The record's point is turned into its float form by Point.to_PointF before the
            // device context stores it as the current point.
            rc.getRenderContext().getDeviceContext().setCurrentPoint(com.belvovio.signature.internal.c.a.i.Point.to_PointF(record.getPoint()));
        }
    }
}
