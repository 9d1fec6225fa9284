/*
 * Lets script code read a NodeCollection2 by index. compute converts the index to an int32 and
 * fetches that item, wrapping the node with its runtime type or returning the null value when
 * there is none. An index that fails conversion is passed to thisObj.combine instead. apply
 * ignores writes, so assigning through an index has no effect on the collection.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.javascript.IndexedAccessor;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.dom2.NodeCollection2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ElementResolver extends ExtensionObject implements IndexedAccessor {
    private static final TypeInfo2 typeInfo = TypeHelper.getTypeInfo(ElementResolver.class);

    @Override
    public final Value compute(Value thisObj, Value index) {
        int idx = 0;
        try {
            // A RuntimeException from the conversion means the key is not numeric, so the lookup
            // falls back to combine with the original index.
            idx = index.toInt32();
        } catch (RuntimeException e) {
            return thisObj.combine(index);
        }

        // thisObj must hold a NodeCollection2, otherwise the cast throws ClassCastException.
        Node2 node = ((NodeCollection2) thisObj.getValue()).getItem(idx);
        return node == null ? nullValue() : wrapObject(node, ObjectUtils.getType(node));
    }

    @Override
    public final void apply(Value thisObj, Value index, Value value) {
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return typeInfo;
    }

    @Override
    public void run() {
    }
}
