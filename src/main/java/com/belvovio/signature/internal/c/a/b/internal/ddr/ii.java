/*
 * Extends oo with DotCode settings: an encode mode, one boolean and six ints, each stored and
 * returned unchanged by a getter and setter pair. No constructor is declared, so the mode starts
 * null, the flag false and every int zero.
 */
package com.belvovio.signature.internal.c.a.b.internal.ddr;

import com.belvovio.signature.internal.c.a.b.generation.DotCodeEncodeMode;

public class ii extends oo {
  private int a;
  
  private DotCodeEncodeMode b;
  
  private int c;
  
  private int d;
  
  private int e;
  
  private boolean f;
  
  private int g;
  
  private int h;
  
  public int a() {
    return this.a;
  }
  
  public void a(int value) {
    this.a = value;
  }
  
  public DotCodeEncodeMode b() {
    return this.b;
  }
  
  public void a(DotCodeEncodeMode value) {
    this.b = value;
  }
  
  public int c() {
    return this.c;
  }
  
  /**
   * From here the setter letters trail the field letters by one: b(int) writes c, c(int) writes d,
   * d(int) writes e, e(int) writes g and f(int) writes h.
   */
  public void b(int value) {
    this.c = value;
  }
  
  public int d() {
    return this.d;
  }
  
  public void c(int value) {
    this.d = value;
  }
  
  public int e() {
    return this.e;
  }
  
  public void d(int value) {
    this.e = value;
  }
  
  public boolean f() {
    return this.f;
  }
  
  public void a(boolean value) {
    this.f = value;
  }
  
  public int g() {
    return this.g;
  }
  
  public void e(int value) {
    this.g = value;
  }
  
  public int h() {
    return this.h;
  }
  
  public void f(int value) {
    this.h = value;
  }
}
