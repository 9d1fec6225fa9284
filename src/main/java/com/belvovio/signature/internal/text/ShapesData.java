/*
 * Wraps a ShapeChildren under the "Shapes" key and forwards its change events to this object's
 * onChanged.
 */
package com.belvovio.signature.internal.text;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.pdf.serialization.NotifyingBase;
import com.belvovio.signature.internal.pdf.serialization.PdfObject;
import com.belvovio.signature.internal.lib.graphics.core.system.collections.Generic.Dictionary;

public class ShapesData extends PdfObject {
    private int mode;
    private final ShapeChildren shapes;

    public ShapesData(Dictionary<String, Object> entries) {
        super(entries);
        // Loading leaves mode at 0, while the rectangle constructor sets it to 1.
        this.shapes = new ShapeChildren(getValue(Dictionary.class, "Shapes"));
        addChangeListener();
    }

    public ShapesData(Rectangle baselineRectangle) {
        this.mode = 1;
        // The child gets a clone of the rectangle, and its entries are stored only after it has
        // created its seeded shape.
        this.shapes = new ShapeChildren(baselineRectangle.Clone());
        setValue("Shapes", this.shapes.getEntries());
        addChangeListener();
    }

    public final int getMode() {
        return this.mode;
    }

    public final ShapeChildren getShapes() {
        return this.shapes;
    }

    private void addChangeListener() {
        this.shapes.changeEvents.add(new NotifyingBase.ChangeHandler(this));
    }
}
