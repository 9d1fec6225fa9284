/*
 * Splits a run of tokens from a DxfTokenReader2 into EntityGroup objects. They are collected in
 * the groups list, which is never cleared, so it keeps growing across calls.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader2;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.cad.engine.core.system.collections.Generic.List;

public class EntityGroupReader {
    private List<EntityGroup> groups;

    public final List<EntityGroup> getGroups() {
        return groups;
    }

    public final void setGroups(List<EntityGroup> value) {
        groups = value;
    }

    public EntityGroupReader() {
        groups = new List<EntityGroup>();
    }

    // Reads values until code 100 or 0; code 101 starts a new group, values before the first group are skipped
    public final TypedValue readGroups(DxfTokenReader2 dxfTokenReader, TypedValue typedValue) {
        EntityGroup currentGroup = null;
        while (typedValue.getSize() != 100 && typedValue.getSize() != 0) {
            if (typedValue.getSize() == 101) {
                currentGroup = new EntityGroup();
                groups.addItem(currentGroup);
            } else if (currentGroup != null) {
                currentGroup.getEntities().addItem(typedValue);
            }

            typedValue = dxfTokenReader.readNext();
        }

        return typedValue;
    }
}
