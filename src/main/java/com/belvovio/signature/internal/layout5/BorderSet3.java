/*
 * Holds the left, right and top ContentProperties of a border set as plain mutable fields. None
 * has a default, so each getter returns null until its setter is called.
 */
package com.belvovio.signature.internal.layout5;

final class BorderSet3 {
   private ContentProperties left;
   private ContentProperties right;
   private ContentProperties top;

   final ContentProperties getLeft() {
      return this.left;
   }

   final void setLeft(ContentProperties value) {
      this.left = value;
   }

   final ContentProperties getRight() {
      return this.right;
   }

   final void setRight(ContentProperties value) {
      this.right = value;
   }

   final ContentProperties getTop() {
      return this.top;
   }

   final void setTop(ContentProperties value) {
      this.top = value;
   }
}
