/*
 * Declares no methods; implementing it only tags a type.
 */
package com.belvovio.signature.internal.rendering;

public interface Marker {
}
