/*
 * Handles an offset-window-origin record: the record's point is converted by GeometryConverter to
 * the internal point type and handed to the device context's setWindowOriginFromPoint. The
 * addToPath flag is never read.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfOffsetWindowOrg;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;
import com.belvovio.signature.internal.geometry2.GeometryConverter;

/**
 * Renderer for WmfOffsetWindowOrg records.
 */
public class OffsetWindowOrgRenderer extends WmfObjectRenderer {
    @Override
    public void render(WmfObject obj, boolean addToPath, RenderContext2 rc) {
        WmfOffsetWindowOrg record = TypeHelper.tryCast(obj, WmfOffsetWindowOrg.class);
        // A null cast result means the wrong record kind arrived, and the ArgumentException
        // message names both this renderer's class and the object's class.
        if (record == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{
                    TypeUtils.getType(this).getName(),
                    " don't render object ",
                    TypeUtils.getType(obj).getName()}));
        } else {
            // Only the converted point is supplied here; any combining with the existing origin is
            // left to setWindowOriginFromPoint.
            rc.getRenderContext().getDeviceContext().setWindowOriginFromPoint(GeometryConverter.toInternalPoint(record.getPoint()));
        }
    }
}
