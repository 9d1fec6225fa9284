package com.belvovio.signature.internal.c.a.a.g.records6;

/**
 * Placeholder object.
 */
public class PlaceholderObject extends MetaObject2 {
}
