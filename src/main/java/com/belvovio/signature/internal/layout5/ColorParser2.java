/*
 * Turns color text into ColorValue objects. Names go through a lookup table and then a table of
 * system color keywords, hex digits are packed into an opaque ARGB integer, and rgb and hsl
 * argument lists are read token by token from a StepRunnerBase. Every parser returns null for
 * input it cannot use rather than throwing, so callers must test for null. The rgb and hsl readers
 * treat successive peekNext calls as successive tokens and stop after a closing token of type 19.
 */
package com.belvovio.signature.internal.layout5;

import java.awt.Color;
import java.awt.SystemColor;
import com.belvovio.signature.internal.layout5.internal.ColorLookup;
import com.belvovio.signature.internal.document.layout.internal.ColorUtil;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ColorParser2 {
    /**
     * Named colors are tried first, and system keywords only when the lookup yields an empty
     * Color2; an empty result from both becomes null.
     */
    static ColorValue parseColor(String s) {
        Color2 color;
        if ((color = ColorLookup.lookup(s = StringUtil2.normalize(s))).isEmpty()) {
            color = parseSystemColor(s);
        }
        if (!color.isEmpty()) {
            return new ColorValue(color);
        }
        return null;
    }

    static ColorValue parseHexColor(String s) {
        // Only 3- or 6-digit forms are accepted, and a leading '#' must already be stripped, since
        // any non-hex character returns null.
        if (s.length() != 3 && s.length() != 6) {
            return null;
        }
        int shift = 4;
        int multiplier = 1;
        // In the short form each digit is widened to a full byte by multiplying by 17 and shifting
        // 8 bits per digit, so "f0a" gives bytes 0xFF, 0x00, 0xAA and packs to 0xFF00AA.
        if (s.length() == 3) {
            shift = 8;
            multiplier = 17;
        }
        int result = 0;
        for (int i = 0; i < s.length(); ++i) {
            char ch;
            int offset;
            if ((ch = s.charAt(i)) >= '0' && ch <= '9') {
                offset = ch - '0';
            } else if (ch >= 'A' && ch <= 'F') {
                offset = 10 + ch - 65;
            } else if (ch >= 'a' && ch <= 'f') {
                offset = 10 + ch - 97;
            } else {
                return null;
            }
            result = result << shift;
            result |= offset * multiplier;
        }
        // Subtracting 16777216 (0x01000000) from a value below 2^24 sets the top byte to 0xFF,
        // making the color fully opaque: 0xFF00AA becomes 0xFFFF00AA.
        return new ColorValue(new Color2(result - 16777216));
    }

    static ColorValue parseRgbColor(StepRunnerBase parser) {
        int argb = 0;
        Token units = null;
        // Reads exactly three components. Each one after the first must be preceded by a type 17
        // separator, and all must share the first component's type, 9 or 10.
        for (int i = 0; i < 3; ++i) {
            Token commaToken;
            if (i > 0 && (commaToken = parser.peekNext()).getType() != 17) {
                return null;
            }
            Token valueToken;
            if ((((valueToken = parser.peekNext()).getType() != 9 && valueToken.getType() != 10) || (units != null && valueToken.getType() != units.getType()))) {
                return null;
            }
            if (units == null) {
                units = valueToken;
            }
            double v = ((NumericValue2) valueToken).getValue();
            // Type 10 values are scaled by 2.55 so 100 maps to 255. Both types are then clamped to
            // 0–255 before being shifted into the next byte.
            if (valueToken.getType() == 10) {
                v *= 2.55;
            }
            int value = MathUtils.toInt(MathUtils.clamp(v, 0.0, 255.0));
            argb = argb << 8;
            argb |= value;
        }
        Token closeToken;
        if ((closeToken = parser.peekNext()).getType() != 19) {
            return null;
        }
        return new ColorValue(new Color2(argb - 16777216));
    }

    static ColorValue parseHslColor(StepRunnerBase parser) {
        // The hue is read with no leading separator and must be type 9. Saturation and lightness
        // each need a separator and type 10, and any miss returns null before the closing token is
        // checked.
        double h;
        if (MathUtils.isInvalid(h = parseRgbComponent(parser, true))) {
            return null;
        }
        double s;
        if (MathUtils.isInvalid(s = parseRgbComponent(parser, false))) {
            return null;
        }
        double l;
        if (MathUtils.isInvalid(l = parseRgbComponent(parser, false))) {
            return null;
        }
        Token closeToken;
        if ((closeToken = parser.peekNext()).getType() != 19) {
            return null;
        }
        return new ColorValue(hslToRgb(h, s, l));
    }

    // Returns -Double.MAX_VALUE when the expected separator or value token is missing.
    private static double parseRgbComponent(StepRunnerBase parser, boolean parseAngle) {
        Token commaToken;
        if (!parseAngle && (commaToken = parser.peekNext()).getType() != 17) {
            return -Double.MAX_VALUE;
        }
        Token valueToken = parser.peekNext();
        int expectedUnit = parseAngle ? 9 : 10;
        if (valueToken.getType() != expectedUnit) {
            return -Double.MAX_VALUE;
        }
        return ((NumericValue2) valueToken).getValue();
    }

    private static Color2 hslToRgb(double hue, double saturation, double lightness) {
        // Dividing the normalized hue by 60 gives a sextant position h. Here c is the upper
        // channel value and d = 2l - c the lower, and red, green and blue sample the hue ramp at
        // h+2, h and h-2. With s = 100, l = 50 and a hue giving h = 0, c = 1 and d = 0, producing
        // red 255, green 0 and blue 0.
        double h = MathUtils.normalizeAngle(hue) / 60.0;
        double s = MathUtils.clamp(saturation, 0.0, 100.0) / 100.0;
        double l = MathUtils.clamp(lightness, 0.0, 100.0) / 100.0;
        double c = (l <= 0.5) ? (l * (s + 1.0)) : (l + s - l * s);
        double d = l * 2.0 - c;
        // channelToInt receives the lower value d as its c parameter and c as its d parameter.
        int r = channelToInt(d, c, h + 2.0);
        int g = channelToInt(d, c, h);
        int b = channelToInt(d, c, h - 2.0);
        return new Color2(r, g, b);
    }

    private static int channelToInt(double c, double d, double t) {
        // The channel fraction is scaled to 0–255, clamped and rounded to the nearest integer.
        double v = MathUtils.clamp(hueToChannel(c, d, t) * 255.0, 0.0, 255.0);
        return (int) Math.round(v);
    }

    private static double hueToChannel(double c, double d, double t) {
        // A single wrap by 6 brings the h+2 and h-2 offsets back into 0–6 when h itself lies in
        // 0–6. The ramp then rises from c to d over 0–1, holds d over 1–3, falls back over 3–4 and
        // stays at c from 4 to 6.
        if (t < 0.0) {
            t += 6.0;
        }
        if (t > 6.0) {
            t -= 6.0;
        }
        if (t < 1.0) {
            return c + (d - c) * t;
        }
        if (t < 3.0) {
            return d;
        }
        if (t < 4.0) {
            return c + (d - c) * (4.0 - t);
        }
        return c;
    }

    private static Color2 parseSystemColor(String s) {
        Color fallbackColor = ColorUtil.fallbackColor;
        SystemColor systemColor;
        // Several keywords share one SystemColor; for example, the three face names all map to
        // control. Any index outside 0–27 returns Color2.EMPTY, which lets parseColor return null.
        switch (systemColorNames.indexOf(StringUtil2.normalize(s))) {
            case 0:
                systemColor = SystemColor.activeCaptionBorder;
                break;
            case 1:
                systemColor = SystemColor.activeCaption;
                break;
            case 2:
                systemColor = SystemColor.activeCaptionText;
                break;
            case 3:
                systemColor = SystemColor.window;
                break;
            case 4:
            case 5:
            case 6:
                systemColor = SystemColor.control;
                break;
            case 7:
                systemColor = SystemColor.controlLtHighlight;
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                systemColor = SystemColor.controlShadow;
                break;
            case 13:
                systemColor = SystemColor.controlText;
                break;
            case 14:
                systemColor = SystemColor.textInactiveText;
                break;
            case 15:
                systemColor = SystemColor.textHighlight;
                break;
            case 16:
                systemColor = SystemColor.textHighlightText;
                break;
            case 17:
                systemColor = SystemColor.inactiveCaptionBorder;
                break;
            case 18:
                systemColor = SystemColor.inactiveCaption;
                break;
            case 19:
                systemColor = SystemColor.inactiveCaptionText;
                break;
            case 20:
                systemColor = SystemColor.controlHighlight;
                break;
            case 21:
                systemColor = SystemColor.textText;
                break;
            case 22:
                systemColor = SystemColor.menu;
                break;
            case 23:
                systemColor = SystemColor.menuText;
                break;
            case 24:
                systemColor = SystemColor.scrollbar;
                break;
            case 25:
                systemColor = SystemColor.window;
                break;
            case 26:
                systemColor = SystemColor.windowBorder;
                break;
            case 27:
                systemColor = SystemColor.windowText;
                break;
            default:
                return Color2.EMPTY;
        }
        return Color2.fromAwt(systemColor);
    }

    static {
        // Each name's position in this table is the case number parseSystemColor switches on, so
        // reordering or inserting names shifts every mapping after it.
        systemColorNames = new KeywordTable("activeborder", "activecaption", "captiontext", "appworkspace", "background", "buttonface", "threedface", "buttonhighlight", "buttonshadow", "threeddarkshadow", "threedhighlight", "threedlightshadow", "threedshadow", "buttontext", "graytext", "highlight", "highlighttext", "inactiveborder", "inactivecaption", "inactivecaptiontext", "infobackground", "infotext", "menu", "menutext", "scrollbar", "window", "windowframe", "windowtext");
    }

    private static final KeywordTable systemColorNames;
}
