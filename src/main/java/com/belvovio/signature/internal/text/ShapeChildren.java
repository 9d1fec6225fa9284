/*
 * Holds a collection of DocumentSettings under "Children", either loaded from an existing list or
 * seeded with one shape sized from a rectangle. Changes raised by the collection call onChanged on
 * this object.
 */
package com.belvovio.signature.internal.text;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.lib.graphics.core.internal.collections.DoubleList;
import com.belvovio.signature.internal.pdf.serialization.NotifyingBase;
import com.belvovio.signature.internal.pdf.serialization.ObjectCollection;
import com.belvovio.signature.internal.pdf.serialization.PdfObject;
import com.belvovio.signature.internal.lib.graphics.core.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.lib.graphics.core.system.collections.Generic.List;

public class ShapeChildren extends PdfObject {
    private int mode;
    private final ObjectCollection<DocumentSettings> children;

    public ShapeChildren(Dictionary<String, Object> entries) {
        super(entries);
        // The collection wraps each dictionary in the "Children" list as a DocumentSettings, and
        // mode stays at the int default 0.
        this.children = new ObjectCollection<>(DocumentSettings.class, getValue(List.class, "Children"));
        addChangeListener();
    }

    public ShapeChildren(Rectangle baselineRectangle) {
        this.mode = 0;
        this.children = new ObjectCollection<>();
        DocumentSettings shape = new DocumentSettings();
        // The shape's axis is set to [0, 0, width, height] from the origin, so a 300 by 100
        // rectangle gives [0, 0, 300, 100]; the single child is added whatever the rectangle's
        // size.
        DoubleList pointList = new DoubleList();
        pointList.add(0.0d);
        pointList.add(0.0d);
        pointList.add((double) baselineRectangle.getWidth());
        pointList.add((double) baselineRectangle.getHeight());
        shape.getCookie().getAxis().setAxis(pointList);
        this.children.addItem2(shape);
        // This write comes after the child is added, so the saved list already holds that shape.
        setValue("Children", this.children.getDictionaries());
        addChangeListener();
    }

    public final int getMode() {
        return this.mode;
    }

    public final ObjectCollection<DocumentSettings> getChildren() {
        return this.children;
    }

    private void addChangeListener() {
        this.children.changeEvents.add(new NotifyingBase.ChangeHandler(this));
    }
}
