/*
 * Declares no methods; implementing it adds only the type itself.
 */
package com.belvovio.signature.internal.visitor;

public interface Marker {
}
