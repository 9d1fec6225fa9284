/*
 * Holds a name and a list of assigned items, exposing them through final getters ordered by
 * MethodOrder indexes 0, 4, 8 and 9. getLabel derives its label from the name's value and yields
 * null when no name is set, while getEntityList re-types the assigned items as ValueHolder through
 * an anonymous Converter.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.core.common.framework.formats.entities.Converter;
import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;
import com.belvovio.signature.internal.core.common.framework.formats.entities.TypedList;
import com.belvovio.signature.internal.core.common.framework.formats.entities.ValueHolder;
import com.belvovio.signature.internal.impl.common.shared.document.structure.parts.values.AssignedItem;
import com.belvovio.signature.internal.impl.common.shared.document.structure.parts.values.NameItem;
import com.belvovio.signature.internal.ifc.model.EntityGroupItem;
import com.belvovio.signature.internal.ifc.model.MethodOrder;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.lib.cad.core.drawing.annotations.Dispatch;
import com.belvovio.signature.internal.lib.cad.core.drawing.annotations.Visible;

public class SignatureItemHolder extends LabeledBase implements
        EntityGroupItem {
    /**
     * May be null; getLabel checks for that before reading its value.
     */
    private NameItem name;

    /**
     * getEntityList calls convert on this without a null check, so it must be set before that
     * call.
     */
    private TypedList<AssignedItem> assignedItems;

    @MethodOrder(sortIndex = 0)
    @Visible
    @EntityLabel("getName")
    public final NameItem getName() {
        return name;
    }

    @MethodOrder(sortIndex = 4)
    @Visible
    @Dispatch(targetClass = AssignedItem.class)
    @EntityLabel("getAssignedItems")
    public final TypedList<AssignedItem> getAssignedItems() {
        return assignedItems;
    }

    @Override
    @MethodOrder(sortIndex = 8)
    @EntityLabel("getNameFromInterface_internalized")
    public final String getLabel() {
        // With no name the label is null; otherwise it is the name's own value.
        return getName() == null ? null : getName().getValue();
    }

    // exposes the assigned items as plain value holders
    @Override
    @MethodOrder(sortIndex = 9)
    @EntityLabel("getAssignedItemsFromInterface_internalized")
    public final TypedList<ValueHolder> getEntityList() {
        return getAssignedItems().convert(ValueHolder.class, new Converter() {
            @EntityLabel("invoke")
            public ValueHolder convert(AssignedItem item) {
                // Each item passes through unchanged, which compiles because AssignedItem is
                // assignable to ValueHolder.
                return item;
            }

            @Override
            @EntityLabel("invoke")
            public Object invoke(Object value) {
                return convert((AssignedItem) value);
            }
        });
    }
}
