/*
 * Registers a GradientRecord's data and size as a resource on the target's drawer. The isPattern
 * flag is ignored, so both modes do the same thing. A record of any other type raises
 * ArgumentException before any resource is added.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.GradientRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class GradientObjectRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase record, boolean isPattern, RenderTarget renderTarget) {
        // The cast gives null when the record is not a GradientRecord, which the check below turns
        // into an error.
        GradientRecord gradientRecord = TypeHelper.cast(record, GradientRecord.class);
        if (gradientRecord == null) {
            throw new ArgumentException(StringHelper.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(record).getTypeName()}));
        }
        // Data and size are both read from the same record and passed together in one call.
        renderTarget.getDrawer().getResources().addResource(gradientRecord.getData(), gradientRecord.getSize());
    }
}
