/*
 * Empty subtype of NamedItem; SubContainerItem extends it without additions.
 */
package com.belvovio.signature.internal.ifc.model;

public interface ContainerItem extends NamedItem {}
