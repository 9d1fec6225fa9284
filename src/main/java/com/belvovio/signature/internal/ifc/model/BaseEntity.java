/*
 * Declares no members of its own; any implementer must satisfy ExtendedProductEntry.
 */
package com.belvovio.signature.internal.ifc.model;

public interface BaseEntity extends ExtendedProductEntry {
}
