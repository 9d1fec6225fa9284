/*
 * Replaces a value whose single item reads "inherit", in any case, with the parent's value for the
 * same attribute from the resolver; any other value is returned unchanged.
 */
package com.belvovio.signature.internal.codec.core.pd.internal.valuefilters;

import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.codec.core.pd.internal.propertydescriptors.PropertyDescriptor2;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;

public abstract class InheritableValueFilter {

    public Value resolveInherit(int attribute, Value value, PropertyDescriptor2 descriptor, PropertyResolver resolver) {
        // Only single-item values are checked, so "inherit" inside a longer list is left as is.
        if (value.getItems().size() == 1) {
            Value first = (Value) value.getItems().get_Item(0);
            String input = first.asString();

            if (input != null && StringHelper.equalsIgnoreCase(input, "inherit")) {
                // Subclasses that override resolveInherit skip this step unless they call super.
                value = resolver.resolveFromParent(attribute);
            }
        }

        return value;
    }

}
