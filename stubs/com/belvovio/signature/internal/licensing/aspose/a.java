// Stand-in for the licensing engine's settings holder a (this package), whose static field
// ers Signature's static block sets ("Value required by the embedded internal library"). It only holds
// the value: no engine here reads it, and it enables no licence.
package com.belvovio.signature.internal.licensing.aspose;

public final class a {
    /**
     * Set once by Signature's static block.
     */
    public static long ers;

    private a() {
    }
}
