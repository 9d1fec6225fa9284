/*
 * Registers an IDoubleTimeline record's data and size as a resource on the target's drawer. The
 * isPattern flag is ignored. A record of any other type raises an ArgumentException that names
 * both this renderer and the record's type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.IDoubleTimeline;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class ClipObjectRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase record, boolean isPattern, RenderTarget renderTarget) {
        // TypeHelper.cast gives null for other record types, which is what the check below
        // detects.
        IDoubleTimeline timeline = TypeHelper.cast(record, IDoubleTimeline.class);
        if (timeline == null) {
            throw new ArgumentException(StringHelper.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(record).getTypeName()}));
        }
        // Data and size are read from the record and passed in a single call, so they always
        // describe the same record.
        renderTarget.getDrawer().getResources().addResource(timeline.getData(), timeline.getSize());
    }
}
