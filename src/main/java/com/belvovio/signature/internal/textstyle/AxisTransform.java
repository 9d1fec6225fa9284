/*
 * Wraps a dictionary with an Axis array and an XY array, either around existing data or filled
 * with defaults. Both setters store their values through PdfObjectEncoder.copyFromArray.
 */
package com.belvovio.signature.internal.textstyle;

import com.belvovio.signature.internal.drawing.engine.core.format.geometry.RectangleF2;
import com.belvovio.signature.internal.pdf.syntax.PdfObject;
import com.belvovio.signature.internal.pdf.syntax.PdfObjectEncoder;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/// <summary>
/// <para>Holds the Axis and XY values.</para>
/// </summary>
public final class AxisTransform extends PdfObject {
    public AxisTransform(Dictionary2<String, Object> data) {
        super(data);
    }

    /**
     * Builds the defaults from scratch: Axis gets three values of 1 and XY gets two values of 0.
     */
    public AxisTransform() {
        RectangleF2 axis = new RectangleF2();
        axis.addValue(1d);
        axis.addValue(1d);
        axis.addValue(1d);
        setAxis(axis);

        RectangleF2 xy = new RectangleF2();
        xy.addValue(0d);
        xy.addValue(0d);
        setXY(xy);
    }

    public final void setAxis(RectangleF2 value) {
        // Passes copyFromArray the list already stored under Axis together with the new values,
        // and stores what it returns under Axis.
        setValue("Axis", PdfObjectEncoder.copyFromArray(getValue(ItemList2.class, "Axis"), value));
    }

    public final void setXY(RectangleF2 value) {
        setValue("XY", PdfObjectEncoder.copyFromArray(getValue(ItemList2.class, "XY"), value));
    }
}
