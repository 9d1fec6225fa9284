package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class InvGammaTransform extends AbstractKeyedValue {
  @Override
  public final ContentNavigator getNext() {
    return new InvGammaTransform();
  }

  /**
   * Writes an empty element under the given prefix; for example prefix "a" gives a:invGamma.
   */
  @Override
  public final void setAttribute(String prefix, WordprocessingXmlWriter writer) {
    writer.writeEmptyElement(StringUtil.format("{0}:invGamma", prefix));
  }

  @Override
  public final int getDepth() {
    return 16;
  }
}
