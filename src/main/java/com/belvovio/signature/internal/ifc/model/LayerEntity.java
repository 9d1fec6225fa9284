/*
 * Declares no members; it only narrows ViewItem into its own type.
 */
package com.belvovio.signature.internal.ifc.model;

public interface LayerEntity extends ViewItem {
}
