/*
 * Draws an ArcRecord on a RenderTarget in one of two modes, chosen by the isPattern flag. In
 * pattern mode, the record's position and its width and height become a rectangular clip on the
 * target, and nothing is drawn. Otherwise, the record's brush bytes are wrapped in a new
 * DataBlock. That block is passed to the target's drawer as an arc fill, together with the
 * position, size, start angle and end point. A record of any other type is rejected with an
 * ArgumentException before the target is touched.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.primitives.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.records.ArcRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class ArcObjectRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase record, boolean isPattern, RenderTarget renderTarget) {
        // TypeHelper.cast gives null when the record is not an ArcRecord, and the check below
        // turns that into an error.
        ArcRecord arcRecord = TypeHelper.cast(record, ArcRecord.class);
        if (arcRecord == null) {
            // The message joins this renderer's type name, a fixed phrase and the record's type
            // name.
            throw new ArgumentException(StringHelper.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(record).getTypeName()}));
        }

        // In pattern mode only the clip is set, so the arc is never filled in this branch.
        if (isPattern)
            renderTarget.setClip(
                    new Rectangle2(arcRecord.getPosition(),
                            new Size2(arcRecord.getWidth(), arcRecord.getHeight())));
        else {
            // A new DataBlock is built on every call to carry the brush bytes as its encoded data.
            DataBlock temp = new DataBlock();
            temp.setEncoded(arcRecord.getBrush().getData());
            // The last three arguments, null, 0 and 2, are fixed and do not depend on the record.
            renderTarget.getDrawer().addArcFill(
                    temp, arcRecord.getPosition().getX(), arcRecord.getPosition().getY(),
                    arcRecord.getWidth(), arcRecord.getHeight(), arcRecord.getStartAngle(),
                    arcRecord.getEndPoint().getX(), arcRecord.getEndPoint().getY(),
                    null, 0, 2);
        }
    }
}
