/*
 * Wraps one ShapeChildren under the Shapes key and relays its change events as its own. The
 * ShapeChildren is either loaded from a stored dictionary or built from bounds.
 */
package com.belvovio.signature.internal.textstyle;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.pdf.syntax.PdfObject;
import com.belvovio.signature.internal.pdf.syntax.ChangeForwarder;

public class ShapeCollection2 extends PdfObject {
    public ShapeCollection2(Dictionary2<String, Object> dict) {
        super(dict);
        // The nested Shapes dictionary is handed to ShapeChildren, which reads its Children list
        // from it.
        shapes = new ShapeChildren(getValue(Dictionary2.class, "Shapes"));
        registerListener();
    }

    public ShapeCollection2(Rectangle2 bounds) {
        stage = 1;
        shapes = new ShapeChildren(bounds.copy());
        // Stored only after the child is built, so the entry holds the child with its single sized
        // LineStyles.
        setValue("Shapes", shapes.getDict());
        registerListener();
    }

    private final ShapeChildren shapes;

    @SuppressWarnings("unused")
    private int stage;

    private void registerListener() {
        shapes.changeEvent.addHandler(new ChangeForwarder(this));
    }
}
