/*
 * Color effect that replaces the green channel with the stored value scaled to 0–255 and keeps
 * alpha, red and blue. It writes that value as the "green" attribute.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

final class GreenTransformEffect extends DoubleValueProperty {
  @Override
  public final Color2 transform(Color2 color) {
    // A value of 1.0 gives a green of 255 and 0.2 gives 51.
    return new Color2(color.getAlpha(), color.getRed(), MathUtils.roundToInt(255.0*getValue()), color.getBlue());
  }

  @Override
  public final int getDepth() {
    return 9;
  }

  @Override
  protected final DoubleValueProperty createCopy() {
    return new GreenTransformEffect();
  }

  @Override
  public final void setAttribute(String name, WordprocessingXmlWriter writer) {
    writeDoubleAttribute("green", name, this.getValue(), writer);
  }
}
