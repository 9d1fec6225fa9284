/*
 * Empty subtype of SurfaceEntity that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

public interface ValueItem extends SurfaceEntity {}
