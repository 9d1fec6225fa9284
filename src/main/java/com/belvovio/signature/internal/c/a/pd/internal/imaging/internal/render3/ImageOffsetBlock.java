/*
 * Takes a LineCapObject record and hands its line cap value to the graphics state by calling
 * mmPerPixelX. Any other record type raises an ArgumentException naming this renderer and the
 * record. The immediate flag is not read, so the value reaches the state in both modes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.LineCapObject;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

/**
 * Passes the line cap to the graphics state
 */
public class ImageOffsetBlock extends ObjectRenderer {

    @Override
    public void render(RecordBase record, boolean immediate, RenderTarget target) {
        LineCapObject lineCapObject = TypeHelper.asType(record, LineCapObject.class);
        if (lineCapObject == null) {
            // The exception text joins this renderer's type name with the record's type name.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getTypeName(), " don't render object ", TypeNameProvider.getType(record).getTypeName()}));
        } else {
            // The line cap value is passed unchanged to mmPerPixelX on the context's current
            // graphics state.
            target.getContext().getGraphicsState().mmPerPixelX(lineCapObject.getLineCap());
        }
    }
}
