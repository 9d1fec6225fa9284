/*
 * Extends the drawing settings writer with two changes. It writes the required versions value, and
 * it adds the light list dictionary reference after the visual style dictionary reference.
 */
package com.belvovio.signature.internal.cad.dwg.settings;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.cad.dwg.DwgHeaderVariable;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class ExtendedSettingsWriter extends DrawingSettingsWriter {

    public ExtendedSettingsWriter(ColorSpace2 stream, Drawing drawing, Document2 context) {
        super(stream, drawing, context);
    }

    @Override
    protected void writeVersions() {
        // Only the first stored REQUIREDVERSIONS value is passed on.
        writeRequiredVersion(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.REQUIREDVERSIONS).get(0));
    }

    @Override
    protected void loadDictionaries() {
        // The super call writes the base dictionaries and then the visual style dictionary, so the
        // light list reference comes last with code 5.
        super.loadDictionaries();
        writeHexValue(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.DICTIONARY_LIGHTLIST).get(0), DwgHeaderVariable.DICTIONARY_LIGHTLIST);
    }
}
