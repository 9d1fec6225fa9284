/*
 * Empty subtype of Entity2 that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

public interface RegionItem extends Entity2 {}
