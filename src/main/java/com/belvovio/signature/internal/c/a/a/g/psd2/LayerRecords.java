/*
 * Wraps an array of SignatureRecord as a Sentinel; getLayers returns the same array reference
 * passed to the constructor, which may be null.
 */
package com.belvovio.signature.internal.c.a.a.g.psd2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class LayerRecords extends Sentinel {
    public final SignatureRecord[] getLayers() {
        return this.layers;
    }

    private SignatureRecord[] layers;

    public LayerRecords(SignatureRecord[] layers) {
        this.layers = layers;
    }

}
