/*
 * Holds a list of referenced DwgEntity objects. The constructor calls the factory for seven group
 * codes under an empty marker, and accept passes the object to a DwgVisitor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DwgEntity;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.ObjectFactory;
import com.belvovio.signature.internal.imaging.internal.entityreader.DwgVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/**
 * Represents a Dwg Object References
 */
public class DwgObjectReferences extends ListUtil {
    private ObjectList<DwgEntity> references;

    /**
     * Initializes a new instance of the class
     */
    public DwgObjectReferences() {
        setObjectType(90);

        // The factory results are stored in no field here. Each code is passed with this object as
        // owner and an empty marker string, so any value created is reachable only through what
        // the factory does with that owner.
        ObjectFactory.create(90, this, "");
        ObjectFactory.create(91, this, "");
        ObjectFactory.create(62, this, "");
        ObjectFactory.create(92, this, "");
        ObjectFactory.create(340, this, "");
        ObjectFactory.create(93, this, "");
        ObjectFactory.create(40, this, "");

        references = new ObjectList<DwgEntity>();
    }

    public final ObjectList<DwgEntity> getReferences() {
        return this.references;
    }

    public final void setReferences(ObjectList<DwgEntity> references) {
        this.references = references;
    }

    @Override
    public void accept(DwgVisitor visitor) {
        visitor.visit(this);
    }
}
