/*
 * Handles a TextRecord. In pattern mode, its text becomes the target's clip region. Otherwise, the
 * text is drawn in the record's font at the record's location, and the drawer's current point is
 * then moved to that location. A record of any other type raises ArgumentException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.ShapeDrawer;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.TextRecord;

public class PathObjectRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase record, boolean isPattern, RenderTarget renderTarget) {
        // TypeHelper.cast gives null when the record is not a TextRecord, and the next check turns
        // that into an error.
        TextRecord textRecord = TypeHelper.cast(record, TextRecord.class);
        if (textRecord == null) {
            throw new ArgumentException(StringHelper.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(record).getTypeName()}));
        }

        // In pattern mode the text is used only as a clip region and is not drawn.
        if (isPattern)
            renderTarget.setClipRegion(textRecord.getText());
        else {
            // The location is read once, so the drawing position and the new current point are the
            // same value.
            Point2 location = textRecord.getLocation();
            ShapeDrawer drawer = renderTarget.getDrawer();
            drawer.addTextAtPoint(textRecord.getText(), textRecord.getFont(), location);
            // The current point is moved after the text is drawn, so later drawer calls that use
            // it start from the text's location.
            drawer.setCurrentPoint(Point2.to_PointF(location));
        }
    }
}
