/*
 * Wraps the data of a ShapeFillRecord in a drawing Size2, converts it through
 * GeometryConverter.convert, and applies the result to the graphics state of the render target's
 * context. A record of another type raises ArgumentException before anything is built, and the
 * floats flag is unused.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.ShapeFillRecord;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;

public class ShapeFillRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase objectBase, boolean floats, RenderTarget renderTarget) {
        ShapeFillRecord shapeFillRecord = TypeHelper.castTo(objectBase, ShapeFillRecord.class);
        // Failing here avoids both the Size2 construction and the conversion for records this
        // renderer does not handle.
        if (shapeFillRecord == null)
            throw new ArgumentException(StringUtils.concat(new String[] { TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(objectBase).getTypeName() })); 
        // The data has to be wrapped in a Size2 first, because that wrapper is what
        // GeometryConverter.convert receives, and its result is what apply receives.
        renderTarget.getContext().getGraphicsState().apply(GeometryConverter.convert(new Size2(shapeFillRecord.getData())));
    }
}
