/*
 * Passes the value of a ClipRecord to the clip call of the render target's context, so later
 * drawing on that context is affected by the clip. A record of any other type raises
 * ArgumentException, and the floats flag plays no part.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.ClipRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;

public class ClipRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase objectBase, boolean floats, RenderTarget renderTarget) {
        ClipRecord clipRecord = TypeHelper.castTo(objectBase, ClipRecord.class);
        // The check runs before the context is touched, so a wrong record type leaves the clip as
        // it was.
        if (clipRecord == null)
            throw new ArgumentException(StringUtils.concat(new String[] { TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(objectBase).getTypeName() })); 
        // The record's value goes to the context unchanged; this renderer neither converts nor
        // validates it.
        renderTarget.getContext().clip(clipRecord.getValue());
    }
}
