/*
 * Renders a draw record onto a render target: after checking the record's runtime type, it either
 * outlines only the record's bounds as a rectangle or passes the bounds, start angle and sweep
 * angle to the target's shape drawer through addArcFill.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.records.DrawRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class DrawRecordRenderer extends ObjectRenderer {

    @Override
    public void render(RecordBase recordBase, boolean pointOnly, RenderTarget context) {
        // tryCast yields null for any record that is not a DrawRecord, and the check below turns
        // that into an ArgumentException naming both this renderer's type and the record's type.
        DrawRecord drawRecord = TypeHelper.tryCast(recordBase, DrawRecord.class);
        if (drawRecord == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't render object ", TypeNameProvider.typeOf(recordBase).getName()}));
        }
        // In point-only mode only the bounds are drawn as a plain rectangle, and addArcFill is
        // never called.
        if (pointOnly) {
            context.drawRect(drawRecord.getBounds());
            return;
        }
        context.getShapeDrawer().addArcFill(drawRecord.getBounds(), drawRecord.getStartAngle(), drawRecord.getSweepAngle());
    }
}
