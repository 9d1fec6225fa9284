/*
 * A BorderSpec2 that sets its native border on the target of a given StrokeStyle and copies itself
 * through copyFrom on a new instance.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

final class ElementCopy extends BorderSpec2 {
    public final void applyTo(StrokeStyle style) {
      style.getTarget().setBorder(this.toNativeBorder());
   }

    public final BorderSpec2 copy() {
      ElementCopy result;
      this.copyFrom(result = new ElementCopy());
      return result;
   }
}
