/*
 * Mutable record of one span's position, length, vertical metrics and boldness.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

class LayoutInfo {
    public int index;
    public int length;

    public float ascent;
    public float descent;
    public float baseline = 0.0F;

    public boolean bold = false;
}
