// Stand-in for the spreadsheet engine's gradient fill settings (internal.shapes4), the two-colour
// gradient of a FillFormat of fill type 3.
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.Color;

/**
 * A two-colour gradient. Gradient styles follow the Office gradient style numbers: 1 horizontal,
 * 2 vertical, 3 diagonal up, 4 diagonal down, 5 from a corner, 6 from the title, 7 from the
 * centre; variants 1 to 4 choose the direction (odd: first colour first; 3 and 4 mirror).
 */
public class GradientFillFormat {
    private final FillFormat format;
    private int firstArgb;
    private int secondArgb;
    private int style;
    private int variant;
    private boolean set;

    GradientFillFormat(FillFormat format) {
        this.format = format;
    }

    /** Sets a gradient from the first colour to the second in the given style and variant. */
    public void setTwoColorGradient(Color color1, Color color2, int gradientStyle, int variant) {
        this.firstArgb = color1 == null ? 0 : color1.toArgb();
        this.secondArgb = color2 == null ? 0 : color2.toArgb();
        this.style = gradientStyle;
        this.variant = variant;
        this.set = true;
        format.apply();
    }

    boolean isSet() {
        return set;
    }

    int getFirstArgb() {
        return firstArgb;
    }

    int getSecondArgb() {
        return secondArgb;
    }

    int getStyle() {
        return style;
    }

    int getVariant() {
        return variant;
    }

    /** Whether the gradient radiates (from a corner, the title or the centre). */
    boolean isRadial() {
        return style >= 5;
    }

    /** The DrawingML angle of a linear gradient, in degrees, for this style and variant. */
    int linearAngle() {
        int angle;
        switch (style) {
            case 1:
                angle = 90;
                break;
            case 3:
                angle = 315;
                break;
            case 4:
                angle = 45;
                break;
            default:
                angle = 0;
                break;
        }
        if (variant == 2 || variant == 4) {
            angle = (angle + 180) % 360;
        }
        return angle;
    }
}
