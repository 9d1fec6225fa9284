/*
 * Mutable holder for an id, a title and an ordered list of HeaderEntry items, with plain accessors
 * and no validation.
 */
package com.belvovio.signature.internal.core.port.lib.internal.model;

import java.util.ArrayList;
import java.util.List;

class Header {

  /**
   * Initialized empty, so getEntries returns a list rather than null until setEntries replaces it.
   */
  private List<HeaderEntry> entries = new ArrayList<HeaderEntry>();
  private Long id;
  private String title;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public List<HeaderEntry> getEntries() {
    return entries;
  }

  public void setEntries(List<HeaderEntry> entries) {
    this.entries = entries;
  }
}
