/*
 * Holds DataMatrix generation settings on top of oo: ECC type, version, encode mode, macro
 * character, a vv encoding, six ints and two flags, each behind an unchecked getter and setter.
 * The constructor sets the ECC type, version and encode mode to their AUTO values and the macro
 * character to NONE. The ints start at zero, the flags at false and the encoding at null.
 */
package com.belvovio.signature.internal.c.a.b.internal.ddr;

import com.belvovio.signature.internal.c.a.b.generation.DataMatrixEccType;
import com.belvovio.signature.internal.c.a.b.generation.DataMatrixEncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.DataMatrixVersion;
import com.belvovio.signature.internal.c.a.b.generation.MacroCharacter;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.vv;

public class uu extends oo {
  private int a;
  
  private int b;
  
  private DataMatrixEccType c;
  
  private DataMatrixVersion d;
  
  private DataMatrixEncodeMode e;
  
  private boolean f;
  
  private vv g;
  
  private MacroCharacter h;
  
  private int i;
  
  private int j;
  
  private int k;
  
  private int l;
  
  private boolean m;
  
  public uu() {
    this.c = DataMatrixEccType.ECC_AUTO;
    this.d = DataMatrixVersion.AUTO;
    this.e = DataMatrixEncodeMode.AUTO;
    this.h = MacroCharacter.NONE;
  }
  
  public int a() {
    return this.a;
  }
  
  public void a(int value) {
    this.a = value;
  }
  
  public int b() {
    return this.b;
  }
  
  /**
   * m() and b(boolean) sit between b() and b(int), but they read and write field m, not b.
   */
  public boolean m() {
    return this.m;
  }
  
  public void b(boolean value) {
    this.m = value;
  }
  
  /**
   * b(int) writes field b, while b(boolean) above writes m; Java picks the overload by argument
   * type.
   */
  public void b(int value) {
    this.b = value;
  }
  
  public DataMatrixEccType c() {
    return this.c;
  }
  
  public void a(DataMatrixEccType value) {
    this.c = value;
  }
  
  public DataMatrixVersion d() {
    return this.d;
  }
  
  public void a(DataMatrixVersion value) {
    this.d = value;
  }
  
  public DataMatrixEncodeMode e() {
    return this.e;
  }
  
  public void a(DataMatrixEncodeMode value) {
    this.e = value;
  }
  
  public boolean f() {
    return this.f;
  }
  
  /**
   * a(boolean) writes field f; the a overloads each write a different field, chosen by parameter
   * type.
   */
  public void a(boolean value) {
    this.f = value;
  }
  
  public vv g() {
    return this.g;
  }
  
  public void a(vv value) {
    this.g = value;
  }
  
  public MacroCharacter h() {
    return this.h;
  }
  
  public void a(MacroCharacter value) {
    this.h = value;
  }
  
  public int i() {
    return this.i;
  }
  
  /**
   * From here the setter letters trail the fields: c(int) writes i, d(int) writes j, e(int) writes
   * k and f(int) writes l.
   */
  public void c(int value) {
    this.i = value;
  }
  
  public int j() {
    return this.j;
  }
  
  public void d(int value) {
    this.j = value;
  }
  
  public int k() {
    return this.k;
  }
  
  public void e(int value) {
    this.k = value;
  }
  
  public int l() {
    return this.l;
  }
  
  public void f(int value) {
    this.l = value;
  }
}
