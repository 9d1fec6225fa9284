/*
 * Builds a package from a path. The constructor creates DwfDefaults, DwfAltDefaults and an empty
 * DwfContent, then creates one DwfManifest for that path and stores it in both the source field
 * and the writer field. The no-argument constructor delegates with StringUtils.DEFAULT_TEXT as the
 * path.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.impl;

import com.belvovio.signature.internal.imaging.engine.core.codec.altdefaults.DwfAltDefaults;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.DwfAltDefaultsBase;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.DwfDefaultsBase;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.DwfRecord;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.ManifestSource;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.ManifestWriter;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.ResourceCloser;
import com.belvovio.signature.internal.imaging.engine.core.codec.defaults.DwfDefaults;
import com.belvovio.signature.internal.imaging.engine.core.codec.manifests.DwfManifest;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class DwfPackage implements ResourceCloser {
    private DwfRecord content;

    private DwfDefaultsBase defaults;

    private DwfAltDefaultsBase altDefaults;

    private ManifestSource source;
    private ManifestWriter writer;

    /**
     * Delegates to the path constructor so that both constructors set up every field the same way.
     */
    public DwfPackage() {
          this(StringUtils.DEFAULT_TEXT);
    }

    public DwfPackage(String path) {
        this.defaults = new DwfDefaults();
        this.altDefaults = new DwfAltDefaults();
        // Only the manifest receives the path; the defaults and the content are built without it.
        this.content = new DwfContent();

        // The manifest serves as both the source and the writer
        DwfManifest manifest = new DwfManifest(path);
        this.source = manifest;
        this.writer = manifest;
    }

}
