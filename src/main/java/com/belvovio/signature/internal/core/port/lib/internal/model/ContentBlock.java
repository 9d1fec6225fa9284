/*
 * Mutable holder for one block's name, optional length, offset and list of Verification children,
 * read and written through plain accessors.
 */
package com.belvovio.signature.internal.core.port.lib.internal.model;

import java.util.ArrayList;
import java.util.List;

class ContentBlock {

  /**
   * Starts empty and non-null; setChildren stores the given list reference rather than copying it.
   */
  private List<Verification> children = new ArrayList<Verification>();
  private String name;
  /**
   * Boxed, so null means no length was set, while the primitive offset below reads 0 until set.
   */
  private Long length;
  private long offset;

  public List<Verification> getChildren() {
    return children;
  }

  public void setChildren(List<Verification> children) {
    this.children = children;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Long getLength() {
    return length;
  }

  public void setLength(Long length) {
    this.length = length;
  }

  public long getOffset() {
    return offset;
  }

  public void setOffset(long offset) {
    this.offset = offset;
  }
}
