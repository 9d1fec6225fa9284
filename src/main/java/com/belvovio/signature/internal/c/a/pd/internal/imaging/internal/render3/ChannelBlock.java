/*
 * Copies the stroke width carried by a StrokeWidthObject record into the target's drawing context.
 * Any other record type raises an ArgumentException naming both types. The immediate flag is never
 * read, so the width is set in the same way whether the caller is drawing at once or deferring.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.StrokeWidthObject;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

/**
 * Stroke width renderer
 */
public class ChannelBlock extends ObjectRenderer {

    @Override
    public void render(RecordBase record, boolean immediate, RenderTarget target) {
        StrokeWidthObject strokeWidthObject = TypeHelper.asType(record, StrokeWidthObject.class);
        // A null from asType is treated as an unsupported record.
        if (strokeWidthObject == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getTypeName(), " don't render object ", TypeNameProvider.getType(record).getTypeName()}));
        } else {
            // No immediate or deferred branch here: the value goes to the context in both modes.
            target.getContext().setStrokeWidth(strokeWidthObject.getStrokeWidth());
        }
    }
}
