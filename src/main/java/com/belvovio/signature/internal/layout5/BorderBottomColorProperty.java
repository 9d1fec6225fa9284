/*
 * Style node for the CSS border-bottom-color property, adding nothing beyond its name.
 */
package com.belvovio.signature.internal.layout5;

final class BorderBottomColorProperty extends BaseStyleNode {
  BorderBottomColorProperty() {
    super("border-bottom-color");
  }
}
