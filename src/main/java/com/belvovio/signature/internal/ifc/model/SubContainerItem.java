/*
 * Empty subtype of ContainerItem that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

public interface SubContainerItem extends ContainerItem {}
