// Stand-in for the licensing engine's metered-licence client (class c of this package), which
// License and Metered ask about metered licensing. It NEVER accepts metered keys and no metered licence is
// ever active, so metering refuses and the library stays in evaluation mode.
package com.belvovio.signature.internal.c.g.f.l.aspose.metered;

import com.belvovio.signature.internal.c.a.ms.System.InvalidOperationException;

public class c {

    private static final c INSTANCE = new c();

    public c() {
    }

    /**
     * The state of the metered licence: 0, none is active.
     */
    public static int dJg() {
        return 0;
    }

    /**
     * The metering client of this process.
     */
    public static c nSG() {
        return INSTANCE;
    }

    /**
     * Authenticates the metered key pair: never accepted.
     */
    public boolean iZ(String publicKey, String privateKey) {
        return false;
    }

    /**
     * The consumption quantity: refused, there is no metered licence.
     */
    public double nSH() {
        throw refused();
    }

    /**
     * The consumption credit: refused, there is no metered licence.
     */
    public double nSI() {
        throw refused();
    }

    /**
     * Registers consumed quantity: refused, there is no metered licence.
     */
    public void a(double quantity) {
        throw refused();
    }

    private static InvalidOperationException refused() {
        return new InvalidOperationException("Metered licensing is not available in this build.");
    }
}
