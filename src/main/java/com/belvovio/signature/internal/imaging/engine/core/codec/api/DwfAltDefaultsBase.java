/*
 * Declares an empty interface; DwfPackage types its alternate-defaults field with it.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.api;

public interface DwfAltDefaultsBase {
}
