/*
 * Memberless subtype of DrawableEntity, and through it of EntityCollection and Labeled.
 */
package com.belvovio.signature.internal.ifc.model;

public interface ContainerEntity extends DrawableEntity {
}
