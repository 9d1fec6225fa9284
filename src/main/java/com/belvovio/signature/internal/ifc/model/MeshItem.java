/*
 * Empty subtype of ObjectItem that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

public interface MeshItem extends ObjectItem {}
