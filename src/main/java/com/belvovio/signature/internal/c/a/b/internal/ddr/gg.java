/*
 * Holds QR generation settings on top of oo: error level, encode mode, encode type, an int mask
 * value, version, a vv encoding and structured-append parameters. The full constructor fills the
 * inherited oo fields (encode type, show-text, reverse, checksum) and the QR-specific ones through
 * their setters. It converts the Charset through vv.fromJava. The empty constructor sets nothing,
 * so every field stays null, false or zero.
 */
package com.belvovio.signature.internal.c.a.b.internal.ddr;

import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;
import com.belvovio.signature.internal.c.a.b.generation.QREncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.QREncodeType;
import com.belvovio.signature.internal.c.a.b.generation.QRErrorLevel;
import com.belvovio.signature.internal.c.a.b.generation.QRVersion;
import com.belvovio.signature.internal.c.a.b.generation.QrStructuredAppendParameters;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.vv;

import java.nio.charset.Charset;

public class gg extends oo {
  
  private QRErrorLevel a;
  
  private QREncodeMode b;
  
  private QREncodeType c;
  
  private int d;
  
  private QRVersion e;
  
  private vv f;
  
  private QrStructuredAppendParameters g;
  
  public gg() {}
  
  public gg(BaseEncodeType encodeType, boolean showText, boolean reverse, Charset charset, EnableChecksum checksum, int maskPattern, QREncodeMode encodeMode, QREncodeType qrEncodeType, QRErrorLevel errorLevel, QRVersion version, QrStructuredAppendParameters structuredAppend) {
    // a(BaseEncodeType), c(boolean) and d(boolean) resolve to the inherited oo setters, because gg
    // declares no overloads with those parameter types.
    a(encodeType);
    c(showText);
    d(reverse);
    a(vv.fromJava(charset));
    a(checksum);
    // a(int) stores the mask pattern in field d; overloads are chosen by argument type, not by
    // field letter.
    a(maskPattern);
    a(encodeMode);
    a(qrEncodeType);
    a(errorLevel);
    a(version);
    // Assigned directly instead of through a(QrStructuredAppendParameters); both give the same
    // result.
    this.g = structuredAppend;
  }
  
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
  
  public void a(QREncodeType value) {
    this.c = value;
  }
  
  public QREncodeType c() {
    return this.c;
  }
  
  public void a(int value) {
    this.d = value;
  }
  
  public int d() {
    return this.d;
  }
  
  public void a(QRVersion value) {
    this.e = value;
  }
  
  public QRVersion e() {
    return this.e;
  }
  
  public void a(vv value) {
    this.f = value;
  }
  
  public vv f() {
    return this.f;
  }
  
  public void a(QrStructuredAppendParameters value) {
    this.g = value;
  }
  
  public QrStructuredAppendParameters g() {
    return this.g;
  }
}
