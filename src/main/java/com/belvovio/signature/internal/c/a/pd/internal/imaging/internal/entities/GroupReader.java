/*
 * Splits a run of stream entries into groups, each begun by a code 101 entry, and keeps every
 * group it creates in one list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DwgEntity;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DwgStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList;

public class GroupReader {
    /**
     * readGroups never clears this list, so groups from repeated calls accumulate here.
     */
    private ObjectList<EntityGroup> groups = new ObjectList<>();

    public final ObjectList<EntityGroup> getGroups() {
        return this.groups;
    }

    public final void setGroups(ObjectList<EntityGroup> objectList) {
        this.groups = objectList;
    }

    // Reads entries until group code 100 or 0; each code 101 opens a new group,
    // other entries go into the current group. Returns the entry that stopped the loop.
    public final DwgEntity readGroups(DwgStreamReader dwgStreamReader, DwgEntity entity) {
        // The current group is local, so in each call the entries read before the first 101 are
        // dropped, and the 101 entry itself is not stored in any group.
        EntityGroup entityGroup = null;
        while (entity.getGroupCode() != 100 && entity.getGroupCode() != 0) {
            switch (entity.getGroupCode()) {
                case 101:
                    entityGroup = new EntityGroup();
                    getGroups().addItem(entityGroup);
                    break;
                default:
                    if (entityGroup != null) {
                        entityGroup.getEntities().addItem(entity);
                        break;
                    } else {
                        break;
                    }
            }
            entity = dwgStreamReader.readNext();
        }
        // The stopping entry, with code 100 or 0, is returned without being added to a group, for
        // the caller to handle next.
        return entity;
    }
}
