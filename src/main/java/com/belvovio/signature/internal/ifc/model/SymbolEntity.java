/*
 * BaseEntity subtype with no members, hence also ExtendedProductEntry.
 */
package com.belvovio.signature.internal.ifc.model;

public interface SymbolEntity extends BaseEntity {
}
