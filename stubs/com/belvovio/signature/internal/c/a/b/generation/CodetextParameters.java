// Stand-in for the barcode engine's generation.CodetextParameters: how the human-readable code text is drawn.
package com.belvovio.signature.internal.c.a.b.generation;

import java.awt.Color;

/**
 * Color, position, font size and spacing of the code text drawn with the barcode.
 */
public final class CodetextParameters {
    private Color color = Color.BLACK;
    private CodeLocation location = CodeLocation.BELOW;
    private final Unit fontSize;
    private final Unit space;

    CodetextParameters(BaseGenerationParameters owner) {
        fontSize = new Unit(owner, 8f);
        space = new Unit(owner, 2f);
    }

    public void setColor(Color value) {
        color = value;
    }

    Color getColor() {
        return color;
    }

    public void setLocation(CodeLocation value) {
        location = value;
    }

    CodeLocation getLocation() {
        return location;
    }

    Unit getFontSize() {
        return fontSize;
    }

    Unit getSpace() {
        return space;
    }
}
