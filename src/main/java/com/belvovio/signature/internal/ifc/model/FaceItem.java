/*
 * Empty subtype of FaceCollection; ShellItem and SurfaceItem extend it.
 */
package com.belvovio.signature.internal.ifc.model;

public interface FaceItem extends FaceCollection {}
