/*
 * Empty subtype of VolumeItem that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

public interface SolidItem extends VolumeItem {}
