/*
 * Builds a package version that pairs the given packager with a new ExtendedResourceCache.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.versions;

import com.belvovio.signature.internal.imaging.engine.core.codec.api.Packager;
import com.belvovio.signature.internal.imaging.engine.core.codec.caches.ExtendedResourceCache;

public class ExtendedPackageVersion extends PackageVersionBase {
    public ExtendedPackageVersion(String version, Packager packager) {
        // Each instance gets its own cache, and PackageVersionBase checks the version and the
        // packager.
        super(version, packager, new ExtendedResourceCache());
    }
}
