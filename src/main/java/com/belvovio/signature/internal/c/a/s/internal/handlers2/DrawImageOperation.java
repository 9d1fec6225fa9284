/*
 * Renders a record holding an embedded metafile. The record's bytes are loaded as a Metafile, and
 * a renderer begins drawing against the device context's clip region. The graphics is then scaled
 * to fit that region, the metafile is drawn, and the metafile is disposed even if drawing fails.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.icc.tagvalues.ChunkCollection;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.vector.Metafile;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.rendering5.MetafileRenderer;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;

public class DrawImageOperation extends RasterOperationBase {
    @Override
    public void renderShape(RecordBase record, GraphicsContext graphics, WmfDeviceContext deviceContext) {
        ChunkCollection sixShortRecord = ((ChunkCollection) record);
        Metafile metafile = Metafile.load(new MemoryStream2(sixShortRecord.toByteArray()));
        try {
            MetafileRenderer renderer = MetafileRenderer.forMetafile(metafile);
            renderer.beginDraw(deviceContext.getClipRegion());
            // The factors map the metafile's size onto the clip region; for example, a 200-wide
            // region and a 100-wide metafile give an x scale of 2. The existing transform is kept
            // when its first element is 0.
            if (graphics.getTransformMatrix().getElements()[0] != 0) {
                graphics.setTransform(new Matrix2(
                        (float) deviceContext.getClipRegion().getWidth() / metafile.getWidth(), 0, 0,
                        (float) deviceContext.getClipRegion().getHeight() / metafile.getHeight(), 0, 0));
            }
            renderer.draw(graphics);
        } finally {
            if (metafile != null) {
                metafile.dispose();
            }
        }
    }
}
