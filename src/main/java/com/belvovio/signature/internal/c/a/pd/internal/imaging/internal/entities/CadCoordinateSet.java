/*
 * Holds a drawing object made of two typed values and two lists of string values, exposed through
 * getters and setters, and lets a DwgVisitor process it through accept. The constructor fills
 * every field, so a new instance starts with non-null values and its own fresh lists until a
 * setter replaces them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.imaging.internal.entityreader.DwgVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadTypedValue;

public class CadCoordinateSet extends DwgObject {
    private CadTypedValue valuesX;
    private CadTypedValue valuesY;
    private ObjectList<CadStringValue> itemsA;
    private ObjectList<CadStringValue> itemsB;


    /**
     * Sets object type 57 and builds both typed values with the same argument 90; the getters hand
     * back these live objects, so callers change this instance's state through them.
     */
    public CadCoordinateSet() {
        setObjectType(57);
        this.valuesX = new CadTypedValue(90);
        this.valuesY = new CadTypedValue(90);
        this.itemsA = new ObjectList();
        this.itemsB = new ObjectList();
    }

    public final CadTypedValue getValuesX() {
        return this.valuesX;
    }

    public final void setValuesX(CadTypedValue value) {
        this.valuesX = value;
    }

    public final CadTypedValue getValuesY() {
        return this.valuesY;
    }

    public final void setValuesY(CadTypedValue value) {
        this.valuesY = value;
    }

    public final ObjectList<CadStringValue> getItemsA() {
        return this.itemsA;
    }

    public final void setItemsA(ObjectList<CadStringValue> value) {
        this.itemsA = value;
    }

    public final ObjectList<CadStringValue> getItemsB() {
        return this.itemsB;
    }

    public final void setItemsB(ObjectList<CadStringValue> value) {
        this.itemsB = value;
    }


    /**
     * Double dispatch: the visitor's overload for CadCoordinateSet is picked at compile time from
     * the static type of this.
     */
    @Override
    public void accept(DwgVisitor visitor) {
        visitor.visit(this);
    }
}
