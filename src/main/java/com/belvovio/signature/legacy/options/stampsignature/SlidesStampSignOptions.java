package com.belvovio.signature.legacy.options.stampsignature;

import com.belvovio.signature.utils.common.Public;

/**
 * This class provides stamp signing options for Slides documents.
 * A sub-class of {@link StampSignOptions}
 */
public class SlidesStampSignOptions extends StampSignOptions {

  /**
   * Creates an instance of {@link SlidesStampSignOptions}
   */
  @Public
  public SlidesStampSignOptions() {
  }
}
