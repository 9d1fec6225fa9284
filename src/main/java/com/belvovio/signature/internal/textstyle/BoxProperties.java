/*
 * Holds a shape's box settings as dictionary entries: a Base entry taken from a child object and,
 * for non-empty bounds, a BoxBounds rectangle anchored at the origin. Change events from the child
 * are relayed as changes of this object.
 */
package com.belvovio.signature.internal.textstyle;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.imaging.codec.text.graphics.geometry.RectangleF2;
import com.belvovio.signature.internal.pdf.syntax.PdfObject;
import com.belvovio.signature.internal.pdf.syntax.PdfObjectEncoder;

public class BoxProperties extends PdfObject {
    public BoxProperties(Rectangle2 bounds) {
        baseShape = new TransformPoints();
        setValue("Base", baseShape.getDict());
        // Empty bounds leave BoxBounds unset. Otherwise only the size is kept and the position is
        // dropped, so bounds of 200 by 50 give [0, 0, 200, 50].
        if (!bounds.isEmpty()) {
            RectangleF2 t = new RectangleF2();
            t.add(0.0);
            t.add(0.0);
            t.add(bounds.getWidth());
            t.add(bounds.getHeight());
            setBoxBounds(t);
        }

        stage = 1;
        // This must run after baseShape is assigned, because it attaches a handler to that
        // object's changeEvent.
        registerListener();
    }

    public final void setBoxBounds(RectangleF2 value) {
        setValue("BoxBounds", PdfObjectEncoder.copyFromArray(getValue(ItemList2.class, "BoxBounds"), value));
    }

    private PdfObject baseShape;

    @SuppressWarnings("unused")
    private int stage;

    private void registerListener() {
        baseShape.changeEvent.addHandler(new TypedHandler() {
            @Override
            public void handle(Object sender, Sentinel args) {
                BoxProperties.this.onChanged();
            }
        });
    }
}
