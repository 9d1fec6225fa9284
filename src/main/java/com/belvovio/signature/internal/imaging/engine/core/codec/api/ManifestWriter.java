/*
 * Declares an empty interface; DwfPackage stores the same DwfManifest in a writer field of this
 * type.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.api;

public interface ManifestWriter {
}
