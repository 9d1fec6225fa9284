/*
 * Adds an error level, an encode mode, a MicroQR version and a Charset to the inherited oo
 * settings, each through a plain getter and setter. No constructor sets defaults, so all four
 * added fields start null until assigned.
 */
package com.belvovio.signature.internal.c.a.b.internal.ddr;

import com.belvovio.signature.internal.c.a.b.generation.MicroQRVersion;
import com.belvovio.signature.internal.c.a.b.generation.QREncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.QRErrorLevel;

import java.nio.charset.Charset;

public class dd extends oo {

    private QRErrorLevel a;
    private QREncodeMode b;
    private MicroQRVersion c;
    private Charset d;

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

    public MicroQRVersion c() {
        return this.c;
    }

    public void a(MicroQRVersion value) {
        this.c = value;
    }

    public Charset d() {
        return this.d;
    }

    /**
     * Keeps the java.nio Charset as given, whereas ff, gg, uu and ww hold their encoding as a vv.
     */
    public void a(Charset value) {
        this.d = value;
    }
}
