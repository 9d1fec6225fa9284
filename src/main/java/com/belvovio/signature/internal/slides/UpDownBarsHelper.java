/*
 * Moves chart up/down bar settings between a BarSeriesGroup and an IUpDownBarsManager.
 * applyUpDownBars reads gap width, up and down bar formats and the extension list into the
 * manager, and copyUpDownBars writes the manager's values back into a group. The manager must be
 * an UpDownBarsManager for the bar-settings casts to succeed.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BarSeriesGroup;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;

class UpDownBarsHelper {
    public static void applyUpDownBars(IUpDownBarsManager result, BarSeriesGroup barGrouping, PresentationContext4 context) {
        // With no bar group the bars are switched off and nothing else is read.
        if (barGrouping == null) {
            result.setUpDownBars(false);
            return;
        }
        if (barGrouping.getGapWidth() != null) {
            // The mask keeps the low 16 bits as an unsigned value, so a stored -1 becomes 65535.
            result.setGapWidth(barGrouping.getGapWidth().getValue() & 0xFFFF);
        }

        if (barGrouping.getUpBars() != null) {
            ShapeFormatSerializer.writeFormat(result.getUpBarsFormat(), barGrouping.getUpBars().getShapeProperties(), context);
        }
        if (barGrouping.getDownBars() != null) {
            ShapeFormatSerializer.writeFormat(result.getDownBarsFormat(), barGrouping.getDownBars().getShapeProperties(), context);
        }
        // Bars are switched on only after any present formats are read; a missing gap width or bar
        // element leaves the manager's current value.
        result.setUpDownBars(true);
        ((UpDownBarsManager) result).getBarSettings().setExtList(barGrouping.getExtList());
    }

    /**
     * Gap width and extension list are always written, while each bar's shape properties are
     * written only when hasFormat reports a format for it.
     */
    public static void copyUpDownBars(IUpDownBarsManager bars, final BarSeriesGroup toBarGrouping, PptxExportContext context) {
        // Masked to 16 bits the same way as when reading.
        toBarGrouping.addGapWidth().setValue(bars.getGapWidth() & 0xFFFF);

        // The provider hands applyFormat the shape properties of the up-bars element, reached
        // through addUpBars; its id combines that element's identity hash with a fixed string.
        if (ShapeFormatSerializer.hasFormat(bars.getUpBarsFormat(), null))
            ShapeFormatSerializer.applyFormat(bars.getUpBarsFormat(), new ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(toBarGrouping.addUpBars()) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_UpDownBarElementData.AddSpPr()";
                }

                public ShapeProperties5 getProperties() {
                    return toBarGrouping.addUpBars().getProperties();
                }

                @Override
                public Object invoke() {
                    return getProperties();
                }

            }, context, null, false);
        if (ShapeFormatSerializer.hasFormat(bars.getDownBarsFormat(), null))
            ShapeFormatSerializer.applyFormat(bars.getDownBarsFormat(), new ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(toBarGrouping.addDownBars()) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_UpDownBarElementData.AddSpPr()";
                }

                public ShapeProperties5 getProperties() {
                    return toBarGrouping.addDownBars().getProperties();
                }

                @Override
                public Object invoke() {
                    return getProperties();
                }

            }, context, null, false);
        // Copies the manager's extension list back onto the group, matching what applyUpDownBars
        // stored.
        toBarGrouping.setExtList(((UpDownBarsManager) bars).getBarSettings().getExtList());
    }
}
