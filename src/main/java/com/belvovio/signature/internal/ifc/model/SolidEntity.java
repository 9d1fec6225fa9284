/*
 * DrawableEntity subtype with no members, hence also EntityCollection and Labeled.
 */
package com.belvovio.signature.internal.ifc.model;

public interface SolidEntity extends DrawableEntity {
}
