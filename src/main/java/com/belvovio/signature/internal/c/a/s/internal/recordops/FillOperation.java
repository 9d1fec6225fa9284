/*
 * Fills a rectangle taken from a fill record on the renderer's graphics context. The brush is
 * built in one of two ways: when the record reports a solid brush, its brush index value is used
 * directly as an ARGB color; otherwise that value is a slot in the renderer's object table, whose
 * entry is converted into a brush.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.converters.BrushConverter;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.geometry5.RectangleArrays;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.records3.BorderInfo2;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records.FillRecord;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

/**
 * Fill area operation implementation
 */
public class FillOperation implements RecordProcessor {
    /**
     * Process given record .
     *
     * @param record        The record to process.
     * @param dataContainer Data container.
     * @param metafile      The metafile.
     */
    @Override
    public void process(RecordBase record, EmfRenderer dataContainer, Metafile metafile) throws ChainedException {
        // The cast throws ClassCastException for any other record type, so this processor can only
        // handle FillRecord instances.
        FillRecord fillRecord = (FillRecord) record;
        Brush2 fillBrush;
        // In the solid case the index field carries a color, not a table slot, so no table lookup
        // happens.
        if (fillRecord.hasSolidBrush())
            fillBrush = new SolidBrush2(ColorValue.fromArgb(fillRecord.getBrushIndex()));
        else {
            // find this brush in pool and convert it
            BorderInfo2 value = (BorderInfo2) dataContainer.getObject(fillRecord.getBrushIndex());
            // The table entry must be a BorderInfo2; an entry of another type makes the cast above
            // fail before conversion.
            fillBrush = BrushConverter.convertBrush(value);
        }
        // The record's bounds are converted to a rectangle first, then filled with the chosen
        // brush in one call.
        dataContainer.getGraphics().fillRectangle(fillBrush, RectangleArrays.toRectangle(fillRecord.getBounds()));
    }
}
