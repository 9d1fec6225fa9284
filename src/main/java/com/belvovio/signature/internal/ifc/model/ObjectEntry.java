/*
 * Memberless TextualEntity subtype, so implementers are also ViewItem.
 */
package com.belvovio.signature.internal.ifc.model;

public interface ObjectEntry extends TextualEntity {
}
