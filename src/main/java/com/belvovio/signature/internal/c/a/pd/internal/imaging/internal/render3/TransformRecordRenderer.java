/*
 * Handles a transform record by setting the shape drawer's current point to the record's point;
 * nothing is drawn, and the pointOnly flag is ignored, so both modes update the current point.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.TransformRecord;

public class TransformRecordRenderer extends ObjectRenderer {

    @Override
    public void render(RecordBase recordBase, boolean pointOnly, RenderTarget context) {
        // A record of any other type yields null here and is rejected with an ArgumentException
        // naming this renderer and the record's type.
        TransformRecord transformRecord = TypeHelper.tryCast(recordBase, TransformRecord.class);
        if (transformRecord == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't render object ", TypeNameProvider.typeOf(recordBase).getName()}));
        }

        context.getShapeDrawer().setCurrentPoint(transformRecord.getPoint());
    }
}
