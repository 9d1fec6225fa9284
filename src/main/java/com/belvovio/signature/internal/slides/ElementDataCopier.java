/*
 * Copies size, height, width and units between a markup size element and ink element data, in
 * either direction. Height and width travel as strings that are formatted and parsed with the
 * invariant culture, so the text does not depend on the machine's locale.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SizeElement;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;

class ElementDataCopier {


    public static void writeElementData(Ink tag, InkElementData writer, SizeElement elementData) {
        // A null source leaves the writer untouched.
        if (elementData == null) {
            return;
        }

        writer.setSize(elementData.getSize());
        writer.setHeight(DoubleUtils.toMetricString(elementData.getHeight(), CultureInfo2.getInvariantCulture()));
        writer.setWidth(DoubleUtils.toMetricString(elementData.getWidth(), CultureInfo2.getInvariantCulture()));
        writer.setUnits(elementData.getUnits());
    }

    /**
     * There is no null check here, so both arguments must be non-null.
     */
    public static void readElementData(InkElementData reader, SizeElement elementData) {
        elementData.setSize(reader.getSize());
        elementData.setHeight(DoubleUtils.parseFloat(reader.getHeight(), CultureInfo2.getInvariantCulture()));
        elementData.setWidth(DoubleUtils.parseFloat(reader.getWidth(), CultureInfo2.getInvariantCulture()));
        elementData.setUnits(reader.getUnits());
    }
}
