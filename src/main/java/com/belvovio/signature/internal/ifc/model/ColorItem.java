/*
 * Empty subtype of NodeItem that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

public interface ColorItem extends NodeItem {}
