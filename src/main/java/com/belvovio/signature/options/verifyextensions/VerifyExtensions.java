package com.belvovio.signature.options.verifyextensions;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.verify.VerifyOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Verify extensions. This abstract class represents verify extensions for all
 * signature types.
 */
public abstract class VerifyExtensions {

  private VerifyOptions options;

  /**
   * Gets the Options.
   */
  final VerifyOptions getOptions() {
    // This getter is package-private, so code outside this package can set the options but not
    // read them back.
    return options;
  }

  /**
   * Sets the Options.
   */
  public final void setOptions(VerifyOptions value) {
    options = value;
  }

  @Public
  public VerifyExtensions() {
    // Options start null, and subclasses inherit this default.
    setOptions(null);
  }

  /**
   * Returns string representation for the signature extensions
   */
  @Override
  @Public
  public String toString() {
    return StringExtensions
        .format("VerifyExtensions.Options:{0}", getOptions());
  }
}
