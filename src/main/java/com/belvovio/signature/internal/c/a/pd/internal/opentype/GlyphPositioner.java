/*
 * Sets device-level positions on each glyph of a GlyphRun2. assignAdvances seeds xPlaDevice from
 * the font's advances. accumulateOffsets then folds each glyph's placement and advance values into
 * its device fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class GlyphPositioner {
    private TrueTypeFontProgram font;

    GlyphPositioner(TrueTypeFontProgram font) {
        this.font = font;
    }

    //assigns advances from font
    public void assignAdvances(GlyphRun2 run) {
        for (GlyphItem c : run.getGlyphs()) {
            // In a reversed run, glyphs whose GDEF class is 3 (marks) get an advance of 0. Every
            // other glyph takes the loader's advance for its id.
            if (run.isReversed()
                && font.getContext().getGdef().getGlyphClassDef().classOf(c.getGlyphId()) == 3) {
                c.getValues().setXPlaDevice(0);
                continue;
            }

            c.getValues().setXPlaDevice(
                TypeConverter.mask(font.getGlyphsLoader().getAdvance(c.getGlyphId()), 14));
        }
    }

    public void accumulateOffsets(GlyphRun2 run) {
        // Each glyph is updated only from its own values: xAdvance is added to xPlaDevice,
        // xPlacement to yPlaDevice, and yPlacement is subtracted from xAdvDevice. With xPlaDevice
        // 500 and xAdvance -20, the result is 480.
        for (int i = 0; i < run.getLength(); i++) {
            GlyphItem item = run.getGlyph(i);
            item.getValues().setXPlaDevice(item.getValues().getXPlaDevice() + item.getValues().getXAdvance());
            //calculate offset for next char
            run.getGlyph(i).getValues().setYPlaDevice(run.getGlyph(i).getValues().getYPlaDevice() + item.getValues().getXPlacement());

            run.getGlyph(i).getValues().setXAdvDevice(run.getGlyph(i).getValues().getXAdvDevice() - item.getValues().getYPlacement());
        }
    }
}
