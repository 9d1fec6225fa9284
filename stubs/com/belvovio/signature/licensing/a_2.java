// Stand-in for the licensing engine's product descriptor com.belvovio.signature.licensing.a_2, whose nUD()
// names the product that License applies a licence for. It names the product by this package; the licence
// handler it is handed to (internal.c.g.f.handler.a_2) accepts no licence whatever the name.
package com.belvovio.signature.licensing;

public final class a_2 {

    private a_2() {
    }

    /**
     * The product a licence is applied for.
     */
    public static String nUD() {
        return a_2.class.getPackage().getName();
    }
}
