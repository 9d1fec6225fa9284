/*
 * Read-only collection of integer field ids; only code in this package can build one, from a
 * supplied list.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericList;

public class ResourceUsageViewFieldCollection extends ReadOnlyCollectionBase<Integer> {
    ResourceUsageViewFieldCollection(IGenericList<Integer> list) {
        super(list);
    }
}
