/*
 * Extends oo with rectangular MicroQR settings: error level, encode mode, an int kept in c, a
 * version and a Charset, each behind a plain getter and setter. Nothing gets a default, so the
 * reference fields start null and c starts at zero.
 */
package com.belvovio.signature.internal.c.a.b.internal.ddr;

import com.belvovio.signature.internal.c.a.b.generation.QREncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.QRErrorLevel;
import com.belvovio.signature.internal.c.a.b.generation.RectMicroQRVersion;

import java.nio.charset.Charset;

public class hh extends oo {
  
  private QRErrorLevel a;
  
  private QREncodeMode b;
  
  private int c;
  
  private RectMicroQRVersion d;
  
  private Charset e;
  
  public QRErrorLevel a() {
    return this.a;
  }
  
  public void a(QRErrorLevel value) {
    this.a = value;
  }
  
  public QREncodeMode b() {
    return this.b;
  }
  
  public void a(QREncodeMode value) {
    this.b = value;
  }
  
  public int c() {
    return this.c;
  }
  
  /**
   * a(int) writes field c; the enum and Charset overloads of a write the other fields, chosen by
   * argument type.
   */
  public void a(int value) {
    this.c = value;
  }
  
  public RectMicroQRVersion d() {
    return this.d;
  }
  
  public void a(RectMicroQRVersion value) {
    this.d = value;
  }
  
  public Charset e() {
    return this.e;
  }
  
  public void a(Charset value) {
    this.e = value;
  }
}
