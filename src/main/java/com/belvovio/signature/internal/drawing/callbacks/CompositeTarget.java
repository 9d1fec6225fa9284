/*
 * Joins ReadableTarget, TileHolder and ContextApplier into one type and adds no members of its
 * own.
 */
package com.belvovio.signature.internal.drawing.callbacks;

public interface CompositeTarget extends ReadableTarget, TileHolder, ContextApplier {
}
