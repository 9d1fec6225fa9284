/*
 * Adds nothing to Entity2, so implementers are Entity2 and therefore Labeled.
 */
package com.belvovio.signature.internal.ifc.model;

public interface BlockEntity extends Entity2 {
}
