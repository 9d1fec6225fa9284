/*
 * Resolves a compound property value from its children. A lone child whose text is "inherit" gives
 * the inherited value for the property from the property list. Otherwise each child is offered to
 * the factory in order, and the first non-null result is returned. The child iterator is disposed
 * afterwards if it implements IDisposable.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.core.api.compat.ms.System.StringHelper;

import java.util.Iterator;

public class ChildResolver implements Resolver {

    /**
     * The only check is against the child count, so index 0 on a one-child list returns that
     * child, and an index at or past the size gives null.
     */
    protected final LengthValue getChild(LengthValue value, int index) {
        if (value.getChildren().size() > index) {
            return value.getChildren().get_Item(index);
        } else {
            return null;
        }
    }

    @Override
    public LengthValue resolve(final int propertyId, final LengthValue value, final PropertyFactory factory, final FoPropertyList list) {
        // Only a value with exactly one child can mean "inherit"; any other child count skips
        // straight to resolving the children one by one.
        if (value.getChildren().size() == 1) {
            final LengthValue child = this.getChild(value, 0);
            final String name = child.getText();
            if (name != null && StringHelper.areEqual(name, "inherit")) {
                return list.getInherited(propertyId);
            }
        }
        return this.resolveChildren(propertyId, value, factory, list);
    }

    protected LengthValue resolveChildren(final int propertyId, final LengthValue value, final PropertyFactory factory, final FoPropertyList list) {
        LengthValue value2 = null;
        Iterator<LengthValue> iterator = value.getChildren().iterator();
        try {
            // The loop stops at the first child the factory turns into a non-null value, so later
            // children are never offered.
            while (iterator.hasNext()) {
                final LengthValue value3 = iterator.next();
                value2 = factory.make(list, value3, null);
                if (value2 != null) {
                    break;
                }
            }
        } finally {
            // Disposal sits in finally so the iterator is still released when factory.make throws
            // part-way through the loop.
            if (TypeHelper.as(iterator, IDisposable.class) != null) {
                ((IDisposable)iterator).dispose();
            }
        }
        // This is null when there are no children or when the factory returned null for every
        // child.
        return value2;
    }
}
