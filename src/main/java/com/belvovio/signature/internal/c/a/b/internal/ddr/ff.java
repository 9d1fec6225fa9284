/*
 * Holds PDF417 generation settings on top of oo: error level, compaction mode, macro character, a
 * vv encoding, an aa segment object, and several ints and flags, all behind unchecked getters and
 * setters. Every constructor runs the no-argument one first, which sets LEVEL_0, AUTO compaction
 * and NONE as the macro character. The other constructors then add the encoding flag and a charset
 * converted through vv.fromJava, the aa segment info, or both.
 */
package com.belvovio.signature.internal.c.a.b.internal.ddr;

import com.belvovio.signature.internal.c.a.b.generation.MacroCharacter;
import com.belvovio.signature.internal.c.a.b.generation.Pdf417CompactionMode;
import com.belvovio.signature.internal.c.a.b.generation.Pdf417ErrorLevel;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.vv;

import java.nio.charset.Charset;

public class ff extends oo {
  private Pdf417ErrorLevel a;
  
  private boolean b;
  
  private Pdf417CompactionMode c;
  
  private int d;
  
  private int e;
  
  private boolean f;
  
  private vv g;
  
  private int h;
  
  private boolean i;
  
  private aa j;
  
  private MacroCharacter k;
  
  private boolean l;
  
  private boolean m;
  
  public ff() {
    this.a = Pdf417ErrorLevel.LEVEL_0;
    this.c = Pdf417CompactionMode.AUTO;
    this.k = MacroCharacter.NONE;
  }
  
  public ff(boolean encodingEnabled, Charset charset) {
    this();
    this.i = encodingEnabled;
    // Converts the Java Charset into vv once, at construction; g then holds that converted object.
    this.g = vv.fromJava(charset);
  }
  
  public ff(boolean encodingEnabled, Charset charset, aa segmentInfo) {
    // Chains to the charset constructor, which itself runs this(), so the defaults, flag and
    // encoding are all set before j.
    this(encodingEnabled, charset);
    this.j = segmentInfo;
  }
  
  /**
   * Skips the charset constructor, so g stays null and i stays false.
   */
  public ff(aa segmentInfo) {
    this();
    this.j = segmentInfo;
  }
  
  public Pdf417ErrorLevel a() {
    return this.a;
  }
  
  public void a(Pdf417ErrorLevel value) {
    this.a = value;
  }
  
  public boolean b() {
    return this.b;
  }
  
  /**
   * a(boolean) writes field b; setter letters do not track field letters in this class.
   */
  public void a(boolean value) {
    this.b = value;
  }
  
  public Pdf417CompactionMode c() {
    return this.c;
  }
  
  public void a(Pdf417CompactionMode value) {
    this.c = value;
  }
  
  public int d() {
    return this.d;
  }
  
  public void a(int value) {
    this.d = value;
  }
  
  public int e() {
    return this.e;
  }
  
  public void b(int value) {
    this.e = value;
  }
  
  public boolean f() {
    return this.f;
  }
  
  public void b(boolean value) {
    this.f = value;
  }
  
  public vv g() {
    return this.g;
  }
  
  public void a(vv value) {
    this.g = value;
  }
  
  public int h() {
    return this.h;
  }
  
  public void c(int value) {
    this.h = value;
  }
  
  public boolean i() {
    return this.i;
  }
  
  /**
   * Named f(boolean), but it writes field i, the flag that the encodingEnabled constructor
   * argument sets.
   */
  public void f(boolean value) {
    this.i = value;
  }
  
  public aa j() {
    return this.j;
  }
  
  public void a(aa value) {
    this.j = value;
  }
  
  public MacroCharacter k() {
    return this.k;
  }
  
  public void a(MacroCharacter value) {
    this.k = value;
  }
  
  public boolean l() {
    return this.l;
  }
  
  public void g(boolean value) {
    this.l = value;
  }
  
  public boolean m() {
    return this.m;
  }
  
  public void h(boolean value) {
    this.m = value;
  }
}
