/*
 * Record with a single short value and type code 496. Its playback passes that value to the
 * context's setResource and then runs the base playback.
 */
package com.belvovio.signature.internal.imaging.formats.metafiles.wmf.objects;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.ShortRecord;
import com.belvovio.signature.internal.metafile.Metafile;

public final class SetRecord extends ShortRecord
{
    @Override
    public int getType() { return 496; }
    public SetRecord() {}
    public SetRecord(int objectIndex) { super(objectIndex); }
    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int index) throws RenderException
    {
        // Adds no resource of its own; playback only forwards the stored value.
        context.setResource(this.value);
        super.playRecord(context, metafile, index);
    }
}
