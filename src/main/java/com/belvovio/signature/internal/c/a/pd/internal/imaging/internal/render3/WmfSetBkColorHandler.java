/*
 * Copies the colour of a BackgroundColorRecord into the background colour held on the metafile
 * renderer's state stack. It draws nothing and adds no bounds. Other record types raise an
 * ArgumentException that names this handler and the record.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.records.BackgroundColorRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class WmfSetBkColorHandler extends StreamWriter2 {
    @Override
    public void render(RecordBase record, boolean boundingOnly, RenderTarget renderer) {
        BackgroundColorRecord colorRecord = TypeHelper.tryCast(record, BackgroundColorRecord.class);
        if (colorRecord == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getName(), " don't render object ", TypeNameProvider.of(record).getName()}));
        }
        // This changes shared renderer state rather than drawing anything, so it runs on both
        // passes, and the order in which records are replayed decides which later records see the
        // colour.
        renderer.getMetafileRenderer().getStateStack().setBackgroundColor(colorRecord.getColor());
    }
}
