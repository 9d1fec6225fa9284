/*
 * Declares an empty interface with no methods or constants of its own.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.api;

public interface PackageManager {
}
