/*
 * Resizes the log palette held in the render context's resources to the record's entry count.
 * Existing entries are kept up to the new length, and any added slots are filled with one fixed
 * ARGB value. If the count is out of range or equal to the current size, the palette is left as it
 * is.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfLogPalette;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfResizePalette;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

import java.util.Arrays;

/**
 * Renderer for WmfResizePalette records.
 */
public class ResizePaletteRenderer extends WmfObjectRenderer {
    @Override
    public void render(WmfObject obj, boolean addToPath, RenderContext2 rc) {
        WmfResizePalette record = TypeHelper.tryCast(obj, WmfResizePalette.class);
        // A null cast result means the wrong record kind arrived, and the ArgumentException
        // message names both this renderer's class and the object's class.
        if (record == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{
                    TypeUtils.getType(this).getName(),
                    " don't render object ",
                    TypeUtils.getType(obj).getName()}));
        } else {
            EmfLogPalette palette = rc.getRenderContext().getResources().getLogPalette();
            // The old size is captured before the array is replaced, because after
            // setPaletteArgb32Entries the getter reports the new length, and the fill loop would
            // lose its starting index.
            int paletteSize = palette.getPaletteArgb32Entries().length;
            int numberOfEntries = record.getNumberOfEntries();
            // The WMF NumberOfEntries field is a 16-bit unsigned value
            if (numberOfEntries < 0 || numberOfEntries > 0xFFFF) {
                // An out-of-range count returns with the palette unchanged. A negative count would
                // also make Arrays.copyOf throw NegativeArraySizeException, and this check
                // prevents that.
                return;
            }
            // When the count already matches the current size, nothing is copied or filled.
            if (palette.getPaletteArgb32Entries().length != numberOfEntries) {
                // Arrays.copyOf keeps the leading entries and cuts or pads the array to the new
                // length. For example, going from 6 entries to 4 drops the last two, and going
                // from 4 to 6 adds two slots.
                palette.setPaletteArgb32Entries(Arrays.copyOf(palette.getPaletteArgb32Entries(), numberOfEntries));
                if (paletteSize < palette.getPaletteArgb32Entries().length) {
                    // New entries start as opaque black
                    for (int i = paletteSize; i < palette.getPaletteArgb32Entries().length; i++) {
                        palette.getPaletteArgb32Entries()[i] = 0xFF000000;
                    }
                }
            }
        }
    }
}
