/*
 * Builds a dictionary of three two-value points, TransformPoint0 to TransformPoint2. Each point is
 * stored through PdfObjectEncoder.copyFromArray together with the list already held under its key.
 */
package com.belvovio.signature.internal.textstyle;

import com.belvovio.signature.internal.drawing.engine.core.format.geometry.RectangleF2;
import com.belvovio.signature.internal.pdf.syntax.PdfObject;
import com.belvovio.signature.internal.pdf.syntax.PdfObjectEncoder;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class TransformPoints extends PdfObject {
    private int mode;

    public TransformPoints() {
        // Defaults: TransformPoint0 is (1, 0), TransformPoint1 is (0, 1) and TransformPoint2 is
        // (0, 0).
        mode = 1;

        RectangleF2 t0 = new RectangleF2();
        t0.addValue(1d);
        t0.addValue(0d);
        setTransformPoint0(t0);

        RectangleF2 t1 = new RectangleF2();
        t1.addValue(0d);
        t1.addValue(1d);
        setTransformPoint1(t1);

        RectangleF2 t2 = new RectangleF2();
        t2.addValue(0d);
        t2.addValue(0d);
        setTransformPoint2(t2);
    }

    public final void setTransformPoint0(RectangleF2 value) {
        // copyFromArray receives the stored list for this key plus the new values, and its result
        // replaces the entry; the other two setters work the same way for their own keys.
        setValue("TransformPoint0", PdfObjectEncoder.copyFromArray(getValue(ItemList2.class, "TransformPoint0"), value));
    }

    public final void setTransformPoint1(RectangleF2 value) {
        setValue("TransformPoint1", PdfObjectEncoder.copyFromArray(getValue(ItemList2.class, "TransformPoint1"), value));
    }

    public final void setTransformPoint2(RectangleF2 value) {
        setValue("TransformPoint2", PdfObjectEncoder.copyFromArray(getValue(ItemList2.class, "TransformPoint2"), value));
    }
}
