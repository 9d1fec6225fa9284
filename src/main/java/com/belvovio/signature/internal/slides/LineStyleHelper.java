/*
 * Transfers line settings onto a line format, read either from graphic properties or from a border
 * shorthand string. applyGraphicProperties sets fill colour and opacity, arrowheads, width and
 * join style, then applies the line mode. Mode 2 builds a custom dash pattern from a dash style
 * found in the lookup table's document. Arrowheads are likewise looked up by id among that
 * document's path elements, and an absent arrowhead id leaves that end untouched.
 * applyBorderShorthand reads a space-separated width, style and colour.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DashStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedPathElement;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * LineStyle helper class.
 */
class LineStyleHelper {

    /**
     * Apply graphic properties to line format.
     *
     * @param lineFormat         The line format.
     * @param graphicProperties  The graphic properties.
     * @param lookupTable        The style lookup table.
     */
    public static void applyGraphicProperties(ILineFormat lineFormat, GraphicProperties2 graphicProperties, StyleLookupTable lookupTable) {
        if (lineFormat == null) {
            throw new ArgumentNullException("lineFormat");
        }

        if (graphicProperties == null) {
            throw new ArgumentNullException("graphicProperties");
        }

        // Working copy of the line mode, so the special case below can change the mode without
        // altering the properties object.
        int graphicLineMode = graphicProperties.getLineMode();

        // An undefined dash style with line mode 0 is handled as line mode 1
        if (lineFormat.getDashStyle() == -1
                && graphicProperties.getLineMode() == 0) {
            graphicLineMode = 1;
        }

        // The colour is written first and opacity is then folded into that stored value, so the
        // opacity step reads back the colour just written.
        if (ColorValueConverter.hasText(graphicProperties.getFillColor())) {
            ((ColorFormat) lineFormat.getFillFormat().getSolidFillColor()).setColorValue(ColorValueConverter.parseColor(graphicProperties.getFillColor()).toColorValue());

            if (ColorValueConverter.hasText(graphicProperties.getOpacity())) {
                int alpha = ColorValueConverter.parsePercent(graphicProperties.getOpacity());
                // Only alpha values from 0 through 99 change the colour; a parsed 40 goes to
                // withOpacity, while 100 or anything outside the range leaves the colour as set.
                if (alpha < 100 && alpha >= 0) {
                    ((ColorFormat) lineFormat.getFillFormat().getSolidFillColor()).setColorValue(
                            ColorValueConverter
                                    .withOpacity(((ColorFormat) lineFormat.getFillFormat().getSolidFillColor()).getColorValue().toColorValue(), alpha)
                                    .toColorValue()
                    );
                }
            }
        }

        // Arrowheads are applied before the line mode, and the mode switch below does not touch
        // them.
        applyArrowheads(lineFormat, graphicProperties, lookupTable);

        if (ColorValueConverter.hasText(graphicProperties.getWidth())) {
            double width = ColorValueConverter.parseLength(graphicProperties.getWidth());
            // A width that does not parse to a number leaves the previous width in place.
            if (!DoubleUtils.isNaN(width)) {
                lineFormat.setWidth(width);
            }
        }

        // Join codes map 1 to 2, 2 to 0 and 3 to 1; any other code leaves the join style
        // unchanged.
        switch (graphicProperties.getJoinType()) {
            case 1:
                lineFormat.setJoinStyle((byte) 2);
                break;
            case 2:
                lineFormat.setJoinStyle((byte) 0);
                break;
            case 3:
                lineFormat.setJoinStyle((byte) 1);
                break;
        }

        // Runs last; a mode outside 0 to 3 throws only after colour, arrowheads, width and join
        // style have already been written to lineFormat.
        switch (graphicLineMode) {
            case 0:
                // Nothing to do
                break;
            case 1:
                lineFormat.getFillFormat().setFillType((byte) 0);
                lineFormat.setDashStyle((byte) 0);
                break;
            case 2:
                applyCustomDash(lineFormat, graphicProperties, lookupTable);
                break;
            case 3:
                lineFormat.getFillFormat().setFillType((byte) 1);
                lineFormat.setDashStyle((byte) 0);
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    private static void applyArrowheads(ILineFormat lineFormat, GraphicProperties2 graphicProperties, StyleLookupTable lookupTable) {
        // Head settings go to the line's begin arrowhead and tail settings to its end arrowhead.
        // Each side is skipped unless its id is non-empty and names a path element in the
        // document.
        if (ColorValueConverter.hasText(graphicProperties.getHeadArrowId()) &&
                lookupTable.getDocument().getPathElements().containsKey(graphicProperties.getHeadArrowId())) {
            // Find predefined arrowhead style

            NamedPathElement arrowHeadElement = (NamedPathElement) lookupTable.getDocument().getPathElements().get_Item(graphicProperties.getHeadArrowId());
            double lineWidth = ColorValueConverter.parseLength(graphicProperties.getWidth());
            double arrowWidth = ColorValueConverter.parseLength(graphicProperties.getHeadArrowHeight());

            // One-element arrays act as output parameters: fitPreset writes the chosen style,
            // length and width into slot 0, and a slot it does not write stays 0.
            byte[] arrowStyle = new byte[]{0};
            byte[] arrowLength = new byte[]{0};
            byte[] arrowWidthHead = new byte[]{0};
            Token.fitPreset(arrowHeadElement.getPathData(), arrowHeadElement.getDisplayName(), lineWidth, arrowWidth, arrowStyle, arrowLength, arrowWidthHead);

            byte arrowStyle1 = arrowStyle[0];
            byte arrowLength1 = arrowLength[0];
            byte arrowWidth1 = arrowWidthHead[0];

            lineFormat.setBeginArrowheadStyle(arrowStyle1);
            lineFormat.setBeginArrowheadLength(arrowLength1);
            lineFormat.setBeginArrowheadWidth(arrowWidth1);
        }
        if (ColorValueConverter.hasText(graphicProperties.getTailArrowId())
                &&
                lookupTable.getDocument().getPathElements().containsKey(graphicProperties.getTailArrowId())) {
            NamedPathElement arrowTailElement = (NamedPathElement) lookupTable.getDocument().getPathElements().get_Item(graphicProperties.getTailArrowId());
            double arrowWidth = ColorValueConverter.parseLength(graphicProperties.getTailArrowHeight());

            byte[] arrowStyle = new byte[]{0};
            byte[] arrowLength = new byte[]{0};
            byte[] arrowWidthHead = new byte[]{0};
            Token.fitPreset(arrowTailElement.getPathData(), arrowTailElement.getDisplayName(), ColorValueConverter.parseLength(graphicProperties.getWidth()), arrowWidth, arrowStyle, arrowLength, arrowWidthHead);

            byte arrowStyle1 = arrowStyle[0];
            byte arrowLength1 = arrowLength[0];
            byte arrowWidth1 = arrowWidthHead[0];

            lineFormat.setEndArrowheadStyle(arrowStyle1);
            lineFormat.setEndArrowheadLength(arrowLength1);
            lineFormat.setEndArrowheadWidth(arrowWidth1);
        }
    }

    /**
     * Fill type 1 and dash style 11 are written before the lookup, so an unknown dash id still
     * leaves the line in that state with no custom pattern.
     */
    private static void applyCustomDash(ILineFormat format, GraphicProperties2 graphicProperties, StyleLookupTable lookupTable) {
        format.getFillFormat().setFillType((byte) 1);
        format.setDashStyle((byte) 11);

        if (!lookupTable.getDocument().getDashStyles().containsKey(graphicProperties.getDashId())) {
            return;
        }

        DashStyle dashStyle = (DashStyle) lookupTable.getDocument().getDashStyles().get_Item(graphicProperties.getDashId());
        // Segment lengths are expressed relative to lineWidth. It defaults to 1 and is forced to 1
        // when parsed as zero, so the divisions below never divide by zero.
        double lineWidth = 1, dotLength = 0, dashLength = 0, dotDistance = 0;

        if (ColorValueConverter.hasText(graphicProperties.getWidth())) {
            lineWidth = ColorValueConverter.parseLength(graphicProperties.getWidth());
            if (lineWidth == 0) {
                lineWidth = 1;
            }
        }

        // A percentage scales the line width, while an absolute length is divided by it. With
        // lineWidth 2, a distance of "50%" gives 2 / 100 * 50 = 1, and a length parsed as 4 gives
        // 4 / 2 = 2.
        if (ColorValueConverter.hasText(dashStyle.getDistance())) {
            if (ColorValueConverter.isPercentage(dashStyle.getDistance())) {
                dotDistance = (lineWidth / 100) * ColorValueConverter.parsePercent(dashStyle.getDistance());
            } else {
                dotDistance = ColorValueConverter.parseLength(dashStyle.getDistance()) / lineWidth;
            }
        }
        if (ColorValueConverter.hasText(dashStyle.getDots1Length())) {
            if (ColorValueConverter.isPercentage(dashStyle.getDots1Length())) {
                dotLength = (lineWidth / 100) * ColorValueConverter.parsePercent(dashStyle.getDots1Length());
            } else {
                dotLength = ColorValueConverter.parseLength(dashStyle.getDots1Length()) / lineWidth;
            }
        }
        // The second length is read whenever dots2 is positive, without the text check used for
        // the other two lengths.
        if (dashStyle.getDots2() > 0) {
            if (ColorValueConverter.isPercentage(dashStyle.getDots2Length())) {
                dashLength = (lineWidth / 100) * ColorValueConverter.parsePercent(dashStyle.getDots2Length());
            } else {
                dashLength = ColorValueConverter.parseLength(dashStyle.getDots2Length()) / lineWidth;
            }
        }

        // With neither length set, both take the gap length; with only one set, the other copies
        // it. For example, dotLength 0 and dashLength 3 become 3 and 3.
        if (dotLength == 0 && dashLength == 0) {
            dashLength = dotDistance;
            dotLength = dashLength;
        } else {
            if (dotLength == 0) {
                dotLength = dashLength;
            }
            if (dashLength == 0) {
                dashLength = dotLength;
            }
        }

        // interleave length with gaps, assume that gaps have the same length
        float[] dashPattern = new float[(dashStyle.getDots1() + dashStyle.getDots2()) * 2];
        // dots1 pairs of dot and gap come first, then dots2 pairs of dash and gap. With dots1 = 2
        // and dots2 = 1 the pattern is dot, gap, dot, gap, dash, gap.
        for (int i = 0; i < dashStyle.getDots1() * 2; i += 2) {
            dashPattern[i] = (float) dotLength;
            dashPattern[i + 1] = (float) dotDistance;
        }
        // Starts where the dot pairs ended and fills to the end of the array.
        for (int i = dashStyle.getDots1() * 2; i < dashPattern.length; i += 2) {
            dashPattern[i] = (float) dashLength;
            dashPattern[i + 1] = (float) dotDistance;
        }

        format.setCustomDashPattern(dashPattern);
    }

    /**
     * Apply border shorthand.
     *
     * @param lineFormat The line format.
     * @param value      The border.
     * @param isLocal    Local border style.
     * @param lookup     The style lookup table.
     */
    public static void applyBorderShorthand(ILineFormat lineFormat, String value, boolean isLocal, StyleLookupTable lookup) {
        if (lineFormat == null) {
            throw new ArgumentNullException("lineFormat");
        }
        // A null or empty value leaves the format untouched, while "none" only switches the fill
        // type to 0 and keeps width and colour.
        if (StringHelper.isNullOrEmpty(value)) {
            return;
        }

        if (StringHelper.equalsStrings("none", value)) {
            lineFormat.getFillFormat().setFillType((byte) 0);
            return;
        }

        // Meaning comes from position in the raw split array: 0 is width, 1 is style, 2 is colour,
        // and later tokens are ignored. Empty tokens are skipped but still occupy a position, so a
        // doubled space shifts the next token into the following role.
        String[] parts = StringHelper.split(value, ' ');
        double width;
        for (int i = 0; i < parts.length; i++) {
            if (StringHelper.isNullOrEmpty(parts[i])) {
                continue;
            }
            if (i == 0) {
                // width
                width = ColorValueConverter.parseLength(parts[i]);
                // Non-local borders get twice the parsed width; "1 solid" with isLocal false sets
                // width 2.
                lineFormat.setWidth(isLocal ? width : (width * 2));
            } else if (i == 1) {
                // style; only solid is applied
                if (StringHelper.equalsStrings("solid", parts[i])) {
                    // Any style other than solid leaves the fill type and dash style unchanged.
                    lineFormat.getFillFormat().setFillType((byte) 1);
                    lineFormat.setDashStyle((byte) 0);
                }
            } else if (i == 2) {
                // color
                ((ColorFormat) lineFormat.getFillFormat().getSolidFillColor()).setColorValue(ColorValueConverter.parseColor(parts[i]).toColorValue());
            }
        }
    }
}
