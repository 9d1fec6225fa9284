/*
 * Declares an empty interface for the version values that matchers, selectors and sinks pass
 * between them.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.api;

public interface PackageVersion {
}
