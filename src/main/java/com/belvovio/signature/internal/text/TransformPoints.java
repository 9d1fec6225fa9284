/*
 * Stores three points as two-element lists under TransformPoint0, TransformPoint1 and
 * TransformPoint2, handing them out as DoubleList and writing them through
 * PdfSerializer.fillFromDoubles. The no-argument constructor seeds the points with (1, 0), (0, 1)
 * and (0, 0) and sets mode to 1. The dictionary constructor wraps the given entries without
 * setting either.
 */
package com.belvovio.signature.internal.text;

import com.belvovio.signature.internal.core.lib.imaging.internal.collections.DoubleList;
import com.belvovio.signature.internal.pdf.serialization.PdfObject;
import com.belvovio.signature.internal.pdf.serialization.PdfSerializer;
import com.belvovio.signature.internal.core.lib.imaging.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.lib.imaging.system.collections.Generic.List;

public class TransformPoints extends PdfObject {
    public TransformPoints(Dictionary<String, Object> entries) {
        super(entries);
    }

    public TransformPoints() {
        mode = 1;
        final DoubleList transformPoint0 = new DoubleList();
        transformPoint0.add(1.0);
        transformPoint0.add(0.0);
        setTransformPoint0(transformPoint0);

        final DoubleList transformPoint1 = new DoubleList();
        transformPoint1.add(0.0);
        transformPoint1.add(1.0);
        setTransformPoint1(transformPoint1);

        final DoubleList transformPoint2 = new DoubleList();
        transformPoint2.add(0.0);
        transformPoint2.add(0.0);
        setTransformPoint2(transformPoint2);
    }
    /**
     * Mode lives only in this field and never in the entries, so it is read-only and stays at
     * Java's default of 0 for an instance built from a dictionary.
     */
    private int mode;

    public final int getMode() {
        return mode;
    }

    public final DoubleList getTransformPoint0() {
        return PdfSerializer.toDoubleCollection(getValue(List.class, "TransformPoint0"));
    }

    /**
     * The stored list and the new values go to fillFromDoubles, and whatever it returns becomes
     * the TransformPoint0 entry; the other two setters follow the same steps.
     */
    public final void setTransformPoint0(DoubleList value) {
        setValue(
                "TransformPoint0",
                PdfSerializer.fillFromDoubles(
                        getValue(List.class, "TransformPoint0"), value));
    }

    public final DoubleList getTransformPoint1() {
        return PdfSerializer.toDoubleCollection(getValue(List.class, "TransformPoint1"));
    }

    public final void setTransformPoint1(DoubleList value) {
        setValue(
                "TransformPoint1",
                PdfSerializer.fillFromDoubles(
                        getValue(List.class, "TransformPoint1"), value));
    }

    public final DoubleList getTransformPoint2() {
        return PdfSerializer.toDoubleCollection(getValue(List.class, "TransformPoint2"));
    }

    public final void setTransformPoint2(DoubleList value) {
        setValue(
                "TransformPoint2",
                PdfSerializer.fillFromDoubles(
                        getValue(List.class, "TransformPoint2"), value));
    }
}
