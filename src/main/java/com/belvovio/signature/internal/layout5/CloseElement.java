/*
 * A path element that marks the target geometry as closed when it is applied, and is written out
 * as an empty a:close element. Copies are shallow clones.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;

final class CloseElement implements Copyable, Cloneable {
  @Override
  public final Copyable copy() {
    return(CloseElement)this.memberwiseClone();
  }

  @Override
  public final void applyFlag(PlaneLayout slide, GraphicsPath2 geometry) {
    geometry.setClosed(true);
  }

  @Override
  public final void writeXml(WordprocessingXmlWriter writer) {
    writer.writeEmptyElement("a:close");
  }

  /**
   * Wraps Object.clone so that copy() does not have to declare the checked exception.
   */
  private Object memberwiseClone() {
    try {
      return this.clone();
    } catch (CloneNotSupportedException ex) {
      throw new IllegalStateException(ex);
    }
  }
}
