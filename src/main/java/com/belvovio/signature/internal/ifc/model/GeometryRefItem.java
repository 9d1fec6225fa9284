/*
 * Empty subtype of GeometryItem that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

public interface GeometryRefItem extends GeometryItem {}
