/*
 * ElementItem subtype with no members of its own.
 */
package com.belvovio.signature.internal.ifc.model;

public interface ObjectHandle extends ElementItem {
}
