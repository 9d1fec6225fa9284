package com.belvovio.signature.internal.c.a.t;

/**
  Represents a collection of references.
*/
public class VbaReferenceCollection extends ReadOnlyCollectionBase<VbaReference> {
    VbaReferenceCollection() {
    }
}
