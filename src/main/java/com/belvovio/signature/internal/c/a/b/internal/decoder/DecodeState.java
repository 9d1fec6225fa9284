/*
 * Mutable state shared by all segments of one decode call. text holds finished output and buffer
 * holds text awaiting ECI conversion, while eci, hasFnc1 and dataSeen are set by individual
 * segments.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoder;

import com.belvovio.signature.internal.vendor.barcode.core.internal.ms.System.Text.StringBuilderHelper;

public class DecodeState {
    public StringBuilderHelper text = new StringBuilderHelper();
    public boolean hasFnc1 = false;
    public int eci = 0;
    public StringBuilderHelper buffer = new StringBuilderHelper();
    public boolean dataSeen = false;
}
