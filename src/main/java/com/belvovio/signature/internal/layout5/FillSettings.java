/*
 * Pairs a fill format with an outline collection. getFill lazily creates a ShapeFillFormat, so it
 * never returns null even after setFill(null), but the outline has no default.
 */
package com.belvovio.signature.internal.layout5;

final class FillSettings {
   private FillFormat2 fill;
   private NodeCollection3 outline;

   final FillFormat2 getFill() {
      if (this.fill == null) {
         this.fill = new ShapeFillFormat();
      }

      return this.fill;
   }

   final void setFill(FillFormat2 value) {
      this.fill = value;
   }

   final NodeCollection3 getOutline() {
      return this.outline;
   }

   final void setOutline(NodeCollection3 value) {
      this.outline = value;
   }
}
