/*
 * Empty subtype of EdgeItem that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

public interface ShapeItem extends EdgeItem {}
