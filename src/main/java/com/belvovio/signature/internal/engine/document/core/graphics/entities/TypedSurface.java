/*
 * Marker subtype of Typed that BaseSurface implements.
 */
package com.belvovio.signature.internal.engine.document.core.graphics.entities;

public interface TypedSurface extends Typed
{
}
