/*
 * Mutable holder for a name, an optional length and an ordered list of ContentBlock entries, with
 * plain accessors and no checks.
 */
package com.belvovio.signature.internal.core.port.lib.internal.model;

import java.util.ArrayList;
import java.util.List;

class Container2 {

  /**
   * Starts as an empty ArrayList; setBlocks keeps the caller's list itself, so later changes to
   * that list show here.
   */
  private List<ContentBlock> blocks = new ArrayList<ContentBlock>();
  private String name;
  private Long length;

  public List<ContentBlock> getBlocks() {
    return blocks;
  }

  public void setBlocks(List<ContentBlock> blocks) {
    this.blocks = blocks;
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
}
