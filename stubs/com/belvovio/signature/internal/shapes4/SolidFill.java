// Stand-in for the spreadsheet engine's solid fill settings (internal.shapes4), the colour and
// transparency of a FillFormat or LineFormat of fill type 2.
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.Color;

/** The colour of a solid fill or line. */
public class SolidFill {
    private final FillFormat format;

    SolidFill(FillFormat format) {
        this.format = format;
    }

    /** Sets the colour; its alpha becomes the fill's opacity until a transparency is set. */
    public void setColor(Color color) {
        format.setArgb(color == null ? 0 : color.toArgb());
        format.apply();
    }

    /** Sets the transparency, from 0.0 (opaque) to 1.0 (clear). */
    public void setTransparency(double value) {
        format.setTransparencyQuietly(value);
        format.apply();
    }
}
