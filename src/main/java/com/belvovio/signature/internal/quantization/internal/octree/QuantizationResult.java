package com.belvovio.signature.internal.quantization.internal.octree;

import com.belvovio.signature.internal.bitmap.ArgbBitmap;
import com.belvovio.signature.internal.bitmap.ArgbColor;
import com.belvovio.signature.internal.codec.core.imaging.internal.maps.CountMap;

/**
 * Represents the encoded bitmap, a quantization of the source image.
 */
class QuantizationResult {
  /**
   * The quantized image.
   */
  private ArgbBitmap image;
  /**
   * The number of pixels per color of the image.
   */
  private CountMap<ArgbColor, Integer> colorCounts;

  /**
   * Gets the image.
   */
  public ArgbBitmap getImage() {
    // Null until encode completes; an aborted encode returns a result with this unset.
    return this.image;
  }

  /**
   * Sets the image.
   */
  public void setImage(ArgbBitmap image) {
    this.image = image;
  }

  /**
   * Gets the color counts of the image.
   */
  public CountMap<ArgbColor, Integer> getColorCounts() {
    // Null until encode completes; an aborted encode leaves it unset, as with the image.
    return this.colorCounts;
  }

  /**
   * Sets the color counts of the image.
   */
  public void setColorCounts(CountMap<ArgbColor, Integer> colorCounts) {
    this.colorCounts = colorCounts;
  }
}
