/*
 * Parses a space-separated CSS border shorthand into a width, a line-style code and a color, and
 * converts the result into a Border. parse fills either a given instance or a new one, so several
 * calls can build up one border. toBorder copies the three values across and, unless told to
 * discard them, turns padding into a capped point distance.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class BorderParser {
    private double width;
    /**
     * Zero means no style yet; parse keeps the first nonzero style it reads.
     */
    private int lineStyle;
    private Color2 color;

    private BorderParser() {
        this.color = Color2.EMPTY;
    }

    static BorderParser parse(BorderParser border, String str) {
        if (border == null) {
            border = new BorderParser();
        }

        // "none" resets only the style, so a width or color set by an earlier call on the same
        // instance stays.
        if ("none".equals(str)) {
            border.lineStyle = 0;
            return border;
        }

        String[] tokens = StringUtil.split(str, ' ');
        for (int i = 0; i < tokens.length; ++i) {
            String token = StringUtil.trim(tokens[i]);
            // A zero length still yields a hairline border.
            if (CssLengthParser.isValidLength(token) && CssLengthParser.parseLength(token) == 0.0) {
                token = "0.0034in";
            }
            if (StringUtil.startsWith(token, "#", StringComparison.ORDINAL) || "transparent".equals(token)) {
                Color2 color = TextEscaper.parseColor(token);
                border.color = color;
                continue;
            }

            // Lengths are stored in centimeters, including the hairline substitute above.
            if (CssLengthParser.isValidLength(token)) {
                double length = CssLengthParser.parseCentimeters(token);
                border.width = length;
                continue;
            }

            // Once a nonzero style is set, later style keywords are ignored.
            if (border.lineStyle == 0) {
                int style = AlignmentConverter.parseLineStyle(token);
                border.lineStyle = style;
            }
        }

        return border;
    }

    static Border toBorder(BorderParser styleBorder) {
        return toBorder(styleBorder, 0.0, false);
    }

    static Border toBorder(BorderParser styleBorder, double padding, boolean discardMetaProps) {
        Border wordBorder = new Border();

        // A null style leaves the new Border's own style, color and width.
        if (styleBorder != null) {
            wordBorder.setLineStyleRaw(styleBorder.lineStyle);
            wordBorder.setColorInfo(styleBorder.color);
            wordBorder.setLineWidthUnits(
                    TextEscaper.getBorderWidthInTwips(wordBorder, styleBorder.width));
        }

        if (!discardMetaProps) {
            // Centimeters to points, capped at 31.
            double ptsPerCm = 28.34645669291339;
            // 28.3464... is 72 / 2.54 points per centimeter. So 0.5 cm gives 14.17 pt, rounded to
            // 14, and 2 cm gives 56.7 pt, cut to 31.
            double pts = padding * ptsPerCm;
            if (pts > 31.0) {
                pts = 31.0;
            }
            wordBorder.setDistanceFromTextValue(MathUtils.round(pts));
        }

        // A result equal to the shared default is still flagged as explicitly set.
        if (wordBorder.equals(Border.defaultInstance)) {
            wordBorder.setExplicitlySet(true);
        }

        return wordBorder;
    }

    final double getWidth() {
        return this.width;
    }

    final int getLineStyle() {
        return this.lineStyle;
    }

    final Color2 getColor() {
        return this.color;
    }
}
