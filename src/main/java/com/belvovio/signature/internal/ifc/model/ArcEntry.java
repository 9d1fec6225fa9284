/*
 * Declares no members; extending ContainerEntity makes implementers DrawableEntity and
 * EntityCollection too.
 */
package com.belvovio.signature.internal.ifc.model;

public interface ArcEntry extends ContainerEntity {
}
