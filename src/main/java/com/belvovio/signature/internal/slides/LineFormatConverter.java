/*
 * Translates an effective line format into stroke attributes on an ODF graphic-properties element:
 * width, colour and opacity, arrow markers and dash style. applyLineFormat checks its two required
 * arguments and passes them on to applyEffectiveLineFormat. That method chooses the stroke type,
 * calls applyDashPattern for patterned lines and calls getArrowMarkerName and getOrCreateMarker
 * for arrowheads. Those last two read and extend the style collection reached through
 * odpStyleWriter's context, so the writer must be non-null whenever a visible line has a dash or
 * an arrowhead. Dash lengths and arrow sizes are computed as multiples of the effective line
 * width.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DashStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedPathElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OfficeDocumentContent;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class LineFormatConverter {
    /**
     * Only the effective data and the target properties are checked for null here; odpStyleWriter
     * is not checked and is only needed for visible lines with dashes or arrowheads.
     */
    public static void applyLineFormat(final ILineFormatEffectiveData lineFormatEffectiveData, final GraphicProperties2 graphicProperties, final OdpStyleWriter odpStyleWriter) {
        if (lineFormatEffectiveData == null) {
            throw new ArgumentNullException("lineFormatEffectiveData");
        }
        if (graphicProperties == null) {
            throw new ArgumentNullException("graphicProperties");
        }
        applyEffectiveLineFormat(lineFormatEffectiveData, graphicProperties, odpStyleWriter);
    }

    private static void applyEffectiveLineFormat(final ILineFormatEffectiveData lineFormatEffectiveData, final GraphicProperties2 graphicProperties, final OdpStyleWriter odpStyleWriter) {
        // A missing fill, or fill type -1 or 0, marks the line as having no stroke (stroke type 1)
        // and nothing else is written, so width, arrows and dashes are skipped entirely.
        if (lineFormatEffectiveData.getFillFormat() == null || lineFormatEffectiveData.getFillFormat().getFillType() == -1 || lineFormatEffectiveData.getFillFormat().getFillType() == 0) {
            graphicProperties.setStrokeType(1);
        }
        else {
            // A NaN width is written as zero so that the attribute stays numeric; the arrow and
            // dash computations below read the width again directly.
            graphicProperties.setLineWidth(MeasureUtils.formatCentimeters(DoubleUtils.isNaN(lineFormatEffectiveData.getWidth()) ? 0.0 : lineFormatEffectiveData.getWidth()));
            if (lineFormatEffectiveData.getFillFormat().getFillType() == 1) {
                graphicProperties.setFillColor(MeasureUtils.formatColor(((SolidFillFormat)lineFormatEffectiveData.getFillFormat()).getColorFormat().getRgb()));
                // Opacity is written only when alpha is below 255, as the percentage alpha*100/255
                // rounded half to even; for example, alpha 128 gives 50.196, which is written as
                // 50.
                if ((((SolidFillFormat)lineFormatEffectiveData.getFillFormat()).getColorFormat().getAlpha() & 0xFF) < 255) {
                    graphicProperties.setFillAlpha(MeasureUtils.asString(TypeHelper.formatValue(MathUtil.roundToEven((((SolidFillFormat)lineFormatEffectiveData.getFillFormat()).getColorFormat().getAlpha() & 0xFF) * 100 / 255.0f), 14)));
                }
            }
            else if (lineFormatEffectiveData.getFillFormat().getFillType() == 2 && lineFormatEffectiveData.getFillFormat().getGradientFormat().getGradientStops().size() > 0) {
                // A gradient line is reduced to the colour and opacity of its first stop. A
                // gradient without stops, or any other fill type, leaves the fill colour unset,
                // but width, arrows and dashes are still written.
                graphicProperties.setFillColor(MeasureUtils.formatColor(((GradientStopEffectiveData)lineFormatEffectiveData.getFillFormat().getGradientFormat().getGradientStops().get_Item(0)).getColorValue().getRgb()));
                if ((((GradientStopEffectiveData)lineFormatEffectiveData.getFillFormat().getGradientFormat().getGradientStops().get_Item(0)).getColorValue().getAlpha() & 0xFF) < 255) {
                    graphicProperties.setFillAlpha(MeasureUtils.asString(TypeHelper.formatValue(MathUtil.roundToEven((((GradientStopEffectiveData)lineFormatEffectiveData.getFillFormat().getGradientFormat().getGradientStops().get_Item(0)).getColorValue().getAlpha() & 0xFF) * 100 / 255.0f), 14)));
                }
            }
            // Arrowhead styles 0 and -1 mean no arrow; any other style gets a named marker and a
            // size.
            if (lineFormatEffectiveData.getBeginArrowheadStyle() != 0 && lineFormatEffectiveData.getBeginArrowheadStyle() != -1) {
                graphicProperties.setBeginArrow(getArrowMarkerName(lineFormatEffectiveData.getBeginArrowheadStyle(), lineFormatEffectiveData.getBeginArrowheadLength(), lineFormatEffectiveData.getBeginArrowheadWidth(), odpStyleWriter));
                // The marker size grows with both the arrowhead width code and the line width as
                // (1 + 2^|code|) * width * 1.2, so code 1 on a width-2 line gives 3 * 2 * 1.2 =
                // 7.2, and code 0 gives 2.4 times the width.
                graphicProperties.setBeginArrowSize(MeasureUtils.formatCentimeters((1 + (1 << MathUtil.abs(lineFormatEffectiveData.getBeginArrowheadWidth()))) * lineFormatEffectiveData.getWidth() * 1.2));
            }
            if (lineFormatEffectiveData.getEndArrowheadStyle() != 0 && lineFormatEffectiveData.getEndArrowheadStyle() != -1) {
                graphicProperties.setEndArrow(getArrowMarkerName(lineFormatEffectiveData.getEndArrowheadStyle(), lineFormatEffectiveData.getEndArrowheadLength(), lineFormatEffectiveData.getEndArrowheadWidth(), odpStyleWriter));
                graphicProperties.setEndArrowSize(MeasureUtils.formatCentimeters((1 + (1 << MathUtil.abs(lineFormatEffectiveData.getEndArrowheadWidth()))) * lineFormatEffectiveData.getWidth() * 1.2));
            }
            // Dash style 0 selects a solid stroke (type 3), -1 leaves the stroke type untouched,
            // and every other value builds its own named dash style.
            if (lineFormatEffectiveData.getDashStyle() == 0) {
                graphicProperties.setStrokeType(3);
            }
            else if (lineFormatEffectiveData.getDashStyle() != -1) {
                final OfficeDocumentContent content = odpStyleWriter.getContext().getContent();
                // The dash style is fetched from the styles' "stroke-dash" entry and named after
                // the current number of style entries, for example "Dashes_12" when there are
                // twelve entries; the graphic properties refer to it only by that name.
                final DashStyle dashStyle = (DashStyle)content.getStyles().findStyle("stroke-dash").getValue();
                dashStyle.setName(StringHelper.format("Dashes_{0}", content.getStyles().getEntries().size()));
                dashStyle.setStyle(1);
                graphicProperties.setDashName(dashStyle.getName());
                graphicProperties.setStrokeType(2);
                // Stroke type 2 and the dash name are set before the lengths, which
                // applyDashPattern then fills in on the same dash style object.
                applyDashPattern(lineFormatEffectiveData, dashStyle);
            }
        }
    }

    /**
     * Presets 1 to 10 set the first dot length, an optional second dot length and the gap as fixed
     * multiples of the line width; with width 2, preset 4 gives an 8 dash, a 2 dot and a 6 gap.
     * Codes outside 1 to 11 write no lengths.
     */
    private static void applyDashPattern(final ILineFormatEffectiveData lineFormatEffectiveData, final DashStyle dashStyle) {
        switch (lineFormatEffectiveData.getDashStyle()) {
            case 1: {
                dashStyle.setDots1Length(MeasureUtils.formatCentimeters(1.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDistance(MeasureUtils.formatCentimeters(3.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDots1(1);
                break;
            }
            case 2: {
                dashStyle.setDots1Length(MeasureUtils.formatCentimeters(4.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDistance(MeasureUtils.formatCentimeters(3.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDots1(1);
                break;
            }
            case 3: {
                dashStyle.setDots1Length(MeasureUtils.formatCentimeters(8.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDistance(MeasureUtils.formatCentimeters(3.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDots1(1);
                break;
            }
            case 4: {
                dashStyle.setDots1Length(MeasureUtils.formatCentimeters(4.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDots2Length(MeasureUtils.formatCentimeters(1.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDistance(MeasureUtils.formatCentimeters(3.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDots1(1);
                dashStyle.setDots2(1);
                break;
            }
            case 5: {
                dashStyle.setDots1Length(MeasureUtils.formatCentimeters(8.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDots2Length(MeasureUtils.formatCentimeters(1.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDistance(MeasureUtils.formatCentimeters(3.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDots1(1);
                dashStyle.setDots2(1);
                break;
            }
            case 6: {
                dashStyle.setDots1Length(MeasureUtils.formatCentimeters(8.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDots2Length(MeasureUtils.formatCentimeters(1.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDistance(MeasureUtils.formatCentimeters(3.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDots1(1);
                // Presets 6 and 10 repeat the short second element twice per cycle, while presets
                // 4, 5 and 9 use it once.
                dashStyle.setDots2(2);
                break;
            }
            case 7: {
                dashStyle.setDots1Length(MeasureUtils.formatCentimeters(3.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDistance(MeasureUtils.formatCentimeters(1.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDots1(1);
                break;
            }
            case 8: {
                dashStyle.setDots1Length(MeasureUtils.formatCentimeters(1.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDistance(MeasureUtils.formatCentimeters(1.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDots1(1);
                break;
            }
            case 9: {
                dashStyle.setDots1Length(MeasureUtils.formatCentimeters(3.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDots2Length(MeasureUtils.formatCentimeters(1.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDistance(MeasureUtils.formatCentimeters(1.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDots1(1);
                dashStyle.setDots2(1);
                break;
            }
            case 10: {
                dashStyle.setDots1Length(MeasureUtils.formatCentimeters(3.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDots2Length(MeasureUtils.formatCentimeters(1.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDistance(MeasureUtils.formatCentimeters(1.0 * lineFormatEffectiveData.getWidth()));
                dashStyle.setDots1(1);
                dashStyle.setDots2(2);
                break;
            }
            case 11: {
                // Pattern 11 reads the custom array as alternating dash and gap values, scaled by
                // the line width; with fewer than two values the dash style gets no lengths.
                if (lineFormatEffectiveData.getCustomDashPattern() == null || lineFormatEffectiveData.getCustomDashPattern().length < 2) {
                    break;
                }
                // Only the first gap becomes the spacing for the whole pattern; the loop below
                // reads only the dash entries.
                dashStyle.setDistance(MeasureUtils.formatCentimeters(lineFormatEffectiveData.getCustomDashPattern()[1] * lineFormatEffectiveData.getWidth()));
                int i = 0;
                int group = 1;
                dashStyle.setDots1(0);
                dashStyle.setDots2(0);
                dashStyle.setDots1Length(MeasureUtils.formatCentimeters(lineFormatEffectiveData.getCustomDashPattern()[0] * lineFormatEffectiveData.getWidth()));
                float dashLength;
                dashLength = lineFormatEffectiveData.getCustomDashPattern()[0];
                // Count runs of equal dash lengths: the first run forms dots1, the second dots2.
                while (i < lineFormatEffectiveData.getCustomDashPattern().length - 1) {
                    // Only even indices (dashes) are visited. For example, [4,3,4,3,1,3,1,3] gives
                    // two dots of 4 and then two dots of 1, with a gap of 3, each times the width.
                    // A trailing dash with no following gap is never visited.
                    if (lineFormatEffectiveData.getCustomDashPattern()[i] == dashLength && group == 1) {
                        dashStyle.setDots1(dashStyle.getDots1() + 1);
                    }
                    else if (lineFormatEffectiveData.getCustomDashPattern()[i] == dashLength && group == 2) {
                        dashStyle.setDots2(dashStyle.getDots2() + 1);
                    }
                    else {
                        // Reaching this branch means the value differs from the current run. The
                        // change is accepted as the second group only while still in the first
                        // group; a third distinct length stops counting.
                        if (lineFormatEffectiveData.getCustomDashPattern()[i] == dashLength || group != 1) {
                            break;
                        }
                        group = 2;
                        dashLength = lineFormatEffectiveData.getCustomDashPattern()[i];
                        dashStyle.setDots2Length(MeasureUtils.formatCentimeters(lineFormatEffectiveData.getCustomDashPattern()[i] * lineFormatEffectiveData.getWidth()));
                        dashStyle.setDots2(dashStyle.getDots2() + 1);
                    }
                    i += 2;
                }
                break;
            }
        }
    }

    /**
     * Markers are shared style entries referred to by name, so only the name is returned to the
     * graphic properties.
     */
    private static String getArrowMarkerName(final byte style, final byte length, final byte width, final OdpStyleWriter odpStyleWriter) {
        return getOrCreateMarker(style, length, width, odpStyleWriter).getName();
    }

    /**
     * Returns null for styles -1 and 0. Otherwise it throws when the writer's context has no
     * content, scans the existing "marker" entries and only then creates a new marker.
     */
    private static NamedPathElement getOrCreateMarker(final byte style, final byte length, final byte width, final OdpStyleWriter odpStyleWriter) {
        if (style != -1 && style != 0) {
            final OfficeDocumentContent content = odpStyleWriter.getContext().getContent();
            if (content == null) {
                throw new InvalidOperationException();
            }
            final Object[] namedObjects = MeasureUtils.collectNamedObjects("marker", content.getStyles().getEntries());
            final NamedPathElement[] markers = new NamedPathElement[namedObjects.length];
            for (int i = 0; i < namedObjects.length; ++i) {
                markers[i] = (NamedPathElement)namedObjects[i];
            }
            final String path = ShapePresets2.getPath(style, length, width);
            final String textRect = ShapePresets2.getTextRect(style, length, width);
            // The name combines the style's prefix from ShapePresets2 with the count of markers
            // found before this call.
            final String markerName = StringHelper.format("{0}{1}", ShapePresets2.getMarkerName(style), markers.length);
            final NamedPathElement[] candidates = markers;
            for (int count = candidates.length, j = 0; j < count; ++j) {
                final NamedPathElement namedPathElement = candidates[j];
                if (StringHelper.equals(namedPathElement.getPathData(), path) && !StringHelper.equals(namedPathElement.getDisplayName(), textRect)) {
                    return namedPathElement;
                }
            }
            // A new marker is taken from the styles' "marker" entry and given the preset path, the
            // text rectangle as its display name, and the counted name.
            final NamedPathElement newMarker = (NamedPathElement)content.getStyles().findStyle("marker").getValue();
            newMarker.setPathData(path);
            newMarker.setDisplayName(textRect);
            newMarker.setName(markerName);
            return newMarker;
        }
        return null;
    }
}
