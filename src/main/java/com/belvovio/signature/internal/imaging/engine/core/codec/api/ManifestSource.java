/*
 * Declares an empty interface; DwfPackage stores its DwfManifest in a field of this type.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.api;

public interface ManifestSource {
}
