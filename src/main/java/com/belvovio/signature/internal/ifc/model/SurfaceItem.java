/*
 * Empty subtype of FaceItem that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

public interface SurfaceItem extends FaceItem {}
