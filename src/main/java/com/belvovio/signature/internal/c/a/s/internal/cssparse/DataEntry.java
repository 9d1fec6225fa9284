/*
 * Mutable record of three strings (name, value, extra) and an integer start and length; the
 * constructor sets them together and they are read or changed directly through public fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

class DataEntry {

  public String name;
  public String value;
  public String extra;
  
  public int start;
  public int length;
  
  public DataEntry(String name, String value, String extra, int start, int length) {
    this.name = name;
    this.value = value;
    this.extra = extra;
    this.start = start;
    this.length = length;
  }
}
