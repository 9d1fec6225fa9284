/*
 * Fixes a plot package version to a new GraphicResourcePackager and a new PlotResourceCache.
 * Callers supply only the version string, which PackageVersionBase rejects when it is null or
 * empty.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.versions;

import com.belvovio.signature.internal.imaging.engine.core.codec.caches.PlotResourceCache;
import com.belvovio.signature.internal.imaging.engine.core.codec.packagers.GraphicResourcePackager;

public class PlotPackageVersion extends PackageVersionBase {

    public PlotPackageVersion(String version) {
        super(version, new GraphicResourcePackager(), new PlotResourceCache());
    }
}
