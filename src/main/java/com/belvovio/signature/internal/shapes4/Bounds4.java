/*
 * Plain rectangle holder; copyFrom copies position and size but leaves the enabled flag unchanged.
 */
package com.belvovio.signature.internal.shapes4;

class Bounds4 {
   double left;
   double top;
   double width;
   double height;
   boolean enabled;

   void copyFrom(Bounds4 other) {
      this.left = other.left;
      this.top = other.top;
      this.width = other.width;
      this.height = other.height;
   }
}
