/*
 * Holds Aztec generation settings on top of oo: encode mode, symbol mode, four ints, a vv
 * encoding, a String and a flag, all behind getter and setter pairs. No constructor is declared,
 * so each reference field starts null, each int zero and the flag false. Unlike ff and uu, the
 * encode mode gets no AUTO default.
 */
package com.belvovio.signature.internal.c.a.b.internal.ddr;

import com.belvovio.signature.internal.c.a.b.generation.AztecEncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.AztecSymbolMode;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.vv;

public class ww extends oo {
  private AztecEncodeMode a;
  
  private int b;
  
  private int c;
  
  private AztecSymbolMode d;
  
  private int e;
  
  private vv f;
  
  private int g;
  
  private int h;
  
  private String i;
  
  private boolean j;
  
  public AztecEncodeMode a() {
    return this.a;
  }
  
  public void a(AztecEncodeMode value) {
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
  
  /**
   * The int setters trail the fields: b(int) writes c, c(int) writes e, d(int) writes g and e(int)
   * writes h.
   */
  public void b(int value) {
    this.c = value;
  }
  
  public AztecSymbolMode d() {
    return this.d;
  }
  
  public void a(AztecSymbolMode value) {
    this.d = value;
  }
  
  public int e() {
    return this.e;
  }
  
  public void c(int value) {
    this.e = value;
  }
  
  public vv f() {
    return this.f;
  }
  
  public void a(vv value) {
    this.f = value;
  }
  
  public int g() {
    return this.g;
  }
  
  public void d(int value) {
    this.g = value;
  }
  
  public int h() {
    return this.h;
  }
  
  public void e(int value) {
    this.h = value;
  }
  
  public String i() {
    return this.i;
  }
  
  public void a(String value) {
    this.i = value;
  }
  
  public boolean j() {
    return this.j;
  }
  
  public void a(boolean value) {
    this.j = value;
  }
}
