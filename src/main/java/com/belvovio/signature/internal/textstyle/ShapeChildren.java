/*
 * Keeps a list of LineStyles children under the Children key and relays list changes as its own.
 * The list is either read back from a stored dictionary or created as a single child sized to
 * given bounds.
 */
package com.belvovio.signature.internal.textstyle;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.imaging.codec.text.graphics.geometry.RectangleF2;
import com.belvovio.signature.internal.pdf.syntax.PdfObject;
import com.belvovio.signature.internal.pdf.syntax.PdfObjectList;
import com.belvovio.signature.internal.pdf.syntax.ChangeForwarder;

public class ShapeChildren extends PdfObject {
    public ShapeChildren(Dictionary2<String, Object> dict) {
        super(dict);
        // Wraps the stored Children list so that each entry becomes a LineStyles.
        children = new PdfObjectList<LineStyles>(LineStyles.class, ((getValue(ItemList2.class, "Children"))));
        registerListener();
    }

    /**
     * Unlike BoxProperties, this path has no emptiness check: bounds of 120 by 0 still give the
     * child [0, 0, 120, 0].
     */
    public ShapeChildren(Rectangle2 bounds) {
        stage = 0;
        children = new PdfObjectList<LineStyles>();
        LineStyles t = new LineStyles();
        RectangleF2 u = new RectangleF2();
        u.add(0.0);
        u.add(0.0);
        u.add(bounds.getWidth());
        u.add(bounds.getHeight());
        // The bounds are set on the child before it is added and before the list is turned into
        // dictionaries for Children.
        t.getCookie().getBoxProperties().setBoxBounds(u);
        children.add(t);
        setValue("Children", children.toDictionaries());

        registerListener();
    }

    private final PdfObjectList<LineStyles> children;

    @SuppressWarnings("unused")
    private int stage;

    private void registerListener() {
        children.changeEvent.addHandler(new ChangeForwarder(this));
    }
}
