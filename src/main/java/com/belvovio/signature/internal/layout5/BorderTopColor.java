/*
 * A style node that only passes the name border-top-color to its base.
 */
package com.belvovio.signature.internal.layout5;

final class BorderTopColor extends BaseStyleNode {
    BorderTopColor() {
      super("border-top-color");
   }
}
