/*
 * Writes a .master-bg CSS rule whose background-color is the master slide's effective background
 * fill color, given as an rgba string and preceded by two CRLF line breaks.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.io4.TextWriter;

class MasterBackgroundCssWriter extends TemplateWriter<MasterSlide> {
    public MasterBackgroundCssWriter(TemplateContext<MasterSlide> templateFormat, TextWriter output) {
        super(templateFormat, output);
    }

    @Override
    public void reset() {
        // The cast requires the effective fill format to be an EffectiveFillFormat, or a
        // ClassCastException is thrown.
        String color = ColorConverter.toRgbaString(((EffectiveFillFormat) getContext()
                .getObject().getBackground().getEffective().getFillFormat()).hasFontSchemeChanged().getColor());

        writeText("\r\n\r\n.master-bg {\r\n    background-color: ");
        writeString(color);
        writeText(";\r\n}");
    }
}
