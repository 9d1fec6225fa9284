/*
 * Holds a name wrapped in a ValueHolder and a TypedList of AssignedEntry objects, and exposes both
 * through the EntityGroupItem methods it overrides. getLabel unwraps the holder's value, and
 * getEntityList retypes the entry list as AssignableItem through an anonymous converter that
 * returns each entry unchanged. The MethodOrder sortIndex values rank the four accessors, and each
 * accessor carries an EntityLabel string. Neither field is assigned anywhere in this class, so on
 * a new instance both getNameItem and getAssignedItems return null.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.core.impl.api.data.entities.AssignableItem;
import com.belvovio.signature.internal.core.common.framework.formats.entities.Converter;
import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;
import com.belvovio.signature.internal.core.common.framework.formats.entities.TypedList;
import com.belvovio.signature.internal.core.impl.api.data.entities.elements.components.AssignedEntry;
import com.belvovio.signature.internal.core.impl.api.data.entities.elements.components.ValueHolder;
import com.belvovio.signature.internal.lib.cad.core.drawing.annotations.Dispatch;
import com.belvovio.signature.internal.lib.cad.core.drawing.annotations.Visible;
import com.belvovio.signature.internal.ifc.model.EntityGroupItem;
import com.belvovio.signature.internal.ifc.model.MethodOrder;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class SignatureAssignedItemsNode extends LabeledBase implements EntityGroupItem {
    /**
     * Null on a new instance, and getLabel treats a null holder as having no label.
     */
    private ValueHolder name;
    /**
     * Must be non-null before getEntityList runs, because that method calls convert on it without
     * a null check.
     */
    private TypedList<AssignedEntry> assignedItems;

    public SignatureAssignedItemsNode() {
    }

    @MethodOrder(sortIndex = 0)
    @EntityLabel(name = "getNameFromInterface_internalized")
    @Override
    public final String getLabel() {
        return (getNameItem() == null) ? null : getNameItem().getValue();
    }

    @MethodOrder(sortIndex = 1)
    @EntityLabel(name = "getAssignedItemsFromInterface_internalized")
    @Override
    public final TypedList<AssignableItem> getEntityList() {
        return getAssignedItems().convert(AssignableItem.class, new Converter() {
            @EntityLabel(name = "invoke")
            public AssignableItem convert(AssignedEntry item) {
                return item;
            }

            @Override
            @EntityLabel(name = "invoke")
            public Object invoke(Object value) {
                return convert((AssignedEntry) value);
            }
        });
    }

    @MethodOrder(sortIndex = 2)
    @Visible
    @EntityLabel(name = "getName")
    public final ValueHolder getNameItem() {
        return name;
    }

    @MethodOrder(sortIndex = 6)
    @Visible
    @Dispatch(targetClass = AssignedEntry.class)
    @EntityLabel(name = "getAssignedItems")
    public final TypedList<AssignedEntry> getAssignedItems() {
        // Returns the field itself, so callers work on the same list this object holds.
        return assignedItems;
    }


}
