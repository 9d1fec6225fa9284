/*
 * Handles a PatBltRecord by branching on the boundingOnly flag. On a bounding pass it adds a
 * rectangle built from the record's position and size to the target's bounds; otherwise it only
 * logs a warning and draws nothing. Records of other types are rejected with an ArgumentException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.records.PatBltRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class WmfPatBltHandler extends StreamWriter2 {
    @Override
    public void render(RecordBase record, boolean boundingOnly, RenderTarget renderer) {
        PatBltRecord patBltRecord = TypeHelper.tryCast(record, PatBltRecord.class);
        if (patBltRecord == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getName(), " don't render object ", TypeNameProvider.of(record).getName()}));
        } else if (boundingOnly) {
            // Position x and y come first, then width and height, so a record at (10, 20) sized 30
            // by 40 contributes Rectangle2(10, 20, 30, 40).
            renderer.addBounds(new Rectangle2(patBltRecord.getPosition().getX(), patBltRecord.getPosition().getY(), patBltRecord.getWidth(), patBltRecord.getHeight()));
        } else {
            // The drawing pass leaves the render target unchanged for this record; only this
            // warning is logged.
            Logger2.warn("render WmfPatBlt not implemented");
        }
    }
}
