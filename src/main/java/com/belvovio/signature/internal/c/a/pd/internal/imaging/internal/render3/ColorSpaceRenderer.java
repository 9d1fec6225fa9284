/*
 * Turns the data of a ColorSpaceRecord into a graphics-state input with GeometryConverter.convert
 * and applies the result to the graphics state of the render target's context. A record of another
 * type raises ArgumentException, and the floats flag is unused.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.ColorSpaceRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;

public class ColorSpaceRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase objectBase, boolean floats, RenderTarget renderTarget) {
        ColorSpaceRecord colorSpaceRecord = TypeHelper.castTo(objectBase, ColorSpaceRecord.class);
        // Throwing here, before the conversion, means a mismatched record leaves the graphics
        // state as it was.
        if (colorSpaceRecord == null)
            throw new ArgumentException(StringUtils.concat(new String[] { TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(objectBase).getTypeName() })); 
        // The conversion runs on each call, so the applied object is freshly produced from the
        // record's data.
        renderTarget.getContext().getGraphicsState().apply(GeometryConverter.convert(colorSpaceRecord.getData()));
    }
}
