/*
 * Adds one flag and two ints to the oo settings. a(int) writes b and b(int) writes c, and all
 * three start at false or zero.
 */
package com.belvovio.signature.internal.c.a.b.internal.ddr;

public class yy extends oo {
  private boolean a;
  
  private int b;
  
  private int c;
  
  public boolean a() {
    return this.a;
  }
  
  public void a(boolean value) {
    this.a = value;
  }
  
  public int b() {
    return this.b;
  }
  
  public void a(int value) {
    this.b = value;
  }
  
  public int c() {
    return this.c;
  }
  
  public void b(int value) {
    this.c = value;
  }
}
