/*
 * Copies every colour of the device context's current palette into the record's palette table. It
 * also stores each table item's value as that entry's flag in the context, where
 * PaletteApplyHandler reads bit 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.bitmap3.ObjectTable;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.FontHolderRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class PaletteUpdateHandler extends WmfRecordHandler {
    @Override
    public void render(RecordBase metafileRecord, GraphicsContext graphics, WmfDeviceContext context) {
        FontHolderRecord record = (FontHolderRecord) metafileRecord;
        ObjectTable palette = record.getFontRef();

        // Without a current palette, or when the table's unsigned 16-bit capacity differs from the
        // palette's entry count, the record is ignored without logging.
        if (context.getPalette() == null) {
            return;
        }

        if (context.getPalette().getEntryCount() != (palette.getCapacity() & 0xFFFF)) {
            return;
        }

        // copy palette
        for (int i = 0; i < (palette.getCapacity() & 0xFFFF); ++i) {
            // save colors in palette
            palette.getItems()[i].getEntry().setColor(
                    context.getPalette().getEntries()[i]
            );

            // save flags in context
            context.getPalette().getFlags()[i] = palette.getItems()[i].getValue();
        }
    }
}
