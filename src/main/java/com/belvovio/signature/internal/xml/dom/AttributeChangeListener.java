/*
 * Abstract callback that subclasses implement to receive a sender and an AttributeChangeEvent.
 */
package com.belvovio.signature.internal.xml.dom;

public abstract class AttributeChangeListener extends com.belvovio.signature.internal.lib.core.base.filter.BaseFilter {
  public abstract void onAttributeChanged(Object sender, AttributeChangeEvent e);
}
