/*
 * Adds one display style attribute, holding the shared display value, to the attribute list.
 */
package com.belvovio.signature.internal.layout5;

final class DisplayAttributeWriter extends AttributeWriter {
  @Override
  protected final void write(final ElementContext context, final AttributeList attributes) {
    attributes.add(new StyleAttribute("display", StyleValue.DISPLAY));
  }
}
