/*
 * Holds the element and attribute names for a DWF manifest, on top of the shared names in
 * ManifestNames. The constructor fixes the three root values passed to ManifestNames. It also lets
 * a caller replace the default manifest file name.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.manifests;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.ManifestSource;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.ManifestWriter;

public class DwfManifest extends ManifestNames implements ManifestSource, ManifestWriter {
  private String manifestFileName = "manifest.xml";
  private String interfaces = "Interfaces";
  private String sections = "Sections";
  private String dependencies = "Dependencies";
  private String dependency = "Dependency";
  private String interfaceItem = "Interface";
  private String section = "Section";
  private String source = "Source";
  private String toc = "Toc";
  private String provider = "provider";
  private String sectionIndex = "sectionIndex";

  public DwfManifest() {
    this(StringUtils.EMPTY);
  }

  public DwfManifest(String name) {
    // Because of the parameter order in ManifestNames, rootId becomes Manifest, rootName becomes
    // dwf and rootObject becomes DWF-Manifest:6.0.
    super("Manifest", "dwf", "DWF-Manifest:6.0");
    // A null or empty name keeps the default manifest.xml, and any other name replaces it.
    if (!StringUtils.isNullOrEmpty(name))
      this.manifestFileName = name;
  }
}
