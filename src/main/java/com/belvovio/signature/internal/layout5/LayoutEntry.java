/*
 * Immutable record of a start and end CssStyle, a double weight and a visibility flag. All four
 * fields are set only by the constructor, which takes start before end.
 */
package com.belvovio.signature.internal.layout5;

final class LayoutEntry {
   private CssStyle end;
   private CssStyle start;
   private double weight;
   private boolean visible;

   LayoutEntry(CssStyle start, CssStyle end, double weight, boolean visible) {
      this.start = start;
      this.end = end;
      this.weight = weight;
      this.visible = visible;
   }

   final CssStyle getEnd() {
      return this.end;
   }

   final CssStyle getStart() {
      return this.start;
   }

   final double getWeight() {
      return this.weight;
   }

   final boolean isVisible() {
      return this.visible;
   }
}
