/*
 * Converts the data of a SelectObjectRecord with GeometryConverter.convert and passes the result
 * to applyViewportOrigin on the graphics state of the render target's context. Any other record
 * type raises ArgumentException, and the floats flag is not consulted.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.SelectObjectRecord;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;

public class TransformRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase objectBase, boolean floats, RenderTarget renderTarget) {
        SelectObjectRecord transformRecord = TypeHelper.castTo(objectBase, SelectObjectRecord.class);
        // The check comes before the conversion, so a mismatched record leaves the viewport origin
        // unchanged.
        if (transformRecord == null)
            throw new ArgumentException(StringUtils.concat(new String[] { TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(objectBase).getTypeName() })); 
        // The record's data is converted on each call, and only the converted form reaches the
        // graphics state.
        renderTarget.getContext().getGraphicsState().applyViewportOrigin(GeometryConverter.convert(transformRecord.getData()));
    }
}
