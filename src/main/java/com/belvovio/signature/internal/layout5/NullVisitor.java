package com.belvovio.signature.internal.layout5;

final class NullVisitor extends AlignmentCssRule {
  /**
   * Applies no style; the target is left unchanged.
   */
  @Override
  protected final void applyStyle(FlagsProvider target, StyleCollection2 styles) {
  }
}
