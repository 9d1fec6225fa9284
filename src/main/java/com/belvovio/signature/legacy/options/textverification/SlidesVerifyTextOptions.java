/*
 * Verify-text options that add nothing to VerifyTextOptions but an option type of 1, an empty
 * default text and their own toString.
 */
package com.belvovio.signature.legacy.options.textverification;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Slides verify options
 */
public class SlidesVerifyTextOptions extends VerifyTextOptions {

  @Public
  public SlidesVerifyTextOptions() {
    super(1);
    super.setText(StringExtensions.Empty);
  }

  @Public
  public SlidesVerifyTextOptions(String text) {
    // The no-argument constructor runs first, and the given text, even null, then overwrites its
    // empty default.
    this();
    super.setText(text);
  }

  @Override
  @Public
  public String toString() {
    return StringExtensions
        .format("SlidesVerifyTextOptions: VerifyAllPages={0}, Text={1}, PageN = {2}",
            super.getVerifyAllPages(), super.getText(),
            super.getDocumentPageNumber());
  }
}
