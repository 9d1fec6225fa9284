package com.belvovio.signature.internal.c.a.a.g.imaging2;

/**
 * Describes a collection of entities contained by a container object.
 */
public interface ReadableItemSet extends ItemSet {
}
