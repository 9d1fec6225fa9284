/*
 * Returns a clip region that bounds the anchor locations of every entry in an entry-list record.
 * If the record's version is zero or negative, the region is empty.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.core.api.slides.internal.records.EntryListRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;

public class EntryListRecordHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        EntryListRecord entriesRecord = (EntryListRecord)record;
        if (entriesRecord.getVersion() > 0) {
            // The rectangle starts at zero size on the first entry's location, so a record with a
            // positive version must hold at least one entry.
            Rectangle2 rect = new Rectangle2(entriesRecord.getEntries()[0].getAnchor().getLocation(), new Size2());
            for (int i = 0; i < entriesRecord.getEntries().length; i++) {
                // Each pass unions another zero-size point rectangle into rect, and the first
                // entry is simply visited again. For example, anchors (2,5) and (7,1) give a box
                // spanning x 2 to 7 and y 1 to 5.
                Rectangle2.union(rect.copy(),
                        new Rectangle2(entriesRecord.getEntries()[i].getAnchor().getLocation(), new Size2())).copyTo(rect);
            }

            return new ClipRegion(rect.copy());
        }

        return ClipRegion.createEmpty();
    }
}
