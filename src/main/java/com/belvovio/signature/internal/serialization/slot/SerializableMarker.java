/*
 * Empty interface; SerializerFactory serializes matching types as their base type.
 */
package com.belvovio.signature.internal.serialization.slot;

public interface SerializableMarker {
}
