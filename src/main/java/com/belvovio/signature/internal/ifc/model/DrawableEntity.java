/*
 * Memberless subtype of EntityCollection, so every implementer is also Labeled.
 */
package com.belvovio.signature.internal.ifc.model;

public interface DrawableEntity extends EntityCollection {
}
