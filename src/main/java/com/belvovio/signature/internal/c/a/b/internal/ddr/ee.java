/*
 * Adds two short values and a Codabar checksum mode to the oo settings. The empty constructor
 * leaves the shorts at zero and the mode null until set.
 */
package com.belvovio.signature.internal.c.a.b.internal.ddr;

import com.belvovio.signature.internal.c.a.b.generation.CodabarChecksumMode;

public class ee extends oo {
    private short a;
    private short b;
    private CodabarChecksumMode c;

    public ee() {
    }

    public short a() {
        return this.a;
    }

    public void a(short value) {
        this.a = value;
    }

    public short b() {
        return this.b;
    }

    public void b(short value) {
        this.b = value;
    }

    public CodabarChecksumMode c() {
        return this.c;
    }

    public void a(CodabarChecksumMode value) {
        this.c = value;
    }
}
