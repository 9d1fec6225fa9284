/*
 * Empty subtype of EntityCollection that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

public interface ReferenceItem extends EntityCollection {}
