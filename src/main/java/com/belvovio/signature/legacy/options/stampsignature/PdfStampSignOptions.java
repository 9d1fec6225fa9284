package com.belvovio.signature.legacy.options.stampsignature;

import com.belvovio.signature.utils.common.Public;

/**
 * This class provides stamp signing options for PDF documents. A sub-class of {@link StampSignOptions}
 */
public class PdfStampSignOptions extends StampSignOptions {

  /**
   * Creates an instance of {@link PdfStampSignOptions}.
   */
  @Public
  public PdfStampSignOptions() {
    // c(true) runs after the base stamp initialization, so it applies on top of those defaults.
    this.c(true);
  }

  /**
   * Creates an instance of {@link PdfStampSignOptions}
   *
   * @param left Left indentation.
   * @param top Top indentation.
   * @param width The rectangle width.
   * @param height The rectangle height.
   */
  @Public
  public PdfStampSignOptions(int left, int top, int width, int height) {
    // The superclass constructor already applies these four values. The calls below set them again
    // through the same setters.
    super(left, top, width, height);
    setLeft(left);
    setTop(top);
    setWidth(width);
    setHeight(height);
    this.c(true);
  }
}
