/*
 * Builds a brush from the value of a FontRecord through BrushFactory.create and applies that brush
 * to the graphics state of the render target's context. A record of another type raises
 * ArgumentException, and the floats flag is not consulted.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushes.BrushFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.FontRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;

public class FontRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase objectBase, boolean floats, RenderTarget renderTarget) {
        FontRecord fontRecord = TypeHelper.castTo(objectBase, FontRecord.class);
        // The check fails fast, before a brush is created, so no factory call happens for a
        // rejected record.
        if (fontRecord == null)
            throw new ArgumentException(StringUtils.concat(new String[] { TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(objectBase).getTypeName() })); 
        // The factory produces the object, and apply hands it to the graphics state; this method
        // keeps no reference to it.
        renderTarget.getContext().getGraphicsState().apply(BrushFactory.create(fontRecord.getValue()));
    }
}
