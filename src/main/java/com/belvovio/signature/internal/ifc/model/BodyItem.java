/*
 * Empty subtype of EntityItem that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

public interface BodyItem extends EntityItem {}
