/*
 * Declares an empty interface with no methods; DwfPackage implements it.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.api;

public interface ResourceCloser {
}
