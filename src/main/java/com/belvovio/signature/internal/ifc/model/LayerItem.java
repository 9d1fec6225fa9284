/*
 * Empty subtype of DrawableEntity that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

public interface LayerItem extends DrawableEntity {}
