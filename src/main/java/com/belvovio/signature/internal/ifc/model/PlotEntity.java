/*
 * EntityCollection subtype with no members, so implementers are also Labeled.
 */
package com.belvovio.signature.internal.ifc.model;

public interface PlotEntity extends EntityCollection {
}
