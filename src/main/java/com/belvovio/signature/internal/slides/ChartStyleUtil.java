/*
 * Converts a chart style number to and from the choice and fallback values of a chart style
 * element. The choice value is the style plus 101 and the fallback is the style plus 1, both read
 * back as unsigned bytes.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlNamespaces;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartStyleContainer;

class ChartStyleUtil {

    public static void readStyle(IChart chart, ChartStyleContainer element) {
        if (element == null) {
            // A missing element gives style 1.
            chart.setStyle(1);
        } else {
            // The choice value is used only when the drawing-chart namespace is listed as
            // supported and the element carries one; a choice of 102 gives style 1.
            if (XmlNamespaces.supported.contains("http://schemas.microsoft.com/office/drawing/2007/8/2/chart") && element.getChoiceStyle() != null) {
                chart.setStyle(
                        ((byte) element.getChoiceStyle().getValue() & 0xFF) - 1 - 100);
            } else {
                chart.setStyle(
                        ((byte) element.getFallbackStyle().getValue() & 0xFF) - 1);
            }
        }
    }

    /**
     * Style 48 writes a choice of 149, held in a byte, and a fallback of 49; readStyle masks with
     * 0xFF, so 149 reads back as 48.
     */
    public static void writeStyle(IChart chart, ChartStyleContainer element) {
        element
                .addChoiceStyle()
                .setValue(Integer.valueOf((byte) ((byte) chart.getStyle() & 0xFF) + 1 + 100)
                        .byteValue());
        element
                .addFallbackStyle()
                .setValue(Integer.valueOf((byte) ((byte) chart.getStyle() & 0xFF) + 1)
                        .byteValue());
    }

}
