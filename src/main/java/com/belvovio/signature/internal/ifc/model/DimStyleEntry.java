/*
 * Declares no members; it only narrows ViewLayerItem into its own type.
 */
package com.belvovio.signature.internal.ifc.model;

public interface DimStyleEntry extends ViewLayerItem {
}
