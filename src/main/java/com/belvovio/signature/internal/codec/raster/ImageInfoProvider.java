/*
 * Supplies an ImageInfo, taking a readPixels flag from the caller.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.imaging.data.ImageInfo;

public interface ImageInfoProvider {
  public ImageInfo getImageInfo(boolean readPixels);
}
