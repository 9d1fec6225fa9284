/*
 * Registers a StretchRecord's data and size as a resource on the target's drawer. The isPattern
 * flag is ignored, so both modes behave alike. A record of any other type raises ArgumentException
 * before any resource is added.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.StretchRecord;

public class StretchObjectRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase record, boolean isPattern, RenderTarget renderTarget) {
        // TypeHelper.cast gives null when the record is not a StretchRecord, which the next check
        // turns into an error.
        StretchRecord stretchRecord = TypeHelper.cast(record, StretchRecord.class);
        if (stretchRecord == null) {
            throw new ArgumentException(StringHelper.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(record).getTypeName()}));
        }
        // Data and size come from the same record and are registered together in one call.
        renderTarget.getDrawer().getResources().addResource(stretchRecord.getData(), stretchRecord.getSize());
    }
}
