/*
 * A mutable name and long offset pair, starting as null and zero.
 */
package com.belvovio.signature.internal.layout5;

final class NamedOffset {
  private long offset;
  private String name;

  public NamedOffset() {
  }

  public final long getOffset() { return this.offset; }
  public final void setOffset(long value) { this.offset = value; }
  public final String getName() { return this.name; }
  public final void setName(String value) { this.name = value; }
}
