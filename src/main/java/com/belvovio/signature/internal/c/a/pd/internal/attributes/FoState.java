/*
 * Holds the state of a single node: a map from attribute name to string value, a link to the
 * parent node, a text formatter and a dirty flag, all exposed through plain accessors with no
 * logic.
 */
package com.belvovio.signature.internal.c.a.pd.internal.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class FoState {
  private Dictionary2<String, String> attributes = new Dictionary2<>();
  protected FoNode parent;
  protected TextFormatter context = new TextFormatter();
  /**
   * Starts false, and only setDirty changes it in this class.
   */
  private boolean dirty = false;

  public Dictionary2<String, String> getAttributes() {
    return attributes;
  }

  public FoNode getParent() {
    return parent;
  }

  public void setParent(FoNode value) {
    parent = value;
  }

  public TextFormatter getContext() {
    return context;
  }

  public void setDirty(boolean value) {
    dirty = value;
  }

  public boolean isDirty() {
    return dirty;
  }
}
