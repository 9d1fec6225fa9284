/*
 * Adds a PointRecord's point to the drawer's container as geometry, opening a clip on the target
 * first when in pattern mode. Unlike most renderers here, pattern mode does not skip drawing, and
 * the add runs in both modes. A record of any other type raises ArgumentException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.records.PointRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class PointObjectRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase record, boolean isPattern, RenderTarget renderTarget) {
        // A null result from the cast means the record is not a PointRecord.
        PointRecord pointRecord = TypeHelper.cast(record, PointRecord.class);
        if (pointRecord == null) {
            throw new ArgumentException(StringHelper.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(record).getTypeName()}));
        }

        // The clip is opened before the add, so in pattern mode the geometry is added after the
        // clip starts; the argument is always true.
        if (isPattern)
            renderTarget.beginClip(true);

        // The point's x and y are placed in a Size2 as width and height before conversion, so the
        // point (3, 7) becomes Size2(3, 7).
        renderTarget.getDrawer().getContainer().add(GeometryConverter.convert(new Size2(pointRecord.getPoint().getX(), pointRecord.getPoint().getY())));
    }
}
