/*
 * Empty subtype of ElementItem that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

public interface LightItem extends ElementItem {}
