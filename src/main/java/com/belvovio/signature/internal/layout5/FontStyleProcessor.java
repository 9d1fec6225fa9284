/*
 * Style rule that adds a font-style entry set to italic to the given style collection and ignores
 * the flags.
 */
package com.belvovio.signature.internal.layout5;

final class FontStyleProcessor extends AlignmentCssRule {
  @Override
  protected final void applyStyle(final FlagsProvider flags, final StyleCollection2 styles) {
    styles.setStyle(new NamedEntry("font-style", CssValue.italic));
  }
}
