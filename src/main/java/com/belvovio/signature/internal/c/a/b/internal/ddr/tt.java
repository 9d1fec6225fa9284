package com.belvovio.signature.internal.c.a.b.internal.ddr;

import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.Code128EncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;

/**
 * Additional options of Code128 barcode generation
 */
public class tt extends oo {
    /**
     * Indicator that barcode should be generated in gs1 mode
     */
    private boolean a;

    /**
     * Null unless set by the six-argument constructor or a(Code128EncodeMode).
     */
    private Code128EncodeMode b;

    /**
     * Calls oo's setters rather than its four-argument constructor. The implicit super() still
     * leaves the fifth base flag false.
     */
    public tt(BaseEncodeType type, boolean showText, boolean reverse, EnableChecksum checksum, boolean gs1Enabled, Code128EncodeMode encodeMode) {
        a(type);
        c(showText);
        d(reverse);
        a(checksum);
        // a(boolean) sets the GS1 flag, which c() returns. c(boolean) is oo's show-text setter,
        // not its pair.
        a(gs1Enabled);
        a(encodeMode);
    }

    public tt() {

    }

    /**
     * Gets an indicator that barcode should be generated in GS1 mode
     *
     * @return Returns boolean.
     */
    public boolean c() {
        return a;
    }

    /**
     * Sets an indicator that barcode should be generated in GS1 mode
     */
    public void a(boolean value) {
        this.a = value;
    }

    /**
     * Gets encode mode
     *
     * @return Returns Code128EncodeMode.
     */
    public Code128EncodeMode d() {
        return b;
    }

    /**
     * Sets Encode Mode
     */
    public void a(Code128EncodeMode value) {
        this.b = value;
    }
}
