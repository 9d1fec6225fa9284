package com.belvovio.signature.internal.c.a.s.internal.validation;

/**
 * Marker type with no members; NodeCollection2 keeps children of this type.
 */
public interface ValidationNode {
}
