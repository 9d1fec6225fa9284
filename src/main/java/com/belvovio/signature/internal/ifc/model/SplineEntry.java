/*
 * Declares no members; it only narrows NamedItem into its own type.
 */
package com.belvovio.signature.internal.ifc.model;

public interface SplineEntry extends NamedItem {
}
