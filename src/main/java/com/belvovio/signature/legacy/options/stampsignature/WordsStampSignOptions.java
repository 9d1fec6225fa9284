package com.belvovio.signature.legacy.options.stampsignature;

import com.belvovio.signature.utils.common.Public;

/**
 * This class provides stamp signing options for Words documents.
 * A sub-class of {@link StampSignOptions}
 */
public class WordsStampSignOptions extends StampSignOptions {

  /**
   * Creates an instance of {@link WordsStampSignOptions}
   */
  @Public
  public WordsStampSignOptions() {
  }
}
