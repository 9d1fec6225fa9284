/*
 * Record carrying a single short value that, on playback, tells the rendering context to apply the
 * resource at that value before the base playback runs; type code 301.
 */
package com.belvovio.signature.internal.imaging.formats.metafiles.wmf.objects;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.ShortRecord;
import com.belvovio.signature.internal.metafile.Metafile;

public final class ClipBoundRecord extends ShortRecord
{
    public ClipBoundRecord() {}
    public ClipBoundRecord(int recordType) { super(recordType); }
    @Override
    public int getType() { return 301; }
    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int index) throws RenderException
    {
        // Applies an existing resource rather than adding a new one, unlike the object-creating
        // records in this package.
        context.applyResource(this.value);
        super.playRecord(context, metafile, index);
    }
}
