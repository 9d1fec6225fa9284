/*
 * Has no body, which it inherits from EmptyRecord. On playback it asks the rendering context to
 * save its state, the counterpart to the restoreState call in WordRecord, then runs the base
 * playback.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.external.graphics.imaging.vector.records.EmptyRecord;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

/// <summary>
/// Wmf record of type SaveDC.
/// </summary>
public final class SaveStateRecord extends EmptyRecord {

    @Override
    public int getType() {
        return 0x001e;
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int paletteLength)
            throws RenderException {
        context.saveState();
        super.playRecord(context, metafile, paletteLength);
    }
}
