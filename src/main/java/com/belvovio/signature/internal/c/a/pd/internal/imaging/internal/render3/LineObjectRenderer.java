/*
 * Handles a LineRecord in one of two ways. In pattern mode, its path becomes the target's clip
 * region. Otherwise, the drawer strokes that path using the record's from and to values. A record
 * of any other type raises ArgumentException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.LineRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class LineObjectRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase record, boolean isPattern, RenderTarget renderTarget) {
        // A null result from the cast means the record is not a LineRecord, and the check below
        // rejects it.
        LineRecord lineRecord = TypeHelper.cast(record, LineRecord.class);
        if (lineRecord == null) {
            throw new ArgumentException(StringHelper.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(record).getTypeName()}));
        }

        // Pattern mode replaces drawing with clipping, so nothing is stroked in that branch.
        if (isPattern)
            renderTarget.setClipRegion(lineRecord.getPath());
        else {
            // The same path object from the record is used in both modes, together with the
            // record's from and to values.
            renderTarget.getDrawer().addLineStroke(lineRecord.getPath(), lineRecord.getFrom(), lineRecord.getTo());
        }
    }
}
