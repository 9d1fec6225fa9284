/*
 * Adds no behaviour of its own: writing, ordering, dictionaries and versions all come unchanged
 * from ExtendedSettingsWriter.
 */
package com.belvovio.signature.internal.cad.dwg.settings;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class LatestSettingsWriter extends ExtendedSettingsWriter {

    public LatestSettingsWriter(ColorSpace2 stream, Drawing drawing, Document2 context) {
        super(stream, drawing, context);
    }

}
