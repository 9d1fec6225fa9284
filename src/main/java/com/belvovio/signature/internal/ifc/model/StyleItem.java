/*
 * Empty subtype of SheetItem that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

public interface StyleItem extends SheetItem {}
