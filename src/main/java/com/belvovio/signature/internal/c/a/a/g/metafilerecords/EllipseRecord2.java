/*
 * Renders the shape held by the inherited RectRecord. It is filled, outlined when the context
 * reports a paint change, and then handed to the base playback, while reading and writing come
 * unchanged from RectRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.metafilerecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.RectRecord;
import com.belvovio.signature.internal.metafile.Metafile;
import java.awt.Rectangle;

public final class EllipseRecord2 extends RectRecord {
    public EllipseRecord2() {
    }

    public EllipseRecord2(Rectangle rect) {
        super(rect);
    }

    @Override
    public int getSize() {
        return 1051;
    }

    @Override
    public void playRecord(RenderingContext renderingContext, Metafile metafile, int snObject) throws RenderException {
        // Uses the inherited rect as the shape directly, with no conversion to another geometry
        // before filling.
        renderingContext.fillShapeDirect(rect);
        if (renderingContext.isPaintChanged()) {
            renderingContext.drawPathShape(rect);
        }

        super.playRecord(renderingContext, metafile, snObject);
    }
}
