/*
 * Keeps an ordered list of the entities that make up one group and looks entries up by id; the
 * constructor gives each group its own empty list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DwgEntity;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList;

public class EntityGroup {
    private ObjectList<DwgEntity> entities;


    public EntityGroup() {
        setEntities(new ObjectList<DwgEntity>());
    }


    public final ObjectList<DwgEntity> getEntities() {
        return this.entities;
    }

    public final void setEntities(ObjectList<DwgEntity> objectList) {
        this.entities = objectList;
    }

    /**
     * Scans in list order and returns the first entity whose id equals i, or null when the list is
     * empty or nothing matches.
     */
    public final DwgEntity findEntity(int i) {
        if (getEntities().size() <= 0) {
            return null;
        }
        for (int i2 = 0; i2 < getEntities().size(); i2++) {
            if (getEntities().get_Item(i2).getId() == i) {
                return getEntities().get_Item(i2);
            }
        }
        return null;
    }
}
