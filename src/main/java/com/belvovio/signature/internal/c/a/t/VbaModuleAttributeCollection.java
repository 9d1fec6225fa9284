/*
 * Read-only collection of VBA module attributes that same-package code builds empty or around a
 * given list, inheriting all behavior from ReadOnlyCollectionBase.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.modules.project.private_.Collections.Generic.IGenericList;

/**
  Represents a VBAProject module attributes collection
*/
public class VbaModuleAttributeCollection extends ReadOnlyCollectionBase<VbaModuleAttribute> {
    VbaModuleAttributeCollection() {
        super();
    }

    VbaModuleAttributeCollection(IGenericList<VbaModuleAttribute> items) {
        super(items);
    }
}
