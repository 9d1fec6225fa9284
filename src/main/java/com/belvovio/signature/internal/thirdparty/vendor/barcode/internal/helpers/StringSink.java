/*
 * Receiver for text; each write call hands over one string.
 */
package com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.helpers;

public interface StringSink
{
    void write(String text);
}
