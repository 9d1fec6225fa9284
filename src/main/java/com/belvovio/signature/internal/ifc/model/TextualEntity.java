/*
 * ViewItem subtype declaring nothing further of its own.
 */
package com.belvovio.signature.internal.ifc.model;

public interface TextualEntity extends ViewItem {
}
