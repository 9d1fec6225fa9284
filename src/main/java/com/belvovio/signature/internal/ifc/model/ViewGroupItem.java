/*
 * Empty subtype of ViewItem that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

public interface ViewGroupItem extends ViewItem {}
