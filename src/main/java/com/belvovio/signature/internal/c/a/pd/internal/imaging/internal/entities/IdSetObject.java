/*
 * Represents an id set object with a count value and a list of string entries; the constructor
 * fixes its object type and creates both.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.imaging.internal.entityreader.DwgVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadTypedValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.ObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList;

public class IdSetObject extends DwgObject {
    private CadTypedValue idCount;
    private ObjectList<CadStringValue> idEntries;

    public IdSetObject() {
        // Goes through setObjectType rather than a field write, so objectTypeValue is updated too.
        setObjectType(48);
        // The count is created under code 90 with the AcDbIdSet key; nothing here keeps it equal
        // to the size of idEntries.
        this.idCount = (CadTypedValue) ObjectFactory.create(90, this, "AcDbIdSet");
        this.idEntries = new ObjectList<>();
    }


    public final ObjectList<CadStringValue> getIdEntries() {
        return this.idEntries;
    }

    public final void setIdEntries(ObjectList<CadStringValue> objectList) {
        this.idEntries = objectList;
    }

    public final CadTypedValue getIdCount() {
        return this.idCount;
    }

    public final void setIdCount(CadTypedValue value) {
        this.idCount = value;
    }

    @Override
    public void accept(DwgVisitor visitor) {
        // Dispatches to the visitor overload for IdSetObject.
        visitor.visit(this);
    }
}
