/*
 * Empty subtype of BoundaryItem that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

public interface InnerBoundaryItem extends BoundaryItem {}
