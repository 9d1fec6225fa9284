/*
 * Declares a single-method contract that takes a StreamSlice signature and a PackageVersion array
 * and returns a boolean decision.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.api;

import com.belvovio.signature.internal.drawing.text.StreamSlice;

public interface PackageVersionSelector {
    boolean select(StreamSlice sig, PackageVersion[] vs);
}
