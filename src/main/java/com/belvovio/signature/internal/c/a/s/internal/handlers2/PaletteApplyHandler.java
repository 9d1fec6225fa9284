/*
 * Copies colours from the device context's current palette into the record's palette table, but
 * only for entries whose flag has its lowest bit set. Those flags are the values
 * PaletteUpdateHandler stores.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.bitmap3.ObjectTable;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.FontRef2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class PaletteApplyHandler extends WmfRecordHandler {
    @Override
    public void render(RecordBase metafileRecord, GraphicsContext graphics, WmfDeviceContext context) {
        FontRef2 record = (FontRef2) metafileRecord;
        ObjectTable palette = record.getFont();

        if (context.getPalette() == null) {
            return;
        }

        // Capacity is masked to its low 16 bits and read unsigned, so -1 compares as 65535; a size
        // mismatch logs a debug line and skips the copy.
        if ((palette.getCapacity() & 0xFFFF) != context.getPalette().getEntryCount()) {
            Debug2.writeLine("palette.NumberOfEntries != currentPalette.NumberOfEntries");
            return;
        }

        for (int i = 0; i < context.getPalette().getEntries().length; i++) {
            // Masking with 0xff and then 1 leaves only bit 0, so flags 1 and 3 copy the colour
            // while 0 and 2 leave the entry unchanged.
            int flag = context.getPalette().getFlags()[i] & 0xff & 1;
            if (flag > 0) {
                palette.getItems()[i].getEntry().setColor(
                        context.getPalette().getEntries()[i]
                );
            }
        }

    }
}
