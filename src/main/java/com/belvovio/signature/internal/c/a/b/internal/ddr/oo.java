/*
 * Base settings shared by the barcode parameter classes in this package: encode type, two display
 * flags, a checksum mode and one extra flag. The four-argument constructor routes through the
 * setters, and the empty one leaves the references null and the flags false. Getters are named n
 * to r, so they do not clash with the getters from a onward that subclasses declare.
 */
package com.belvovio.signature.internal.c.a.b.internal.ddr;

import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;

public class oo {
    private BaseEncodeType a;
    private boolean b;
    private boolean c;
    private EnableChecksum d;
    private boolean e;

    /**
     * Field e is not set here and stays false until e(boolean) is called.
     */
    public oo(BaseEncodeType encodeType, boolean showText, boolean reverse, EnableChecksum checksum) {
        this.a(encodeType);
        this.c(showText);
        this.d(reverse);
        this.a(checksum);
    }

    public oo() {
    }

    public BaseEncodeType n() {
        return this.a;
    }

    public void a(BaseEncodeType value) {
        this.a = value;
    }

    public boolean o() {
        return this.b;
    }

    public void c(boolean value) {
        this.b = value;
    }

    public boolean p() {
        return this.c;
    }

    public void d(boolean value) {
        this.c = value;
    }

    public EnableChecksum q() {
        return this.d;
    }

    public void a(EnableChecksum value) {
        this.d = value;
    }

    public boolean r() {
        return this.e;
    }

    /**
     * e(boolean) is the only writer of field e; no constructor in this class sets it.
     */
    public void e(boolean value) {
        this.e = value;
    }
}
