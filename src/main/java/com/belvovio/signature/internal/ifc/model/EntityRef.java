package com.belvovio.signature.internal.ifc.model;

/**
 * Memberless subtype of SymbolEntity, hence also BaseEntity and ExtendedProductEntry.
 */
public interface EntityRef extends SymbolEntity {
}
