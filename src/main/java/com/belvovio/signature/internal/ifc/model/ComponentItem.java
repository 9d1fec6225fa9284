/*
 * Empty subtype of ContainerEntity that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

public interface ComponentItem extends ContainerEntity {}
