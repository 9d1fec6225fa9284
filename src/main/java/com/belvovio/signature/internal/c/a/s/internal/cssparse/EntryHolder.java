/*
 * Holds a mutable list of MetaEntry objects, created empty and handed out by reference from
 * getEntries, plus a name and a nullable Long length that have only setters here.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import java.util.ArrayList;
import java.util.List;

class EntryHolder {

  private List<MetaEntry> entries = new ArrayList<MetaEntry>();
  private String name;
  private Long length;
  
  public List<MetaEntry> getEntries() {
    return entries;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  public void setLength(Long length) {
    this.length = length;
  }
}
