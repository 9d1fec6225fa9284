package com.belvovio.signature.internal.c.a.t;

/**
  Represents a collection of VBAProject modules.
*/
public class VbaModuleCollection extends ReadOnlyCollectionBase<VbaModule> {
    VbaModuleCollection() {
    }
}
