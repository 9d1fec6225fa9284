/*
 * Declares a sink that can duplicate itself and write a stream slice together with an array of
 * package versions.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.api;

import com.belvovio.signature.internal.drawing.text.StreamSlice;

public interface PackageSink {
    PackageSink copy();

    void write(StreamSlice token, PackageVersion[] vs);
}
