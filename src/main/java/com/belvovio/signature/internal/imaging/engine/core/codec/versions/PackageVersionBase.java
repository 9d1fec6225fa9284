/*
 * Validates and stores the three parts of a package version: a version string, the packager that
 * unpacks streams, and the package manager that holds unpacked resources. Each subclass chooses
 * which manager it passes.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.versions;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.engine.core.codec.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.PackageManager;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.Packager;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.PackageVersion;

abstract class PackageVersionBase implements PackageVersion {

  private String version;
  private Packager packager;
  private PackageManager packageManager;

  protected PackageVersionBase(String version, Packager packager, PackageManager packageManager) {
    // Empty and null versions are both rejected, and both are reported with ArgumentNullException2
    // naming version.
    if (StringUtils.isNullOrEmpty(version))
      throw new ArgumentNullException2("version");
    if (packager == null)
      throw new ArgumentNullException2("packager");
    if (packageManager == null)
      throw new ArgumentNullException2("packageManager");

    // The fields are assigned only after all three checks pass, so a failed check leaves nothing
    // stored.
    this.version = version;
    this.packager = packager;
    this.packageManager = packageManager;
  }
}
