/*
 * Declares no members; it only narrows EdgeItem into its own type.
 */
package com.belvovio.signature.internal.ifc.model;

public interface LinetypeEntity extends EdgeItem {
}
