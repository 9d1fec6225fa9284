/*
 * Declares an empty interface with no methods, so implementing it adds only a type.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.markers;

public interface Marker
{
}
