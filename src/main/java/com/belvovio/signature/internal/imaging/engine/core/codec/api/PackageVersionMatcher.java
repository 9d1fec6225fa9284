/*
 * Declares a single-method contract that maps a StreamSlice signature to one PackageVersion.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.api;

import com.belvovio.signature.internal.drawing.text.StreamSlice;

public interface PackageVersionMatcher {
    PackageVersion match(StreamSlice sig);
}
