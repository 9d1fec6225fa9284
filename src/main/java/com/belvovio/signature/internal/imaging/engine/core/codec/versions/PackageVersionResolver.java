/*
 * Adapts a PackageVersionSelector, which reports its match through an array used as an out
 * parameter. The resolver returns the matched PackageVersion, or null when there is no match.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.versions;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.PackageVersion;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.PackageVersionMatcher;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.PackageVersionSelector;

public class PackageVersionResolver implements PackageVersionMatcher {

  /**
   * The selector is not checked for null, so a null selector makes the first resolve call throw
   * NullPointerException.
   */
  private PackageVersionSelector matcher;

  public PackageVersionResolver(PackageVersionSelector matcher) {
    this.matcher = matcher;
  }

  @Override
  public final PackageVersion resolve(StreamSlice stream) {
    // This one-element array acts as the out parameter that select fills in.
    PackageVersion[] selector = new PackageVersion[]{null};

    boolean result = this.matcher.select(stream, selector);

    PackageVersion version = selector[0];
    // The selected value is returned only when select returns true. Otherwise the method returns
    // null, even if select filled the array.
    if (result)
      return version;

    return null;
  }
}
