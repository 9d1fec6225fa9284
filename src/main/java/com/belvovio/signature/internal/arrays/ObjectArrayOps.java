/*
 * Creates and fills arrays of the reference type given at construction. Element types that
 * implement NullableChecks get a separate Clone() result in each slot, taken from the supplied
 * value or from a TypeHelper-created instance. Any other type stores the one supplied reference in
 * every slot.
 */
package com.belvovio.signature.internal.arrays;

import com.belvovio.signature.internal.array.NullableChecks;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.shared.runtime.core.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shared.runtime.core.internal.sync.DefaultValues;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * Operations on object arrays.
 */
class ObjectArrayOps implements ArrayOpsFactory.ArrayOps {

    /**
     * The array component type.
     */
    private final Class<?> elementType;

    /**
     * Sets the array component type.
     *
     * @param elementType the array component type
     */
    ObjectArrayOps(Class<?> elementType) {
        this.elementType = elementType;
    }

    @Override
    public Object newArray(int n, Object init) {
        Object r;
        // equalsDefault is true when init is not value-equal to the element type's default from
        // DefaultValues.
        boolean equalsDefault = !TypeUtils.valueEquals(init, DefaultValues.getOrCreate(elementType));
        // Clones of init are made only when init is non-null and differs from that default;
        // otherwise TypeHelper.createArray builds the array.
        if (NullableChecks.class.isAssignableFrom(elementType)) {
            // Object proxy
            if (equalsDefault && init != null) {
                NullableChecks init0 = (NullableChecks) init;
                r = Array.newInstance(elementType, n);
                for (int i = 0; i < n; i++) {
                    ((Object[]) r)[i] = init0.Clone();
                }
            }
            else {
                r = TypeHelper.createArray(elementType, new int[]{n});
            }
        }
        else {
            // Regular object
            r = Array.newInstance(elementType, n);
            // A null init leaves every slot null, and a non-null one is shared by reference across
            // all slots.
            if (init != null) {
                // Non-null init
                Arrays.fill((Object[]) r, init);
            }
        }
        return r;
    }

    @Override
    public void fill(Object r0, Object v) {
        Object[] r1 = (Object[]) r0;
        if (NullableChecks.class.isAssignableFrom(elementType)) {
            // Object proxy
            if (v != null) {
                NullableChecks v0 = (NullableChecks) v;
                for (int i = 0; i < r1.length; i++) {
                    r1[i] = v0.Clone();
                }
            }
            else {
                // With a null v, one TypeHelper-created instance serves as the template, and each
                // slot receives its own Clone() of it.
                NullableChecks v0 = (NullableChecks) TypeHelper.createInstance(elementType);
                for (int i = 0; i < r1.length; i++) {
                    r1[i] = v0.Clone();
                }
            }
        }
        else {
            // Regular object
            Arrays.fill(r1, v);
        }
    }

}
