/*
 * Adds the font of a FontRef record to the device context's object list and returns an empty clip
 * region; any other record type makes the cast throw ClassCastException.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.FontRef;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class PushBoxedValueHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphicsContext, WmfDeviceContext context) {
        // Boxed so that the Object overload is chosen
        context.addObject((Object) ((FontRef)record).getFont());
        // The region is always empty; the object list is the only effect.
        return ClipRegion.createEmpty();
    }
}
