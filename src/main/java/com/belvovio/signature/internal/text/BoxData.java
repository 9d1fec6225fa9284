/*
 * Wraps a dictionary-backed box record that holds a nested "Base" object and a "BoxBounds" list of
 * numbers, and passes change notifications from the nested object on to this one. One constructor
 * wraps entries that already carry a "Base" dictionary. The other builds a new base, stores its
 * entries under "Base" and, for a non-empty rectangle, writes bounds anchored at the origin.
 */
package com.belvovio.signature.internal.text;

import com.belvovio.signature.internal.array.CallbackDelegate;
import com.belvovio.signature.internal.array.EventArgs;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.lib.graphics.core.internal.collections.DoubleList;
import com.belvovio.signature.internal.pdf.serialization.PdfObject;
import com.belvovio.signature.internal.pdf.serialization.PdfSerializer;
import com.belvovio.signature.internal.lib.graphics.core.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.lib.graphics.core.system.collections.Generic.List;

public class BoxData extends PdfObject {
    private int mode;
    private PdfObject base;

    public BoxData(Dictionary<String, Object> entries) {
        super(entries);
        // The nested object wraps the existing "Base" dictionary, and mode stays at the int
        // default 0 on this path.
        this.base = new BoxBase(getValue(Dictionary.class, "Base"));
        addChangeListener();
    }

    public BoxData(Rectangle bounds) {
        this.base = new BoxBase();
        setValue("Base", this.base.getEntries());
        // An empty rectangle leaves "BoxBounds" unset; otherwise a 200 by 50 rectangle is stored
        // as [0, 0, 200, 50].
        if (!bounds.isEmpty()) {
            DoubleList pointList = new DoubleList();
            pointList.add(0.0d);
            pointList.add(0.0d);
            pointList.add((double) bounds.getWidth());
            pointList.add((double) bounds.getHeight());
            setBoxBounds(pointList);
        }
        this.mode = 1;
        addChangeListener();
    }

    public final int getMode() {
        return this.mode;
    }

    public final DoubleList getBoxBounds() {
        return PdfSerializer.toDoubleCollection(getValue(List.class, "BoxBounds"));
    }

    public final void setBoxBounds(DoubleList pointList) {
        setValue("BoxBounds", PdfSerializer.fillFromDoubles(getValue(List.class, "BoxBounds"), pointList));
    }

    public final PdfObject getBase() {
        return this.base;
    }

    private void addChangeListener() {
        // Each change raised by the base object calls onChanged on this box, so edits to the
        // nested data reach listeners of the outer object.
        this.base.changeEvents.add(new CallbackDelegate() {
            @Override
            public void invoke(Object sender, EventArgs e) {
                BoxData.this.onChanged();
            }
        });
    }
}
