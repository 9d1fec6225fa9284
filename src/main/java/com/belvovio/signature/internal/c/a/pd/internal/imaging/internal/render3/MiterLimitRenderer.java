/*
 * Stores the value of a MiterLimitRecord as the miter limit of the graphics state in the render
 * target's context. Records of other types raise ArgumentException before any change, and the
 * floats flag is ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.MiterLimitRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;

public class MiterLimitRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase objectBase, boolean floats, RenderTarget renderTarget) {
        MiterLimitRecord miterLimitRecord = TypeHelper.castTo(objectBase, MiterLimitRecord.class);
        // Throwing before the setter keeps the miter limit as it was when the record type does not
        // match.
        if (miterLimitRecord == null)
            throw new ArgumentException(StringUtils.concat(new String[] { TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(objectBase).getTypeName() })); 
        // The previous limit is replaced by the record's value with no clamping or conversion in
        // this method.
        renderTarget.getContext().getGraphicsState().setMiterLimit(miterLimitRecord.getValue());
    }
}
