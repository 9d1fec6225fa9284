/*
 * Keeps two lists of numbers under the keys Axis and XY in this object's entries. It hands them
 * out as DoubleList and writes them back through PdfSerializer. The dictionary constructor wraps
 * the given entries as they stand. The no-argument constructor seeds Axis with three 1.0 values
 * and XY with two 0.0 values, using the same setters callers use.
 */
package com.belvovio.signature.internal.text;

import com.belvovio.signature.internal.core.lib.imaging.internal.collections.DoubleList;
import com.belvovio.signature.internal.pdf.serialization.PdfObject;
import com.belvovio.signature.internal.pdf.serialization.PdfSerializer;
import com.belvovio.signature.internal.core.lib.imaging.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.lib.imaging.system.collections.Generic.List;

public final class AxisScale extends PdfObject {
    public AxisScale(Dictionary<String, Object> entries) {
        super(entries);
    }

    public AxisScale() {
        final DoubleList axis = new DoubleList();
        axis.add(1.0);
        axis.add(1.0);
        axis.add(1.0);
        setAxis(axis);

        final DoubleList xy = new DoubleList();
        xy.add(0.0);
        xy.add(0.0);
        setXY(xy);
    }

    public final DoubleList getAxis() {
        return PdfSerializer.toDoubleCollection(getValue(List.class, "Axis"));
    }

    public final void setAxis(DoubleList value) {
        // The stored list and the new values both go to fillFromDoubles, and its result becomes
        // the Axis entry.
        setValue(
                "Axis",
                PdfSerializer.fillFromDoubles(
                        getValue(List.class, "Axis"), value));
    }

    public final DoubleList getXY() {
        return PdfSerializer.toDoubleCollection(getValue(List.class, "XY"));
    }

    public final void setXY(DoubleList value) {
        setValue("XY", PdfSerializer.fillFromDoubles(getValue(List.class, "XY"), value));
    }
}
