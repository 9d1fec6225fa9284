/*
 * Declares getDirect, which PdfObject implements by returning itself.
 */
package com.belvovio.signature.internal.objects;

public interface IDirectAccessible {
    PdfObject getDirect();
}
